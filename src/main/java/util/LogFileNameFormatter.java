package util;

/** String joining for paths and messages (ZoneStringJ, DownloadCertificate). */
public final class LogFileNameFormatter {
    private LogFileNameFormatter() {
    }

    /** a followed by b; null parts read "null", as string concatenation does. */
    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    /** The parts in order, e.g. join(root, "/zcertificate/", fileSq). */
    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
