/*
 * Wraps an ExoPlayer instance in the DogPlayer contract, so it plays one progressive media source
 * at a time and reports its state, seek, size and error events to the shared base class. The
 * constructor builds the player around a DefaultTrackSelector and attaches one listener; that
 * listener's callbacks are the only place that turns player events into base-class state changes
 * and retry requests. Position, duration and playing status are cached from those callbacks, so
 * the getters answer without asking the player. Audio tracks are listed and chosen through the
 * current tracks and the selector's mapped track info.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.player.needs.TrackData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerType;

/**
 * Callers must go through source2 before play, seek or speed calls take effect, because those
 * methods require isPrepared(), which becomes true only after the first READY event.
 */
public class ExoPlayer3 extends DogPlayer {

    /**
     * Created once in the constructor and only replaced by nothing; release() frees it but leaves
     * the reference in place.
     */
    private SimpleExoPlayer device = null;
    /**
     * Shared by the player and the audio-track methods, which read its mapped info and write
     * selection overrides back into its parameters.
     */
    private DefaultTrackSelector trackSelector = null;

    /**
     * Set true when a seek is issued, and cleared by a processed seek, a READY or an ENDED event,
     * whichever comes first.
     */
    private boolean _isExoSeeking = false;
    /**
     * Mirrors the player's isPlaying flag from onIsPlayingChanged, so isPlaying() reports the last
     * event rather than a live query.
     */
    private boolean _cacheExoPlaying = false;
    /**
     * Copied from the player on a media item transition and on each READY event, and reset to 0 by
     * source2; it may hold the library's unset-time value, which is negative, before the length is
     * known.
     */
    private long _cachedDuration = 0;
    /**
     * Refreshed on play/pause changes and state changes, or pushed in by setCacheCurrentTime;
     * currentTime() returns it, while currentTime_real() asks the player.
     */
    private long _cacheCurrentTime = 0;

    /**
     * EXO가 ENDED 이벤트를 2번 연속으로 발생시키는 케이스가 있어서 이를 방지하기 위한 플래그.
     * Source가 바뀌거나 READY 상태가 되면 이 플래그를 초기화 함.
     */
    private boolean endedHandledForCurrentSource = false;


    /**
     * enableSpeed is passed straight to the base class, and isEnableSpeed() reads it back from
     * there.
     */
    public ExoPlayer3(Context context, boolean enableSpeed) {
        super(context, enableSpeed);

        tagName = "ExoPlayer2";

        log("constructor");

        // 플레이어 컨트롤을 위한 트랙 선택기 생성
        trackSelector = new DefaultTrackSelector(context);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Decoder fallback lets the renderer try another decoder when the first one fails to
        // initialise, and the PREFER mode ranks extension renderers ahead of the built-in ones.
        renderersFactory.setEnableDecoderFallback(true);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);

        builder.setTrackSelector(trackSelector);

        // The listener field is an instance initializer, which Java runs before the rest of this
        // constructor body, so it is already non-null when it is registered on the next line.
        device = builder.buildSimpleExoPlayer();

