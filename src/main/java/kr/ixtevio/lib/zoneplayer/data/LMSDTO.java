/*
 * Data holder for one playback learning record that Gson maps to and from JSON. Most fields use
 * hyphenated keys via SerializedName, while lmsUrl, lmsTime and rate have no annotation and so use
 * their Java field names under Gson's default naming. The getters and setters read and write the
 * fields with no checks, so null, empty or negative values are kept as given. toString prints
 * every field in one line for logging.
 */
package kr.ixtevio.lib.zoneplayer.data;

import com.google.gson.annotations.SerializedName;

public class LMSDTO
{
    /**
     * An int, so a record whose JSON lacks "lms-id" keeps 0 rather than null.
     */
    @SerializedName("lms-id")
    private int lmsID;

    @SerializedName("site-id")
    private String siteId;

    @SerializedName("user-id")
    private String userId;

    @SerializedName("course-id")
    private String courseId;

    @SerializedName("lecture-id")
    private String lectureId;

    /**
     * With no SerializedName, this is keyed "lmsUrl" in JSON, unlike the hyphenated keys around
     * it.
     */
    private String lmsUrl; // 전송 URL

    private String lmsTime; // 전송 시간

    @SerializedName("ext-info")
    private String extInfo; // 외부 추가 정보

    @SerializedName("network")
    private String network;// 단말 네트워크 타입

    @SerializedName("play-status")
    private String playStatus; // 재생 상태

    @SerializedName("play-mode")
    private String playMode; // 재생 모드

    @SerializedName("start-time-stamp")
    private String startTimeStamp; // 재생 시작 시간

    @SerializedName("end-time-stamp")
    private String endTimeStamp; // 재생 종료 시간

    /**
     * The three time fields here are ints and become 0 when absent, while the start and end stamps
     * above and normalTime and rateTime below are strings.
     */
    @SerializedName("duration-time")
    private int durationTime; // 재생 컨텐츠 전체 시간

    /**
     * The JSON key "play-cur-time" differs from the Java name currentTime, so external payloads
     * must use the hyphenated key.
     */
    @SerializedName("play-cur-time")
    private int currentTime; // 재생 시 실제 사용자가 본 시간

    @SerializedName("progress-time")
    private int progressTime; // 재생 진행 시간

    /**
     * Kept as a string, so no number format is checked when it is set or parsed.
     */
    @SerializedName("normal-time")
    private String normalTime;

    @SerializedName("rate-time")
    private String rateTime;

    /**
     * The bookmark and index lists are held as single strings, not collections, so their inner
     * format is left to whoever builds and reads them.
     */
    @SerializedName("bookmark-list")
    private String bookmarkList;

    @SerializedName("index-list")
    private String indexList;

    @SerializedName("device-info")
    private String deviceInfo;

    @SerializedName("device-os")
    private String deviceOs;

    @SerializedName("device-os-version")
    private String deviceOsVersion;

    @SerializedName("app-version")
    private String appVersion;

    @SerializedName("video-quality")
    private String videoQuality;

    /**
     * Keyed "rate" in JSON because it has no annotation, separate from the "rate-time" key of
     * rateTime.
     */
    private String rate;

    @SerializedName("subtitles-title")
    private String subtitlesTitle;

    /**
     * Getters return fields directly; the int getters give 0 when the value was never set.
     */
    public String getAppVersion() { return appVersion; }

    public String getBookmarkList() { return bookmarkList; }

    public String getCourseId() { return courseId; }

    public int getCurrentTime() { return currentTime; }

    public String getDeviceInfo() { return deviceInfo; }

    public String getDeviceOs() { return deviceOs; }

    public String getDeviceOsVersion() { return deviceOsVersion; }

    public int getDurationTime() { return durationTime; }

    public String getEndTimeStamp() { return endTimeStamp; }

    public String getExtInfo() { return extInfo; }

    public String getIndexList() { return indexList; }

    public String getLectureId() { return lectureId; }

    public int getLmsID() { return lmsID; }

    public String getLmsTime() { return lmsTime; }

    public String getLmsUrl() { return lmsUrl; }

    public String getNetwork() { return network; }

    public String getNormalTime() { return normalTime; }

    public String getPlayMode() { return playMode; }

