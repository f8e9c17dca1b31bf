package kr.ixtevio.lib.zoneplayer.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The decoder choices read from res/xml/mode_decoder.xml: its version, the default code and the
 * decoder types.
 */
public class DecoderMode {
	public int version;
	public int defaultValue;
	/**
	 * Starts as an empty list rather than null, so loops need no check.
	 */
	public List<DecoderType> listDecoderType = new ArrayList<DecoderType>();
}
