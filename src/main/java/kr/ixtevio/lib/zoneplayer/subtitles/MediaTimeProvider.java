/*
 * Defines the two sides of subtitle timing: a provider that reports playback time and receives
 * subtitle entries, and an OnMediaTimeListener that it drives. The listener registers through
 * scheduleUpdate and is removed with cancelNotifications. The listener receives initialize,
 * onTimedEvent, onSeek and onStop, and answers with onPrepared and onData.
 */
package kr.ixtevio.lib.zoneplayer.subtitles;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;

public interface MediaTimeProvider {
	
	@SuppressWarnings("unused")
	public static int OK = 0;
	
	/**
	 * Result code passed to onPrepared when no subtitle entries could be loaded; OK (0) marks
	 * success.
	 */
	public static int NO_DATA = -1;

	public static long NO_TIME = -1;
	
	public void onPrepared(int result);

	public void onPrepared(int result, ArrayList<SubtitlesData> list) ;

	public void onData(SmiData data);

    public long getCurrentTimeUs(boolean precise, boolean allowE);

    public void cancelNotifications(OnMediaTimeListener listener);

    public void scheduleUpdate(OnMediaTimeListener listener, String filePath, String fileCharSet, String subTitle);

    public void scheduleUpdate(OnMediaTimeListener listener, ArrayList<SubtitlesData> list);

    public void notifyAt(long timeUs, OnMediaTimeListener listener);

	public interface OnMediaTimeListener {
        public void initialize(String filePath, String fileCharSet);

        public void initialize(String subtitles, String fileCharSet, String subTitle);
        
        public void initialize(ArrayList<SubtitlesData> list);

        public void onTimedEvent(int index, long timeUs);

        public void onTimedEvent(long timeUs);

        public void onSeek(long timeUs);

        public void onStop();

	}
	
}
