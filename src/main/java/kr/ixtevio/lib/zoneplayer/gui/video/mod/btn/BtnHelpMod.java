/*
 * Sets the help entry in the more menu to visible or gone once, when the object is built, from the
 * activity's custom_IsVisibleHelpButton answer, and passes each click on it to
 * custom_OnClickHelpButton.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.btn;

import android.view.View;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;

public class BtnHelpMod {

    private Yesterday2Activity activity;
    private View moreMenu;
    private View helpBtn;

    public BtnHelpMod(final Dog2Activity activity, View moremenu){
        this.activity = activity;
        this.moreMenu = moremenu;

        //환경설정 도움말
        helpBtn = moreMenu.findViewById(R.id.layout_help);
        {
            // Visibility is decided only here, so if the activity's answer changes after
            // construction the entry does not follow it.
            if (activity.custom_IsVisibleHelpButton()) helpBtn.setVisibility(View.VISIBLE);
            else helpBtn.setVisibility(View.GONE);
            helpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.custom_OnClickHelpButton();
                }
            });
        }
    }
}
