package kr.ixtevio.lib.zoneplayer.subtitles2.util;

/**
 * A point in time of a subtitle file, in milliseconds.
 */
public class SubtitleTimeCode implements Comparable<SubtitleTimeCode> {
    private final long time;

    public SubtitleTimeCode(long milliseconds) {
        this.time = milliseconds;
    }

    public SubtitleTimeCode(int hour, int minute, int second, int millisecond) {
        // Long arithmetic keeps large hour counts from overflowing int, e.g. (1, 2, 3, 4) gives
        // 3,723,004 ms.
        this(((hour * 60L + minute) * 60L + second) * 1000L + millisecond);
    }

    public long getTime() {
        return time;
    }

    /** The whole time in milliseconds (hours, minutes, seconds and milliseconds together). */
    public long getFull_time() {
        return time;
    }

    public SubtitleTimeCode subtract(SubtitleTimeCode other) {
        // The result can be negative when other is later.
        return new SubtitleTimeCode(time - other.time);
    }

    @Override
    public int compareTo(SubtitleTimeCode other) {
        // Long.compare avoids the overflow that subtracting two times could cause.
        return Long.compare(time, other.time);
    }

    /** "HH:MM:SS.mmm". */
    @Override
    public String toString() {
        // The sign is printed separately, so -1500 gives "-00:00:01.500". Hours are not wrapped,
        // so 100 hours prints as "100:00:00.000".
        long t = Math.abs(time);
        return String.format(java.util.Locale.US, "%s%02d:%02d:%02d.%03d", time < 0 ? "-" : "",
                t / 3600000L, (t / 60000L) % 60, (t / 1000L) % 60, t % 1000L);
    }
}
