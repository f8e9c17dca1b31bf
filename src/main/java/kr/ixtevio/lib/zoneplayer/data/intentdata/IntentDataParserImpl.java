package kr.ixtevio.lib.zoneplayer.data.intentdata;

import android.net.Uri;

import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;

/**
 * What a request parser does: turn the intent's deep link into play data, download requests or
 * offline play data, and fetch next/previous lecture data.
 */
public interface IntentDataParserImpl {
	/** ZonePlayerData for play links, ArrayList&lt;ZoneDownloadReqData&gt; for download links, or null. */
	Object parseIntentData();

	ZonePlayerData parsePlayData(Uri uri);

	ZonePlayerData parseRequestContents(String infoUrl, String data);

	ZonePlayerData parseRequestContents(String data);

	/**
	 * Offline path: builds play data from a stored download instead of from a link.
	 */
	ZonePlayerData parseDownloadPlayData(ZoneDownloadData downloadData);
}
