package kr.ixtevio.lib.zoneplayer.data;

/**
 * Keys of a downloaded item (or course) to delete.
 */
public class RemoveItem implements BaseInterface {
	/**
	 * Public keys with no checks; unset strings stay null.
	 */
	public String siteID;
	public String courseID;
	public String lectureID;
	public String extInfo;
}
