/*
 * Mutable holder for one playback session: course and lecture identity, media, DRM, LMS and
 * authentication details, and lists of bookmarks, index entries, media locations and subtitles.
 * All fields are public and most start as null or zero, so callers fill them directly and must
 * expect unset values. The nested Watermark parses a query-style string into overlay settings and
 * clamps values that are out of range.
 */
package kr.ixtevio.lib.zoneplayer.data;

import java.util.ArrayList;

public class ZonePlayerData {

    /**
     * Defaults: 500 ms interval, red "ff0000", full opacity, size 12 and no text, so a new
     * instance is not in use until parse finds non-empty text.
     */
    public class Watermark {
        public long interval = 500;
        public String color = "ff0000";
        public float alpha = 1.0f;
        public int fontSize = 12;
        public String text = null;
        public boolean use = false;

        public static final String INTERVAL = "interval";
        public static final String COLOR = "color";
        public static final String ALPHA = "alpha";
        public static final String SIZE = "size";
        public static final String TEXT = "text";

        public static final long MIN_INTERVAL = 500;

        /**
         * Splits on '&' and then on the first '=', so a value may itself contain '='. Names are
         * case-sensitive and are not trimmed, and unknown names are ignored. Fields that do not
         * appear keep their earlier values, since only use is reset. A null string or a
         * non-numeric number throws.
         */
        public void parse(String watermarkString) {

            use = false;

            String[] params = watermarkString.split("&");

            for (String param : params) {
                if (param != null) {
                    if (param.length() != 0) {
                        String str = param.trim();
                        if (str.length() > 0) {
                            int index = str.indexOf('=');
                            if (index != -1) {
                                // Skips "name=" with nothing after the '=', and the trimmed-value
                                // check below also skips values made only of spaces.
                                if ( (index+1) < str.length() ) {
                                    String name = str.substring(0, index);
                                    String value = str.substring(index+1).trim();

                                    if (value.length() > 0) {
                                        switch (name) {
                                            case INTERVAL:
                                                // The interval is given in seconds and stored in
                                                // milliseconds after rounding: "2.4" gives 2000 and
                                                // "0.2" gives 0, which the check below raises to
                                                // MIN_INTERVAL.
                                                interval =  Math.round(Float.parseFloat(value)) * 1000;
                                                break;
                                            case COLOR:
                                                color = value;
                                                break;
                                            case ALPHA:
                                                alpha = Float.parseFloat(value);
                                                break;
                                            case SIZE:
                                                fontSize = Integer.parseInt(value);
                                                break;
                                            case TEXT:
                                                text = value;
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Range checks run after all parameters are read, so a bad value is replaced by its
            // default no matter where it appeared in the string.
            if (interval < MIN_INTERVAL) {
                interval = MIN_INTERVAL;
            }
            if (color.length() <= 1) {
                color = "ff0000";
            }
            if (fontSize <= 0) {
                fontSize = 12;
            }
            // The watermark is switched on only by non-empty text; "text=abc&size=-1" gives use
            // true with fontSize back at 12.
            if (text != null) {
                if (text.length() > 0) {
                    use = true;
                }
            }
        }
    }

    public int lectureSeq;
    public String courseName;
    public String courseID;
    public String lectureName;
    public String authTime;
    public String mrl;
    public int videoWidth;
    public int videoHeight;
    public String studyDay;
    public String pID;
    public String siteID;
    public String drmURL;
    public String drmID;
    public String studyTime;
    public int limitUseTime;

    public int subtitlesIndex;
    public String progressTime;
    public String progressTimeExit;

    public String cookie;
    public String useLimitMessage;
    public int isDrmAuth;

    public String imageURL;
    public String subject;
    public String subjectColor;
    public String reqHost;
    public String reqVersion;
    public String extInfo;

    public String prevData;
    public String nextData;
    public String lmsTime;
    public String lmsURL;
    public String lmsID;
    public String drmTime;
    public String authURL;

    public String userID;
    public String prerollTime;
    public String prerollUrl;
    public String isLocalPlay;

    public String fileID;
    public String lectureID;
    public String playTitle;
    public String durationTime;
    public float mNormalTime;
    /**
     * The lists start empty rather than null, so callers can iterate or add without a null check.
     */
    public ArrayList<BookmarkData> arrayListBookmark = new ArrayList<BookmarkData>();
    /** IndexData */
    public ArrayList<IndexData> arrayListIndex = new ArrayList<IndexData>();
    public ArrayList<MrlData> arrayListMrl= new ArrayList<MrlData>();
    public ArrayList<SubtitlesData> arrayListSubtitles= new ArrayList<SubtitlesData>();

    public String rateOff;
    public String bookmarkOff;

    /**
     * 재생시간 표시메세지
     */
    public boolean isShowPlayCurTimeMsg = true;
    public String playCurTime;
    public int continueAlert;
    public String alertPlay;
    public String alertPlayMsg;


    public String courseInfoUrl;

    /**
     * Two parallel lists of floats; mRateTime and mNormalTime below are single float values kept
     * beside them.
     */
    public ArrayList<Float> mRateUseList = new ArrayList<Float>();
    public ArrayList<Float> mTimeUseList = new ArrayList<Float>();
    public float mRateTime;


    /**
     * Starts as an empty string, not null, unlike the other String fields.
     */
    public String cbRequestNextUrlData = "";

    /**
     * Created once with defaults; call parse on it to apply settings from a received string.
     */
    public Watermark watermark = new Watermark();

}
