/*
 * Keeps the current-time and duration labels of the player controls in step with playback. The
 * constructor looks up both labels and makes a tap on the duration label toggle between total and
 * remaining time. It also applies the layout for the configured display type. updateCurrent
 * formats both labels from a time pair, with a live-stream case that overrides the display type.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.view.View;
import android.widget.RelativeLayout;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Base2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

public class UpdateTimeViewMod {

    private final BaseSeekBar seekBar;

    private final StrokeTextView mTime;
    private final StrokeTextView mDuration;

    /**
     * Shared by the tap listener and updateCurrent; only the two extended display types read it.
     */
    private boolean mDisplayRemainingTime;

    private final Dog2Activity activity ;
    private final View.OnClickListener mRemainingTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DogPlayerImpl player = (activity.getPlayer());
            if( player != null ) {
                activity.showOverlay(8000);
                // After the toggle, the labels are redrawn at once through the one-argument
                // updateCurrent rather than waiting for the next time update.
                mDisplayRemainingTime = !mDisplayRemainingTime;
                initDisplayType();
                updateCurrent( player.duration() );
            }
        }
    };

    public UpdateTimeViewMod(Base2Activity activity , BaseSeekBar seekBar){
        this.activity = (Dog2Activity) activity;
        this.seekBar = seekBar;
        mDisplayRemainingTime = false;
        mTime = (StrokeTextView)activity.findViewById(kr.ixtevio.lib.zoneplayer.R.id.player_time);
        mDuration = (StrokeTextView)activity.findViewById(R.id.player_length);
        mDuration.setOnClickListener(mRemainingTimeListener);
        initDisplayType();
    }
    /**
     * In EXTENDS_LIKE_EBS the separate time label is hidden, because mDuration then shows
     * "current/total". The seek bar is stretched from the parent's left edge up to the duration
     * label to fill the freed space. This runs again on each tap and re-adds the same rules.
     */
    private void initDisplayType(){
        switch( PlayerSettings.instance().getTimeDisplayType() ){
            case EXTENDS:
                mTime.setVisibility(View.VISIBLE);
                break;
            case EXTENDS_LIKE_EBS:
                mTime.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.LEFT_OF , R.id.player_length);
                seekBar.setLayoutParams(params);
                break;
            default:
                mTime.setVisibility(View.VISIBLE);
                break;

        }
    }
    /**
     * Needs the player only to read the duration; without a player, nothing is updated.
     */
    public void updateCurrent(long currentTime) {
        DogPlayerImpl player = activity.getPlayer();
        if( player == null ) return;
        updateCurrent(currentTime , player.duration());
    }

    public void updateCurrent(long currentTime, long totalTime) {
        String time = Lib.millisToString(currentTime);
        String duration = "";
        DogPlayer player = activity.getPlayer();
        // DVR playback ignores the display type. The time label shows what remains of totalTime
        // prefixed with "- ", and the duration label reads "LIVE".
        if( player != null && player.isDVR() ) {
            time = "- " + Lib.millisToString(totalTime - currentTime);
            duration = "LIVE";
        }else {
            switch (PlayerSettings.instance().getTimeDisplayType()) {
                case EXTENDS:
                    // A negative totalTime leaves the duration label empty in both extended modes.
                    // Example with current 65000 and total 600000: remaining mode gives "- " plus
                    // millisToString(535000).
                    if (mDisplayRemainingTime && totalTime >= 0) {
                        duration = Lib.millisToString(totalTime - currentTime);
                        duration = "- " + duration;
                    } else {
                        duration = totalTime >= 0 ? Lib.millisToString(totalTime) : "";
                    }
                    break;
                case EXTENDS_LIKE_EBS:
                    if (mDisplayRemainingTime && totalTime >= 0) {
                        duration = Lib.millisToString(totalTime - currentTime);
                        duration = "- " + duration;
                    } else {
                        // Here the duration label carries both values, for example
                        // millisToString(65000) + "/" + millisToString(600000).
                        duration = totalTime >= 0 ? Lib.millisToString(currentTime) + "/" + Lib.millisToString(totalTime) : "";
                    }
                    break;
                default:
                    // Unlike the extended cases, a negative totalTime is formatted here without a
                    // check.
                    duration = Lib.millisToString(totalTime);
                    break;
            }
        }
        mTime.setText(time);
        mDuration.setText(duration);
    }

}
