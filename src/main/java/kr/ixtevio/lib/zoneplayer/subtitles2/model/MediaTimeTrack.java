/*
 * Matches the media's playback time to subtitle cues and pushes the matching cue to the provider.
 * initialize parses each VTT or SAMI file into a subtitle object, keeps its title at the same
 * index, and reports readiness. setTimeProvider registers this object for updates. Time, seek and
 * track-change events are posted to a handler, which finds the cue for the event's track by binary
 * search and calls onData. Both sides share the last matched cue index, the reserved_sync flag
 * that allows only one time message to be pending, and a correction offset added to every lookup
 * time.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.subtitles2.base.BaseSubtitlesObject;
import kr.ixtevio.lib.zoneplayer.subtitles2.sami.SamiObject;
import kr.ixtevio.lib.zoneplayer.subtitles2.sami.SamiParser;
import kr.ixtevio.lib.zoneplayer.subtitles2.vtt.VttObject;
import kr.ixtevio.lib.zoneplayer.subtitles2.vtt.VttParser;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;

import app.core.StringUtils;

public class MediaTimeTrack implements MediaTimeProvider.OnMediaTimeListener {
    /**
     * Added to every lookup time along with added_correction, so cues are found a little early:
     * with no correction, a cue starting at 3000 is matched once the media time reaches 2500.
     */
    private static final long SYNC_CORRECTION = 500L;
    private MediaTimeProvider media_time_provider;
    /**
     * Index of the cue last sent for the current track. A lookup that lands on it again returns
     * nothing, so each cue is sent once until this is reset.
     */
    private int last_cue_index = -1;
    private TrackHandler handler = new TrackHandler(this);
    private int current_subtitles_index;
    /**
     * True while a time or change-language message is pending; onTimedEvent drops events until the
     * handler clears it.
     */
    private boolean reserved_sync;
    private ArrayList<String> subtitle_title_list = new ArrayList<String>();
    /**
     * Parsed subtitle tracks, parallel to subtitle_title_list: index i in one list matches index i
     * in the other.
     */
    private ArrayList<BaseSubtitlesObject> subtitle_list = new ArrayList<BaseSubtitlesObject>();
    /**
     * Signed offset added to lookup times, changed by addCorrection, subCorrection, setCorrection
     * and resetCorrection.
     */
    private int added_correction;
    private static final int MSG_TIME = 1001;
    private static final int MSG_SEEK = 1002;
    private static final int MSG_CHANGE_LANG = 1003;
    private static final String KEY_SYNC_TIME = "time";
    /**
     * Static, so every instance shares it: the last cue index found by the inner search branch,
     * restored by refreshSubtitlesReserved.
     */
    private static int RESERVED_LAST_CUE_INDEX;

    /**
     * These static accessors let the static TrackHandler read and change the owner's private
     * state.
     */
    public static int getCurrentSubtitlesIndex(MediaTimeTrack track) {
        return track.current_subtitles_index;
    }

    public static int getLastCueIndex(MediaTimeTrack track) {
        return track.last_cue_index;
    }

    public static MediaTimeProvider getMediaTimeProvider(MediaTimeTrack track) {
        return track.media_time_provider;
    }

    public static ArrayList<BaseSubtitlesObject> getSubtitleList(MediaTimeTrack track) {
        return track.subtitle_list;
    }

    public static void clearReservedSync(MediaTimeTrack track) {
        track.reserved_sync = false;
    }

    public static SubtitlesCue getSyncCue(MediaTimeTrack track, int index, long time) {
        return track.getSyncData2(index, time);
    }

    private SubtitlesCue getSyncData2(int index, long time) {
        if (this.subtitle_list != null && !this.subtitle_list.isEmpty()) {
            if (index >= 0 && index < this.subtitle_list.size()) {
                // Shifts the media time by the correction plus SYNC_CORRECTION before searching. A
                // result of -1 or one out of range yields null, so no cue is sent.
                int i = this.getSyncIndex2(index, (long) this.added_correction + SYNC_CORRECTION + time);
                return i >= 0 && i < this.subtitle_list.get(index).getCues().size() ? this.subtitle_list.get(index).getCues().get(i) : null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    // Binary search for the cue covering the given time; returns -1 when it is the cue already shown
    private int getSyncIndex2(int index, long time) {
        // size is the highest index still searched. It starts at the last cue and shrinks as the
        // search moves left.
        int size = this.subtitle_list.get(index).size() - 1;
        int min_index = 0;

        int mid_index;
        while (min_index <= size) {
            mid_index = (min_index + size) / 2;
            if (mid_index < this.subtitle_list.get(index).size() - 1) {
                // A cue covers time when start <= time < end, and on a miss the next cue's start
                // picks the half. For cues 1000-2000, 3000-4000 and 5000-6000 with time 2500, mid
                // 1 misses and 2500 is not past 5000, so size becomes 0. Then cue 0 misses and
                // 2500 is not past 3000, so size becomes -1 and the loop ends with -1.
                if (this.subtitle_list.get(index).getCues().get(mid_index).getStartTime().getFull_time() > time || this.subtitle_list.get(index).getCues().get(mid_index).getEndTime().getFull_time() <= time) {
                    if (time > this.subtitle_list.get(index).getCues().get(mid_index + 1).getStartTime().getFull_time()) {
                        min_index = mid_index + 1;
                    } else {
                        size = mid_index - 1;
                    }
                } else {
                    // The covering cue is the one already sent, so -1 tells the caller to send
                    // nothing.
                    if (this.last_cue_index == mid_index) {
                        return -1;
                    }

                    this.last_cue_index = mid_index;
                    RESERVED_LAST_CUE_INDEX = mid_index;
                    return mid_index;
                }
            } else {
                // Reached when the midpoint is the final cue: that cue is taken without checking
                // its times, and RESERVED_LAST_CUE_INDEX keeps its value.
                if (this.last_cue_index == mid_index) {
                    return -1;
                }

                this.last_cue_index = mid_index;
                return mid_index;
            }
        }

        // The range emptied without finding a covering cue, as when the time falls between two
        // cues.
        return -1;
    }

    /**
     * Reports index 0 with the title list when at least one track is loaded, otherwise -1 with no
     * titles. It does nothing when there is no provider.
     */
    private void initialize2() {
        if (this.media_time_provider != null) {
            if (this.subtitle_list != null) {
                if (this.subtitle_list.size() > 0) {
                    this.media_time_provider.onPrepared(0, this.subtitle_title_list);
                    return;
                }
            } else {
                this.media_time_provider.onPrepared(-1, (ArrayList) null);
                return;
            }

            this.media_time_provider.onPrepared(-1, (ArrayList) null);
        }

    }

    private SamiObject initializeSami(String filepath, String char_set) {
        // A blank charset falls back to UTF-8. Any open or parse failure is printed and gives
        // null, and an opened stream is closed in the finally block.
        char_set = StringUtils.isBlank(char_set) ? "UTF-8" : char_set;
        SamiObject subtitle = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream(filepath);
            SamiParser parser = new SamiParser(char_set);
            subtitle = parser.parse(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SubtitlesParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    ;
                }
            }

        }

        return subtitle;
    }

    private VttObject initializeVtt(String filepath, String char_set) {
        // Uses the same charset fallback as the SAMI path, and a failed open or parse gives null.
        char_set = StringUtils.isBlank(char_set) ? "UTF-8" : char_set;
        VttObject subtitle = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream(filepath);
            VttParser parser = new VttParser(char_set);
            subtitle = parser.parse(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SubtitlesParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return subtitle;
    }

    /**
     * Corrections add up: addCorrection(300) then subCorrection(100) leaves 200 added to each
     * lookup time.
     */
    public void addCorrection(int time) {
        this.added_correction += time;
    }

    @Override
    public void initialize(Context context, ArrayList<SubtitlesData> subtitles_list) {
        // Earlier tracks and titles are dropped, so indices restart at 0 for this call.
        if (this.subtitle_list != null) {
            this.subtitle_list.clear();
        }

        if (this.subtitle_title_list != null) {
            this.subtitle_title_list.clear();
        }

        Iterator<SubtitlesData> iterator = subtitles_list.iterator();

        while (iterator.hasNext()) {
            SubtitlesData subtitles = iterator.next();
            // The type is chosen by the lower-cased file extension. Entries whose extension is
            // blank, or is neither vtt nor smi, are skipped without reporting prepare.
            String extension = StringUtils.getExtension(subtitles.subtitlesPath);
            if (StringUtils.isNotBlank(extension)) {
                if (StringUtils.equals(extension.toLowerCase(), "vtt")) {
                    BaseSubtitlesObject object = this.initializeVtt(subtitles.subtitlesPath, subtitles.subtitlesCharSet);
                    // A VTT track is kept only if it parsed and has at least one cue. Its title
                    // falls back to the lang_kr string resource when blank.
                    if (object != null && object.size() > 0) {
                        this.subtitle_list.add(object);
                        if (StringUtils.isNotBlank(subtitles.subtitlesTitle)) {
                            this.subtitle_title_list.add(subtitles.subtitlesTitle);
                        } else {
                            this.subtitle_title_list.add(context.getString(R.string.lang_kr));
                        }
                    }

                    // Prepare is reported after every VTT or SMI entry, so the provider can hear
                    // it several times in one call, each time with the latest title list.
                    this.initialize2();
                } else if (StringUtils.equals(extension.toLowerCase(), "smi")) {
                    SamiObject object = this.initializeSami(subtitles.subtitlesPath, subtitles.subtitlesCharSet);
                    // A SAMI file that fails to parse is skipped, and prepare is still reported.
                    if (object == null) {
                        this.initialize2();
                        continue;
                    }

                    // Unlike the VTT path, a parsed SAMI object is added even if it has no cues.
                    this.subtitle_list.add(object);
                    if (StringUtils.isNotBlank(subtitles.subtitlesTitle)) {
                        this.subtitle_title_list.add(subtitles.subtitlesTitle);
                    } else {
                        this.subtitle_title_list.add(context.getString(R.string.lang_kr));
                    }

                    this.initialize2();
                }
            }
        }

    }

    /**
     * Only the latest pending seek is kept. It puts the current track index in arg1, so that
     * track is searched.
     */
    @Override
    public void onSeek(long time) {
        this.handler.removeMessages(MSG_SEEK);
        Message msg = this.handler.obtainMessage(MSG_SEEK);
        msg.arg1 = this.current_subtitles_index;
        Bundle data = new Bundle();
        data.putLong(KEY_SYNC_TIME, time);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onStop() {
        // Pending messages are dropped and the provider is released, so the handler sends nothing
        // more to it.
        if (this.handler != null) {
            this.handler.removeMessages(MSG_TIME);
            this.handler.removeMessages(MSG_SEEK);
            this.handler.removeMessages(MSG_CHANGE_LANG);
        }

        this.reserved_sync = false;

        if (this.media_time_provider != null) {
            this.media_time_provider = null;
        }

    }

    @Override
    public void onTimedEvent(int subtitles_index, long time) {
        // The track index is recorded even when the event is dropped, so a later seek or refresh
        // uses it.
        this.current_subtitles_index = subtitles_index;
        // Only one MSG_TIME is queued at a time. Events that arrive before the handler clears
        // reserved_sync are discarded, which limits lookups to the handler's pace.
        if (!this.reserved_sync) {
            this.handler.removeMessages(MSG_TIME);
            Message msg = this.handler.obtainMessage(MSG_TIME);
            msg.arg1 = subtitles_index;
            Bundle data = new Bundle();
            data.putLong(KEY_SYNC_TIME, time);
            msg.setData(data);
            this.handler.sendMessage(msg);
            this.reserved_sync = true;
        }

    }

    /**
     * Re-sends the cue at last_cue_index from the chosen track on the handler, and blocks time
     * events until that is done.
     */
    public void refreshSubtitles(int subtitles_index) {
        this.current_subtitles_index = subtitles_index;
        this.handler.removeMessages(MSG_CHANGE_LANG);
        this.handler.sendEmptyMessage(MSG_CHANGE_LANG);
        this.reserved_sync = true;
    }

    /**
     * Restores the shared last index, so the handler's MSG_CHANGE_LANG case re-sends the cue that
     * was last matched.
     */
    public void refreshSubtitlesReserved(int subtitles_index) {
        this.current_subtitles_index = subtitles_index;
        this.last_cue_index = RESERVED_LAST_CUE_INDEX;
        this.handler.removeMessages(MSG_CHANGE_LANG);
        this.handler.sendEmptyMessage(MSG_CHANGE_LANG);
        this.reserved_sync = true;
    }

    public void resetCorrection() {
        this.added_correction = 0;
    }

    /**
     * Replaces any added-up correction with the given value.
     */
    public void setCorrection(int right_time) {
        this.added_correction = right_time;
    }

    /**
     * last_cue_index is reset so that the first matching cue after a provider switch is sent even
     * if its index equals the old one. The old provider stops notifying this listener before the
     * new one schedules updates with the subtitle list.
     */
    public void setTimeProvider(MediaTimeProvider mediaTimeProvider, ArrayList<SubtitlesData> subtitles_list) {
        this.last_cue_index = -1;
        if (this.media_time_provider != null) {
            this.media_time_provider.cancelNotifications(this);
        }

        this.media_time_provider = mediaTimeProvider;
        if (this.media_time_provider != null) {
            this.media_time_provider.scheduleUpdate(this, subtitles_list);
        }

    }

    public void subCorrection(int wrong_time) {
        this.added_correction -= wrong_time;
    }

    /**
     * Does the lookups for posted events. It reaches its owner through WeakHandler and the owner's
     * state only through MediaTimeTrack's static accessors.
     */
    public static class TrackHandler extends WeakHandler<MediaTimeTrack> {
        public TrackHandler(MediaTimeTrack owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaTimeTrack track = this.getOwner();
            SubtitlesCue data;
            switch (msg.what) {
                case MSG_TIME:
                    if (MediaTimeTrack.getMediaTimeProvider(track) != null) {
                        data = MediaTimeTrack.getSyncCue(track, msg.arg1, msg.getData().getLong(KEY_SYNC_TIME));
                        if (data != null) {
                            MediaTimeTrack.getMediaTimeProvider(track).onData(data);
                        }
                    }

                    // Clearing the flag lets onTimedEvent queue the next time message, whether or
                    // not a cue was sent.
                    MediaTimeTrack.clearReservedSync(track);
                    break;
                // Seek lookups skip a cue already sent, as time events do, but leave reserved_sync
                // untouched, since onSeek never sets it.
                case MSG_SEEK:
                    if (MediaTimeTrack.getMediaTimeProvider(track) != null) {
                        data = MediaTimeTrack.getSyncCue(track, msg.arg1, msg.getData().getLong(KEY_SYNC_TIME));
                        if (data != null) {
                            MediaTimeTrack.getMediaTimeProvider(track).onData(data);
                        }
                    }
                    break;
                case MSG_CHANGE_LANG:
                    // Sends the cue at last_cue_index from the current track directly, without the
                    // binary search or its already-sent check, provided the index is within that
                    // track's cues.
                    if (MediaTimeTrack.getMediaTimeProvider(track) != null && MediaTimeTrack.getLastCueIndex(track) >= 0
                            && MediaTimeTrack.getLastCueIndex(track) < MediaTimeTrack.getSubtitleList(track).get(MediaTimeTrack.getCurrentSubtitlesIndex(track)).getCues().size()) {
                        SubtitlesCue cue = MediaTimeTrack.getSubtitleList(track).get(MediaTimeTrack.getCurrentSubtitlesIndex(track)).getCues().get(MediaTimeTrack.getLastCueIndex(track));
                        if (cue != null) {
                            MediaTimeTrack.getMediaTimeProvider(track).onData(cue);
                        }
                    }

                    // Ends the block set by refreshSubtitles, so time events resume.
                    MediaTimeTrack.clearReservedSync(track);
            }

        }
    }
}