        // 이벤트 리스너 등록
        device.addListener(playerEventListener);
    }

    // Exo 플레이어 이벤트 리스트를 받기 위한 리스너 객체
    private final Player.Listener playerEventListener = new Player.Listener() {

        @Override
        public void onRenderedFirstFrame() {
            log("onRenderedFirstFrame");
        }

        @Override
        public void onAudioSessionIdChanged(int sessionId) {}

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {}

        @Override
        public void onCues(CueGroup cueGroup) {}

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {}

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {}

        @Override
        public void onEvents(Player player, Player.Events events) {}

        @Override
        public void onIsLoadingChanged(boolean isLoading) {}

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // The position is sampled at the same moment, so currentTime() matches the point where
            // playback started or stopped.
            _cacheExoPlaying = isPlaying;
            _cacheCurrentTime = device.getCurrentPosition();
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) {}

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            log("_onExoPlayerMediaItemTransition");
            // Reads the length as soon as a new item becomes current; the READY handler reads it
            // again once the media is actually loaded.
            _cachedDuration = (device != null) ? device.getDuration() : 0;
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}

        @Deprecated
        @Override
        public void onCues(List cues) {

        }

        @Override
        public void onMetadata(Metadata metadata) {}

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        @Override
        public void onPlaybackStateChanged(int playbackState) {}

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

        @Override
        public void onPlayerError(PlaybackException error) {
            // The cast assumes every error this player reports is an ExoPlaybackException, whose
            // type field drives the retry routing.
            _onExoPlayerError((ExoPlaybackException) error);
        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException error) {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State routing runs before the cached position is refreshed, so listeners notified
            // inside the routing still see the previous cached time.
            _onExoPlayerStateChanged(playWhenReady, playbackState);
            // Keeps currentTime() close to the real position at each state change, including
            // paused and ended states where no play/pause event fires.
            _cacheCurrentTime = device.getCurrentPosition();
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only logs the reason; ending a seek is handled by the single-argument overload
            // below.
            _onExoPlayerPositionDiscontinuity(reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {}

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Forwards just the pixel size; the rotation and pixel aspect ratio in VideoSize are
            // dropped.
            _onExoPlayerVideoSizeChanged(videoSize.width, videoSize.height);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

        @Override
        public void onTracksChanged(Tracks trackGroups) {}

        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // The older single-argument callback is what clears the seeking flag and tells the
            // base class that the seek has ended.
            _onExoPlayerSeekProcessed();
        }
    };


    /**
     * Errors are checked in a fixed order: an HTTP status error first, then the "top bit not zero"
     * case, and anything else falls through to a generic delayed task. Every branch waits the
     * configured retry delay before acting, and each check that matches returns true so that no
     * second retry is scheduled.
     */
    private void _onExoPlayerError(ExoPlaybackException error) {

        final Handler handler = new Handler();

        final PlayerSettings playerSettings = PlayerSettings.instance();

        final int waitTimeForRetryOnError = playerSettings.getWaitTimeForRetryOnError();

        error("_onExoPlayerError, type: " + error.type);

        error.printStackTrace();

        // When an HTTP status error matches, its own handler has already posted the retry, so this
        // method stops here.
        if (_onExoPlayerError_HttpDataSourceException(error))
            return;

        if (_onExoPlayerError_TOP_BIT_NOT_ZERO(error))
            return;

        // Fallback for every other error type: an ExoPlayer3Task with code 0 runs after the
        // configured wait.
        handler.postDelayed(new ExoPlayer3Task(this, 0), waitTimeForRetryOnError);
    }

    /**
     * HttpDataSource.InvalidResponseCodeException 을 처리하기 위함.
     */
    private boolean _onExoPlayerError_HttpDataSourceException(ExoPlaybackException error) {

        final Handler handler = new Handler();

        final PlayerSettings playerSettings = PlayerSettings.instance();

        final int waitTimeForRetryOnError = playerSettings.getWaitTimeForRetryOnError();

        // Only source errors can carry an HTTP exception, and asking for the source exception on
        // any other type would throw, so the type is checked first.
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }

        final Throwable cause = error.getSourceException();

        if (!(cause instanceof HttpDataSource.HttpDataSourceException))
            return false;

        error("_onExoPlayerError, --- cause is HttpDataSource.HttpDataSourceException");

        HttpDataSource.HttpDataSourceException httpException = (HttpDataSource.HttpDataSourceException) cause;

        // Other HTTP failures, such as connection or timeout errors, return false and go on to the
        // later checks.
        if (!(httpException instanceof HttpDataSource.InvalidResponseCodeException))
            return false;

        error("_onExoPlayerError, --- httpException is HttpDataSource.InvalidResponseCodeException");

        HttpDataSource.InvalidResponseCodeException responseError = (HttpDataSource.InvalidResponseCodeException) httpException;

        // Hands the server's response code to the retry listener, e.g. a 404 reply arrives as
        // onRetrySource(HTTP_STATUS, 404) after the wait.
        handler.postDelayed(() -> dogPlayerListenerManager.onRetrySource(PlayerErrorType.HTTP_STATUS, responseError.responseCode),
                waitTimeForRetryOnError);

        return true;
    }

    /**
     * Static entry point that asks the listener manager to retry with the OTHERS error type and a
     * zero code.
     */
    public static void retryOnOtherError(ExoPlayer3 player) {
        player.dogPlayerListenerManager.onRetrySource(PlayerErrorType.OTHERS, 0);
    }

    /**
     * Same as retryOnOtherError but tags the retry as TOP_BIT_NOT_ZERO.
     */
    public static void retryOnTopBitError(ExoPlayer3 player) {
        player.dogPlayerListenerManager.onRetrySource(PlayerErrorType.TOP_BIT_NOT_ZERO, 0);
    }

    /**
     * Looks for the same IllegalStateException in either a source or a renderer error; unexpected
     * or remote error types fall out of the switch and return false.
     */
    private boolean _onExoPlayerError_TOP_BIT_NOT_ZERO(ExoPlaybackException error) {

        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Throwable sourceException = error.getSourceException();
                if (_onExoPlayerError_TOP_BIT_NOT_ZERO2(sourceException))
                    return true;
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Throwable rendererException = error.getRendererException();
                if (_onExoPlayerError_TOP_BIT_NOT_ZERO2(rendererException))
                    return true;
                break;
        }

        return false;
    }

    /**
     * Shared matcher for both error kinds; a match schedules an ExoPlayer3Task with code 1 after
     * the configured wait.
     */
    private boolean _onExoPlayerError_TOP_BIT_NOT_ZERO2(Throwable throwable) {

        final Handler handler = new Handler();

        final PlayerSettings playerSettings = PlayerSettings.instance();

        final int waitTimeForRetryOnError = playerSettings.getWaitTimeForRetryOnError();

        if (!(throwable instanceof IllegalStateException))
            return false;

        String msg = throwable.getMessage();

        // The text match ignores case because of the lowercase conversion, and a null message
        // never matches.
        if (msg != null && (msg.toLowerCase()).contains("top bit not zero")) {
            handler.postDelayed(new ExoPlayer3Task(this, 1),
                    waitTimeForRetryOnError);
            return true;
        }
        return false;
    }

    private void _onExoPlayerPositionDiscontinuity(int reason) {

        log("_onExoPlayerPositionDiscontinuity, reason: " + reason);
    }

    /**
     * Clears the seeking flag and then notifies the base class, so the flag is already false when
     * listeners react to the seek ending.
     */
    private void _onExoPlayerSeekProcessed() {
        log("_onExoPlayerSeekProcessed");
        _isExoSeeking = false;
        setOnSeekEnded();
    }

    /**
     * Maps player states to base-class states. The first READY after a new source moves the base
     * state from STATE_SET_SOURCE to STATE_PREPARED, and later READY events report PLAYING or
     * PAUSED from playWhenReady. ENDED is reported once per source, while BUFFERING and IDLE are
     * only logged.
     */
    private void _onExoPlayerStateChanged(boolean playWhenReady, int playbackState) {

        log("_onExoPlayerStateChanged, playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);

        // A READY event also re-arms the ENDED guard, so that media which is played again after
        // ending can report ENDED again.
        if (playbackState == Player.STATE_READY) {
            _cachedDuration = (device != null) ? device.getDuration() : 0;
            endedHandledForCurrentSource = false;
            // Only this branch calls setPlayerState; the PLAYING, PAUSED and ENDED branches below
            // only notify listeners.
            if (getPlayerState() == PlayerState.STATE_SET_SOURCE) {
                log("STATE_SET_SOURCE");
                setPlayerState(PlayerState.STATE_PREPARED);
                setOnChangePlayerState(PlayerState.STATE_PREPARED);
            } else {
                // playWhenReady reflects the last play() or pause() request, e.g. a pause followed
                // by a seek that finishes buffering reports PAUSED here.
                if (playWhenReady) {
                    log("STATE_PLAYING");
                    fetchExoSeekEndEvent();
                    setOnChangePlayerState(PlayerState.STATE_PLAYING);
                } else {
                    log("STATE_PAUSED");
                    fetchExoSeekEndEvent();
                    setOnChangePlayerState(PlayerState.STATE_PAUSED);
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            // EXO에서 Ended가 연속으로 불리는 케이스가 있어서 조건 추가
            if (!endedHandledForCurrentSource) {
                // Setting the flag before notifying means a second ENDED event for the same
                // source, even one raised during the notification, skips this block.
                endedHandledForCurrentSource = true; // 첫 ENDED 이벤트에서만 처리
                log("STATE_ENDED");
                fetchExoSeekEndEvent();
                setOnChangePlayerState(PlayerState.STATE_ENDED);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            log("STATE_BUFFERING");
        } else if (playbackState == Player.STATE_IDLE) {
            log("STATE_IDLE");
        } else {
            log("Unknown.... " + playbackState);
        }
    }

    /**
     * Ends a pending seek without notifying listeners, unlike _onExoPlayerSeekProcessed.
     */
    private void fetchExoSeekEndEvent() {
        if (_isExoSeeking) {
            _isExoSeeking = false;
        }
    }

    private void _onExoPlayerVideoSizeChanged(int width, int height) {
        log("_onExoPlayerVideoSizeChanged");
        setOnChangeVideoSize(width, height);
    }

    /**
     * Used as a DataSource.Factory through a method reference, so each load gets a new
     * FileDataSource.
     */
    private static DataSource createPlainDataSource() {
        return new FileDataSource();
    }

    @Override
    public synchronized void setSurfaceHolder(SurfaceHolder surfaceHolder) {

        if (device != null) {
            device.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public synchronized void clearSurfaceHolder(SurfaceHolder surfaceHolder) {

        if (device != null) {
            device.clearVideoSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * Seeks to the requested time, but pulls a target that lands too close to the end back to at
     * least getMaxValueForSeekTo() milliseconds before the end. It returns false without seeking
     * when the play type check fails, control is disabled or no player exists.
     */
    @Override
    public boolean setRealSeekTo(long continueTime) {

        if (!checkPlayType())
            return false;

        if (patchDisableControl())
            return false;

        if (device == null)
            return false;

        // Stays 0 when the request lies past the end, so an out-of-range seek restarts from the
        // beginning.
        long lastContinueTime = 0;

        final PlayerSettings playerSettings = PlayerSettings.instance();
        int maxValueForSeekTo = playerSettings.getMaxValueForSeekTo();

        // Uses the cached duration, which is 0 before the first READY or media item event of a new
        // source.
        long duration = duration();
        if (duration > 0) {
            long remains = duration - continueTime;
            // 남은 시간이 음수이면 0 위치로 이동
            if (remains >= 0) {
                // Example: duration 100000, limit 3000, request 99000 gives remains 1000 < 3000,
                // so the seek goes to 97000; a request of 50000 is used as is, and 120000 leaves
                // 0.
                if (remains < maxValueForSeekTo)
                    lastContinueTime = duration - maxValueForSeekTo;
                else
                    lastContinueTime = continueTime;
            }
        } else {
            // With no known positive duration, such as a live or not-yet-loaded stream, the
            // request is passed through unchanged.
            lastContinueTime = continueTime;
        }

        String msg = ">>>>> seekTo: " + continueTime + ", lastContinueTime:" + lastContinueTime + ", " + (lastContinueTime == continueTime) + ", duration: " + duration;
        error(msg);

        // Marks a seek in flight before the call, so the flag is already set if the player answers
        // with events during seekTo.
        _isExoSeeking = true;

        device.seekTo(lastContinueTime);
        return true;
    }

    /**
     * Returns false before the first READY, so a speed set too early must be applied again
     * afterwards. PlaybackParameters built from a speed alone keep the pitch at 1.
     */
    @Override
    public boolean setRealPlaybackSpeed(float playSpeed) {

        if (patchDisableControl())
            return false;

        if (!isPrepared())
            return false;

        PlaybackParameters playbackParameters = new PlaybackParameters(playSpeed);
        device.setPlaybackParameters(playbackParameters);
        return true;
    }

    /**
     * The cached playing flag, duration and position are reset before the base class validates the
     * source, so they read as idle even when this returns false.
     */
    @Override
    public boolean source2(SourceData sourceData) {

        _cacheExoPlaying = false;
        _cachedDuration = 0;
        _cacheCurrentTime = 0;

        // The base class stores the source; getSourceUri() below reads the URI it produced.
        if (!super.source2(sourceData))
            return false;

        Uri uri = getSourceUri();
        log("uri >>> " + uri.toString());

        ProgressiveMediaSource.Factory mediaSourceFactory = null;

        DataSource.Factory dataSourceFactory = null;

        // Remote sources send an extra "player" request header on every HTTP request.
        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            Map<String, String> headers = new HashMap<>();
            headers.put("player", "zoneplayer");
            dataSourceFactory =
                    new DefaultHttpDataSource.Factory()
                            .setDefaultRequestProperties(headers);
        } else if (uri.getScheme().equals("file")) {
            // Local files skip the HTTP stack and use a fresh FileDataSource per load.
            dataSourceFactory = ExoPlayer3::createPlainDataSource;
        } else {
            // Any other scheme goes through a default HTTP factory with no extra headers.
            dataSourceFactory =
                    new DefaultHttpDataSource.Factory();
        }

        // Progressive loading with default extractors handles single-file containers only;
        // adaptive manifests are not treated differently here.
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory,
                new DefaultExtractorsFactory());

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(uri);

        MediaItem mediaItem = mediaItemBuilder.build();

        MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

        // setMediaSource 를 호출해서 MediaSource를 설정합니다.
        device.setMediaSource(mediaSource);

        // 미디어 소스 재설정 후 준비를 호출하는 부분
        // prepare() only acts when the player is idle, so setting a new source on an already
        // prepared player skips the re-prepare.
        device.prepare();

        // Reset after prepare so the new source can report ENDED once, even if the previous one
        // already had.
        endedHandledForCurrentSource = false;
        return true;
    }

    /**
     * When _bStopOff is true the position goes back to the default start before stopping. Nothing
     * happens before the first READY, and any exception from the player is printed and swallowed.
     */
    @Override
    public void stop(boolean _bStopOff) {

        if (device != null && isPrepared()) {
            try {
                if (_bStopOff) {
                    device.seekToDefaultPosition();
                }
                // 재생 정지 후 자막 큐 초기화
                // stop() also clears the cue group, so no subtitles from the stopped media remain.
                device.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only requests playback; the PLAYING state is reported later by the READY handler once the
     * player is ready.
     */
    @Override
    public synchronized void play() {

        if (!checkPlayType())
            return;

        if (patchDisableControl())
            return;

        if (!isPrepared())
            return;

        if (device != null) {
            Log.v(">>>>>", "play()");
            try {
                device.setPlayWhenReady(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike play(), this skips the play type and disabled-control checks, so a prepared player
     * can always be paused.
     */
    @Override
    public synchronized void pause() {

        if (device != null && isPrepared()) {
            try {
                device.setPlayWhenReady(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The base class is released first; the player is then stopped with a reset to the start and
     * released, and exceptions from the release are swallowed.
     */
    @Override
    public void release() {
        super.release();
        if (device != null) {
            stop(true);
            try {
                device.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same checks as setRealSeekTo plus the prepared state are applied before the base class
     * handles the seek.
     */
    @Override
    public boolean seekTo(long continueTime) {

        if (!checkPlayType())
            return false;

        if (device == null || patchDisableControl() || !isPrepared())
            return false;

        // The flag is set before the base call, so it stays true until a processed seek, READY or
        // ENDED event clears it.
        _isExoSeeking = true;
        return super.seekTo(continueTime);
    }

    @Override
    public void setCacheCurrentTime(long currentTime) {
        _cacheCurrentTime = currentTime;
    }

    /**
     * Returns the cached value, which changes only on player events or setCacheCurrentTime and so
     * does not advance by itself during playback.
     */
    @Override
    public long currentTime() {
        return _cacheCurrentTime;
    }

    /**
     * Returns 0 before the first READY rather than the player's own position.
     */
    @Override
    public long currentTime_real() {
        return (device != null && isPrepared()) ? device.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return _cacheExoPlaying;
    }

    /**
     * Gives 0 until a media item transition or READY event has stored the length.
     */
    @Override
    public long duration() {
        return _cachedDuration;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.EXO_PLAYER;
    }

    @Override
    public Object getDevice() {
        return device;
    }

    /**
     * With more than one supported audio track and no choice yet (index -1), the first track is
     * selected and returned as the default. Otherwise it scans the current audio groups and
     * returns the first selected track, or null when tracks cannot be read or none is selected.
     */
    @Override
    public TrackData getSelectedAudioTrack() {
        // 선택된 트랙  조회해서 반환
        List<TrackData> tracks = getAvailableAudioTracks();

        // 선택한 트랙이 없을 때(-1로 고정된 값을 유지한 상태로 트랙이 2개 이상될 때)
        // 첫번째 오디오 트랙을 선택(DEFAULT 상태)
        if (tracks.size() > 1 && selectedAudioIndex == -1) {
            selectedAudioIndex = 0;
            TrackData selected = tracks.get(0);
            selectAudioTrack(selected);
            return selected;
        }

        // 그 외에는 list를 순회하면서 재생 중인 트랙 찾기
        if (trackSelector == null || device == null || !device.isCommandAvailable(Player.COMMAND_GET_TRACKS)) {
            return null;
        }
        // Groups are scanned in player order, so when several groups have a selected track the
        // first group wins.
        for (Tracks.Group trackGroup : device.getCurrentTracks().getGroups()) {
            // Type 1 is the audio track type in this library, so video and text groups are
            // skipped.
            if (trackGroup.getType() != 1) {
                continue;
            }
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                boolean isSelected = trackGroup.isTrackSelected(trackIndex);
                // The index stored in TrackData is the position inside its group, not a global
                // index across all groups.
                if (isSelected) {
                    Format trackFormat = trackGroup.getTrackFormat(trackIndex);
                    if (trackFormat == null)
                        continue;

                    String lang = trackFormat.language;
                    String codec = trackFormat.id;
                    String name = trackFormat.label;
                    TrackData trackData = new TrackData(trackIndex, codec, name, lang);
                    return trackData;
                }
            }
        }
        return null;
    }

    /**
     * Lists only audio tracks the renderer reports as handled, in group order. It returns an empty
     * list, never null, when the player or the track command is unavailable.
     */
    @Override
    public List<TrackData> getAvailableAudioTracks() {
        List<TrackData> trackList = new ArrayList<>();
        if (trackSelector == null || device == null || !device.isCommandAvailable(Player.COMMAND_GET_TRACKS)) {
            return trackList;
        }
        for (Tracks.Group trackGroup : device.getCurrentTracks().getGroups()) {
            if (trackGroup.getType() != 1) {
                continue;
            }

            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                // Tracks whose support level is anything other than fully handled, such as
                // exceeding capabilities, are left out of the list.
                if(trackGroup.getTrackSupport(trackIndex) == C.FORMAT_HANDLED)
                {
                    Format trackFormat = trackGroup.getTrackFormat(trackIndex);
                    if(trackFormat == null)
                        continue;

                    String lang = trackFormat.language;
                    String codec = trackFormat.id;
                    String name = trackFormat.label;
                    TrackData trackData = new TrackData(trackIndex, codec, name, lang);
                    trackList.add(trackData);
                }
            }
        }
        return trackList;
    }

    /**
     * Finds the audio track whose rebuilt TrackData equals the given one and applies a selection
     * override for it on renderer 1. It silently does nothing when no mapped info exists yet, the
     * renderer has no groups, or nothing matches.
     */
    @Override
    public void selectAudioTrack(TrackData trackData) {

        if (trackSelector == null || device == null || !device.isCommandAvailable(Player.COMMAND_GET_TRACKS)) {
            return;
        }
        // The returned value is discarded; the selection below reads the selector's mapped info
        // instead.
        device.getCurrentTracks();

        // Mapped info is null until the selector has made its first selection, which happens while
        // the source is being prepared.
        MappingTrackSelector.MappedTrackInfo mappingTrackSelector = trackSelector.getCurrentMappedTrackInfo();

        if (mappingTrackSelector == null)
            return;

        // Renderer index 1 is the audio renderer, matching the override registered further down.
        TrackGroupArray rendererTrackGroups = mappingTrackSelector.getTrackGroups(1);
        if (rendererTrackGroups == null) {
            return;
        }

        if (rendererTrackGroups.length == 0)
            return;

        for (int trackGroupIndex = 0; trackGroupIndex < rendererTrackGroups.length; trackGroupIndex++) {

            TrackGroup trackGroup = rendererTrackGroups.get(trackGroupIndex);
            int trackCount = trackGroup.length;

            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {

                Format trackFormat = trackGroup.getFormat(trackIndex);
                String lang = trackFormat.language;
                String codec = trackFormat.id;
                String name = trackFormat.label;
                // Unlike the listing methods, the comparison object is built from the group index,
                // so equals() decides a match on that value together with the format fields.
                TrackData compareData = new TrackData(trackGroupIndex, codec, name, lang);

                if (compareData.equals(trackData)) {

                    // 선택한 오디오 트랙으로 설정하기 위해 매개변수 변경
                    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = parameters.buildUpon();
                    DefaultTrackSelector.SelectionOverride selectionOverride =
                            new DefaultTrackSelector.SelectionOverride(trackGroupIndex, trackIndex);

                    // 오디오 렌더러(1)의 트랙 그룹에 대한 선택 재정의 등록
                    parametersBuilder.setSelectionOverride(1, rendererTrackGroups, selectionOverride);
                    // Passing the builder applies the override at once, and the player reselects
                    // tracks without a new prepare.
                    trackSelector.setParameters(parametersBuilder);
                    return;
                }
            }
        }
    }

    @Override
    public boolean isEnableSpeed() {
        return super.isEnableSpeed();
    }

}
