/*
 * Gives write access to the fields of one ExtendedQueue held for this object's whole life. Each
 * setter assigns one field directly, with no range check or copy, so the value shows at once to
 * any other code holding that same object. Queue items go through the queue's own setQueueItems,
 * and setting custom data also clears its cached form. Calls may come in any order, and a later
 * call to the same setter replaces the earlier value.
 */
package app.cast;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.List;

import org.json.JSONObject;

public final class MediaStatusWriter {

    /**
     * Shared with whoever passed it in, and never replaced here, so every setter acts on the same
     * object.
     */
    public final ExtendedQueue status;

    public MediaStatusWriter(ExtendedQueue mediaStatus) {
        status = mediaStatus;
    }

    @KeepForSdk
    public void setActiveTrackIds(@Nullable long[] activeTrackIds) {
        status.activeTrackIds = activeTrackIds;
    }

    @KeepForSdk
    public void setAdBreakStatus(@Nullable AdBreakStatus adBreakStatus) {
        status.adBreakStatus = adBreakStatus;
    }

    @KeepForSdk
    public void setCurrentItemId(int currentItemId) {
        status.currentItemId = currentItemId;
    }

    @KeepForSdk
    public void setCustomData(@Nullable JSONObject customData) {
        ExtendedQueue mediaStatus = status;
        mediaStatus.customData = customData;
        // Drop the cached form so it is rebuilt from the new custom data.
        mediaStatus.customDataCache = null;
    }

    @KeepForSdk
    public void setIdleReason(int idleReason) {
        status.idleReason = idleReason;
    }

    @KeepForSdk
    public void setIsPlayingAd(boolean isPlayingAd) {
        status.playingAd = isPlayingAd;
    }

    @KeepForSdk
    public void setLiveSeekableRange(@Nullable LiveSeekableRange liveSeekableRange) {
        status.liveSeekableRange = liveSeekableRange;
    }

    @KeepForSdk
    public void setLoadingItemId(int loadingItemId) {
        status.loadingItemId = loadingItemId;
    }

    @KeepForSdk
    public void setMediaInfo(@Nullable MediaInfo mediaInfo) {
        status.mediaInfo = mediaInfo;
    }

    @KeepForSdk
    public void setMute(boolean mutedVolume) {
        status.mute = mutedVolume;
    }

    @KeepForSdk
    public void setPlaybackRate(double playbackRate) {
        status.playbackRate = playbackRate;
    }

    @KeepForSdk
    public void setPlayerState(int playerState) {
        status.playerState = playerState;
    }

    @KeepForSdk
    public void setPreloadedItemId(int preloadedItemId) {
        status.preloadedItemId = preloadedItemId;
    }

    @KeepForSdk
    public void setQueueData(@Nullable CueHolder queueData) {
        status.queueData = queueData;
    }

    @KeepForSdk
    public void setQueueItems(@Nullable List<PlaybackParams2> mediaQueueItems) {
        // Unlike the other setters this delegates, so the list is handled by ExtendedQueue rather
        // than assigned here.
        status.setQueueItems(mediaQueueItems);
    }

    @KeepForSdk
    public void setQueueRepeatMode(int queueRepeatMode) {
        status.queueRepeatMode = queueRepeatMode;
    }

    @KeepForSdk
    public void setShuffle(boolean shuffle) {
        status.shuffle = shuffle;
    }

    @KeepForSdk
    public void setStreamPosition(long streamPosition) {
        // Any long is stored as given, including negative values; no clamping happens here.
        status.streamPosition = streamPosition;
    }

    @KeepForSdk
    public void setStreamVolume(double streamVolume) {
        status.streamVolume = streamVolume;
    }

    @KeepForSdk
    public void setSupportedMediaCommands(long supportedMediaCommands) {
        status.supportedMediaCommands = supportedMediaCommands;
    }

    @KeepForSdk
    public void setVideoInfo(@Nullable ChannelInfo videoInfo) {
        status.videoInfo = videoInfo;
    }
}
