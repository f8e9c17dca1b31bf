package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import android.content.Context;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;

/**
 * The player side of MediaTimeTrack: it starts and stops the track, gets the loaded language
 * titles and receives each cue to show.
 */
public interface MediaTimeProvider {
    void scheduleUpdate(OnMediaTimeListener listener, ArrayList<SubtitlesData> subtitles);

    /**
     * Stops the updates that scheduleUpdate started for this listener.
     */
    void cancelNotifications(OnMediaTimeListener listener);

    /** resultCode 0 with the language titles when at least one track loaded, else -1 and null. */
    void onPrepared(int resultCode, ArrayList<String> langList);

    void onData(SubtitlesCue cue);

    interface OnMediaTimeListener {
        void initialize(Context context, ArrayList<SubtitlesData> subtitles);

        void onTimedEvent(int subtitlesIndex, long time);

        void onSeek(long time);

        void onStop();
    }
}
