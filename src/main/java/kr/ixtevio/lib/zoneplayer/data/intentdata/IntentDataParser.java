/*
 * Chooses a request parser once, when it is created, from the player settings' custom version
 * type, then forwards each parse call unchanged to it. The KG parser is used only when settings
 * exist and report KG. In every other case the normal parser is built, including when
 * PlayerSettings.instance() returns null. The chosen parser is fixed for the object's life, so a
 * settings change needs a new instance.
 */
package kr.ixtevio.lib.zoneplayer.data.intentdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.ixtevio.lib.zoneplayer.data.intentdata.kg.IntentDataParserKg;
import kr.ixtevio.lib.zoneplayer.data.intentdata.normal.IntentDataParserNormal;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

/**
 * Entry to the request parsers: picks the KG or the normal parser by
 * PlayerSettings.getCustomVersionType() and hands every call to it.
 */
public final class IntentDataParser implements IntentDataParserImpl {

	private final IntentDataParserImpl parser;

	private IntentDataParser(IntentDataParserImpl parser) {
		this.parser = parser;
	}

	/**
	 * Makes the same parser choice as the three-argument form, but with a null intent and a null
	 * listener.
	 */
	public static IntentDataParser instance(Context context) {
		return instance(context, null, null);
	}

	public static IntentDataParser instance(Context context, Intent intent, IntentDataParserListener listener) {
		PlayerSettings settings = PlayerSettings.instance();
		if (settings != null && settings.getCustomVersionType() == PlayerSettings.CustomVersionType.KG) {
			return new IntentDataParser(new IntentDataParserKg(context, intent, listener));
		}
		return new IntentDataParser(new IntentDataParserNormal(context, intent, listener));
	}

	/**
	 * Each override only delegates, so every result, including null, comes straight from the
	 * chosen parser.
	 */
	@Override
	public Object parseIntentData() {
		return parser.parseIntentData();
	}

	@Override
	public ZonePlayerData parsePlayData(Uri uri) {
		return parser.parsePlayData(uri);
	}

	@Override
	public ZonePlayerData parseRequestContents(String infoUrl, String data) {
		return parser.parseRequestContents(infoUrl, data);
	}

	@Override
	public ZonePlayerData parseRequestContents(String data) {
		return parser.parseRequestContents(data);
	}

	@Override
	public ZonePlayerData parseDownloadPlayData(ZoneDownloadData downloadData) {
		return parser.parseDownloadPlayData(downloadData);
	}
}
