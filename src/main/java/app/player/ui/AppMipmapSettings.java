/*
 * Gives the mipmap settings this app's launcher icon resource; the constructor only passes the
 * context to the parent.
 */
package app.player.ui;

import android.content.Context;

import kr.ixtevio.lib.zoneplayer.service.settings.MipmapSettings;

public final class AppMipmapSettings extends MipmapSettings{

	public AppMipmapSettings(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see kr.ixtevio.lib.zoneplayer.service.settings.MipmapSettings#ic_launcher()
	 */
	@Override
	public final int ic_launcher() {
		return 2131689472;
	}

}
