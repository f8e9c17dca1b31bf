package kr.ixtevio.lib.zoneplayer.data;

import java.io.Serializable;

/**
 * One subtitle track: id, title (language), remote url, charset and the local file path once
 * downloaded. Serializable because ZonePlayerData writes its lists with Parcel.writeList.
 */
public class SubtitlesData implements Serializable, BaseInterface {
	private static final long serialVersionUID = 1L;

	public int subtitlesID;
	public String subtitlesTitle;
	public String subtitlesURL;
	public String subtitlesCharSet;
	/**
	 * Null until the track file is downloaded, so check it before opening the file locally.
	 */
	public String subtitlesPath;
}
