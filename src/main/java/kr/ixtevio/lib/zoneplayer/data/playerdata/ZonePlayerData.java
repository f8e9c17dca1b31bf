/*
 * Carries what one playback session needs, as filled in by the intent parsers: identifiers, media
 * sources, subtitles, bookmarks, index entries, LMS and DRM fields, and server flags. init puts
 * the -1 sentinel in fileID and lmsID and empties the progress strings; the static isBlank and
 * isNotBlank test that sentinel. getMrlData chooses a media entry from a saved quality preference
 * or the server default and records it in videoQualityIndex, which _getPlayTitle reads.
 * writeToParcel and readFromParcel share one field order, and cloneZonePlayerData copies an
 * instance through that pair.
 */
package kr.ixtevio.lib.zoneplayer.data.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.MrlData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;

import app.core.StringUtils;

public class ZonePlayerData implements Parcelable {
    public static final Creator<ZonePlayerData> CREATOR = new Creator<ZonePlayerData>() {
        @Override
        public ZonePlayerData createFromParcel(final Parcel source) {
            return new ZonePlayerData(source);
        }

        @Override
        public ZonePlayerData[] newArray(final int size) {
            return new ZonePlayerData[size];
        }
    };

    /**
     * Taken from the launch Uri's cookie parameter and sent with the info request; it is also
     * parceled, so copies keep it.
     */
    public String cookie;

    /**
     * -1 after init means no file; see isBlank.
     */
    public int fileID;
    public String pID;

    public String courseID;
    public String courseName;

    public String lectureID;
    public long lectureSeq;
    public String lectureName;

    public String authURL;
    public String authTime;
    public String isLocalPlay;
    /**
     * Also -1 after init, the same sentinel as fileID.
     */
    public int lmsID;
    public String jsonColumn;

    public String drmURL;
    public String drmTime;
    public int isDrmAuth;
    public String drmID;

    // data
    public String code;
    public String codeMessage;
    public String siteID;
    public String userID;
    public String prevData;
    public String nextData;
    public String studyDay;

    public String reqVersion;
    public String reqHost;

    // 강의정보
    public String mrl;                  /* 통신을 통하여 파싱되어온 MRL_DATA */
    public ArrayList<MrlData> arrayListMrl = new ArrayList<>();
    public String imageURL;             // 강의의 이미지 URL
    public String _playTitle;           // 강의의 이름
    public ArrayList<SubtitlesData> arrayListSubtitles = new ArrayList<>(); /* 자막 목록 */
    public int subtitlesIndex;          /* 현재 자막의 번호(자막이 몇개 있을 수 있음) */

    // lms
    public String lmsURL;
    public String lmsTime;
    public String lmsKey;
    public String durationTime;         /* 강의의 재생시간 */

    public boolean isShowPlayCurTimeMsg = true;
    /**
     * These start empty rather than null, and init resets them to empty again.
     */
    public String playCurTime = "", studyTime = "", progressTime = "", progressTimeExit = "";
    public ArrayList<BookmarkData> arrayListBookmark = new ArrayList<>();      // 북마크 리스트
    public String bookmarkOff;          // 북마크 사용안함

    public ArrayList<IndexData> arrayListIndex = new ArrayList<>();

    public String extInfo;              // 추가 정보
    public ArrayList<Float> mRateUseList = new ArrayList<>();
    public ArrayList<Float> mTimeUseList = new ArrayList<>();
    public float mRateTime;           // 구간 배속종료시간
    public float mNormalTime;         // 구간 종료시간

    public String rateOff;              // 배속 사용 안함
    public String alertPlay;            // 재생 알림 정보
    public String alertPlayMsg;         // 재생 팝업 알림 문구
    public String courseInfoUrl;        // 과정 정보
    public String subject;              // 과목명
    public String subjectColor;         // 과목 컬러(ex: #FFFFFF)
    /**
     * Index into arrayListMrl that getMrlData uses when no quality preference is saved; 0 is the
     * first entry.
     */
    public int defaultMrl = 0;          // 기본 mrl 설정 값
    public int continueAlert = 1;                  // 연속재생 알림값
    public int limitUseTime;            // 시청시간 제한
    public String useLimitMessage;      // 시청시간 제한부분 설정메시지
    public int videoWidth, videoHeight;
    public String prerollUrl, prerollTime;  // 프리롤 url 및 hh:mm:ss 시간값
    public String cbRequestNextUrlData = ""; // cb-request-next-url로 불러온 next url 값
    /**
     * NONE means the server sent no value, which stays distinct from an explicit FALSE; the value
     * is parceled as its int.
     */
    public SetBoolean offRatePlay = SetBoolean.NONE;
    public SetBoolean captureOn = SetBoolean.NONE;
    public WatermarkData watermarkData = new WatermarkData();

    public String requestPrevURL;
    public String requestNextURL;
    public int nextVisibleTime;     //다음버튼 보여주는 시간

