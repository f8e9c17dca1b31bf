/*
 * App-supplied launcher icon resource id, kept as a process-wide singleton set by the first
 * instance(settings) call with a non-null value; instance() returns null before that.
 */
package kr.ixtevio.lib.zoneplayer.service.settings;

import android.content.Context;

public abstract class MipmapSettings {

    private static MipmapSettings INSTANCE;

    protected final Context context;

    public MipmapSettings(Context context) {
        this.context = context;
    }

    public static synchronized MipmapSettings instance() {
        return INSTANCE;
    }

    public static synchronized MipmapSettings instance(MipmapSettings mipmapSettings) {
        if (INSTANCE == null) {
            INSTANCE = mipmapSettings;
        }
        return INSTANCE;
    }

    public abstract int ic_launcher();

}
