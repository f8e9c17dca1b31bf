/*
 * Models one download-queue row together with the JSON payload stored in contents. Rows come
 * either from the full constructor, which turns stored strings and integer codes into Date and
 * enum values and derives a percent, or from parse, which keeps the raw JSON and reads the site,
 * user and file name out of it. toData converts the JSON into a WorkManager Data object once and
 * caches it; the course and lecture getters read from that cache. equals matches rows by site,
 * user and file name only.
 */
package kr.ixtevio.lib.zoneplayer.service.database10.data;

import androidx.work.Data;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.download10.DC10;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10NotiCode;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

import org.json.JSONObject;

import app.core.StringUtils;

public class Download10QueueData {

    public String siteId;
    public String userId;
    public String contents;

    public int numid;

    public String fileName;
    public String remoteUri;
    public String localFile;
    public long currentBytes;
    public long totalBytes;
    public Date cdate;
    public Date mdate;
    public Date sdate;

    public Download10Status status;
    public String uuid;
    public Download10Code errorCode;
    public String errorMsg;
    public int retryCount;

    public Download10NotiCode notiCode;

    /* custom */

    public int percent;

    /**
     * Filled by the first successful toData call and never rebuilt, so later changes to contents
     * are not seen by toData or the getters.
     */
    private Data data = null;

    @Override
    public String toString() {
        return "DownloadQueueRow{" +
                "numid=" + numid +
                ", siteId='" + siteId + '\'' +
                ", userId='" + userId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", localFile='" + localFile + '\'' +
                ", currentBytes=" + currentBytes +
                ", totalBytes=" + totalBytes +
                ", contents='" + contents + '\'' +
                ", cdate='" + cdate + '\'' +
                ", mdate='" + mdate + '\'' +
                ", sdate='" + sdate + '\'' +
                ", status=" + status +
                ", uuid='" + uuid + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", retryCount=" + retryCount +
                ", notiCode=" + notiCode +
                '}';
    }

    /**
     * Leaves every field at its default; only parse uses it and then fills contents, siteId,
     * userId and fileName.
     */
    private Download10QueueData() {

    }

    /**
     * Precondition: contents must parse as a JSON object, because the result of toData is used
     * without a null check; absent keys leave the matching field null.
     */
    public static Download10QueueData parse(String contents) {
        Download10QueueData row = new Download10QueueData();
        row.contents = contents;
        Data data = row.toData();
        row.siteId = data.getString(DC10.FN_SITE_ID);
        row.userId = data.getString(DC10.FN_USER_ID);
        row.fileName = data.getString(DC10.FN_FILE_NAME);
        return row;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and hash lookups do not use
     * it. It returns true only when site, user and file name are non-blank on both rows and
     * pairwise equal, so a row with any blank key never matches, not even itself.
     */
    public boolean equals(Download10QueueData q) {
        return
                !StringUtils.isBlank(siteId) &&
                !StringUtils.isBlank(userId) &&
                !StringUtils.isBlank(fileName) &&
                !StringUtils.isBlank(q.siteId) &&
                !StringUtils.isBlank(q.userId) &&
                !StringUtils.isBlank(q.fileName) &&
                siteId.equals(q.siteId) &&
                userId.equals(q.userId) &&
                fileName.equals(q.fileName);
    }

    /**
     * Synchronized with toData because both use the shared cache; returns "" rather than null when
     * the payload cannot be parsed or the course key is missing or blank.
     */
    public synchronized String getCoursedId() {
        Data data = toData();
        if (data == null)
            return "";
        String courseId = data.getString(DC10.FN_COURSE_ID);
        if (StringUtils.isBlank(courseId))
            return "";
        return courseId;
    }

    public synchronized String getLectureId() {
        Data data = toData();
        if (data == null)
            return "";
        String lectureId = data.getString(DC10.FN_LECTURE_ID);
        if (StringUtils.isBlank(lectureId))
            return "";
        return lectureId;
    }

    /**
     * Copies each top-level JSON value into a map, keeping Integer, Long, Boolean and Double as
     * they are and storing everything else, including nested objects, arrays and JSON null, as its
     * string form. Example: {"a":1,"b":[2]} gives a -> 1 as an Integer and b -> "[2]".
     */
    public synchronized Data toData() {
        if (data != null)
            return data;
        HashMap<String, Object> contentsMap = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject(contents);
            Iterator<String> iterator = jObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object object = jObj.get(key);
                if (object instanceof Integer) {
                    Integer val = (Integer) object;
                    assert val != null;
                    contentsMap.put(key, val);
                } else if (object instanceof Long) {
                    Long val = (Long) object;
                    assert val != null;
                    contentsMap.put(key, val);
                } else if (object instanceof Boolean) {
                    Boolean val = (Boolean) object;
                    assert val != null;
                    contentsMap.put(key, val);
                } else if (object instanceof Double) {
                    Double val = (Double) object;
                    assert val != null;
                    contentsMap.put(key, val);
                } else {
                    contentsMap.put(key, object.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns null and leaves the cache empty, so the next call parses
            // again.
            return null;
        }
        Data data = new Data(contentsMap);
        // Serializes the Data once so WorkManager's size limit on Data is checked here; this call
        // sits outside the try, so an exception from it reaches the caller and nothing is cached.
        Data.toByteArrayInternal(data);
        this.data = data;
        return data;
    }

    /**
     * Builds a row from stored column values. percent is currentBytes / totalBytes * 100, rounded:
     * 512 of 2048 gives 25. When totalBytes is 0 the result is 0 if currentBytes is also 0, and
     * otherwise -1, because rounding infinity gives Long.MAX_VALUE, whose int cast is -1.
     */
    public Download10QueueData(int numid, String siteId, String userId, String fileName, String remoteUri, String localFile, long currentBytes, long totalBytes, String contents, String cdate, String mdate, String sdate, int status, String uuid, int errorCode, String errorMsg, int retryCount, int notiCode) {
        this.numid = numid;

        this.siteId = siteId;
        this.userId = userId;

        this.fileName = fileName;
        this.remoteUri = remoteUri;
        this.localFile = localFile;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.contents = contents;

        // Dates arrive as strings and are parsed by the table's own toDate, so their format is
        // defined there.
        this.cdate = Download10QueueTable.toDate(cdate);
        this.mdate = Download10QueueTable.toDate(mdate);
        this.sdate = Download10QueueTable.toDate(sdate);
        // status, errorCode and notiCode are stored as integers and mapped back to their enums
        // through each enum's fromValue.
        this.status = Download10Status.fromValue(status);
        // A null or blank uuid is stored as "", so callers never see null here.
        this.uuid = StringUtils.isNotBlank(uuid) ? uuid : "";
        this.errorCode = Download10Code.fromValue(errorCode);
        this.errorMsg = errorMsg;
        this.retryCount = retryCount;

        this.notiCode = Download10NotiCode.fromValue(notiCode);

        // calculated
        this.percent = (int)Math.round(((double)currentBytes / (double)totalBytes) * 100);
    }

}
