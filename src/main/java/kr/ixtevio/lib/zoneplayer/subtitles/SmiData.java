package kr.ixtevio.lib.zoneplayer.subtitles;

/**
 * One SYNC entry of an SMI file: start time in milliseconds and its text.
 */
public class SmiData {
	private final long time;
	private final String text;

	public SmiData(long time, String text) {
		this.time = time;
		this.text = text;
	}

	public long getTime() {
		return time;
	}

	public String getText() {
		return text;
	}
}
