/*
 * Manages the more-menu entry that sets how many seconds a skip jumps. On construction it matches
 * the stored fast-seek time to a slot in times and shows that time as the label. A click either
 * steps to the next preset, when the settings report auto-increment, or opens a text dialog whose
 * listener checks the typed value. Both paths pass the value to the player if there is one and
 * update the label.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.btn;


import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.interfaces.EditTextDialogListener;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.EditTextDialog;

public class BtnSkipSettingInMoreMenu {

    private Yesterday2Activity activity;
    private TextView mTvSkipTime;

    /**
     * Preset skip times in seconds, in ascending order; the nearest-slot search in initSeekTime
     * depends on that order.
     */
    final int[] times = {5,10,20,30,40,50,60};
    /**
     * Index into times of the preset in use; only the auto-increment path moves it.
     */
    int currentIndex = 0;

    public BtnSkipSettingInMoreMenu(Dog2Activity activity, View moreMenu){
        this.activity = activity;

        initSeekTime();

        View layout_skip_setting = moreMenu.findViewById(R.id.layout_skip_setting);
        // This only ever sets VISIBLE; when the setting is off, the row keeps the visibility the
        // layout gives it.
        if(PlayerSettings.instance().isVisibleSkipSetting()) layout_skip_setting.setVisibility(View.VISIBLE);

        mTvSkipTime = moreMenu.findViewById(R.id.tv_skip_setting);
        mTvSkipTime.setText(ConfigurationManager.getFastSeekTime(activity.getApplicationContext()) + activity.getResources().getString(R.string.seconds));
        mTvSkipTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PlayerSettings.instance().isAutoIncrementSipTime(activity)) onClickAutoIncrement();
                else dialogSkipSetting();
            }
        });

        layout_skip_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PlayerSettings.instance().isAutoIncrementSipTime(activity)) onClickAutoIncrement();
                else dialogSkipSetting();
            }
        });
    }

    private void initSeekTime(){
        int cur = ConfigurationManager.getFastSeekTime(activity.getApplicationContext());
        // Picks the first preset equal to or above the stored time: 10 gives index 1, 15 gives
        // index 2 (20), and anything above 60, such as 70, falls through to index 0.
        for(int i=0; i<times.length; i++){
            if(cur==times[i]){
                currentIndex = i;
                return;
            }
            //현재 적용된 시간이 time 중에 포함 되어 있지 않을때, 근접한 값으로...
            else if(cur<times[i]){
                currentIndex = i;
                return;
            }
        }
        currentIndex = 0;
    }

    private void onClickAutoIncrement(){
        // Wraps around, so a click at 60 (index 6) goes back to 5 (index 0).
        if (++currentIndex >= times.length) {
            currentIndex = 0;
        }
        DogPlayer player = activity.getPlayer();
        if (player != null) {
            player.setSkipTime(times[currentIndex]);
        }
        setText((times[currentIndex] + activity.getResources().getString(R.string.seconds)));
    }

    public void dialogSkipSetting() {
        activity.hideOverlay();

        // The overlay is already hidden at this point; only the dialog is skipped when the
        // activity is finishing.
        if (activity.isFinishing())
            return;
        EditTextDialog.getInstance(2, mSkipSettingListener)
                .show(activity.getSupportFragmentManager(), "EDIT_TEXT_DIALOG");
    }

    private final EditTextDialogListener mSkipSettingListener = new EditTextDialogListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDialog(int t, String skipTime) {
            DogPlayer player = activity.getPlayer();
            int time;
            try {
                // Non-numeric input such as "abc" shows a toast and changes nothing.
                time = Integer.parseInt(skipTime);
            } catch (NumberFormatException e) {
                Lib.toaster(activity.getApplicationContext(), R.string.value_actually);
                return;
            }
            // The accepted range is 5 to 60 inclusive, the same as the ends of times; 4 or 61 is
            // rejected with a toast.
            if (time < 5) {
                Lib.toaster(activity.getApplicationContext(), R.string.value_5sec_over);
                return;
            }
            if (time > 60) {
                Lib.toaster(activity.getApplicationContext(), R.string.value_60sec_under);
                return;
            }
            if (player != null) {
                player.setSkipTime(time);
            }
            // The label shows the text as typed, not the parsed number, so "07" appears as 07;
            // this path leaves currentIndex as it was.
            setText(skipTime + activity.getResources().getString(R.string.seconds));
        }
    };

    public void setText(String text){
        if(mTvSkipTime!=null) mTvSkipTime.setText(text);
    }
}
