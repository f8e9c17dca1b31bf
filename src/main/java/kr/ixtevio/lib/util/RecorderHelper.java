package kr.ixtevio.lib.util;

/**
 * Status callbacks of the web page's audio recorder (app.core.AudioRecorder).
 */
public final class RecorderHelper {
	private RecorderHelper() {
	}

	/**
	 * One callback serves both recording and playback; type tells them apart.
	 */
	public interface RecorderListener {
		/**
		 * @param type     1 recording, 2 playback
		 * @param status   status code of the recorder step (AudioRecorder sends 11-16)
		 * @param index    file index
		 * @param duration maximum duration in ms (0 when not relevant)
		 */
		void recordStatus(int type, int status, int index, int duration);
	}
}
