/*
 * Controls the picture-in-picture button on the activity and the popup-player row, with its bottom
 * view, in the more menu. All three are shown only while isEnablePip holds, which needs both the
 * activity's popup-player permission and the settings' popup-player menu flag. A click on either
 * the button or the row goes through one shared listener that starts the popup player. hide and
 * show fade the button and check isEnablePip again on each call.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.btn;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

public class BtnPipMod {

    private Yesterday2Activity activity;
    private View moreMenu;
    private AppCompatImageView pipBtn;
    /**
     * This is a field initializer, so it runs before the constructor assigns activity; it only
     * reads activity when a click happens, and by then the constructor has finished.
     */
    private View.OnClickListener mPopupPlayerStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activity.onClickedPopupPlayer(true);
        }
    };

    public BtnPipMod(Dog2Activity activity, View moremenu){
        this.activity = activity;
        this.moreMenu = moremenu;

        //PiP
        pipBtn = activity.findViewById(R.id.iv_pip);
        // pipBtn is looked up on the activity, but these two views come from the more menu.
        View layout_popup_player = moreMenu.findViewById(R.id.layout_popup_player);
        View view_popup_player_bottom = moreMenu.findViewById(R.id.view_popup_player_bottom);
        {
            if(isEnablePip()){
                pipBtn.setVisibility(View.VISIBLE);
                layout_popup_player.setVisibility(View.VISIBLE);
                view_popup_player_bottom.setVisibility(View.VISIBLE);
            }
            else{
                pipBtn.setVisibility(View.GONE);
                layout_popup_player.setVisibility(View.GONE);
                view_popup_player_bottom.setVisibility(View.GONE);
            }
            pipBtn.setOnClickListener(mPopupPlayerStartListener);
            layout_popup_player.setOnClickListener(mPopupPlayerStartListener);
        }
    }

    public void hide(){
        if(isEnablePip()) {
            pipBtn.startAnimation(activity.getAnimationFadeOut());
            // INVISIBLE keeps the button's layout space after the fade-out, while the GONE branch
            // for a disabled feature removes that space.
            pipBtn.setVisibility(View.INVISIBLE);
        }
        else{
            pipBtn.setVisibility(View.GONE);
        }
    }

    public void show(){
        if(isEnablePip()) {
            pipBtn.startAnimation(activity.getAnimationFadeIn());
            pipBtn.setVisibility(View.VISIBLE);
        }
        else{
            pipBtn.setVisibility(View.GONE);
        }
    }

    public boolean isEnablePip(){
        if(activity.isEnablePopupPlayer() && PlayerSettings.instance().getUsePopupPlayerMenu()) return true;
        return false;
    }
}
