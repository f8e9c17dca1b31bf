/*
 * Drives A-B section repeat from a single toggle button. Each tap passes the current playback time
 * to the seek bar, and its result code decides whether the tap marked the start, completed the
 * section or cleared it; the button icon follows. Once a section is complete, each time update fed
 * to onChangeCurrentTime jumps playback back to the start if it runs past the end or drifts before
 * the start.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;

public class RepeatMod {

    public ImageView mRepeat;

    private Yesterday2Activity activity;

    /**
     * Becomes true only when the end point is set; marking just the start leaves it false, so
     * monitoring stays off until then.
     */
    protected boolean mRepeatMode;

    private ContentsDatabaseImpl contentsDatabase;

    /**
     * Holds -1 after a clear and 0 after initVariables; both values are ignored while mRepeatMode
     * is false.
     */
    protected long mRepeatStart;

    protected long mRepeatEnd;

    private final View.OnClickListener mRepeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.showOverlay(8000);
            setRepeatSection();
        }
    };

    public RepeatMod(Yesterday2Activity activity , ContentsDatabaseImpl contentsDatabase){
        this.activity = activity;
        this.contentsDatabase = contentsDatabase;
        mRepeat = (ImageView) activity.findViewById(R.id.player_repeat);
        mRepeat.setOnClickListener(mRepeatListener);
    }

    /**
     * The seek bar owns the section logic, and this method only mirrors its answer. Result codes
     * other than the five handled leave every field and the icon unchanged. The time is narrowed
     * to int for the seek bar call.
     */
    private void setRepeatSection(){
        long time = activity.getPlayer().currentTime();
        BaseSeekBar seekBar = activity.getSeekBar();
        if( seekBar != null ) {
            int result = seekBar.setRepeatSection( (int)time );
            switch( result ) {
                case 1002:	// 구간 시작
                    mRepeatStart = time;
                    mRepeat.setImageResource(PlayerSettings.instance().getRepeatStartDrawable());
                    break;
                case 1003:	// 구간 완료
                    mRepeatMode = true;
                    mRepeatEnd = time;
                    mRepeat.setImageResource(PlayerSettings.instance().getRepeatCompleteDrawable());
                    break;
                case 1001:	// 구간 해제
                    mRepeatMode = false;
                    mRepeatStart = mRepeatEnd = -1;
                    mRepeat.setImageResource(PlayerSettings.instance().getRepeatNoneDrawable());
                    break;
                case -1:	// 구간이 너무 짧음
                    toast( getResources().getString( R.string.toast_too_short_repeat ) );
                    break;
                case -2:		// 잘못된 구간
                    toast( getResources().getString( R.string.toast_invalid_repeat ) );
                    break;
            }
        }
    }
    public boolean getRepeatMod(){
        return mRepeatMode;
    }
    public Resources getResources() {
        return activity.getResources();
    }
    public void initVariables() {
        mRepeatMode = false;
        mRepeatStart = 0;
        mRepeatEnd = 0;
    }
    /**
     * Does nothing without a player or outside repeat mode. Example with start 10000 and end
     * 20000: 20001 seeks to 10000, and 9997 seeks to 10000 because it is below 9998. Values of
     * 9998 and 9999 are tolerated as a 2-unit margin below the start.
     */
    public void monitorRepeatEnd2(long currentTime) {
        DogPlayer player = activity.getPlayer();
        if (player == null) return;
        if (getRepeatMod()) {
            if (currentTime > mRepeatEnd) {
                player.seekTo(mRepeatStart);
            }
            if (currentTime < mRepeatStart - 2) {
                player.seekTo(mRepeatStart);
            }
        }
    }
    public void onChangeCurrentTime(long time) {
        monitorRepeatEnd2(time);
    }
    public void setVisibility(int value){
        mRepeat.setVisibility(value);
    }
    public void startAnimation(Animation animation){
        mRepeat.startAnimation(animation);
    }
    public void toast(String key){
        activity.toast(key);
    }

}
