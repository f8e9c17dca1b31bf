/*
 * Wires the video quality entry in the more menu. The entry and its divider appear only when the
 * player settings enable the quality item. Tapping the entry opens the activity's quality dialog
 * and then hides the overlay. setText lets the caller change the quality label on the entry.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.btn;

import android.view.View;
import android.widget.TextView;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

import app.core.StringUtils;

public class BtnQualityInMoreMenu {

    private Yesterday2Activity activity;
    private View moreMenu;

    private View qualityBtn;
    private View qualityDevide;
    private TextView tvVideoQuality;

    public BtnQualityInMoreMenu(Dog2Activity activity, View moreMenu){
        this.activity = activity;
        this.moreMenu = moreMenu;

        qualityBtn = moreMenu.findViewById(R.id.layout_video_quality);
        tvVideoQuality = moreMenu.findViewById(R.id.tv_video_quality);
        qualityDevide = moreMenu.findViewById(R.id.layout_quality_devide);
        {
            // The entry and its divider are switched together, so a hidden entry leaves no divider
            // behind.
            if(PlayerSettings.instance().getMoreMenuQuality()) {
                qualityBtn.setVisibility(View.VISIBLE);
                qualityDevide.setVisibility(View.VISIBLE);
            }
            else{
                qualityBtn.setVisibility(View.GONE);
                qualityDevide.setVisibility(View.GONE);
            }

            qualityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.dialogVideoQualitySetting();
                    activity.hideOverlay();
                }
            });
        }
    }

    public void setText(String text){
        // A blank value falls back to a fixed default label, so the label is never left empty.
        if(StringUtils.isNotBlank(text)) tvVideoQuality.setText(text);
        else tvVideoQuality.setText("기본");
    }
}
