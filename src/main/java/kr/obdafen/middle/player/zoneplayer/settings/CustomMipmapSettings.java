/*
 * Supplies the app's launcher icon resource to the MipmapSettings base; the context is only passed
 * up to the base constructor.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import android.content.Context;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.service.settings.MipmapSettings;

public class CustomMipmapSettings extends MipmapSettings {
    public CustomMipmapSettings(Context context) {
        super(context);
    }

    // 현재 어플리케이션의 앱 아이콘 얻기
    @Override
    public int ic_launcher() {
        return R.mipmap.ic_launcher;
    }
}
