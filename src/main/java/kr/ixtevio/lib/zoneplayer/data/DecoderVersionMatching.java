package kr.ixtevio.lib.zoneplayer.data;

/**
 * A decoder code used in an older version of the decoder list.
 */
public class DecoderVersionMatching {
	/**
	 * The decoder list version in which this code was used.
	 */
	public int version;
	public int code;
}
