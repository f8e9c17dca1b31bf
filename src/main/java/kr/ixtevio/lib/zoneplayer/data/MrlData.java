package kr.ixtevio.lib.zoneplayer.data;

import java.io.Serializable;

/**
 * One playable media url and its title (video quality name).
 * Serializable because ZonePlayerData writes its lists with Parcel.writeList.
 */
public class MrlData implements Serializable, BaseInterface {
	/**
	 * Fixed at 1; serialized copies inside parcels depend on this class shape.
	 */
	private static final long serialVersionUID = 1L;

	public String url;
	public String title;
}