    /**
     * Overwritten on every getMrlData call and read by _getPlayTitle, so it reflects the last
     * getMrlData call or the parceled value.
     */
    public int videoQualityIndex = 0;  //화질 선택
    public String tcd;
    public String liveMode;             //LIVE일때 내려준 값

    public ZonePlayerData() {
        init();
    }

    /**
     * Subclasses that override init must call super.init, or the -1 sentinels and empty strings
     * are not set. Both constructors call init, so an override runs before the subclass's own
     * field initializers.
     */
    @CallSuper
    public void init() {
        fileID = -1;
        extInfo = "";
        lmsID = -1;

        playCurTime = "";
        studyTime = "";
        progressTime = "";
        progressTimeExit = "";
    }

    /**
     * The index starts at defaultMrl, and a saved preference other than -1 replaces it; an index
     * past the end falls back to 0. With three entries, defaultMrl 2 and no preference, the result
     * is entry 2, while a saved preference of 5 gives entry 0. The list must hold at least one
     * entry, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public MrlData getMrlData() {
        int index = 0;
        // This null check only guards the defaultMrl copy; the range check below decides the final
        // index.
        if (arrayListMrl != null) {
            if (defaultMrl != 0) {
                index = defaultMrl;
            }
        }

        // Reads the saved preference through the application-wide context; -1 means none is saved.
        final int preferenceQuality = ConfigurationManager.getVideoQualityIndex(IMGApplication.context);
        if (preferenceQuality == -1) {
            videoQualityIndex = index;
        } else {
            videoQualityIndex = preferenceQuality;
        }

        if (arrayListMrl == null || arrayListMrl.isEmpty() || videoQualityIndex >= arrayListMrl.size()) {
            videoQualityIndex = 0;
        }
        return arrayListMrl.get(videoQualityIndex);
    }

    public int getVideoQualityIndex() {
        return videoQualityIndex;
    }

    /**
     * Round-trips this object through a pooled Parcel, so the result is built by readFromParcel
     * from the data this object just wrote.
     */
    public ZonePlayerData cloneZonePlayerData() {
        Parcel tempParcel = null;

        tempParcel = Parcel.obtain();
        writeToParcel(tempParcel, 0);
        // Rewinds to the start; without this the constructor would read from the end of what was
        // just written.
        tempParcel.setDataPosition(0);

        final ZonePlayerData zonePlayerData = new ZonePlayerData(tempParcel);
        // The Parcel is returned to the pool only after the constructor has read every field.
        tempParcel.recycle();

        return zonePlayerData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. A field added or moved must change at the same
     * position in readFromParcel, or every later read gets the wrong type or value. Lists go
     * through writeList, and each SetBoolean goes through its int value.
     */
    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeString(codeMessage);
        dest.writeString(siteID);
        dest.writeString(userID);
        dest.writeString(prevData);
        dest.writeString(nextData);
        dest.writeString(studyDay);
        dest.writeString(reqVersion);
        dest.writeString(mrl);

        dest.writeList(arrayListMrl);

        dest.writeString(imageURL);
        dest.writeString(_playTitle);
        dest.writeList(arrayListSubtitles);
        dest.writeInt(subtitlesIndex);
        dest.writeString(lmsURL);
        dest.writeString(lmsTime);
        dest.writeString(lmsKey);
        dest.writeString(durationTime);
        dest.writeByte((byte) (isShowPlayCurTimeMsg ? 1 : 0));
        dest.writeString(playCurTime);
        dest.writeString(studyTime);
        dest.writeString(progressTime);
        dest.writeString(progressTimeExit);
        dest.writeString(bookmarkOff);
        dest.writeList(arrayListBookmark);
        dest.writeList(arrayListIndex);
        dest.writeString(extInfo);
        dest.writeString(drmURL);
        dest.writeString(drmTime);
        dest.writeInt(isDrmAuth);
        dest.writeInt(fileID);
        dest.writeList(mRateUseList);
        dest.writeList(mTimeUseList);
        dest.writeFloat(mRateTime);
        dest.writeFloat(mNormalTime);
        dest.writeString(pID);
        dest.writeString(courseID);
        dest.writeString(courseName);
        dest.writeString(lectureID);
        dest.writeLong(lectureSeq);
        dest.writeString(lectureName);
        dest.writeString(authURL);
        dest.writeString(authTime);
        dest.writeString(isLocalPlay);
        dest.writeInt(lmsID);
        dest.writeString(drmID);
        dest.writeString(rateOff);
        dest.writeString(alertPlay);
        dest.writeString(alertPlayMsg);
        dest.writeString(courseInfoUrl);
        dest.writeString(subject);
        dest.writeString(subjectColor);
        dest.writeInt(continueAlert);
        dest.writeInt(limitUseTime);
        dest.writeString(useLimitMessage);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(prerollUrl);
        dest.writeString(prerollTime);
        dest.writeString(cbRequestNextUrlData);
        dest.writeParcelable(watermarkData, flags);
        dest.writeString(cookie);
        dest.writeString(reqHost);
        dest.writeString(requestPrevURL);
        dest.writeString(requestNextURL);
        dest.writeInt(nextVisibleTime);
        dest.writeInt(offRatePlay.getValue());
        dest.writeInt(captureOn.getValue());
        dest.writeString(tcd);
        dest.writeInt(videoQualityIndex);
        dest.writeString(liveMode);
        dest.writeInt(defaultMrl);
        dest.writeString(jsonColumn);
    }

