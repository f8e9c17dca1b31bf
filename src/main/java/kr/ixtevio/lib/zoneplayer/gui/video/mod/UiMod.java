/*
 * A thin base for UI helpers that forwards view lookups and UI-thread scheduling to the activity
 * it was built with. The constructor casts to Dog2Activity, so passing any other Base2Activity
 * throws ClassCastException.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.view.View;

import kr.ixtevio.lib.zoneplayer.gui.video.activity.Base2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;

public class UiMod {

    protected Dog2Activity activity;
    public UiMod(Base2Activity activity) {
        this.activity = (Dog2Activity)activity;
    }
    public <T extends View> T findViewById(int id) {
        return activity.findViewById(id);
    }

    public void runOnUiThread (Runnable action){
        activity.runOnUiThread(action);
    }

}
