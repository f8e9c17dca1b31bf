/*
 * Picks a concrete player engine: an intent whose data URI uses the app's player scheme always
 * gets MediaPlayer2, and otherwise the configured decoder mode chooses between MediaPlayer2 and a
 * settings-supplied engine, with ExoPlayer2 as the fallback.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import android.content.Context;
import android.content.Intent;

import app.core.StringUtils;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;

public class DogPlayerFactory {

	/**
	 * A null intent, null data or a non-matching scheme falls through to the decoder mode stored
	 * in configuration.
	 */
	public static DogPlayer createDogPlayerCompat(final Context context, final Intent intent, final boolean isAirplaneMode) {
		if(intent != null && intent.getData() != null && StringUtils.equals(intent.getData().getScheme(), context.getString(R.string.scheme_player_base))) {
			return new MediaPlayer2(context, false, isAirplaneMode);
		} else
			return createDogPlayerCompat(context, isAirplaneMode);
	}

	private static DogPlayer createDogPlayerCompat(final Context context, final boolean isAirplaneMode) {
		return createDogPlayerCompat(context, ConfigurationManager.getDecoderMode(context.getApplicationContext()), isAirplaneMode);
	}

	/**
	 * Only mode 0 maps to MediaPlayer2; 1 and any other value, such as 7, take the default branch,
	 * which asks PlayerSettings for an engine and uses ExoPlayer2 when it returns null.
	 */
	public static DogPlayer createDogPlayerCompat(final Context context, final int mode, final boolean isAirplaneMode) {
		switch (mode) {
			case 0:
				return new MediaPlayer2(context, true, isAirplaneMode);
			case 1:
			default:
				DogPlayer dogPlayer = PlayerSettings.instance().createDogPlayer(context, isAirplaneMode);
				if (dogPlayer != null) {
					return dogPlayer;
				} else {
					return new ExoPlayer2(context, isAirplaneMode);
				}
		}
	}
}
