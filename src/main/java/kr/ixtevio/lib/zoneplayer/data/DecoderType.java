package kr.ixtevio.lib.zoneplayer.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One decoder choice: its code, name and description, and the codes it replaced in older
 * versions of the decoder list.
 */
public class DecoderType {
	public int code;
	public String name;
	public String description;
	/**
	 * Starts empty, and stays empty when no older version used another code.
	 */
	public List<DecoderVersionMatching> listVersionMatching = new ArrayList<DecoderVersionMatching>();
}
