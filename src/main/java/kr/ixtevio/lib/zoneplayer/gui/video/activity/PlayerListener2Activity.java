/*
 * Connects a player activity to system and player events and turns them into playback changes, UI
 * updates and dialogs. onCreate starts receivers for display casting, network state, airplane mode
 * and player broadcasts, and onDestroy stops them. Each receiver listener calls a static forward
 * method, which reaches a private handler that updates PlayerSettings and player2 before choosing
 * a dialog. Player callbacks drive the play/pause icon, loading animation and watermark, and key
 * events map to brightness, volume, speed, seeking and play/pause. The chosen screen orientation
 * is saved through ConfigurationManager and applied again on every onResume.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.playerdata.SetBoolean;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.handler.HandlerType;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerEvent;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerListener;
import kr.ixtevio.lib.zoneplayer.service.player.PlayerErrorType;
import kr.ixtevio.lib.zoneplayer.service.player.PlayerNetworkState;
import kr.ixtevio.lib.zoneplayer.service.receiver.AirplaneModeReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.DisplayCastReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.PlayerReceiver;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;
import kr.ixtevio.lib.zoneplayer.service.state.TouchType;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.PlayerDialog;

public abstract class PlayerListener2Activity extends Yesterday2Activity implements DogPlayerListener {

    /**
     * Runnable that hands a new intent to the activity and restarts playback with it;
     * _onPlayerReceiver posts it with a delay.
     */
    public class NewSource implements Runnable
    {
        private Intent intent;

        public NewSource(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // The work is wrapped in runOnUiThread so the intent swap and player start happen on
            // the UI thread whichever thread runs this Runnable; if that is already the UI thread,
            // it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The intent is replaced before onBeginPlayer runs, so a getIntent call made
                    // during that start returns the new intent and not the old one.
                    getActivity().setIntent(intent);
                    onBeginPlayer(true);
                }
            });
        }

        final PlayerListener2Activity getActivity() {
            return PlayerListener2Activity.this;
        }
    }

    /**
     * Holds the last value passed to setCurrentScreenOrientationType; onRotateLock compares it
     * with SCREEN_ORIENTATION_SENSOR to decide whether the next tap locks or unlocks rotation.
     */
    protected int currentScreenOrientationType = 0;// SCREEN_ORIENTATION_LANDSCAPE

    /************************************************************************************
     *
     * 		NetworkStateReceiver Area
     *
     ********/

    private NetworkStateReceiver networkStateReceiver;

    /**
     * Static bridge called by the NetworkStateReceiver listener created in onCreate.
     */
    public static void forwardNetworkState(PlayerListener2Activity self, NetworkStateReceiver.NetworkState s)
    {
        self._onChangeNetworkState(s);
    }

    /**
     * PlayerSettings gets every network change, even before a player exists; updating the player
     * and checking for a dialog happen only once player2 is set.
     */
    private synchronized void _onChangeNetworkState(NetworkStateReceiver.NetworkState s)
    {
        PlayerSettings.instance().onChangeNetworkState(s);
        if ( player2 != null )
        {
            player2.setNetworkState(s);
            _onChangeNetworkStates();
        }
    }

    /************************************************************************************
     *
     * 		AirplaneModeReceiver Area
     *
     ************/

    private AirplaneModeReceiver airplaneModeReceiver = null;

    public static void forwardAirplaneMode(PlayerListener2Activity self, boolean s)
    {
        self._onChangeAirplaneMode(s);
    }

    /**
     * The receiver's tracked state is preferred. Without a receiver, the system setting is read,
     * with 0 (off) as the default when the value is absent.
     */
    @Override
    public boolean isAirplaneMode()
    {
        if ( airplaneModeReceiver != null )
            return airplaneModeReceiver.isAirplaneMode();

        return Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public synchronized void onAirplainMode()
    {
        dialogAirplainMode();
    }

    /**
     * Same order as the network handler: PlayerSettings is updated first, then the player, then
     * the dialog check.
     */
    private synchronized void _onChangeAirplaneMode(boolean s)
    {
        PlayerSettings.instance().onChangeAirplaneMode(s);
        if ( player2 != null )
        {
            player2.setAirplaneMode(s);
            _onChangeNetworkStates();
        }
    }

    /**
     * Does nothing while isRunningPlayerStarter() is true. Otherwise asks player2 whether it can
     * play on the current network and shows at most one dialog for that result; any state not
     * listed shows none. Callers must make sure player2 is non-null.
     */
    private synchronized void _onChangeNetworkStates() {
        if ( ! isRunningPlayerStarter() )
        {
            PlayerNetworkState state = player2.isCanPlayOnNetwork();
            switch (state)
            {
                case AIRPLANE_MODE:
                    dialogAirplainMode();
                    break;
                case NO_NETWORK:
                    dialogNetworkIsNotEnabled();
                    break;
                case PERMISSION_MOBILE:
                    dialogNetworkWarning();
                    break;
            }
        }
    }

    /************************************************************************************
     *
     * 		DisplayCastReceiver Area
     *
     ************/

    private DisplayCastReceiver displayCastReceiver;

    public static void forwardHdmiChange(PlayerListener2Activity self, boolean s)
    {
        self.onChangeHDMIOfDisplayCastReceiver(s);
    }

    public static void forwardPresentationChange(PlayerListener2Activity self, boolean s)
    {
        self.onChangePresentationDisplayOfDisplayCastReceiver(s);
    }

    /**
     * When there is no per-content flag (data is null or captureOn is NONE), the app-wide
     * allow-Miracast setting decides, and a true value suppresses the dialog. Otherwise captureOn
     * TRUE suppresses it. Only a connect (s true) leads to a dialog; a disconnect is ignored here.
     */
    private synchronized void onChangeHDMIOfDisplayCastReceiver(boolean s)
    {
        ZonePlayerData data = getZonePlayerData();
        if ( data == null || data.captureOn == SetBoolean.NONE )
        {
            if ( ConfigurationManager.getAllowMiracast(getApplicationContext()) == true )
            {
                return;
            }
        }
        else
        {
            if ( data.captureOn == SetBoolean.TRUE )
            {
                return;
            }
        }

        if ( s == true )
        {
            dialogMiracastDetect();
        }
    }

    /**
     * Uses the same gate as the HDMI handler. On a disconnect it also clears the dialog flag and
     * the player's detection state.
     */
    private synchronized void onChangePresentationDisplayOfDisplayCastReceiver(boolean s)
    {
        ZonePlayerData data = getZonePlayerData();
        if ( data == null || data.captureOn == SetBoolean.NONE )
        {
            if ( ConfigurationManager.getAllowMiracast(getApplicationContext()) == true )
            {
                return;
            }
        }
        else
        {
            if ( data.captureOn == SetBoolean.TRUE )
            {
                return;
            }
        }

        if ( s == true )
        {
            dialogMiracastDetect();

        }
        else
        {
            // Clearing the flag lets dialogMiracastDetect show its dialog again on the next
            // presentation display connect.
            _isViewMiracastAlert = false;
            if ( player2 != null )
            {
                player2.setDetectDisplayCast(false);
            }
        }
    }

    /************************************************************************************
     *
     * 		PlayerReceiver Area, Android Delegates
     *
     ************/

    private PlayerReceiver playerReceiver;
    /**
     * Static bridge used by the PlayerReceiver callback; dispatchPlayerReceiver on the next line
     * only forwards to this.
     */
    public static void forwardPlayerReceiver(PlayerListener2Activity self, Intent intent) { self.handlePlayerReceiver(intent); }
    public static void dispatchPlayerReceiver(PlayerListener2Activity self, Intent intent) { forwardPlayerReceiver(self, intent); }

    private void handlePlayerReceiver(Intent intent) { _onPlayerReceiver(intent); }
    /**
     * Only the previous-source and next-source actions are handled; a null intent, a null action
     * or any other action is ignored.
     */
    private void _onPlayerReceiver(Intent intent)
    {
        String action = null;
        if ( intent != null )
            action = intent.getAction();

        if ( action != null )
        {
            if
            (
                action.equals("ixtevio.zoneplayer.ACTION_PREVIOUS_SOURCE") ||
                action.equals("ixtevio.zoneplayer.ACTION_NEXT_SOURCE")
            )
            {
                // The received Intent object itself is changed to ACTION_VIEW, and that same
                // object becomes the activity intent when NewSource runs.
                intent.setAction(Intent.ACTION_VIEW);
                // new Handler() uses the calling thread's Looper, so this must run on a thread
                // that has one. After 500 ms NewSource swaps the intent in and restarts playback.
                Handler handle = new Handler();
                handle.postDelayed(new NewSource(intent), 500);
            }
        }
    }

    /************************************************************************************
     *
     * 		Player Callback Area
     *
     ************/

    private void setPausedUi()
    {
        // Starts the play-to-pause morph animation; the cast on the next line requires this
        // drawable resource to be Animatable.
        mPlayPause.setImageResource(R.drawable.avd_morph_pause_play);
        ((Animatable) mPlayPause.getDrawable()).start();
    }

    private void setPlayingUi()
    {
        // Playback has started, so any loading spinner from setup or seeking is stopped before the
        // icon morphs.
        stopLoadingAnimation();
        mPlayPause.setImageResource(R.drawable.avd_morph_play_pause);
        ((Animatable) mPlayPause.getDrawable()).start();
    }

    @Override
    @CallSuper
    public void onChangePlaybackSpeed(float speed)
    {
        // The label is read back from player2.getPlaybackSpeed(), so player2 must be non-null when
        // this callback fires.
        mRateText.setText("X " + Lib.formatRateString(player2.getPlaybackSpeed()));
    }

        @Override
        @CallSuper
    public void onChangePlayerState(PlayerState s)
    {
        ZonePlayerData data = getZonePlayerData();

        // States not listed here cause no UI change.
        switch (s)
        {
        case STATE_SET_SOURCE:
            // Per-source state is reset before the loading animation starts, so leftovers from the
            // previous source do not carry over.
            initVariables();
            startLoadingAnimation();
            onChangeStatusSetSource();
            // The watermark is configured with null when the data has no watermark, which clears
            // any watermark left from a previous source.
            if ( data != null && data.watermarkData != null )
                watermarkWidget.setWatermarkConfigure(data.watermarkData);
            else
                watermarkWidget.setWatermarkConfigure(null);
            btnModeMod.onSource(isOnlinePlay());
            break;

        case STATE_PREPARED:
            setPreparedUi();
            break;

        case STATE_PLAYING:
            setPlayingUi();
            break;

        case STATE_PAUSED:
            setPausedUi();
            if ( player2 != null )
            {
                // Stores player2.currentTime() divided by 1000 using integer division, which
                // truncates: 65432 becomes 65.
                long millis = player2.currentTime() / 1000L;
                ConfigurationManager.setPauseProgress(getApplicationContext(), millis);
            }
            break;

        // At the end, the icon shows paused, audio focus is released, study time is sent, timers
        // stop with LmsMode.END, the end dialog opens, and PlayerSettings is notified last.
        case STATE_ENDED:
            setPausedUi();
            changeAudioFocus(false);
            userStudyMod.sendRateStudyTimeListenerTask(true, getZonePlayerData());
            stopAllTimerScheduler(LmsMode.END);
            dialogEndReached();
            PlayerSettings.notifyPlayerCompleted(data);
            break;
        }
    }

    @Override
    @CallSuper
    public void onChangeSeekState(SeekState state)
    {
        switch (state)
        {
            // Seeking shows the loading animation from start to end; any other seek state is
            // ignored.
            case START_SEEK:
                startLoadingAnimation();
                break;

            case ENDED_SEEK:
                stopLoadingAnimation();
                break;
        }
    }

        @Override
        @CallSuper
        public void onChangeVideoSize(int width, int height)
    {
        // The resize is not applied here; a SURFACE_SIZE message is queued for playerHandler to
        // process later.
        playerHandler.sendEmptyMessage(HandlerType.SURFACE_SIZE);
    }

    @Override
    public void onDogPlayerEvent(DogPlayerEvent e)
    {
        // Only the continue-time and capture-detect events open dialogs; other events are ignored.
        switch (e)
        {
            case CONTINUE_TIME_DIALOG:
                dialogPlayContinue(e.getContinueTime());
                break;

            case DETECT_CAPTURE:
                dialogCaptureDetect();
                break;
        }
    }

    @Override
    public synchronized void onRetrySource(PlayerErrorType type, int code)
    {
        dialogRetrySource(type, code);
    }

    /************************************************************************************
     *
     * 		Activity Area
     *
     ************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each receiver's start result is kept so that onDestroy can stop it. Each listener passes
        // events through the static forward methods to the synchronized handlers.
        displayCastReceiver = DisplayCastReceiver.start(this, new DisplayCastReceiver.Listener() {

            @Override
            public void onChangePresentationDisplay(boolean s)
            {
                PlayerListener2Activity.forwardPresentationChange(PlayerListener2Activity.this, s);
            }

            @Override
            public void onChangeHDMI(boolean s)
            {
                PlayerListener2Activity.forwardHdmiChange(PlayerListener2Activity.this, s);
            }
        });

        networkStateReceiver = NetworkStateReceiver.start(this, new NetworkStateReceiver.Listener() {

            @Override
            public void onChangeNetworkState(NetworkStateReceiver.NetworkState s)
            {
                PlayerListener2Activity.forwardNetworkState(PlayerListener2Activity.this, s);
            }

        });

        airplaneModeReceiver = AirplaneModeReceiver.start(this, new AirplaneModeReceiver.Listener() {

            @Override
            public void onChangeMode(boolean s)
            {
                PlayerListener2Activity.forwardAirplaneMode(PlayerListener2Activity.this, s);
            }

        });

        // mAudioMax is read once here and later divides the volume percentage in _onKeyUp, so it
        // must be set before any key handling.
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        playerReceiver = new PlayerReceiver(this).start(new ObjectCallbackAdapter(this));
    }

    @Override
    public void onDestroy()
    {
        ZonePlayerData data = getZonePlayerData();
        // Destroy is reported only when the activity is actually finishing, not when it is
        // recreated, for example after a configuration change.
        if ( isFinishing() == true && data != null ) {
            PlayerSettings.notifyPlayerDestroy(data);
        }

        // The stop calls return the value that is stored back into each field; the player receiver
        // started in onCreate is stopped with them.
        displayCastReceiver = DisplayCastReceiver.stop(displayCastReceiver);
        networkStateReceiver = NetworkStateReceiver.stop(networkStateReceiver);
        airplaneModeReceiver = AirplaneModeReceiver.stop(airplaneModeReceiver);
        if ( playerReceiver != null ) playerReceiver.stop();
        playerReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
    @Override
    public void onResume()
    {
        super.onResume();

        // A display cast already connected when the activity resumes shows the dialog again. This
        // check looks only at the app-wide allow-Miracast setting, not at the per-content
        // captureOn flag.
        if ( displayCastReceiver != null )
        {
            boolean isConnectedDisplayCast = displayCastReceiver.isConnectedDisplayCast();
            if ( isConnectedDisplayCast && ConfigurationManager.getAllowMiracast(getApplicationContext()) == false )
            {
                dialogMiracastDetect();
            }
        }

        // 0 restores the saved rotation mode (-1 means none was saved, so rotation follows the
        // sensor); 1 forces landscape; 2 forces portrait; any other value is logged and falls back
        // to the sensor.
        int fixOrientation = PlayerSettings.instance().getFixOrientation();
        switch ( fixOrientation )
        {
            case 0:
            {
                int mode = ConfigurationManager.getScreenRotationMode(this);
                if ( mode == -1 )
                {
                    enableChagneOrientation();
                }
                else
                {
                    setCurrentScreenOrientationType(mode);
                }
                break;
            }
            case 1:
            {
                setCurrentScreenOrientationType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            case 2:
            {
                setCurrentScreenOrientationType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            default:
            {
                enableChagneOrientation();
                Log.e(">>>>> PLAYER", "Wrong getFixOrientation().");
                break;
            }
        }
    }

    @Override
    public synchronized void onRotateLock(View view)
    {
        // Acts as a toggle: sensor mode locks to the current orientation, and any locked value
        // unlocks back to the sensor.
        if ( currentScreenOrientationType == ActivityInfo.SCREEN_ORIENTATION_SENSOR )
        {
            disableChagneOrientation();
        }
        else
        {
            enableChagneOrientation();
        }
    }

    /**
     * Sets the requested orientation, updates the lock icon if the view exists, and always saves
     * the value. This save is what fixOrientation 0 reads back in onResume.
     */
    public synchronized void setCurrentScreenOrientationType(int currentScreenOrientationType)
    {
        this.currentScreenOrientationType = currentScreenOrientationType;
        setRequestedOrientation(currentScreenOrientationType);
        if ( mRotationLock != null )
        {
            if ( currentScreenOrientationType == ActivityInfo.SCREEN_ORIENTATION_SENSOR )
            {
                mRotationLock.setImageResource(R.drawable.ic_screen_rotation);
            }
            else
            {
                mRotationLock.setImageResource(R.drawable.ic_screen_rotation_lock);
            }
        }
        ConfigurationManager.setScreenRotationMode(this, currentScreenOrientationType);
    }

    public synchronized void enableChagneOrientation() {
        setCurrentScreenOrientationType(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public synchronized void disableChagneOrientation() {
        // Locks to whichever orientation is showing now. If the configuration reports neither
        // portrait nor landscape, nothing changes and rotation stays unlocked.
        int configOrientation = getResources().getConfiguration().orientation;
        if(configOrientation == Configuration.ORIENTATION_PORTRAIT){
            setCurrentScreenOrientationType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(configOrientation == Configuration.ORIENTATION_LANDSCAPE){
            setCurrentScreenOrientationType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /************************************************************************************
     *
     * 		Key Event Area
     *
     ************/

    private AudioManager mAudioManager;
    private TouchType mTouchAction;
    private float mVolumeValue;
    private int mAudioMax;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Key down and key up go to this class's handlers, which return false; other actions go to
        // the superclass.
        if ( event.getAction() == KeyEvent.ACTION_DOWN )
        {
            return _onKeyDown(event.getKeyCode(), event);
        }
        else if ( event.getAction() == KeyEvent.ACTION_UP )
        {
            return _onKeyUp(event.getKeyCode(), event);
        }

        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return _onKeyDown(keyCode, event);
    }
    public boolean _onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // Back opens the finish dialog only when the controls are not locked, and in both
            // cases the event is reported as not handled.
            if ( mLocked == false )
            {
                dialogFinishDialog();
            }
            return false;

        case KeyEvent.KEYCODE_DPAD_UP:
            if ( event.isShiftPressed() )
            {
                if ( PlayerSettings.instance().getUseBrightness() == false )
                {
                    WindowManager.LayoutParams attr = (WindowManager.LayoutParams) getWindow().getAttributes();
                    // Brightness moves in steps of 0.06 and is clamped to the range 0.01 to 1.0.
                    // For example, 0.97 + 0.06 = 1.03 becomes 1.0, and 0.05 - 0.06 becomes 0.01,
                    // so the screen never goes fully dark.
                    attr.screenBrightness = playerBrightness + 0.06f;
                    attr.screenBrightness = Math.min(Math.max(attr.screenBrightness, 0.01f), 1.0f);
                    playerBrightness = attr.screenBrightness;
                    getWindow().setAttributes(attr);

                    // The percentage is truncated: a brightness of 0.456 shows as 45.
                    int p = (int) (100 * playerBrightness);
                    showBrightnessDialog(p, 100);
                }
            }
            else if ( event.isCtrlPressed() )
            {
                // Ctrl+Up raises the playback speed by one step and focuses the rate-up button so
                // the on-screen overlay shows the change.
                mRateUp.requestFocus();
                showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
                if ( player2 != null )
                {
                    player2.setPlaybackSpeedDelta(true);
                }
            }
            return false;

        case KeyEvent.KEYCODE_DPAD_DOWN:
            if ( event.isShiftPressed() )
            {
                if ( PlayerSettings.instance().getUseBrightness() == false )
                {
                    WindowManager.LayoutParams attr = (WindowManager.LayoutParams) getWindow().getAttributes();
                    // Same step and clamp as Shift+Up, in the other direction.
                    attr.screenBrightness = playerBrightness - 0.06f;
                    attr.screenBrightness = Math.min(Math.max(attr.screenBrightness, 0.01f), 1.0f);
                    playerBrightness = attr.screenBrightness;
                    getWindow().setAttributes(attr);

                    int p = (int) (100 * playerBrightness);
                    showBrightnessDialog(p, 100);
                }
            }
            else if ( event.isCtrlPressed() )
            {
                // Ctrl+Down lowers the playback speed by one step and focuses the rate-down
                // button.
                mRateDown.requestFocus();
                showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
                if ( player2 != null )
                {
                    player2.setPlaybackSpeedDelta(false);
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return _onKeyUp(keyCode, event);
    }

    public boolean _onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Escape opens the finish dialog even when the controls are locked, unlike Back on key
        // down.
        case KeyEvent.KEYCODE_ESCAPE:
            dialogFinishDialog();
            return false;

        case KeyEvent.KEYCODE_SPACE:
            // Play/pause toggles only when the key's scan code equals 57; any other space event
            // does nothing.
            if ( event.getScanCode() == 57 )
            {
                mPlayPause.requestFocus();
                showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
                if ( player2 != null )
                {
                    if ( player2.isPlaying() )
                    {
                        player2.pause();
                    }
                    else
                    {
                        player2.play();
                    }
                }
            }
            return false;

        case KeyEvent.KEYCODE_DPAD_LEFT:
            mFastRewind.requestFocus();
            showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
            if ( player2 != null )
            {
                player2.fastRewind();
            }
            return false;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
            mFastForward.requestFocus();
            showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
            if ( player2 != null )
            {
                player2.fastForward();
            }
            return false;

        case KeyEvent.KEYCODE_DPAD_UP:
            // Up with Ctrl or Shift is already handled on key down (speed or brightness), so key
            // up skips it. A plain Up changes the volume here.
            if ( event.isCtrlPressed() || event.isShiftPressed() )
            {
                break;
            }
            else
            {
                mBackgroundLayout.requestFocus();
                showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());

                // The volume rises by one step and is clamped to the range 0 to mAudioMax. With a
                // maximum of 15: 14 becomes 15, and 15 stays 15 and shows 100. The percentage uses
                // integer division, so 7 shows 700/15 = 46.
                mVolumeValue = (float)mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1f;
                int vol = (int)Math.min(Math.max(mVolumeValue, 0f), mAudioMax);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

                // Records that the last adjustment made by keyboard or touch was to the volume.
                mTouchAction = TouchType.VOLUME;
                showVolumeDialog(100 * vol / mAudioMax, 100);
            }
            return false;

        case KeyEvent.KEYCODE_DPAD_DOWN:
            if ( event.isCtrlPressed() || event.isShiftPressed() )
            {
                break;
            }
            else
            {
                mBackgroundLayout.requestFocus();
                showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());

                // Lowers the volume by one step; at 0 the result of -1 is clamped back to 0, which
                // shows as 0 percent.
                mVolumeValue = (float)mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1f;
                int vol = (int)Math.min(Math.max(mVolumeValue, 0f), mAudioMax);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

                mTouchAction = TouchType.VOLUME;
                showVolumeDialog(100 * vol / mAudioMax, 100);
            }
            return false;

        case KeyEvent.KEYCODE_ENTER:
            // Enter only shows the overlay; the event falls through to return false.
            showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
            break;

        case KeyEvent.KEYCODE_EQUALS: // NORMAL 1.0 전진
            showOverlay(PlayerSettings.instance().getOverlayTimeoutOfKeyboard());
            if ( player2 != null )
            {
                // Resets the playback speed to normal (1.0) whatever the current rate is.
                float rate = 1.0f;
                player2.setPlaybackSpeed(rate);

            }
            return false;
        }
        return false;
    }

    /************************************************************************************
     *
     * 		Dialogs Area
     *
     ************/

    private boolean isViewCaptureAlert;

    /**
     * Playback pauses on every capture detection, but the dialog is created only while
     * isViewCaptureAlert is false, so repeated detections do not stack dialogs.
     */
    private void dialogCaptureDetect()
    {
        if ( isFinishing() == true )
            return;

        if ( player2 != null )
        {
            player2.pause();
        }

        if ( isViewCaptureAlert == true )
        {
            return;
        }
        PlayerDialog dialog = new PlayerDialog(PlayerDialog.STATE.DIALOG_DETECT_CAPTURE, this);
        dialog.show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");

        isViewCaptureAlert = true;
    }

    private boolean _isViewMiracastAlert;

    /**
     * The player is told a display cast is present before the finishing check, so the player state
     * is set even while the activity is finishing. The flag allows only one dialog until a
     * disconnect clears it.
     */
    private synchronized void dialogMiracastDetect()
    {
        if ( player2 != null )
        {
            player2.setDetectDisplayCast(true);
        }

        if ( isFinishing() == true )
        {
            return;
        }

        if (_isViewMiracastAlert == false)
        {
            PlayerDialog dialog = new PlayerDialog(PlayerDialog.STATE.DIALOG_MIRACAST_DETECT, this);
            dialog.show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");

            _isViewMiracastAlert = true;
        }

        // When the activity is not in the foreground, a toast with the same message is shown as
        // well.
        if ( isActivityResume() == false )
        {
            toast(getResources().getString(R.string.dialog_message_miracast_detect));
        }
    }

    /**
     * Asks PlayerSettings for a custom resume message first; if it returns null, the built-in
     * yes/no string is formatted with the saved play time.
     */
    private void dialogPlayContinue(long timeMillis)
    {
        if ( isFinishing() == true )
        {
            return;
        }

        String tag = "ZONEPLAYER_DIALOG";
        String playTime = Lib.millisToString(timeMillis);
        String msg = PlayerSettings.instance().getDialogPlayContinueMessage(this, getZonePlayerData(), playTime);
        if ( msg == null )
        {
            msg = String.format(getResources().getString(R.string.dialog_message_continue_yes_no), playTime);
        }
        PlayerDialog.STATE state = PlayerDialog.STATE.DIALOG_CONTINUE_YES_NO;

        PlayerDialog dialog = new PlayerDialog(state, 0, msg, this);
        dialog.show(getSupportFragmentManager(), tag);
    }

}