    /**
     * readList appends to the list it is given. In the constructor the lists start empty from
     * their initializers, but calling this on a filled object adds the parceled entries after the
     * existing ones.
     */
    public void readFromParcel(@NonNull final Parcel source) {
        this.code = source.readString();
        this.codeMessage = source.readString();
        this.siteID = source.readString();
        this.userID = source.readString();
        this.prevData = source.readString();
        this.nextData = source.readString();
        this.studyDay = source.readString();
        this.reqVersion = source.readString();
        this.mrl = source.readString();

        // MrlData's class loader lets readList rebuild entries of that type.
        source.readList(this.arrayListMrl, MrlData.class.getClassLoader());

        this.imageURL = source.readString();
        this._playTitle = source.readString();

        source.readList(this.arrayListSubtitles, SubtitlesData.class.getClassLoader());

        this.subtitlesIndex = source.readInt();
        this.lmsURL = source.readString();
        this.lmsTime = source.readString();
        this.lmsKey = source.readString();
        this.durationTime = source.readString();
        this.isShowPlayCurTimeMsg = source.readByte() != 0;
        this.playCurTime = source.readString();
        this.studyTime = source.readString();
        this.progressTime = source.readString();
        this.progressTimeExit = source.readString();
        this.bookmarkOff = source.readString();

        source.readList(this.arrayListBookmark, BookmarkData.class.getClassLoader());
        source.readList(this.arrayListIndex, IndexData.class.getClassLoader());

        this.extInfo = source.readString();
        this.drmURL = source.readString();
        this.drmTime = source.readString();
        this.isDrmAuth = source.readInt();
        this.fileID = source.readInt();

        source.readList(this.mRateUseList, List.class.getClassLoader());
        source.readList(this.mTimeUseList, List.class.getClassLoader());

        this.mRateTime = source.readFloat();
        this.mNormalTime = source.readFloat();
        this.pID = source.readString();
        this.courseID = source.readString();
        this.courseName = source.readString();
        this.lectureID = source.readString();
        this.lectureSeq = source.readLong();
        this.lectureName = source.readString();
        this.authURL = source.readString();
        this.authTime = source.readString();
        this.isLocalPlay = source.readString();
        this.lmsID = source.readInt();
        this.drmID = source.readString();
        this.rateOff = source.readString();
        this.alertPlay = source.readString();
        this.alertPlayMsg = source.readString();
        this.courseInfoUrl = source.readString();
        this.subject = source.readString();
        this.subjectColor = source.readString();
        this.continueAlert = source.readInt();
        this.limitUseTime = source.readInt();
        this.useLimitMessage = source.readString();
        this.videoWidth = source.readInt();
        this.videoHeight = source.readInt();
        this.prerollUrl = source.readString();
        this.prerollTime = source.readString();
        this.cbRequestNextUrlData = source.readString();
        this.watermarkData = source.readParcelable(WatermarkData.class.getClassLoader());
        this.cookie = source.readString();
        this.reqHost = source.readString();
        this.requestPrevURL = source.readString();
        this.requestNextURL = source.readString();
        this.nextVisibleTime = source.readInt();
        // An int other than 1 or -1 comes back as NONE.
        this.offRatePlay = SetBoolean.getBooleanType(source.readInt());
        this.captureOn = SetBoolean.getBooleanType(source.readInt());
        this.tcd = source.readString();
        this.videoQualityIndex = source.readInt();
        this.liveMode = source.readString();
        this.defaultMrl = source.readInt();
        this.jsonColumn = source.readString();
    }

    /**
     * init runs first so any subclass override still runs, though each field it sets is then
     * replaced by the parceled value.
     */
    public ZonePlayerData(@NonNull final Parcel source) {
        init();

        readFromParcel(source);
    }

    /**
     * Returns the title of the entry at videoQualityIndex when it has a non-blank one, otherwise
     * _playTitle. An index past the end also falls back to _playTitle. Call getMrlData first if
     * the index should reflect the current preference.
     */
    public String _getPlayTitle() {
        MrlData mrlVideoQuality = null;
        if (arrayListMrl != null &&
                arrayListMrl.size() > videoQualityIndex) {
            mrlVideoQuality = arrayListMrl.get(videoQualityIndex);
        }

        if (mrlVideoQuality != null && !StringUtils.isBlank(mrlVideoQuality.title)) {
            return mrlVideoQuality.title;
        } else {
            return _playTitle;
        }
    }
    /**
     * True only for the -1 sentinel that init stores in fileID and lmsID; 0 and other negative
     * values count as set.
     */
    public static boolean isBlank(int value) {
        return value == -1;
    }

    /**
     * Exact inverse of isBlank.
     */
    public static boolean isNotBlank(int value) {
        return value != -1;
    }
}