    public String getPlayStatus() { return playStatus; }

    public int getProgressTime() { return progressTime; }

    public String getRate() { return rate; }

    public String getRateTime() { return rateTime; }

    public String getSiteId() { return siteId; }

    public String getStartTimeStamp() { return startTimeStamp; }

    public String getSubtitlesTitle() { return subtitlesTitle; }

    public String getUserId() { return userId; }

    public String getVideoQuality() { return videoQuality; }

    /**
     * None of the setters validate input, so callers are responsible for the values stored.
     */
    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setBookmarkList(String bookmarkList)
    {
        this.bookmarkList = bookmarkList;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    /**
     * Stored as the "play-cur-time" value when the object is serialized.
     */
    public void setCurrentTime(int currentTime)
    {
        this.currentTime = currentTime;
    }

    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceOs(String deviceOs)
    {
        this.deviceOs = deviceOs;
    }

    public void setDeviceOsVersion(String deviceOsVersion)
    {
        this.deviceOsVersion = deviceOsVersion;
    }

    public void setDurationTime(int durationTime)
    {
        this.durationTime = durationTime;
    }

    public void setEndTimeStamp(String endTimeStamp)
    {
        this.endTimeStamp = endTimeStamp;
    }

    public void setExtInfo(String extInfo)
    {
        this.extInfo = extInfo;
    }

    public void setIndexList(String indexList)
    {
        this.indexList = indexList;
    }

    public void setLectureId(String lectureId)
    {
        this.lectureId = lectureId;
    }

    /**
     * Overwrites the id that Gson fills from "lms-id".
     */
    public void setLmsID(int lmsID)
    {
        this.lmsID = lmsID;
    }

    public void setLmsTime(String lmsTime)
    {
        this.lmsTime = lmsTime;
    }

    public void setLmsUrl(String lmsUrl)
    {
        this.lmsUrl = lmsUrl;
    }

    public void setNetwork(String network)
    {
        this.network = network;
    }

    public void setNormalTime(String normalTime)
    {
        this.normalTime = normalTime;
    }

    public void setPlayMode(String playMode)
    {
        this.playMode = playMode;
    }

    public void setPlayStatus(String playStatus)
    {
        this.playStatus = playStatus;
    }

    public void setProgressTime(int progressTime)
    {
        this.progressTime = progressTime;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public void setRateTime(String rateTime)
    {
        this.rateTime = rateTime;
    }

    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }

    public void setStartTimeStamp(String startTimeStamp)
    {
        this.startTimeStamp = startTimeStamp;
    }

    public void setSubtitlesTitle(String subtitlesTitle)
    {
        this.subtitlesTitle = subtitlesTitle;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setVideoQuality(String videoQuality)
    {
        this.videoQuality = videoQuality;
    }

    /**
     * Numbers and normalTime and rateTime are printed without quotes and all other strings inside
     * single quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString()
    {
        return "LMSDTO{"
            + "lmsID=" + lmsID + ", siteId='" + siteId + '\''
            + ", userId='" + userId + '\'' + ", courseId='" + courseId
            + '\'' + ", lectureId='" + lectureId + '\'' + ", lmsUrl='"
            + lmsUrl + '\'' + ", lmsTime='" + lmsTime + '\'' + ", extInfo='"
            + extInfo + '\'' + ", network='" + network + '\''
            + ", playStatus='" + playStatus + '\'' + ", playMode='" + playMode
            + '\'' + ", startTimeStamp='" + startTimeStamp + '\''
            + ", endTimeStamp='" + endTimeStamp + '\'' + ", durationTime="
            + durationTime + ", currentTime=" + currentTime
            + ", progressTime=" + progressTime + ", normalTime=" + normalTime
            + ", rateTime=" + rateTime + ", bookmarkList='" + bookmarkList
            + '\'' + ", deviceInfo='" + deviceInfo + '\'' + ", deviceOs='"
            + deviceOs + '\'' + ", deviceOsVersion='" + deviceOsVersion + '\''
            + ", appVersion='" + appVersion + '\'' + ", rate='" + rate + '\''
            + ", videoQuality='" + videoQuality + '\'' + ", subtitlesTitle='"
            + subtitlesTitle + '\'' + '}';
    }
}
