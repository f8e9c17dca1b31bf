package kr.ixtevio.lib.zoneplayer.data;

import java.io.Serializable;

/**
 * A chapter (index) entry of a lecture: start/end time (whole seconds, as text), title and an
 * optional url. Serializable because ZonePlayerData writes its lists with Parcel.writeList.
 */
public class IndexData implements Serializable, BaseInterface {
	private static final long serialVersionUID = 1L;

	public int index;
	public String title;
	/**
	 * Whole seconds as text, e.g. "90" for 1:30, so parse before comparing.
	 */
	public String startTime;
	public String endTime;
	public String url;
}
