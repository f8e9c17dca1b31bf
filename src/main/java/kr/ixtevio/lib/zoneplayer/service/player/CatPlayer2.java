/*
 * Plays media for DogPlayer through an ExoPlayer built once in the constructor with a configured
 * track selector, renderers factory and audio attributes. A single listener forwards state
 * changes, seek discontinuities and video size changes through static bridges to private handlers,
 * which call base-class hooks such as setOnSeekEnded and setOnChangeVideoSize. source2 lets
 * DogPlayer accept the source, picks a data source factory from the URI scheme, wraps the URI in a
 * media item and hands it to the player. Playback controls first pass base-class gates such as
 * checkPlayType, patchDisableControl and isPrepared, and seeks raise _isExoSeeking until the
 * listener reports the seek.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.A_2;
import androidx.media3.common.B_2;
import androidx.media3.common.F_2;
import androidx.media3.common.H_2;
import androidx.media3.common.P_2;
import androidx.media3.common.Player;
import androidx.media3.common.S_2;
import androidx.media3.common.U_2;
import androidx.media3.common.W_2;
import androidx.media3.common.Y_2;
import androidx.media3.common.d_2;
import androidx.media3.common.i_2;
import androidx.media3.common.s_2;
import androidx.media3.common.text.c_2;
import androidx.media3.common.u_2;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.x_2;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.J_2;
import androidx.media3.exoplayer.o_2;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.t;
import androidx.media3.exoplayer.trackselection.k;
import androidx.media3.exoplayer.trackselection.l_2;
import androidx.media3.exoplayer.trackselection.r_2;
import androidx.media3.exoplayer.v_2;

import com.google.common.collect.G_2;
import com.google.common.collect.I_2;
import com.google.common.collect.d0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.player.needs.TrackData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerType;

public class CatPlayer2 extends DogPlayer {

    /**
     * Set when seekTo or setRealSeekTo starts a seek, and cleared by _onExoPlayerSeekProcessed
     * once the player reports a seek discontinuity.
     */
    private boolean _isExoSeeking = false;

    private void fetchExoSeekEndEvent() {
        if (_isExoSeeking == false) {
            return;
        }

        _isExoSeeking = false;
    }

    /**
     * Same value as currentTime(), so it is 0 until the base class reports the source prepared.
     */
    @Override
    public long currentTime_real() {
        return currentTime();
    }

    /**
     * Created once in the constructor and exposed through getDevice(); release() releases it but
     * never replaces it.
     */
    private final ExoPlayer device;

    /**
     * Configures the parts before building the player: the track selector receives its parameters
     * and the builder receives both factories. After that the audio attributes are applied and one
     * listener is attached for the player's lifetime.
     */
    @UnstableApi
    public CatPlayer2(Context context, boolean isContinue) {
        super(context, isContinue);

        G_2 emptyList = I_2.D;
        d0_2 emptyCollection = d0_2.G;
        S_2 defaults = S_2.a;
        new HashMap<>();
        new HashSet<>();

        k trackSelectionParameters = new k();
        trackSelectionParameters.r = true;

        l_2 params = new l_2(trackSelectionParameters);

        r_2 defaultTrackSelector = new r_2(context);
        defaultTrackSelector.setParameters(params);

        o_2 renderersFactory = new o_2(context);
        renderersFactory.d = true;
        renderersFactory.c = 2;
        renderersFactory.e = true;

        // Each assignment below is preceded by a call taking !builder.t, and t becomes true only
        // after the last one, just before J_2 consumes the builder; setting t earlier would hand
        // those calls false.
        v_2 builder = new v_2(context);
        h5.b_2.k(!builder.t);
        builder.c = new t(1, renderersFactory);
        h5.b_2.k(!builder.t);
        builder.e = new t(0, defaultTrackSelector);
        h5.b_2.k(!builder.t);
        builder.t = true;
        device = new J_2(builder);


        d_2 audioAttributes = d_2.b;

        // apply the default audio attributes to the player
        ((J_2) device).z();
        // Inside this block g0 is replaced and q is called only when the new attributes differ
        // from the stored ones, while the two statements after that run whenever p0 is false.
        if (!((J_2) device).p0) {
            if (!Objects.equals(((J_2) device).g0, audioAttributes)) {
                ((J_2) device).g0 = audioAttributes;
                ((J_2) device).q(1, 3, audioAttributes);
                ((J_2) device).m.c(20, new T2.b_2(4));
            }

            d_2 audioAttributes2 = ((J_2) device).g0;
            ((J_2) device).l.J.j(31, 1, audioAttributes2).b();

            ((J_2) device).m.b();
        }


        ((J_2) device).m.a(new Player.Listener() {
            @Override
            public void onAudioAttributesChanged(d_2 audioAttributes) {
            }

            @Override
            @UnstableApi
            public void onAudioSessionIdChanged(int audioSessionId) {

            }

            @Override
            public void onAvailableCommandsChanged(H_2 availableCommands) {

            }

            @Override
            public void onCues(c_2 cues) {

            }

            public void onDeviceInfoChanged(i_2 deviceInfo) {
            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {
            }

            @Override
            public void onEvents(Player player, androidx.media3.common.I_2 events) {
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            @Deprecated
            @UnstableApi
            public void onLoadingChanged(boolean isLoading) {
            }

            public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
            }

            @Override
            public void onMediaItemTransition(@Nullable x_2 mediaItem, int reason) {

            }

            @Override
            public void onMediaMetadataChanged(A_2 mediaMetadata) {
            }

            @Override
            @UnstableApi
            public void onMetadata(B_2 metadata) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(androidx.media3.common.G_2 playbackParameters) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerError(F_2 error) {

            }

            @Override
            public void onPlayerErrorChanged(@Nullable F_2 error) {
            }

            // State changes go through the static bridge to _onExoPlayerStateChanged, whose body
            // is empty.
            @Override
            public void onPlayerStateChanged(boolean b, int i) {
                notifyPlayerStateChanged(CatPlayer2.this, b, i);
            }

            @Override
            public void onPlaylistMetadataChanged(A_2 mediaMetadata) {

            }

            @Override
            public void onPositionDiscontinuity(androidx.media3.common.J_2 oldPosition, androidx.media3.common.J_2 newPosition, int reason) {
                // In media3, reasons 1 and 2 are DISCONTINUITY_REASON_SEEK and
                // DISCONTINUITY_REASON_SEEK_ADJUSTMENT; automatic transitions and other jumps do
                // not count as a finished seek.
                if (reason == 1 || reason == 2) {
                    notifySeekProcessed(CatPlayer2.this);
                }
            }

            @Override
            @Deprecated
            @UnstableApi
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

            }

            public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }

            @Override
            public void onTimelineChanged(P_2 timeline, int reason) {

            }

            @Override
            public void onTrackSelectionParametersChanged(U_2 parameters) {

            }

            @Override
            public void onTracksChanged(W_2 tracks) {

            }

            @Override
            public void onVideoSizeChanged(@NonNull Y_2 videoSize) {
                // Fields a and b are passed on as width and height and reach setOnChangeVideoSize
                // through the bridge below.
                notifyVideoSizeChanged(CatPlayer2.this, videoSize.a, videoSize.b);
            }

            @Override
            public void onVolumeChanged(float volume) {

            }

            @Override
            @Deprecated
            @UnstableApi
            public void onCues(List list) {
            }

        });
    }


    /**
     * Static bridges used by the anonymous listener; each one calls the matching private handler
     * on the given instance.
     */
    public static void notifyVideoSizeChanged(CatPlayer2 catPlayer, int i, int i2) {
        catPlayer._onExoPlayerVideoSizeChanged(i, i2);
    }

    public static void notifyPlayerStateChanged(CatPlayer2 catPlayer, boolean b, int i) {
        catPlayer._onExoPlayerStateChanged(b, i);
    }

    public static void notifySeekProcessed(CatPlayer2 catPlayer) {
        catPlayer._onExoPlayerSeekProcessed();
    }

    private void _onExoPlayerVideoSizeChanged(int width, int height) {
        log("_onExoPlayerVideoSizeChanged");

        setOnChangeVideoSize(width, height);
    }

    private void _onExoPlayerStateChanged(boolean b, int i) {
    }

    /**
     * Clears the seeking flag, then tells the base class the seek ended through setOnSeekEnded.
     */
    private void _onExoPlayerSeekProcessed() {
        log("_onExoPlayerSeekProcessed");

        _isExoSeeking = false;

        setOnSeekEnded();
    }

    /**
     * Returns false without touching the player when control is disabled or no source is prepared;
     * otherwise it passes the speed through unchanged and reports true.
     */
    @Override
    public boolean setRealPlaybackSpeed(float speed) {
        if (patchDisableControl()) return false;

        if (!isPrepared()) return false;

        device.setPlaybackSpeed(speed);

        return true;
    }

    /**
     * Checks the play type, the player, the control lock and preparation in that order, marks a
     * seek in progress, and returns whatever DogPlayer.seekTo returns.
     */
    @Override
    public boolean seekTo(long lastContinueTime) {
        if (!checkPlayType()) return false;

        if (device == null) return false;

        if (patchDisableControl()) return false;

        if (!isPrepared()) return false;

        _isExoSeeking = true;

        return super.seekTo(lastContinueTime);
    }

    @Override
    public boolean setRealSeekTo(long lastContinueTime) {
        if (!checkPlayType()) return false;

        if (patchDisableControl()) return false;

        if (device == null) return false;

        // Keeps seeks out of the last checkNum of the media: with duration 100000 and checkNum
        // 3000, a request for 98500 moves to 97000, one for 120000 becomes 0, and one for 50000
        // stays as it is.
        int checkNum = PlayerSettings.instance().getMaxValueForSeekTo();
        long duration = duration();
        long seekNum = lastContinueTime;
        // The adjustment is skipped when the duration is 0 (not prepared) or negative, as when
        // media3 reports C.TIME_UNSET for an unknown length, so the request is used as given.
        if (duration > 0) {
            if (duration - lastContinueTime < 0) {
                // past the end
                seekNum = 0;
            } else if (duration - lastContinueTime < checkNum) {
                // 범위 안일 때
                seekNum = duration - checkNum;
            }
        }

        // Logs the requested position, the adjusted position, whether the two match, and the
        // duration.
        error(">>>>> seekTo: "
                + lastContinueTime
                + ", lastContinueTime:"
                + seekNum
                + ", "
                + (seekNum == lastContinueTime)
                + ", duration: "
                + duration);

        // Set before the call, so the flag is already up when the listener's seek discontinuity
        // clears it.
        _isExoSeeking = true;

        device.seekTo(seekNum);

        return true;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (device != null) {
            device.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void clearSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (device != null) {
            device.b(surfaceHolder);
        }
    }

    /**
     * Reports 0 until prepared instead of asking the player, so callers polling early see a start
     * position.
     */
    @Override
    public long currentTime() {
        if (device == null || !isPrepared()) {
            return 0;
        }

        return (long) device.getCurrentPosition();
    }

    @Override
    public long duration() {
        if (device == null || !isPrepared()) {
            return 0;
        }

        return (long) device.getDuration();
    }

    /**
     * No track listing is offered: the list is always empty, the selection is null and
     * selectAudioTrack ignores its argument, so callers must accept null.
     */
    @Override
    public List<TrackData> getAvailableAudioTracks() {
        return new ArrayList<>();
    }

    @Override
    public TrackData getSelectedAudioTrack() {
        return null;
    }

    @Override
    public void selectAudioTrack(TrackData trackData) {
    }

    /**
     * Acts only on a prepared player; with withPosition true, device.a() runs before stop().
     * Exceptions are printed and swallowed, so callers cannot tell whether stopping worked.
     */
    @Override
    public void stop(boolean withPosition) {
        if (device == null) {
            return;
        }

        if (!isPrepared()) {
            return;
        }

        try {
            if (withPosition) {
                device.a();
            }

            device.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        // Play is refused when the play type check fails or control is disabled, whereas pause()
        // skips both checks and can still halt playback.
        if (!checkPlayType()) return;

        if (patchDisableControl()) return;

        if (!isPrepared()) return;

        if (device == null) {
            return;
        }

        Log.v(">>>>>", "play()");
        try {
            device.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (device == null) {
            return;
        }

        if (!isPrepared()) return;

        try {
            device.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base release runs first, then the player is stopped with withPosition true and released;
     * a failing release is printed, not thrown.
     */
    @Override
    public void release() {
        super.release();

        if (device == null) {
            return;
        }

        stop(true);

        try {
            device.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the player directly, with no preparation check.
     */
    @Override
    public boolean isPlaying() {
        if (device == null) {
            return false;
        }

        return device.isPlaying();
    }

    @Override
    @UnstableApi
    public boolean source2(SourceData data) {
        // When the base class rejects the source nothing is loaded, and whatever media source the
        // player already had stays set.
        if (!super.source2(data)) {
            return false;
        }

        Uri uri = getSourceUri();

        log("uri >>> " + uri.toString());

        DataSource.Factory createDataSourceFactory;
        // Non-http schemes pick a file source for "file" and the default source (content, asset,
        // raw resource) for everything else.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            createDataSourceFactory = "file".equals(uri.getScheme())
                    ? new androidx.media3.datasource.o_2()
                    : new androidx.media3.datasource.DefaultDataSource.Factory(context);
        } else {
            // request header sent with http(s) requests
            HashMap<String, String> requestHeaders = new HashMap<>();
            // The http(s) factory sends this one header; the clear followed by putAll below leaves
            // it as the only request property.
            requestHeaders.put("player", "zoneplayer");
            androidx.media3.datasource.k httpDataSourceFactory = new androidx.media3.datasource.k();
            androidx.media3.datasource.v_2 requestProperties = httpDataSourceFactory.a;
            synchronized (requestProperties) {
                requestProperties.b = null;
                requestProperties.a.clear();
                requestProperties.a.putAll(requestHeaders);
                createDataSourceFactory = httpDataSourceFactory;
            }
        }

        // The data source factory chosen above feeds the media source factory, so the scheme
        // decides how this source is read.
        androidx.media3.exoplayer.source.t factory = new androidx.media3.exoplayer.source.t(
                createDataSourceFactory,
                new androidx.media3.extractor.k()
        );

        G2.l_2 extractorsFactory = new G2.l_2();
        G_2 emptyList = I_2.D;
        d0_2 emptyCollection = d0_2.G;

        String id = "";
        androidx.media3.common.r_2 drmConfiguration = new androidx.media3.common.r_2(extractorsFactory);

        List streamKeys = Collections.emptyList();
        d0_2 drmSessionForClearPeriods = d0_2.G;
        s_2 liveConfigurationBuilder = new s_2();
        // The source URI is the only caller-supplied value in the media item; the other arguments
        // are fixed values built here.
        u_2 localConfiguration = new u_2(uri, null, null, streamKeys, drmSessionForClearPeriods, -9223372036854775807L);

        A_2 EMPTY = A_2.B;
        androidx.media3.common.v_2 requestMetadata = androidx.media3.common.v_2.a;

        x_2 mediaItem = new x_2(id, drmConfiguration, localConfiguration, new androidx.media3.common.t(liveConfigurationBuilder), EMPTY, requestMetadata);
        // The resulting MediaSource replaces whatever the player held before the prepare call
        // below.
        MediaSource mediaSource = factory.b(mediaItem);

        device.setMediaSource(mediaSource);

        // prepare the player
        device.e();

        // True only means the media source was set and the prepare call made.
        return true;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.CAT_PLAYER;
    }

    /**
     * Returns the ExoPlayer itself as Object; callers must cast it and share it with this class.
     */
    @Override
    public Object getDevice() {
        return device;
    }

    /**
     * Ignored, because positions come straight from the player through currentTime().
     */
    @Override
    public void setCacheCurrentTime(long currentTime) {
    }

    @Override
    public boolean isEnableSpeed() {
        return super.isEnableSpeed();
    }

}
