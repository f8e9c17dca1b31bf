/*
 * Drives the icon that shows whether content plays over Wi-Fi or from a local file. The view can
 * be missing from the activity's layout, so every method does nothing when it is null. The
 * constructor hides the icon, onSource chooses the image, and show and hide fade it in or out. If
 * the settings' play-mode flag is off, each of these calls sets the icon to GONE.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.btn;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

public class BtnWifiOrLocalModeMod {

    private Dog2Activity activity;
    private AppCompatImageView modeBtn;

    public BtnWifiOrLocalModeMod(Dog2Activity activity){
        this.activity = activity;

        //모드 UI 표시 (Wifi인경우와 local 구분)
        modeBtn = activity.findViewById(R.id.iv_mode);
        if(modeBtn!=null) {
            modeBtn.setVisibility(View.GONE);
            // The listener is empty, so tapping the icon does nothing.
            modeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public void onSource(boolean isWIFI){
        if(modeBtn!=null) {
            if (PlayerSettings.instance().getUsePlayMode()) {
                // Only the image changes here; the icon becomes visible through show, not through
                // this call.
                if (isWIFI) {//WIFI로 컨텐츠를 재생하면 wifi 아이콘 표시
                    modeBtn.setImageResource(R.drawable.ic_mode_wifi);
                } else {
                    modeBtn.setImageResource(R.drawable.ic_mode_file);
                }
            } else {
                modeBtn.setVisibility(View.GONE);
            }
        }
    }

    public void hide(){
        if(modeBtn!=null) {
            if (PlayerSettings.instance().getUsePlayMode()) {
                modeBtn.startAnimation(activity.getAnimationFadeOut());
                modeBtn.setVisibility(View.INVISIBLE);
            } else {
                modeBtn.setVisibility(View.GONE);
            }
        }
    }

    public void show(){
        if(modeBtn!=null) {
            if (PlayerSettings.instance().getUsePlayMode()) {
                modeBtn.startAnimation(activity.getAnimationFadeIn());
                modeBtn.setVisibility(View.VISIBLE);
            } else {
                modeBtn.setVisibility(View.GONE);
            }
        }
    }
}
