package kr.ixtevio.lib.zoneplayer.data.intentdata;

/**
 * Told when a request cannot be parsed: a message (code and text, e.g. -1002 "no info url") or a
 * bare failure code (e.g. -1009, no mrl).
 */
public interface IntentDataParserListener {
	void onParseMessage(int code, String message);

	/**
	 * Failure with no text; the code alone tells the caller which check failed.
	 */
	void onParseFail(int code);
}
