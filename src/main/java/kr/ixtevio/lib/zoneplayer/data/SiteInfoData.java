/*
 * Holds one site row's id, name, info text, image path and sequence number.
 */
package kr.ixtevio.lib.zoneplayer.data;

/**
 * A row of site_info.
 */
public class SiteInfoData implements BaseInterface {
	public String siteID;
	public String siteName;
	public String siteInfo;
	public String siteImagePath;
	public int siteSeq;
}
