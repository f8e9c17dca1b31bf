/*
 * Stores downloaded lecture files and queued download requests in two SQLite stores, and exposes
 * the app-wide singleton instance that reads and writes them. The contents store holds site,
 * course, file, subtitle, LMS progress, bookmark and index rows, and the request store holds one
 * download_req_info row per queued download. Writes enter through addFileInfo or updateFileInfo.
 * Each first upserts the site row, then writes the file_info row, and only when that succeeds fans
 * out into the child tables keyed by file_id. Reads map cursor columns by fixed position and then
 * fill in each file from separate queries on site_info, course_info, subtitles_info, lms_info,
 * bookmark_info and index_info. Every instance method apart from the constructor holds the
 * instance lock, one of them through an explicit synchronized block, so all access through the
 * singleton runs one call at a time and nested private calls re-enter the same lock.
 */
package kr.ixtevio.lib.zoneplayer.service.database.v4;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.ixtevio.lib.zonedrm.CertificateInfo;
import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.CourseInfoData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.RemoveItem;
import kr.ixtevio.lib.zoneplayer.data.SiteInfoData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseBaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseUtil;
import kr.ixtevio.lib.zoneplayer.service.database.ORDER;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

/**
 * Gets mDbContents, mDbDownloadRequest, mLMS_ID_ofCurrentFileID and context from
 * ContentsDatabaseBaseImpl, and answers the CDD4 contract. Most reads index cursor columns by
 * position, so the column order of file_info, download_req_info, lms_info, bookmark_info,
 * index_info, site_info and course_info is a contract shared by dozens of methods here.
 */
public class ContentsDatabase4 extends ContentsDatabaseBaseImpl implements CDD4 {

    /**
     * Both open helpers get the same version number, so raising it drives the create or upgrade
     * logic of the contents store and the request store together.
     */
    private final int DB_VERSION = 9;
    /**
     * File name of the contents store; the same name is handed to the base class and to the
     * contents helper.
     */
    private static final String DB_CONTENTS = "contents.db";

    /**
     * The one lazily created instance shared by every caller in the process.
     */
    private static ContentsDatabase4 instance;
    /**
     * Holds the class lock, not the instance lock, so two threads racing here cannot both build an
     * instance. The context from the very first call opens the databases, and contexts passed on
     * later calls are ignored.
     */
    public static synchronized ContentsDatabase4 _getInstance(Context context) {
        if (instance == null) {
            instance = new ContentsDatabase4(context);
        }
        return instance;
    }

    /**
     * Private so _getInstance is the only way in. Both stores are opened for writing at once, so a
     * failure to open either shows up on the first _getInstance call rather than on a later read
     * or write.
     */
    private ContentsDatabase4(Context context) {
        super(context, DB_CONTENTS);
        mDbContents = new ContentsDatabaseHelper4(context, DB_CONTENTS, DB_VERSION).getWritableDatabase();
        mDbDownloadRequest = new DownloadRequestDataBaseHelper4(context, DB_VERSION).getWritableDatabase();
    }

    /**
     * Inserts one queued download into download_req_info and returns the new row id cast to int.
     * SQLiteDatabase.insert reports a failed insert as -1, so -1 means nothing was stored.
     */
    @Override
    public synchronized int addDownloadReqInfo(ZoneDownloadReqData downloadReqData, int downloadID, int downloadIndex, long downTime) {
        ContentValues contentValues = new ContentValues();

        // The three arguments are copied into the caller's object before the values are built, so
        // the object the caller keeps matches the row that gets written.
        downloadReqData.downloadID = downloadID;
        downloadReqData.downloadIndex = downloadIndex;
        downloadReqData.downloadTime = downTime;

        contentValues.put("download_id", downloadID);
        contentValues.put("site_id", downloadReqData.siteID);
        contentValues.put("site_name", downloadReqData.siteName);
        contentValues.put("user_id", downloadReqData.userID);
        contentValues.put("pid", downloadReqData.pID);
        contentValues.put("file_name", downloadReqData.fileName);
        contentValues.put("file_path", downloadReqData.filePath);
        contentValues.put("file_id", downloadReqData.fileID);
        contentValues.put("lms_id", downloadReqData.lmsID);
        contentValues.put("file_size", downloadReqData.fileSize);
        contentValues.put("video_quality", downloadReqData.videoQuality);
        contentValues.put("video_quality_name", downloadReqData.videoQualityName);
        contentValues.put("is_cert", downloadReqData.isCert);
        contentValues.put("duration_time", downloadReqData.durationTime);
        contentValues.put("user_key", downloadReqData.userKey);
        contentValues.put("etc_info", downloadReqData.etcInfo);
        contentValues.put("ext_info", downloadReqData.extInfo);
        contentValues.put("create_time", downloadReqData.createTime);

        contentValues.put("course_id", downloadReqData.courseID);
        contentValues.put("course_name", downloadReqData.courseName);
        contentValues.put("course_image_url", downloadReqData.courseImageURL);
        contentValues.put("teacher_name", downloadReqData.teacherName);
        contentValues.put("lecture_id", downloadReqData.lectureID);
        contentValues.put("lecture_name", downloadReqData.lectureName);
        contentValues.put("lecture_image_url", downloadReqData.lectureImageURL);
        contentValues.put("course_url", downloadReqData.courseURL);
        contentValues.put("course_seq", downloadReqData.courseSeq);
        contentValues.put("lecture_seq", downloadReqData.lectureSeq);
        // Subtitle, bookmark and index lists are stored as the text returned by toString on each
        // list, not as separate rows. The readers below hand that text back through the jsonString
        // fields without parsing it, so whatever format those lists print becomes the stored
        // format.
        contentValues.put("subtitles_string", downloadReqData.arrayListSubtitles.toString());
        contentValues.put("drm_url", downloadReqData.drmURL);
        contentValues.put("drm_time", downloadReqData.drmTime);
        contentValues.put("drm_id", downloadReqData.drmID);
        // The DRM auth flag is widened to int before it is stored, while is_cert above is put as
        // the byte it already is.
        contentValues.put("is_drm_auth", (int) downloadReqData.isDrmAuth);
        contentValues.put("limit_use_time", downloadReqData.limitUseTime);
        contentValues.put("use_list_message", downloadReqData.useLimitMessage);
        contentValues.put("cert_start_time", downloadReqData.certStartTime);
        contentValues.put("cert_end_time", downloadReqData.certEndTime);
        contentValues.put("lms_url", downloadReqData.lmsURL);
        contentValues.put("lms_time", downloadReqData.lmsTime);
        contentValues.put("play_cur_time", downloadReqData.playCurTime);
        contentValues.put("study_time", downloadReqData.studyTime);
        contentValues.put("progress_time", downloadReqData.progressTime);
        contentValues.put("bookmark_string", downloadReqData.arrayListBookmark.toString());
        contentValues.put("index_string", downloadReqData.arrayListIndex.toString());

        contentValues.put("down_url", downloadReqData.downURL);
        contentValues.put("download_index", downloadReqData.downloadIndex);
        contentValues.put("download_status", downloadReqData.downloadStatus);
        contentValues.put("download_result", downloadReqData.downloadResult);
        contentValues.put("download_location", downloadReqData.downloadLocation);
        contentValues.put("download_msg", downloadReqData.downloadMsg);
        contentValues.put("download_time", downloadReqData.downloadTime);
        contentValues.put("download_size", downloadReqData.downloadSize);
    	// Written under the underscore name published_date; the readers below look for a
    	// hyphenated column name instead and fall back to a fixed string when the cursor has no
    	// such column.
    	contentValues.put("published_date", downloadReqData.publishedDate);
        contentValues.put("alert_play", downloadReqData.alertPlay);
        contentValues.put("alert_play_msg", downloadReqData.alertPlayMsg);
        contentValues.put("course_info_url", downloadReqData.courseInfoUrl);
        contentValues.put("subject", downloadReqData.subject);
        contentValues.put("subject_color", downloadReqData.subjectColor);
        contentValues.put("auth_url", downloadReqData.authURL);
        contentValues.put("auth_time", downloadReqData.authTime);
        contentValues.put("json_column", downloadReqData.jsonColumn);

        // The empty nullColumnHack only matters if contentValues were empty, which cannot happen
        // here because every column is always put.
        return (int) mDbDownloadRequest.insert("download_req_info", "", contentValues);
    }

    /**
     * Reports whether any queued request already exists for the same site, user, course and
     * lecture. The four keys must all match, so the same lecture queued under a different user_id
     * counts as absent.
     */
    @SuppressLint("Recycle")
    @Override
    public synchronized boolean existDownloadReqInfo(ZoneDownloadReqData downloadReqData) {
        Cursor cursor = mDbDownloadRequest.query("download_req_info", new String[]{"site_id", "user_id"}, "site_id=? and user_id=? and course_id=? and lecture_id=?"
                , new String[]{downloadReqData.siteID, downloadReqData.userID, downloadReqData.courseID, downloadReqData.lectureID}, null, null, null);

        // Only the row count is used; the two projected columns are never read.
        return cursor != null && cursor.getCount() > 0;

    }

    /**
     * Same four-key match as existDownloadReqInfo, but against downloaded files in file_info, so
     * it answers whether the lecture already has a stored file rather than a pending request.
     */
    @SuppressLint("Recycle")
    @Override
    public synchronized boolean existFileByDownloadReq(ZoneDownloadReqData downloadReqData) {
        Cursor cursor = mDbContents.query("file_info", new String[]{"site_id", "user_id"}, "site_id=? and user_id=? and course_id=? and lecture_id=?"
                , new String[]{downloadReqData.siteID, downloadReqData.userID, downloadReqData.courseID, downloadReqData.lectureID}, null, null, null);

        if (cursor != null) {
            // Logs the match count before answering, which helps tell a duplicate stored file
            // (count above 1) from a single one.
            Lib.log("existFile: " + cursor.getCount());
        }

        return cursor != null && cursor.getCount() > 0;
    }

    /**
     * Loads every queued request in queue order and also attaches, to each row, how many queued
     * requests share its course and site.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadReqData> getAllDownloadReqInfo() {
        ArrayList<ZoneDownloadReqData> downloadReqDatas = new ArrayList<>();

        // Sorting by download_index keeps the list in the order addDownloadReqInfo assigned, so
        // the first element is the next download in line.
        Cursor cursor = mDbDownloadRequest.query("download_req_info", null, null, null,
                null, null, "download_index ASC");

        // On an empty table moveToFirst is false and an empty list is returned, never null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ZoneDownloadReqData data = new ZoneDownloadReqData();
                // Positions follow the column order of download_req_info, so adding or reordering
                // a column there means shifting every index in this block and in the three
                // getDownloadReqInfo variants.
                data.downloadID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.siteName = cursor.getString(2);
                data.userID = cursor.getString(3);
                data.pID = cursor.getString(4);
                data.fileName = cursor.getString(5);
                data.filePath = cursor.getString(6);
                data.fileID = cursor.getInt(7);
                data.lmsID = cursor.getInt(8);
                data.fileSize = cursor.getLong(9);
                data.videoQuality = cursor.getString(10);
                data.videoQualityName = cursor.getString(11);
                data.isCert = (byte)cursor.getInt(12);
                data.durationTime = cursor.getString(13);
                data.userKey = cursor.getString(14);
                data.etcInfo = cursor.getString(15);
                data.extInfo = cursor.getString(16);
                data.createTime = cursor.getLong(17);
                data.courseID = cursor.getString(18);
                data.courseName = cursor.getString(19);
                data.courseImageURL = cursor.getString(20);
                data.teacherName = cursor.getString(21);
                data.lectureID = cursor.getString(22);
                data.lectureName = cursor.getString(23);
                data.lectureImageURL = cursor.getString(24);
                data.courseURL = cursor.getString(25);
                data.courseSeq = cursor.getInt(26);
                data.lectureSeq = cursor.getInt(27);
                // Subtitle, bookmark and index data come back only as the stored text from
                // addDownloadReqInfo; nothing here rebuilds the list fields.
                data.jsonStringSubtitles = cursor.getString(28);
                data.drmURL = cursor.getString(29);
                data.drmTime = cursor.getString(30);
                data.drmID = cursor.getString(31);
                data.isDrmAuth = (byte)cursor.getInt(32);
                data.limitUseTime = cursor.getInt(33);
                data.useLimitMessage = cursor.getString(34);
                data.certStartTime = cursor.getLong(35);
                data.certEndTime = cursor.getLong(36);
                data.lmsURL = cursor.getString(37);
                data.lmsTime = cursor.getString(38);
                data.playCurTime = cursor.getString(39);
                data.studyTime = cursor.getString(40);
                data.progressTime = cursor.getString(41);
                data.jsonStringBookmark = cursor.getString(42);
                data.jsonStringIndex = cursor.getString(43);
                data.downURL = cursor.getString(44);
                data.downloadIndex = cursor.getInt(45);
                data.downloadStatus = cursor.getInt(46);
                data.downloadResult = cursor.getInt(47);
                data.downloadLocation = cursor.getInt(48);
                data.downloadMsg = cursor.getString(49);
                data.downloadTime = cursor.getLong(50);
                // download_size is taken from position 52, and position 51 is not read here.
                data.downloadSize = cursor.getLong(52);
                data.alertPlay = cursor.getString(53);
                data.alertPlayMsg = cursor.getString(54);
                data.courseInfoUrl = cursor.getString(55);
                data.subject = cursor.getString(56);
                data.subjectColor = cursor.getString(57);
                data.authURL = cursor.getString(58);
                data.authTime = cursor.getString(59);
                // Looks the column up by a hyphenated name. When the cursor has no column by that
                // name getColumnIndex gives -1, and the field falls back to the fixed string on
                // the else branch.
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }
                // 해당 과목에 대한 강의 개수 조회
                String countQuery = "SELECT COUNT(*) FROM download_req_info WHERE course_id = ? AND site_id = ?";
                // Runs a second query for each row. For example, if three queued rows share course
                // C1 on site S1, every one of those three gets courseCount 3, and a request alone
                // in its course gets 1.
                Cursor countCursor = mDbDownloadRequest.rawQuery(countQuery, new String[]{String.valueOf(data.courseID), String.valueOf(data.siteID)});
                if (countCursor != null && countCursor.moveToFirst()) {
                    // If the count query yields no row, courseCount keeps whatever value a fresh
                    // ZoneDownloadReqData starts with.
                    data.courseCount = countCursor.getInt(0);
                }

                downloadReqDatas.add(data);

                countCursor.close();

            } while (cursor.moveToNext());
            cursor.close();
        }

        return downloadReqDatas;
    }

    /**
     * Same positional read as getAllDownloadReqInfo, minus the per-row course count query, so
     * courseCount is left at its default and the method costs one query instead of one plus the
     * row count.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadReqData> getDownloadReqInfo() {
        ArrayList<ZoneDownloadReqData> downloadReqDatas = new ArrayList<>();

        // Ordered by download_index so the caller receives the queue in processing order.
        Cursor cursor = mDbDownloadRequest.query("download_req_info", null, null, null,
                null, null, "download_index ASC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ZoneDownloadReqData data = new ZoneDownloadReqData();
                data.downloadID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.siteName = cursor.getString(2);
                data.userID = cursor.getString(3);
                data.pID = cursor.getString(4);
                data.fileName = cursor.getString(5);
                data.filePath = cursor.getString(6);
                data.fileID = cursor.getInt(7);
                data.lmsID = cursor.getInt(8);
                data.fileSize = cursor.getLong(9);
                data.videoQuality = cursor.getString(10);
                data.videoQualityName = cursor.getString(11);
                data.isCert = (byte)cursor.getInt(12);
                data.durationTime = cursor.getString(13);
                data.userKey = cursor.getString(14);
                data.etcInfo = cursor.getString(15);
                data.extInfo = cursor.getString(16);
                data.createTime = cursor.getLong(17);
                data.courseID = cursor.getString(18);
                data.courseName = cursor.getString(19);
                data.courseImageURL = cursor.getString(20);
                data.teacherName = cursor.getString(21);
                data.lectureID = cursor.getString(22);
                data.lectureName = cursor.getString(23);
                data.lectureImageURL = cursor.getString(24);
                data.courseURL = cursor.getString(25);
                data.courseSeq = cursor.getInt(26);
                data.lectureSeq = cursor.getInt(27);
                data.jsonStringSubtitles = cursor.getString(28);
                data.drmURL = cursor.getString(29);
                data.drmTime = cursor.getString(30);
                data.drmID = cursor.getString(31);
                data.isDrmAuth = (byte)cursor.getInt(32);
                data.limitUseTime = cursor.getInt(33);
                data.useLimitMessage = cursor.getString(34);
                data.certStartTime = cursor.getLong(35);
                data.certEndTime = cursor.getLong(36);
                data.lmsURL = cursor.getString(37);
                data.lmsTime = cursor.getString(38);
                data.playCurTime = cursor.getString(39);
                data.studyTime = cursor.getString(40);
                data.progressTime = cursor.getString(41);
                data.jsonStringBookmark = cursor.getString(42);
                data.jsonStringIndex = cursor.getString(43);
                data.downURL = cursor.getString(44);
                data.downloadIndex = cursor.getInt(45);
                data.downloadStatus = cursor.getInt(46);
                data.downloadResult = cursor.getInt(47);
                data.downloadLocation = cursor.getInt(48);
                data.downloadMsg = cursor.getString(49);
                data.downloadTime = cursor.getLong(50);
                data.downloadSize = cursor.getLong(52);
                data.alertPlay = cursor.getString(53);
                data.alertPlayMsg = cursor.getString(54);
                data.courseInfoUrl = cursor.getString(55);
                data.subject = cursor.getString(56);
                data.subjectColor = cursor.getString(57);
                data.authURL = cursor.getString(58);
                data.authTime = cursor.getString(59);
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }

                downloadReqDatas.add(data);

            } while (cursor.moveToNext());
            cursor.close();
        }

        return downloadReqDatas;
    }

    /**
     * Narrows the queue to one course on one site, still in download_index order, with no user
     * filter. Requests from several users for that course are therefore all returned.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadReqData> getDownloadReqInfo(String siteID, String courseID) {
        ArrayList<ZoneDownloadReqData> downloadReqDatas = new ArrayList<>();

        // Both values are bound as selection arguments, so a siteID or courseID containing quotes
        // cannot change the query.
        Cursor cursor = mDbDownloadRequest.query("download_req_info", null, "site_id=? and course_id=?", new String[]{siteID, courseID},
                null, null, "download_index ASC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ZoneDownloadReqData data = new ZoneDownloadReqData();
                data.downloadID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.siteName = cursor.getString(2);
                data.userID = cursor.getString(3);
                data.pID = cursor.getString(4);
                data.fileName = cursor.getString(5);
                data.filePath = cursor.getString(6);
                data.fileID = cursor.getInt(7);
                data.lmsID = cursor.getInt(8);
                data.fileSize = cursor.getLong(9);
                data.videoQuality = cursor.getString(10);
                data.videoQualityName = cursor.getString(11);
                data.isCert = (byte)cursor.getInt(12);
                data.durationTime = cursor.getString(13);
                data.userKey = cursor.getString(14);
                data.etcInfo = cursor.getString(15);
                data.extInfo = cursor.getString(16);
                data.createTime = cursor.getLong(17);
                data.courseID = cursor.getString(18);
                data.courseName = cursor.getString(19);
                data.courseImageURL = cursor.getString(20);
                data.teacherName = cursor.getString(21);
                data.lectureID = cursor.getString(22);
                data.lectureName = cursor.getString(23);
                data.lectureImageURL = cursor.getString(24);
                data.courseURL = cursor.getString(25);
                data.courseSeq = cursor.getInt(26);
                data.lectureSeq = cursor.getInt(27);
                data.jsonStringSubtitles = cursor.getString(28);
                data.drmURL = cursor.getString(29);
                data.drmTime = cursor.getString(30);
                data.drmID = cursor.getString(31);
                data.isDrmAuth = (byte)cursor.getInt(32);
                data.limitUseTime = cursor.getInt(33);
                data.useLimitMessage = cursor.getString(34);
                data.certStartTime = cursor.getLong(35);
                data.certEndTime = cursor.getLong(36);
                data.lmsURL = cursor.getString(37);
                data.lmsTime = cursor.getString(38);
                data.playCurTime = cursor.getString(39);
                data.studyTime = cursor.getString(40);
                data.progressTime = cursor.getString(41);
                data.jsonStringBookmark = cursor.getString(42);
                data.jsonStringIndex = cursor.getString(43);
                data.downURL = cursor.getString(44);
                data.downloadIndex = cursor.getInt(45);
                data.downloadStatus = cursor.getInt(46);
                data.downloadResult = cursor.getInt(47);
                data.downloadLocation = cursor.getInt(48);
                data.downloadMsg = cursor.getString(49);
                data.downloadTime = cursor.getLong(50);
                data.downloadSize = cursor.getLong(52);
                data.alertPlay = cursor.getString(53);
                data.alertPlayMsg = cursor.getString(54);
                data.courseInfoUrl = cursor.getString(55);
                data.subject = cursor.getString(56);
                data.subjectColor = cursor.getString(57);
                data.authURL = cursor.getString(58);
                data.authTime = cursor.getString(59);
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }

                downloadReqDatas.add(data);

            } while (cursor.moveToNext());
            cursor.close();
        }

        return downloadReqDatas;
    }

    /**
     * Narrows the queue to a single lecture of a course on a site. Normally this gives zero or one
     * request, but nothing here stops duplicates, so a list is returned.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadReqData> getDownloadReqInfo(String siteID, String courseID, String lectureID) {
        ArrayList<ZoneDownloadReqData> downloadReqDatas = new ArrayList<>();

        Cursor cursor = mDbDownloadRequest.query("download_req_info", null, "site_id=? and course_id=? and lecture_id=?", new String[]{siteID, courseID, lectureID},
                null, null, "download_index ASC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ZoneDownloadReqData data = new ZoneDownloadReqData();
                data.downloadID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.siteName = cursor.getString(2);
                data.userID = cursor.getString(3);
                data.pID = cursor.getString(4);
                data.fileName = cursor.getString(5);
                data.filePath = cursor.getString(6);
                data.fileID = cursor.getInt(7);
                data.lmsID = cursor.getInt(8);
                data.fileSize = cursor.getLong(9);
                data.videoQuality = cursor.getString(10);
                data.videoQualityName = cursor.getString(11);
                data.isCert = (byte)cursor.getInt(12);
                data.durationTime = cursor.getString(13);
                data.userKey = cursor.getString(14);
                data.etcInfo = cursor.getString(15);
                data.extInfo = cursor.getString(16);
                data.createTime = cursor.getLong(17);
                data.courseID = cursor.getString(18);
                data.courseName = cursor.getString(19);
                data.courseImageURL = cursor.getString(20);
                data.teacherName = cursor.getString(21);
                data.lectureID = cursor.getString(22);
                data.lectureName = cursor.getString(23);
                data.lectureImageURL = cursor.getString(24);
                data.courseURL = cursor.getString(25);
                data.courseSeq = cursor.getInt(26);
                data.lectureSeq = cursor.getInt(27);
                data.jsonStringSubtitles = cursor.getString(28);
                data.drmURL = cursor.getString(29);
                data.drmTime = cursor.getString(30);
                data.drmID = cursor.getString(31);
                data.isDrmAuth = (byte)cursor.getInt(32);
                data.limitUseTime = cursor.getInt(33);
                data.useLimitMessage = cursor.getString(34);
                data.certStartTime = cursor.getLong(35);
                data.certEndTime = cursor.getLong(36);
                data.lmsURL = cursor.getString(37);
                data.lmsTime = cursor.getString(38);
                data.playCurTime = cursor.getString(39);
                data.studyTime = cursor.getString(40);
                data.progressTime = cursor.getString(41);
                data.jsonStringBookmark = cursor.getString(42);
                data.jsonStringIndex = cursor.getString(43);
                data.downURL = cursor.getString(44);
                data.downloadIndex = cursor.getInt(45);
                data.downloadStatus = cursor.getInt(46);
                data.downloadResult = cursor.getInt(47);
                data.downloadLocation = cursor.getInt(48);
                data.downloadMsg = cursor.getString(49);
                data.downloadTime = cursor.getLong(50);
                data.downloadSize = cursor.getLong(52);
                data.alertPlay = cursor.getString(53);
                data.alertPlayMsg = cursor.getString(54);
                data.courseInfoUrl = cursor.getString(55);
                data.subject = cursor.getString(56);
                data.subjectColor = cursor.getString(57);
                data.authURL = cursor.getString(58);
                data.authTime = cursor.getString(59);
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }

                downloadReqDatas.add(data);

            } while (cursor.moveToNext());
            cursor.close();
        }

        return downloadReqDatas;
    }

    /**
     * Builds one status string for a batch of course|lecture pairs by checking both the request
     * queue and the stored files for each pair. It matches on course and lecture only, ignoring
     * site and user.
     */
    @SuppressLint("Recycle")
    @Override
    public synchronized StringBuffer downloadStatus(String[] courseLectureArray) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < courseLectureArray.length; i++) {
            // -1: 기록 없음, 1: 다운로드 요청만 있음, 0: 파일이 이미 있음
            int downStatus = -1; // default

            // The pipe is escaped because String.split takes a regular expression, in which a bare
            // pipe means alternation and would split between every character.
            String[] courseLectureID = courseLectureArray[i].split("\\|");

            // One malformed entry with no pipe aborts the whole batch and returns null, discarding
            // any statuses already appended for earlier entries.
            if(courseLectureID.length < 2) {
                return null;
            }

            // Both tables are queried every time, even though a stored file decides the outcome on
            // its own.
            Cursor reqCursor = mDbDownloadRequest.query("download_req_info", null, "course_id=? and lecture_id=?", new String[]{courseLectureID[0], courseLectureID[1]}, null, null, null);

            Cursor fileCursor = mDbContents.query("file_info", null, "course_id=? and lecture_id=?", new String[]{courseLectureID[0], courseLectureID[1]}, null, null, null);

            // A stored file wins over a queued request. For example, input
            // {"C1|L1","C2|L2","C3|L3"} where C1/L1 has a file, C2/L2 only a request and C3/L3
            // neither, gives "C1|L1|0,C2|L2|1,C3|L3|-1".
            if(reqCursor.getCount() > 0) {
                if(fileCursor.getCount() > 0) {
                    downStatus = 0;
                } else {
                    downStatus = 1;
                }
            } else {
                if(fileCursor.getCount() > 0) {
                    downStatus = 0;
                } else {
                    downStatus = -1;
                }

            }

            // The original entry is echoed in full, so an entry like "C1|L1|x" is matched on its
            // first two parts but written back with the extra part before its status.
            sb.append(courseLectureArray[i]);
            sb.append("|");
            sb.append(downStatus);

            // Commas go only between entries, so the result has no trailing comma, and an empty
            // input array yields an empty buffer rather than null.
            if(i < courseLectureArray.length - 1) {
                sb.append(",");
            }

        }

        return sb;
    }

    /**
     * True when at least one stored file matches the course and lecture on any site and for any
     * user.
     */
    @Override
    public synchronized boolean getDownloadStatusByCL(String courseID, String lectureID) {
        return mDbContents.query("file_info", null, "course_id=? and lecture_id=?", new String[]{courseID, lectureID}, null, null, null).getCount() > 0;
    }

    /**
     * Stores one downloaded file and everything attached to it, and returns the new file_id, or -1
     * when the file_info insert fails.
     */
    @Override
    public synchronized int addFileInfo(ZoneDownloadData downloadData) {

        // The site row is written first so that later site_name lookups by siteID find a row for
        // every stored file.
        addSiteInfo(downloadData);

        ContentValues contentValues = new ContentValues();

        contentValues.put("site_id", downloadData.siteID);
        contentValues.put("user_id", downloadData.userID);
        contentValues.put("file_name", downloadData.fileName);
        contentValues.put("file_path", downloadData.filePath);
        contentValues.put("file_size", downloadData.fileSize);
        contentValues.put("video_quality", downloadData.videoQuality);
        contentValues.put("video_quality_name", downloadData.videoQualityName);
        contentValues.put("is_cert", downloadData.isCert);
        contentValues.put("cert_start_time", downloadData.certStartTime);
        contentValues.put("cert_end_time", downloadData.certEndTime);
        contentValues.put("duration_time", downloadData.durationTime);
        contentValues.put("ext_info", downloadData.extInfo);
        contentValues.put("create_time", downloadData.createTime);
        contentValues.put("course_id", downloadData.courseID);
        contentValues.put("lecture_id", downloadData.lectureID);
        contentValues.put("lecture_name", downloadData.lectureName);
        contentValues.put("lecture_image_path", downloadData.lectureImagePath);
        contentValues.put("lecture_seq", downloadData.lectureSeq);
        contentValues.put("lecture_all_seq", downloadData.lectureAllSeq);
        contentValues.put("drm_url", downloadData.drmURL);
        contentValues.put("drm_time", downloadData.drmTime);
        contentValues.put("lms_id", downloadData.lmsID);
        contentValues.put("pid", downloadData.pID);
        contentValues.put("drm_id", downloadData.drmID);
        contentValues.put("is_drm_auth", (int) downloadData.isDrmAuth);
        contentValues.put("limit_use_time", downloadData.limitUseTime);
        contentValues.put("use_list_message", downloadData.useLimitMessage);
    	contentValues.put("published_date", downloadData.publishedDate);
        contentValues.put("alert_play", downloadData.alertPlay);
        contentValues.put("alert_play_msg", downloadData.alertPlayMsg);
        contentValues.put("prev_data", downloadData.prevData);
        contentValues.put("next_data", downloadData.nextData);
        contentValues.put("study_day", downloadData.studyDay);
        contentValues.put("auth_url", downloadData.authURL);
        contentValues.put("auth_time", downloadData.authTime);
        contentValues.put("json_column", downloadData.jsonColumn);

        // file_id comes from the insert's row id, so the table's row id is the key that ties
        // subtitles, LMS, bookmark and index rows to this file.
        int fileID = (int) mDbContents.insert("file_info", "", contentValues);

        // Written back into the caller's object even on failure, when it becomes -1, so callers
        // can check downloadData.fileID instead of the return value.
        downloadData.fileID = fileID;

        // Child rows are written only when the file row exists, which keeps subtitle, LMS,
        // bookmark and index rows from pointing at a -1 file_id. The course row is also skipped in
        // that case.
        if(fileID > -1) {
            addSubtitlesInfo(fileID, downloadData);
            addCourseInfo(downloadData);
            // The new lms_info row id is stored in a shared field, so the value always reflects
            // the most recent add or update call, whichever file that was.
            mLMS_ID_ofCurrentFileID = addLMSInfo(fileID, downloadData);
            addBookmarkInfo(fileID, downloadData.arrayListBookmark);
            addIndexInfo(fileID, downloadData.arrayListIndex);
        }

        return fileID;
    }

    /**
     * Upserts the course row for the file's site and course. It returns the updated row count when
     * the course exists, the new row id when it is inserted, and -1 when courseID is blank.
     */
    private synchronized int addCourseInfo(ZoneDownloadData downloadData) {
        // Existence is decided by isCourseInfo on site and course, while the update underneath
        // also matches user_id. If the stored row belongs to another user, the update touches 0
        // rows and no new row is inserted.
        if(isCourseInfo(downloadData.siteID, downloadData.courseID)) {
            return updateCourseInfo(downloadData);
        } else {
            // A blank courseID means the file belongs to no course, so no course row is created.
            if(StringUtils.isNotBlank(downloadData.courseID)) {
                ContentValues values = new ContentValues();
                int maxCourseSeq = getMaxCourseSeq(downloadData.siteID);
                // New courses go after the highest existing course_seq for the site. For example,
                // with sequences 1, 2 and 5 stored the new course gets 6, and the first course of
                // a site gets 1.
                maxCourseSeq = maxCourseSeq+1;
                values.put("course_id", downloadData.courseID);
                values.put("course_name", downloadData.courseName);
                // course_image_url is always stored empty; only the local course_image_path is
                // kept.
                values.put("course_image_url", "");
                values.put("course_image_path", downloadData.courseImagePath);
                values.put("teacher_name", downloadData.teacherName);
                values.put("course_url", downloadData.courseURL);
                values.put("course_seq", maxCourseSeq);
                values.put("site_id", downloadData.siteID);
                values.put("user_id", downloadData.userID);
                values.put("course_info_url", downloadData.courseInfoUrl);
                values.put("subject", downloadData.subject);
                values.put("subject_color", downloadData.subjectColor);

                // Returns the insert row id, or -1 if the insert fails, matching how the other add
                // methods report failure.
                return (int) mDbContents.insert("course_info", "", values);
            }
        }
        // Reached only when courseID is blank and the course does not already exist.
        return -1;
    }

    /**
     * Returns the highest course_seq stored for a site, or 0 when the site has no course rows.
     */
    private synchronized int getMaxCourseSeq(String siteId) {
        int maxCourseSeq = 0;
        Cursor cursor = null;
        try {
            // MAX over zero rows still yields one row holding NULL, which getInt reads as 0, so a
            // new site starts its sequence at 1 in the callers.
            String sql = "SELECT MAX(course_seq) FROM course_info WHERE site_id = ?";
            // 쿼리 실행
            cursor = mDbContents.rawQuery(sql, new String[]{siteId});
            // 결과값 추출
            if (cursor != null && cursor.moveToFirst()) {
                maxCourseSeq = cursor.getInt(0); // 첫 번째 열의 값을 가져옵니다.
            }
        } finally {
            // The finally block closes the cursor even if the query or read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxCourseSeq;
    }

    /**
     * Upserts the site row and returns the updated row count or the new row id.
     */
    private synchronized int addSiteInfo(ZoneDownloadData downloadData) {
        // update when the site is already saved
        if(isSaveSiteInfo(downloadData.siteID)) {
            // The update path leaves site_seq untouched, so a site's display order is set once at
            // insert and changed later only through updateSiteSeq.
            return updateSiteInfo(downloadData);
        } else {
            ContentValues values = new ContentValues();
            values.put("site_id", downloadData.siteID);
            values.put("site_name", downloadData.siteName);
            values.put("site_info", downloadData.siteInfo);
            values.put("site_image_path", downloadData.siteImagePath);
            // site_seq comes from the caller on first insert; getAllSiteInfo orders sites by this
            // value.
            values.put("site_seq", downloadData.siteSeq);

            return (int) mDbContents.insert("site_info", "", values);
        }

    }

    /**
     * Inserts a fresh lms_info row for a newly stored file and returns its id, or -1 on failure.
     * Nothing checks for an existing row, so it relies on addFileInfo calling it only for a
     * brand-new file_id.
     */
    private synchronized int addLMSInfo(int fileID, ZoneDownloadData downloadData) {
        ContentValues values = new ContentValues();

        values.put("lms_url", downloadData.lmsURL);
        values.put("lms_time", downloadData.lmsTime);
        values.put("play_cur_time", downloadData.playCurTime);
        values.put("study_time", downloadData.studyTime);
        values.put("progress_time", downloadData.progressTime);
        values.put("progress_rate", downloadData.progressRate);
        values.put("file_id", fileID);
        // The exit progress value is set only on this insert path; updateLMSInfo and
        // saveStudyProgress never write it.
        values.put("progress_time_exit", downloadData.progressTimeExit);

        return (int) mDbContents.insert("lms_info", "", values);
    }

    /**
     * Upserts the LMS row of a file. An existing row has only the URL, LMS time, study time and
     * progress time refreshed, and its id is returned; otherwise a full row is inserted and the
     * new id is returned.
     */
    private synchronized int updateLMSInfo(int fileID, ZoneDownloadData downloadData) {
        // Only the first matching row is used; a file is expected to have at most one lms_info
        // row.
        Cursor cursor = mDbContents.query("lms_info", new String[]{"lms_id"}, "file_id=?", new String[]{Integer.toString(fileID)}, null, null, null);

        int lmsID = -1;

        // lmsID stays -1 when no row exists, which sends control to the insert path below.
        if(cursor != null && cursor.moveToFirst()) {
            lmsID = cursor.getInt(0);
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("lms_url", downloadData.lmsURL);
        values.put("lms_time", downloadData.lmsTime);

        // Refreshing an existing row leaves play_cur_time and progress_rate alone, so playback
        // position and rate saved by saveStudyProgress survive a file update.
        if(lmsID > -1) {
            values.put("study_time", downloadData.studyTime);
            values.put("progress_time", downloadData.progressTime);

            // The update matches on file_id rather than the found lms_id, so every LMS row of the
            // file gets the new values.
            mDbContents.update("lms_info", values, "file_id=?", new String[]{Integer.toString(fileID)});

            return lmsID;
        }

        // A missing LMS row is rebuilt in full from the incoming data, including playback position
        // and rate.
        values.put("play_cur_time", downloadData.playCurTime);
        values.put("study_time", downloadData.studyTime);
        values.put("progress_time", downloadData.progressTime);
        values.put("progress_rate", downloadData.progressRate);
        values.put("file_id", fileID);

        return (int) mDbContents.insert("lms_info", "", values);
    }

    /**
     * Refreshes a course row from a file's data. It returns the number of rows updated, or -1 when
     * the data or its courseID is null.
     */
    private synchronized int updateCourseInfo(ZoneDownloadData downloadData) {
        if(downloadData != null) {
            if(downloadData.courseID != null) {
                ContentValues values = new ContentValues();

                int maxCourseSeq = getMaxCourseSeq(downloadData.siteID);
                // Each refresh moves the course to the end of its site's order. For example, with
                // courses at 1, 2 and 3, refreshing the course at 1 sets it to 4, so it sorts last
                // in course_seq order.
                maxCourseSeq = maxCourseSeq+1;
                values.put("course_name", downloadData.courseName);
                values.put("course_image_path", downloadData.courseImagePath);
                values.put("teacher_name", downloadData.teacherName);
                values.put("course_url", downloadData.courseURL);
                values.put("course_seq", maxCourseSeq);
                values.put("course_info_url", downloadData.courseInfoUrl);
                values.put("subject", downloadData.subject);
                values.put("subject_color", downloadData.subjectColor);

                // Matches on course, site and user together, so the same course saved under
                // another user_id is left unchanged.
                return mDbContents.update("course_info", values,
                        "course_id=? and site_id=? and user_id=?",
                        new String[]{downloadData.courseID, downloadData.siteID, downloadData.userID});
            }
        }

        return -1;
    }

    /**
     * Rewrites a whole course row, keys included, from a CourseInfoData that the caller supplies.
     * It returns the updated row count, or -1 when the data or its courseID is null.
     */
    @Override
    public synchronized int updateCourseInfo(CourseInfoData courseInfoData) {
        if(courseInfoData != null && courseInfoData.courseID != null) {
            ContentValues values = new ContentValues();

            values.put("course_id", courseInfoData.courseID);
            values.put("course_name", courseInfoData.courseName);
            // Like the insert path, the remote image URL is blanked and only the local image path
            // is kept.
            values.put("course_image_url", "");
            values.put("course_image_path", courseInfoData.courseImagePath);
            values.put("teacher_name", courseInfoData.teacherName);
            values.put("course_url", courseInfoData.courseURL);
            // Unlike the file-driven update, course_seq comes from the caller here, which is how
            // an explicit reordering is saved.
            values.put("course_seq", courseInfoData.courseSeq);
            values.put("site_id", courseInfoData.siteID);
            values.put("user_id", courseInfoData.userID);
            values.put("course_info_url", courseInfoData.courseInfoUrl);
            values.put("subject", courseInfoData.subject);
            values.put("subject_color", courseInfoData.subjectColor);

            // Matches on site and course only, so rows for that course under every user_id receive
            // the same values, including the new user_id.
            return mDbContents.update("course_info", values, "site_id=? and course_id=?",
                    new String[]{courseInfoData.siteID, courseInfoData.courseID});
        }

        return -1;
    }

    /**
     * Rewrites name, info and image path for a site and returns the number of rows changed; 0
     * means the site row was not there.
     */
    private synchronized int updateSiteInfo(ZoneDownloadData downloadData) {
        ContentValues values = new ContentValues();

        values.put("site_id", downloadData.siteID);
        values.put("site_name", downloadData.siteName);
        values.put("site_info", downloadData.siteInfo);
        values.put("site_image_path", downloadData.siteImagePath);

        return mDbContents.update("site_info", values, "site_id=?", new String[]{downloadData.siteID});

    }

    /**
     * Clears the contents tables listed below in one call but leaves index_info and the whole
     * request store as they are. The deletes run one at a time with no transaction, so a failure
     * part way leaves earlier tables empty and later ones intact.
     */
    public synchronized void emptyDatabase() {
        if(mDbContents != null) {
            mDbContents.delete("site_info", null, null);
            mDbContents.delete("file_info", null, null);
            mDbContents.delete("subtitles_info", null, null);
            mDbContents.delete("course_info", null, null);
            mDbContents.delete("lms_info", null, null);
            mDbContents.delete("bookmark_info", null, null);
        }
    }

    /**
     * Loads every stored file with its file_info columns only. Site name, course, subtitle, LMS,
     * bookmark and index data are left unfilled, which makes this the cheap whole-table listing.
     */
    @SuppressLint("Recycle")
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfo() {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        Cursor cursor = mDbContents.rawQuery("SELECT * FROM file_info", null);
        // A rawQuery cursor is not null, so moveToFirst alone decides whether the table is empty;
        // an empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                ZoneDownloadData data = new ZoneDownloadData();
                // Positions 0 to 36 follow the file_info column order; the same mapping is
                // repeated in every file reader below and must change with the table.
                data.fileID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.userID = cursor.getString(2);
                data.fileName = cursor.getString(3);
                data.filePath = cursor.getString(4);
                data.fileSize = cursor.getLong(5);
                data.videoQuality = cursor.getString(6);
                data.videoQualityName = cursor.getString(7);
                data.isCert = (byte)cursor.getInt(8);
                data.certStartTime = cursor.getLong(9);
                data.certEndTime = cursor.getLong(10);
                data.createTime = cursor.getLong(11);
                data.durationTime = cursor.getString(12);
                data.extInfo = cursor.getString(13);
                data.courseID = cursor.getString(14);
                data.lectureID = cursor.getString(15);
                data.lectureName = cursor.getString(16);
                data.lectureImagePath = cursor.getString(17);
                data.lectureSeq = cursor.getInt(18);
                data.lectureAllSeq = cursor.getInt(19);
                data.drmURL = cursor.getString(20);
                data.drmTime = cursor.getString(21);
                data.lmsID = cursor.getInt(22);
                data.pID = cursor.getString(23);
                data.drmID = cursor.getString(24);
                data.isDrmAuth = (byte)cursor.getInt(25);
                data.limitUseTime = cursor.getInt(26);
                data.useLimitMessage = cursor.getString(27);
                // last_time is the millisecond stamp written by saveFileLastTime, and it stays 0
                // for a file that was never opened.
                data.lastTime = cursor.getLong(28);
                // Position 29 is not read, and the mapping resumes at 30.
                data.alertPlay = cursor.getString(30);
                data.alertPlayMsg = cursor.getString(31);
                data.prevData = cursor.getString(32);
                data.nextData = cursor.getString(33);
                data.studyDay = cursor.getString(34);
                data.authURL = cursor.getString(35);
                data.authTime = cursor.getString(36);
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }
                downloadDatas.add(data);

            } while (cursor.moveToNext());
        }

        return downloadDatas;
    }

    /**
     * Loads every stored file across all sites together with site name, subtitles, course fields,
     * LMS progress, bookmarks and index entries. Each row costs six extra queries, so the work
     * grows linearly with the number of files.
     */
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfoDetail() {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        Cursor cursor = mDbContents.rawQuery("SELECT * FROM file_info", null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ZoneDownloadData data = new ZoneDownloadData();
                data.fileID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.userID = cursor.getString(2);
                data.fileName = cursor.getString(3);
                data.filePath = cursor.getString(4);
                data.fileSize = cursor.getLong(5);
                data.videoQuality = cursor.getString(6);
                data.videoQualityName = cursor.getString(7);
                data.isCert = (byte)cursor.getInt(8);
                data.certStartTime = cursor.getLong(9);
                data.certEndTime = cursor.getLong(10);
                data.createTime = cursor.getLong(11);
                data.durationTime = cursor.getString(12);
                data.extInfo = cursor.getString(13);
                data.courseID = cursor.getString(14);
                data.lectureID = cursor.getString(15);
                data.lectureName = cursor.getString(16);
                data.lectureImagePath = cursor.getString(17);
                data.lectureSeq = cursor.getInt(18);
                data.lectureAllSeq = cursor.getInt(19);
                data.drmURL = cursor.getString(20);
                data.drmTime = cursor.getString(21);
                data.lmsID = cursor.getInt(22);
                data.pID = cursor.getString(23);
                data.drmID = cursor.getString(24);
                data.isDrmAuth = (byte)cursor.getInt(25);
                data.limitUseTime = cursor.getInt(26);
                data.useLimitMessage = cursor.getString(27);
                data.lastTime = cursor.getLong(28);
                data.alertPlay = cursor.getString(30);
                data.alertPlayMsg = cursor.getString(31);
                data.prevData = cursor.getString(32);
                data.nextData = cursor.getString(33);
                data.studyDay = cursor.getString(34);
                data.authURL = cursor.getString(35);
                data.authTime = cursor.getString(36);
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }

                // The site name is looked up per file rather than joined; a file whose site row is
                // missing keeps whatever siteName a fresh object starts with.
                Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                if(siteCursor != null && siteCursor.moveToFirst()) {
                    data.siteName = siteCursor.getString(0);
                    siteCursor.close();
                }

                Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                // The subtitle list is replaced with a new empty list before filling, so a file
                // with no subtitles still ends up with an empty, non-null list.
                data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                    do {
                        SubtitlesData subtitlesData = new SubtitlesData();
                        subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                        subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                        subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                        subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                        data.arrayListSubtitles.add(subtitlesData);

                    } while (subtiltlesCursor.moveToNext());
                    subtiltlesCursor.close();
                }

                if(data.courseID != null) {
                    // Course details are matched on course_id alone. If the same course_id exists
                    // under several sites or users, the first row the query returns supplies the
                    // fields.
                    Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                            "subject", "subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                    if(courseCursor != null && courseCursor.moveToFirst()) {
                        data.courseName = courseCursor.getString(0);
                        data.courseImagePath = courseCursor.getString(1);
                        data.teacherName = courseCursor.getString(2);
                        data.courseURL = courseCursor.getString(3);
                        data.courseSeq = courseCursor.getInt(4);
                        data.courseInfoUrl = courseCursor.getString(5);
                        data.subject = courseCursor.getString(6);
                        data.subjectColor = courseCursor.getString(7);
                        courseCursor.close();
                    }
                }

                // file_id is an int taken from the row, so concatenating it into the SQL cannot
                // inject text; the same holds for the bookmark and index queries below.
                String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                if (lmsCursor != null && lmsCursor.moveToFirst()) {

                    data.lmsID = lmsCursor.getInt(0);
                    data.lmsURL = lmsCursor.getString(1);
                    data.lmsTime = lmsCursor.getString(2);
                    data.playCurTime = lmsCursor.getString(3);
                    data.studyTime = lmsCursor.getString(4);
                    data.progressTime = lmsCursor.getString(5);
                    data.progressRate = lmsCursor.getInt(6);
                    // Position 7 of lms_info is not read; position 8 carries the exit progress
                    // that addLMSInfo stores.
                    data.progressTimeExit = lmsCursor.getString(8);

                    lmsCursor.close();
                }

                // Bookmarks are read as title at position 1 and time at position 2. The bookmark
                // index at position 0 is read only by getFileInfoDetail(int).
                String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                    do {
                        BookmarkData bookmarkData = new BookmarkData();

                        bookmarkData.title 		= bookmarkCursor.getString(1);
                        bookmarkData.startTime 	= bookmarkCursor.getString(2);
                        data.arrayListBookmark.add(bookmarkData);

                    } while (bookmarkCursor.moveToNext());

                    bookmarkCursor.close();
                }

                // Index entries take title, start, end and URL from positions 1, 2, 3 and 5, and
                // position 4 is skipped.
                String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                if (indexCursor != null && indexCursor.moveToFirst()) {
                    do {
                        IndexData indexData = new IndexData();
                        indexData.title 		= indexCursor.getString(1);
                        indexData.startTime 	= indexCursor.getString(2);
                        indexData.endTime 		= indexCursor.getString(3);
                        indexData.url 			= indexCursor.getString(5);

                        data.arrayListIndex.add(indexData);

                    } while (indexCursor.moveToNext());

                    indexCursor.close();
                }

                downloadDatas.add(data);
            } while (cursor.moveToNext());
            cursor.close();
        }

        return downloadDatas;
    }

    /**
     * Finds the file a RemoveItem points at and returns only its file_id and file_path. When
     * nothing matches, or the item is null, an empty ZoneDownloadData with default fields is
     * returned rather than null.
     */
    @SuppressLint("Recycle")
    public synchronized ZoneDownloadData getFileInfo(RemoveItem removeItem) {
        ZoneDownloadData data = new ZoneDownloadData();

        if(removeItem != null) {

            Cursor cursor;

            // The most specific key available decides the query: ext_info first, then course, then
            // lecture alone. A non-blank extInfo therefore also requires course and lecture to
            // match.
            if(StringUtils.isNotBlank(removeItem.extInfo)) {
                cursor = mDbContents.query("file_info", new String[]{"file_id", "file_path"}, "site_id=? and course_id=? and "+
                        "lecture_id=? and ext_info=?", new String[]{removeItem.siteID, removeItem.courseID, removeItem.lectureID, removeItem.extInfo}, null, null, "lecture_id ASC, "+
                        "video_quality ASC");
            } else if(StringUtils.isNotBlank(removeItem.courseID)) {
                // Used when ext_info is blank but a course is given; any ext_info value on the
                // stored row is then accepted.
                cursor = mDbContents.query("file_info", new String[]{"file_id", "file_path"}, "site_id=? and course_id=? and "+
                        "lecture_id=?", new String[]{removeItem.siteID, removeItem.courseID, removeItem.lectureID}, null, null, "lecture_id ASC, "+
                        "video_quality ASC");
            } else {
                // Last case, with no course: site and lecture alone must match, so the same
                // lecture_id under two courses of the site can both qualify.
                cursor = mDbContents.query("file_info", new String[]{"file_id", "file_path"}, "site_id=? and "+
                        "lecture_id=?", new String[]{removeItem.siteID, removeItem.lectureID}, null, null, "lecture_id ASC, "+
                        "video_quality ASC");
            }

            // With several matches the ordering picks the row with the lowest lecture_id and,
            // within it, the lowest video_quality text.
            if (cursor != null && cursor.moveToFirst()) {
                data.fileID = cursor.getInt(0);
                data.filePath = cursor.getString(1);

                cursor.close();
            }

        }

        return data;
    }

    /**
     * Returns every stored file of one site in file_info columns only, without site name, course,
     * subtitle or LMS enrichment.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getFileInfoBySiteID(String siteID) {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        // A blank or null siteID returns an empty list without touching the database.
        if(StringUtils.isNotBlank(siteID)) {

            // lecture_id and video_quality are compared as stored. If they hold text, "10" sorts
            // before "9".
            Cursor cursor = mDbContents.query("file_info", null, "site_id=?", new String[]{siteID}, null, null, "lecture_id ASC, "+
                    "video_quality ASC");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);
                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
    						int publishedDateIndex = cursor.getColumnIndex("published-date");
    						if (publishedDateIndex >= 0) {

    							data.publishedDate = cursor.getString(publishedDateIndex);
    						} else {
    							data.publishedDate = "20291231";
    						}

                    downloadDatas.add(data);

                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        return downloadDatas;
    }

    /**
     * Lists a site's files owned by any of several users. A blank site or an empty or null user
     * array yields an empty list.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getFileInfoBySiteID(String siteId, String[] userId) {
        ArrayList<ZoneDownloadData> downList = new ArrayList<>();
        try {
            if (StringUtils.isNotBlank(siteId) && (userId != null && userId.length > 0)) {
                StringBuilder userList = new StringBuilder();

                // Builds one placeholder per user. For example, {"u1","u2","u3"} produces "?,?,?",
                // giving the selection "site_id=? AND user_id IN (?,?,?)".
                for (int i = 0; i < userId.length; i++) {
                    userList.append("?");

                    if (i < userId.length - 1)
                        userList.append(",");
                }


                String selection = "site_id=? AND user_id IN (" + userList.toString() + ")";

                String[] selectionArgs = new String[userId.length + 1];

                selectionArgs[0] = siteId;

                // Shifts the user ids one slot right so selectionArgs lines up with the
                // placeholders: the site goes first, then u1, u2 and u3.
                System.arraycopy(userId, 0, selectionArgs, 1, userId.length);

                Cursor cursor = mDbContents.query("file_info", null, selection, selectionArgs, null, null, "lecture_id ASC, video_quality ASC");

                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        ZoneDownloadData data = new ZoneDownloadData();
                        data.fileID = cursor.getInt(0);
                        data.siteID = cursor.getString(1);
                        data.userID = cursor.getString(2);
                        data.fileName = cursor.getString(3);
                        data.filePath = cursor.getString(4);
                        data.fileSize = cursor.getLong(5);
                        data.videoQuality = cursor.getString(6);
                        data.videoQualityName = cursor.getString(7);
                        data.isCert = (byte) cursor.getInt(8);
                        data.certStartTime = cursor.getLong(9);
                        data.certEndTime = cursor.getLong(10);
                        data.createTime = cursor.getLong(11);
                        data.durationTime = cursor.getString(12);
                        data.extInfo = cursor.getString(13);
                        data.courseID = cursor.getString(14);
                        data.lectureID = cursor.getString(15);
                        data.lectureName = cursor.getString(16);
                        data.lectureImagePath = cursor.getString(17);
                        data.lectureSeq = cursor.getInt(18);
                        data.lectureAllSeq = cursor.getInt(19);
                        data.drmURL = cursor.getString(20);
                        data.drmTime = cursor.getString(21);
                        data.lmsID = cursor.getInt(22);
                        data.pID = cursor.getString(23);
                        data.drmID = cursor.getString(24);
                        data.isDrmAuth = (byte) cursor.getInt(25);
                        data.limitUseTime = cursor.getInt(26);
                        data.useLimitMessage = cursor.getString(27);
                        data.lastTime = cursor.getLong(28);
                        data.alertPlay = cursor.getString(30);
                        data.alertPlayMsg = cursor.getString(31);
                        data.prevData = cursor.getString(32);
                        data.nextData = cursor.getString(33);
                        data.studyDay = cursor.getString(34);
                        data.authURL = cursor.getString(35);
                        data.authTime = cursor.getString(36);

                        int publishedDateIndex = cursor.getColumnIndex("published-date");
                        if (publishedDateIndex >= 0) {

                            data.publishedDate = cursor.getString(publishedDateIndex);
                        } else {
                            data.publishedDate = "20291231";
                        }

                        downList.add(data);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
            return downList;
        } catch (Exception e) {
            e.printStackTrace();

            return downList;
        }
    }

    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllFileSimpleInfoByCourseID(String siteID, String userID, String courseID) {
        return null;
    }

    @Override
    public synchronized ArrayList<ZoneDownloadData> getFileInfoByCourseID(String siteID, String userID, String courseID, String lectureID) {
        return null;
    }

    @Override
    public synchronized ArrayList<ZoneDownloadData> getDownloadedItem(String siteID, String userID, String courseID, ORDER order) {
        return null;
    }

    @Override
    public synchronized ZoneDownloadReqData getDownloadingItem(String siteID, String userID, String courseID) {
        return null;
    }

    @Override
    public synchronized ArrayList<ZoneDownloadData> getFileByIsCert(boolean isCert) {
        return null;
    }

    @Override
    public synchronized ZoneDownloadData getFileInfoDetail(String siteID, String courseID, String lectureID) {
        return null;
    }

    @Override
    public synchronized int deleteFileInfoDetail(String siteID, String courseID, String lectureID) {
        return 0;
    }

    /**
     * Deletes a course row for all users of the site and returns the number of rows removed.
     */
    @Override
    public synchronized int deleteCourseInfo(String siteID, String courserID) {
        return mDbContents.delete("course_info", "site_id=? and course_id=?", new String[]{siteID, courserID});
    }

    /**
     * Loads one file by id with all of its related data. A negative id or an unknown file_id gives
     * an empty object rather than null, so callers must check fields such as fileID to tell the
     * two apart.
     */
    @Override
    public synchronized ZoneDownloadData getFileInfoDetail(int fileID) {
        ZoneDownloadData data = new ZoneDownloadData();

        if(fileID > -1) {
            // file_id is the table key, so at most one row is expected and the ordering has no
            // effect.
            Cursor cursor = mDbContents.query("file_info", null, "file_id=?", new String[]{Integer.toString(fileID)}, null, null, "lecture_id ASC, "+
                    "video_quality ASC");

            if (cursor != null && cursor.moveToFirst()) {
                data.fileID = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.userID = cursor.getString(2);
                data.fileName = cursor.getString(3);
                data.filePath = cursor.getString(4);
                data.fileSize = cursor.getLong(5);
                data.videoQuality = cursor.getString(6);
                data.videoQualityName = cursor.getString(7);
                data.isCert = (byte)cursor.getInt(8);
                data.certStartTime = cursor.getLong(9);
                data.certEndTime = cursor.getLong(10);
                data.createTime = cursor.getLong(11);
                data.durationTime = cursor.getString(12);
                data.extInfo = cursor.getString(13);
                data.courseID = cursor.getString(14);
                data.lectureID = cursor.getString(15);
                data.lectureName = cursor.getString(16);
                data.lectureImagePath = cursor.getString(17);
                data.lectureSeq = cursor.getInt(18);
                data.lectureAllSeq = cursor.getInt(19);
                data.drmURL = cursor.getString(20);
                data.drmTime = cursor.getString(21);
                data.lmsID = cursor.getInt(22);
                data.pID = cursor.getString(23);
                data.drmID = cursor.getString(24);
                data.isDrmAuth = (byte)cursor.getInt(25);
                data.limitUseTime = cursor.getInt(26);
                data.useLimitMessage = cursor.getString(27);
                data.lastTime = cursor.getLong(28);
                data.alertPlay = cursor.getString(30);
                data.alertPlayMsg = cursor.getString(31);
                data.prevData = cursor.getString(32);
                data.nextData = cursor.getString(33);
                data.studyDay = cursor.getString(34);
                data.authURL = cursor.getString(35);
                data.authTime = cursor.getString(36);
                // Position 37 holds json_column; this reader and a few later ones fill it, while
                // getAllFileInfo and getFileInfoBySiteID do not.
                data.jsonColumn = cursor.getString(37);
                int publishedDateIndex = cursor.getColumnIndex("published-date");
                if (publishedDateIndex >= 0) {

                    data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
                    data.publishedDate = "20291231";
                }

                Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                if(siteCursor != null && siteCursor.moveToFirst()) {
                    data.siteName = siteCursor.getString(0);
                    siteCursor.close();
                }

                Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                    do {
                        SubtitlesData subtitlesData = new SubtitlesData();
                        subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                        subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                        subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                        subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                        data.arrayListSubtitles.add(subtitlesData);

                    } while (subtiltlesCursor.moveToNext());
                    subtiltlesCursor.close();
                }

                if(data.courseID != null) {
                    Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                            "subject","subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                    if(courseCursor != null && courseCursor.moveToFirst()) {
                        data.courseName = courseCursor.getString(0);
                        data.courseImagePath = courseCursor.getString(1);
                        data.teacherName = courseCursor.getString(2);
                        data.courseURL = courseCursor.getString(3);
                        data.courseSeq = courseCursor.getInt(4);
                        data.courseInfoUrl = courseCursor.getString(5);
                        data.subject = courseCursor.getString(6);
                        data.subjectColor = courseCursor.getString(7);
                        courseCursor.close();
                    }
                }

    	        String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
				Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

				if (lmsCursor != null && lmsCursor.moveToFirst()) {

					data.lmsID = lmsCursor.getInt(0);
					data.lmsURL = lmsCursor.getString(1);
					data.lmsTime = lmsCursor.getString(2);
					data.playCurTime = lmsCursor.getString(3);
					data.studyTime = lmsCursor.getString(4);
					data.progressTime = lmsCursor.getString(5);
					data.progressRate = lmsCursor.getInt(6);
					data.progressTimeExit = lmsCursor.getString(8);

					lmsCursor.close();
				}

				String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
				Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

				if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
					do {
						BookmarkData bookmarkData = new BookmarkData();
						// Only this reader keeps the bookmark's own index from position 0, which a
						// caller needs in order to address an individual bookmark.
						bookmarkData.index 		= bookmarkCursor.getInt(0);
						bookmarkData.title 		= bookmarkCursor.getString(1);
						bookmarkData.startTime 	= bookmarkCursor.getString(2);
						data.arrayListBookmark.add(bookmarkData);

					} while (bookmarkCursor.moveToNext());

					bookmarkCursor.close();
				}

    			String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
    			Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
    			if (indexCursor != null && indexCursor.moveToFirst()) {
    				do {
					IndexData indexData = new IndexData();
					indexData.title 		= indexCursor.getString(1);
					indexData.startTime 	= indexCursor.getString(2);
					indexData.endTime 		= indexCursor.getString(3);
					indexData.url 			= indexCursor.getString(5);

					data.arrayListIndex.add(indexData);

				} while (indexCursor.moveToNext());

    				indexCursor.close();
    			}

                // The main cursor is closed only after every nested lookup has finished, because
                // the lookups read data.fileID and data.courseID taken from it.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Writes one cert_end_time value into every file of a site's course and returns how many files
     * changed. The new value is a string while the readers fetch the column with getLong, so it
     * should be numeric text.
     */
    @Override
    public synchronized int getCertEndTimeUpdateByCourseID(String currentTime, String encSiteID, String encCourseID) {
        ContentValues values = new ContentValues();

        values.put("cert_end_time", currentTime);

        return mDbContents.update("file_info", values, "site_id=? and course_id=?", new String[]{encSiteID, encCourseID});
    }

    /**
     * Upserts a bookmark keyed by file and start time. Saving again at a time that already has a
     * bookmark overwrites its title instead of adding a second entry.
     */
    @Override
    public synchronized void addBookmarkData(int fileID, BookmarkData bookmarkData) {

        // The start time takes part in the match, so moving a bookmark to a new time creates a new
        // row and leaves the old one in place.
        Cursor cursor = mDbContents.query("bookmark_info", new String[]{"bookmark_time"}, "file_id=? and bookmark_time=?", new String[]{Integer.toString(fileID), bookmarkData.startTime}, null, null, null);

        boolean isModifyBookmark = false;

        if(cursor != null && cursor.moveToFirst()) {

            cursor.close();
            isModifyBookmark = true; // 북마크 수정
        }

        ContentValues values = new ContentValues();
        values.put("bookmark_title", bookmarkData.title);
        values.put("bookmark_time", bookmarkData.startTime);
        values.put("file_id", fileID);

        // Both branches write the same three values; only the existence check decides between
        // rewriting and appending.
        if(isModifyBookmark) {
            mDbContents.update("bookmark_info", values, "file_id=? and bookmark_time=?", new String[]{Integer.toString(fileID), bookmarkData.startTime});
        } else {
            mDbContents.insert("bookmark_info", "", values);
        }
    }

    /**
     * Rewrites a stored file's row and related data, returning the number of file_info rows
     * changed. Subtitles, course, LMS and index are refreshed only when that count is above 0.
     */
    @Override
    public synchronized int updateFileInfo(int fileID, ZoneDownloadData downloadData) {
        // The site row is upserted before the file update even if the file_id turns out not to
        // exist.
        addSiteInfo(downloadData);

        ContentValues values = new ContentValues();

        // file_path, lecture_image_path and json_column are not in this value set, so the stored
        // location and JSON payload keep their original values across an update.
        values.put("site_id", downloadData.siteID);
        values.put("user_id", downloadData.userID);
        values.put("file_name", downloadData.fileName);
        values.put("file_size", downloadData.fileSize);
        values.put("video_quality", downloadData.videoQuality);
        values.put("video_quality_name", downloadData.videoQualityName);
        values.put("is_cert", downloadData.isCert);
        values.put("cert_start_time", downloadData.certStartTime);
        values.put("cert_end_time", downloadData.certEndTime);
        values.put("duration_time", downloadData.durationTime);
        values.put("ext_info", downloadData.extInfo);
        values.put("create_time", downloadData.createTime);
        values.put("course_id", downloadData.courseID);
        values.put("lecture_id", downloadData.lectureID);
        values.put("lecture_name", downloadData.lectureName);
        values.put("lecture_seq", downloadData.lectureSeq);
        values.put("lecture_all_seq", downloadData.lectureAllSeq);
        values.put("drm_url", downloadData.drmURL);
        values.put("drm_time", downloadData.drmTime);
        values.put("lms_id", downloadData.lmsID);
        values.put("pid", downloadData.pID);
        values.put("drm_id", downloadData.drmID);
        values.put("is_drm_auth", (int) downloadData.isDrmAuth);
        values.put("limit_use_time", downloadData.limitUseTime);
        values.put("use_list_message", downloadData.useLimitMessage);
    	values.put("published_date", downloadData.publishedDate);
        values.put("alert_play", downloadData.alertPlay);
        values.put("alert_play_msg", downloadData.alertPlayMsg);
        values.put("prev_data", downloadData.prevData);
        values.put("next_data", downloadData.nextData);
        values.put("study_day", downloadData.studyDay);
        values.put("auth_url", downloadData.authURL);
        values.put("auth_time", downloadData.authTime);

        int result = mDbContents.update("file_info", values, "file_id=?", new String[]{Integer.toString(fileID)});

        // A 0 count means no file_info row has this id, and nothing else is touched.
        if(result > 0) {

            updateSubtitlesInfo(fileID, downloadData);
            // Goes through the file-driven course update, so the course is moved to the end of its
            // site's course_seq order each time a file is updated.
            updateCourseInfo(downloadData);
            // The shared LMS id field is refreshed with the row id updateLMSInfo returns, either
            // the existing one or a newly inserted one.
            mLMS_ID_ofCurrentFileID = updateLMSInfo(fileID, downloadData);
            // Index entries are replaced wholesale: the old set is deleted before the new list is
            // written. Bookmarks are not touched here, so user bookmarks survive a file update.
            deleteIndexByFileID(fileID);
            addIndexInfo(fileID, downloadData.arrayListIndex);

        }

        return result;
    }

    /**
     * Saves exactly one ordering column for a file: the site-wide lecture_all_seq when isMaxAllSeq
     * is true, otherwise the per-course lecture_seq. It returns the number of rows updated.
     */
    @Override
    public synchronized int updateFileInfoSeq(ZoneDownloadData downloadData, boolean isMaxAllSeq) {
        ContentValues contentValues = new ContentValues();

        if(isMaxAllSeq) {
            contentValues.put("lecture_all_seq", downloadData.lectureAllSeq);
        } else {
            contentValues.put("lecture_seq", downloadData.lectureSeq);
        }

        return mDbContents.update("file_info", contentValues, "file_id=?", new String[]{Integer.toString(downloadData.fileID)});
    }

    /**
     * Saves a site's position in the site list read by getAllSiteInfo and returns the number of
     * rows updated.
     */
    @Override
    public synchronized int updateSiteSeq(SiteInfoData siteInfoData) {
        ContentValues values = new ContentValues();

        values.put("site_seq", siteInfoData.siteSeq);

        return mDbContents.update("site_info", values, "site_id=?", new String[]{siteInfoData.siteID});
    }

    /**
     * Stamps every stored file of a lecture with the current day as its study day, across sites
     * and users, and returns how many files changed.
     */
    @Override
    public synchronized int updatestudyDay(String courseID, String lectureID) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("course_id", courseID);
        contentValues.put("lecture_id", lectureID);
        // SimpleDateFormat uses the device's default time zone and locale here, so the stored day
        // is local, in the form of four-digit year, dot, two-digit month, dot, two-digit day.
        contentValues.put("study_day", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));

        return mDbContents.update("file_info", contentValues, "course_id=? and lecture_id=?", new String[]{courseID, lectureID});
    }

    @Override
    public synchronized int updateFileInfo(ZoneDownloadData data) {
        return 0;
    }

    /**
     * Returns all site rows ordered by site_seq, the order kept by addSiteInfo and updateSiteSeq;
     * an empty table yields an empty list.
     */
    @Override
    public synchronized ArrayList<SiteInfoData> getAllSiteInfo() {
        ArrayList<SiteInfoData> siteInfoDatas = new ArrayList<SiteInfoData>();
        Cursor cursor = mDbContents.rawQuery("SELECT * FROM site_info ORDER BY site_seq ASC", null);

        if(cursor != null && cursor.moveToFirst()) {
            do {
                SiteInfoData data = new SiteInfoData();
                data.siteID = cursor.getString(0);
                data.siteName = cursor.getString(1);
                data.siteInfo = cursor.getString(2);
                data.siteImagePath = cursor.getString(3);
                data.siteSeq = cursor.getInt(4);

                siteInfoDatas.add(data);

            } while (cursor.moveToNext());

            cursor.close();
        }

        return siteInfoDatas;
    }

    /**
     * Loads one site by id, returning an empty SiteInfoData, not null, when the site is unknown.
     */
    @Override
    public synchronized SiteInfoData getSiteInfoBySiteID(String siteID) {
        new ArrayList<>();
        Cursor cursor = mDbContents.query("site_info", null, "site_id=?", new String[]{siteID}, null, null, "site_id ASC");

        // Created before the cursor is checked so that the method never returns null.
        SiteInfoData data = new SiteInfoData();

        if(cursor != null && cursor.moveToFirst()) {
            data.siteID = cursor.getString(0);
            data.siteName = cursor.getString(1);
            data.siteInfo = cursor.getString(2);
            data.siteImagePath = cursor.getString(3);
            data.siteSeq = cursor.getInt(4);

            cursor.close();
        }

        return data;
    }

    /**
     * Returns every course row across all sites and users, ordered by course_seq. Sequences
     * restart per site, so courses from different sites interleave.
     */
    public synchronized ArrayList<CourseInfoData> getAllCourseInfo() {

        ArrayList<CourseInfoData> courseInfoDatas = new ArrayList<CourseInfoData>();

        Cursor cursor = mDbContents.rawQuery("SELECT * FROM course_info ORDER BY course_seq", null);

        if(cursor != null && cursor.moveToFirst()) {
            do {
                CourseInfoData data = new CourseInfoData();
                data.courseID = cursor.getString(0);
                data.courseName = cursor.getString(1);
                // Position 2 is skipped, and course_info_url, subject and subject_color are not
                // read here, unlike getCourseInfoDataBySiteID.
                data.courseImagePath = cursor.getString(3);
                data.teacherName = cursor.getString(4);
                data.courseURL = cursor.getString(5);
                data.courseSeq = cursor.getInt(6);
                data.siteID = cursor.getString(7);
                data.userID = cursor.getString(8);

                courseInfoDatas.add(data);

            }while(cursor.moveToNext());

            cursor.close();
        }

        return courseInfoDatas;
    }

    /**
     * Produces one summary per site that has course rows, carrying the number of course rows
     * stored for that site.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllSiteInfoCourse() {
        ArrayList<ZoneDownloadData> courseInfoDatas = new ArrayList<ZoneDownloadData>();

        // The LEFT JOIN keeps sites whose site_info row is missing, and for those siteName comes
        // back null. user_id is a bare column in a grouped query, so SQLite takes it from one row
        // of each group and it says nothing about the other users.
        Cursor cursor = mDbContents.rawQuery("SELECT count(ci.course_id), ci.site_id, si.site_name, ci.user_id FROM course_info ci "
                + "LEFT JOIN site_info si "
                + "ON si.site_id = ci.site_id "
                + "GROUP BY ci.site_id ORDER BY ci.site_id", null);

        if(cursor != null && cursor.moveToFirst()) {
            do {
                ZoneDownloadData data = new ZoneDownloadData();
                data.courseCount = cursor.getInt(0);
                data.siteID = cursor.getString(1);
                data.siteName = cursor.getString(2);
                // For example, a site with courses C1 and C2 for one user and C1 again for another
                // gives courseCount 3, because course rows are counted, not distinct courses.
                data.userID = cursor.getString(3);

                courseInfoDatas.add(data);

            }while(cursor.moveToNext());

            cursor.close();
        }

        return courseInfoDatas;
    }

    /**
     * Lists a site's files with full related data plus time-left figures computed from
     * cert_end_time. It uses the per-course order when a course is given and the site-wide order
     * otherwise.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllLectureDetail(String siteId, String courseId) {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        if(StringUtils.isNotBlank(siteId)) {
            Cursor cursor;

            // A blank courseId switches both the filter and the sort column, from lecture_seq
            // within the course to lecture_all_seq across the whole site.
            if(StringUtils.isNotBlank(courseId)) {
                cursor = mDbContents.query("file_info", null, "site_id=? and course_id=?", new String[]{siteId, courseId}, null, null,
                        "lecture_seq ASC");
            } else {
                cursor = mDbContents.query("file_info", null, "site_id=?", new String[]{siteId}, null, null,
                        "lecture_all_seq ASC");
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    // All three derived fields come from cert_end_time at position 10, so they
                    // describe the same expiry in display, whole-day and remaining-time forms.
                    data.endTime = ContentsDatabaseUtil.getFormatDate(cursor.getLong(10));
                    // Whole days left, with the rounding described at getIntRemainTime.
                    data.intRemainTime = getIntRemainTime(cursor.getLong(10));
                    data.remainTime = ContentsDatabaseUtil.getRemainTime(cursor.getLong(10));
                  int publishedDateIndex = cursor.getColumnIndex("published-date");
                  data.alertPlay = cursor.getString(30);
                  data.alertPlayMsg = cursor.getString(31);
                  if (publishedDateIndex >= 0) {

                        data.publishedDate = cursor.getString(publishedDateIndex);
                } else {
    							data.publishedDate = "20291231";
                }

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if(siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                    data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                    if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                        do {
                            SubtitlesData subtitlesData = new SubtitlesData();
                            subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                            subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                            subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                            subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                            data.arrayListSubtitles.add(subtitlesData);

                        } while (subtiltlesCursor.moveToNext());
                        subtiltlesCursor.close();
                    }

                    if(data.courseID != null) {
                        // The count aggregate without GROUP BY turns this into a single-row
                        // result, so moveToFirst succeeds even when no course row matches. The
                        // text fields then read as null and the count as 0.
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "count(course_id)", "course_info_url",
                                "subject","subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if(courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            // courseCount is the number of course_info rows that share this
                            // course_id across sites and users. For example, the same course saved
                            // for two users gives 2.
                            data.courseCount = courseCursor.getInt(5);
                            data.courseInfoUrl = courseCursor.getString(6);
                            data.subject = courseCursor.getString(7);
                            data.subjectColor = courseCursor.getString(8);
                            courseCursor.close();
                        }
                    }

                    String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                    Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                    if (lmsCursor != null && lmsCursor.moveToFirst()) {

                        data.lmsID = lmsCursor.getInt(0);
                        data.lmsURL = lmsCursor.getString(1);
                        data.lmsTime = lmsCursor.getString(2);
                        data.playCurTime = lmsCursor.getString(3);
                        data.studyTime = lmsCursor.getString(4);
                        data.progressTime = lmsCursor.getString(5);
                        data.progressRate = lmsCursor.getInt(6);

                        lmsCursor.close();
                    }

                    String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                    Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                    if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                        do {
                            BookmarkData bookmarkData = new BookmarkData();

                            bookmarkData.title 		= bookmarkCursor.getString(1);
                            bookmarkData.startTime 	= bookmarkCursor.getString(2);
                            data.arrayListBookmark.add(bookmarkData);

                        } while (bookmarkCursor.moveToNext());

                        bookmarkCursor.close();
                    }

                    String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                    Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                    if (indexCursor != null && indexCursor.moveToFirst()) {
                        do {
                            IndexData indexData = new IndexData();
                            indexData.title 		= indexCursor.getString(1);
                            indexData.startTime 	= indexCursor.getString(2);
                            indexData.endTime 		= indexCursor.getString(3);
                            indexData.url 			= indexCursor.getString(5);

                            data.arrayListIndex.add(indexData);

                        } while (indexCursor.moveToNext());

                        indexCursor.close();
                    }

                    downloadDatas.add(data);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        return downloadDatas;
    }

    /**
     * Returns every course of a site, ordered by course_seq. siteID is filled from the argument
     * because it is not among the selected columns.
     */
    @Override
    public synchronized ArrayList<CourseInfoData> getCourseInfoDataBySiteID(String siteId) {
        ArrayList<CourseInfoData> courseInfoDatas = new ArrayList<CourseInfoData>();

        Cursor cursor = mDbContents.query("course_info", new String[]{"course_id", "course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "user_id", "course_info_url",
                "subject","subject_color"}, "site_id"
                +"=?", new String[]{siteId}, null, null, "course_seq ASC");

        if(cursor != null && cursor.moveToFirst()) {
            do {
                CourseInfoData data = new CourseInfoData();
                data.courseID = cursor.getString(0);
                data.courseName = cursor.getString(1);
                data.courseImagePath = cursor.getString(2);
                data.teacherName = cursor.getString(3);
                data.courseURL = cursor.getString(4);
                data.courseSeq = cursor.getInt(5);
                data.userID = cursor.getString(6);
                data.courseInfoUrl = cursor.getString(7);
                data.subject = cursor.getString(8);
                data.subjectColor = cursor.getString(9);
                // The argument is used as is for siteID, which matches the row because the query
                // filtered on it.
                data.siteID = siteId;

                courseInfoDatas.add(data);
            } while (cursor.moveToNext());
            cursor.close();
        }

        return courseInfoDatas;
    }


    /**
     * Returns a user's courses on a site, but only those that still have at least one stored file
     * for that user.
     */
    public synchronized ArrayList<CourseInfoData> getCourseInfoDataBySiteID_UserID(String siteId, String userId) {
        ArrayList<CourseInfoData> courseInfoDatas = new ArrayList<CourseInfoData>();
        Cursor cursor = mDbContents.query("course_info", new String[]{"course_id", "course_name", "course_image_path", "teacher_name", "course_url", "course_seq"}, "site_id"
                +"=? and user_id=?", new String[]{siteId, userId}, null, null, "course_seq");

        if(cursor != null && cursor.moveToFirst()) {
            do {
                CourseInfoData data = new CourseInfoData();
                data.courseID = cursor.getString(0);
                data.courseName = cursor.getString(1);
                data.courseImagePath = cursor.getString(2);
                data.teacherName = cursor.getString(3);
                data.courseURL = cursor.getString(4);
                data.courseSeq = cursor.getInt(5);
                data.siteID = siteId;
                data.userID = userId;

                // Runs a full file query per course just to test emptiness, so the cost grows with
                // courses times files.
                ArrayList<ZoneDownloadData> downloadDatas = getFileInfoByCourseID(siteId, userId, data.courseID);

                // Course rows with no remaining files are dropped from the result while staying in
                // the table.
                if(downloadDatas.size() > 0)
                    courseInfoDatas.add(data);

            } while (cursor.moveToNext());
            cursor.close();
        }

        return courseInfoDatas;
    }

    @Override
    public synchronized ArrayList<CourseInfoData> getCourseInfoDataBySiteID_UserID(String siteId, String userId, String courseId) {
        return null;
    }

    /**
     * Builds one course summary and takes the certification state and expiry of its first stored
     * lecture. noLecture is true when the course has no stored files.
     */
    @Override
    public synchronized CourseInfoData getCourseInfoData(String siteId, String userId, String courseId) {
        ArrayList<ZoneDownloadData> courseLectureArray = new ArrayList<>();
        CourseInfoData data = new CourseInfoData();


        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_id", "course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "user_id", "course_info_url",
                                                                            "subject", "subject_color"}, "site_id=? and course_id=?", new String[]{siteId, courseId}, null, null, "course_seq ASC");

        Cursor lectureCursor;
        // With a blank userId, files from every user of the course count, so the first lecture may
        // belong to any user.
        if(StringUtils.isNotBlank(userId)) {
            lectureCursor = mDbContents.query("file_info", new String[]{"site_id", "user_id", "is_cert", "cert_end_time"}, "site_id=? and user_id=? and course_id=?", new String[]{siteId, userId, courseId}, null, null,
                    "lecture_id ASC, video_quality ASC");
        } else {
            lectureCursor = mDbContents.query("file_info", new String[]{"site_id", "user_id", "is_cert", "cert_end_time"}, "site_id=? and course_id=?", new String[]{siteId, courseId}, null, null,
                    "lecture_id ASC, video_quality ASC");
        }

        if (lectureCursor != null && lectureCursor.moveToFirst()) {
            do {
                ZoneDownloadReqData lectureData = new ZoneDownloadReqData();

                lectureData.siteID = lectureCursor.getString(0);
                lectureData.userID = lectureCursor.getString(1);
                lectureData.isCert = (byte) lectureCursor.getInt(2);
                lectureData.certEndTime = lectureCursor.getLong(3);
                courseLectureArray.add(lectureData);

            } while (lectureCursor.moveToNext());
            lectureCursor.close();
        }

        // If no course row exists, the course fields stay at their defaults, but certification
        // data can still be filled from lecture rows.
        if (courseCursor != null && courseCursor.moveToFirst()) {

            data.courseID = courseCursor.getString(0);
            data.courseName = courseCursor.getString(1);
            data.courseImagePath = courseCursor.getString(2);
            data.teacherName = courseCursor.getString(3);
            data.courseURL = courseCursor.getString(4);
            data.courseSeq = courseCursor.getInt(5);
            data.userID = courseCursor.getString(6);
            data.courseInfoUrl = courseCursor.getString(7);
            data.subject = courseCursor.getString(8);
            data.subjectColor = courseCursor.getString(9);
            data.siteID = siteId;

            courseCursor.close();
        }

        // Only the first lecture in lecture_id and video_quality order is consulted; its expiry
        // stands for the whole course even if other lectures expire earlier or later.
        if(courseLectureArray.size() > 0) {
            ZoneDownloadData lectureDatas = courseLectureArray.get(0);

            data.noLecture = false;
            // is_cert is kept as a byte in file_info; any positive value counts as certified.
            data.isCert = lectureDatas.isCert > 0;
            data.endTime = ContentsDatabaseUtil.getFormatDate(lectureDatas.certEndTime);
            data.intRemainTime = getIntRemainTime(lectureDatas.certEndTime);
            data.remainTime = ContentsDatabaseUtil.getRemainTime(lectureDatas.certEndTime);

        } else {
            // Tells callers that the course row, if any, has no stored files behind it.
            data.noLecture = true;
        }

        return data;
    }

    /**
     * Finds a course by id alone, across sites and users. If several rows match, each overwrites
     * the previous one, so the fields come from the row with the highest course_seq.
     */
    @Override
    public synchronized CourseInfoData getCourseInfoDataByCourseID(String courseId) {
        CourseInfoData data = new CourseInfoData();

        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_id", "course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "user_id", "site_id", "course_info_url",
                "subject", "subject_color"}, "course_id=?", new String[]{courseId}, null, null, "course_seq ASC");

        // The loop reads each match but keeps only the last one, so the result is a single course.
        if (courseCursor != null && courseCursor.moveToFirst()) {
            do {
                data.courseID = courseCursor.getString(0);
                data.courseName = courseCursor.getString(1);
                data.courseImagePath = courseCursor.getString(2);
                data.teacherName = courseCursor.getString(3);
                data.courseURL = courseCursor.getString(4);
                data.courseSeq = courseCursor.getInt(5);
                data.userID = courseCursor.getString(6);
                data.siteID = courseCursor.getString(7);
                data.courseInfoUrl = courseCursor.getString(8);
                data.subject = courseCursor.getString(9);
                data.subjectColor = courseCursor.getString(10);
            } while (courseCursor.moveToNext());
            courseCursor.close();
        } else {
            // noLecture is true here when no course row exists at all, a different meaning from
            // getCourseInfoData, where it means no stored files.
            data.noLecture = true;
        }

        return data;
    }

    /**
     * Lists a course's stored files with site name and course fields only. It skips subtitles,
     * LMS, bookmarks and index, and is cheaper than the detail readers.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getFileInfoByCourseID(String siteId, String userId, String courseId) {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        // Both site and course must be given; otherwise an empty list comes back with no query
        // run.
        if(StringUtils.isNotBlank(siteId) && StringUtils.isNotBlank(courseId)) {
            Cursor cursor ;
            // A blank userId widens the match to every user's files for the course.
            if (StringUtils.isNotBlank(userId)) {
                cursor = mDbContents.query("file_info", null, "site_id=? and user_id=? and course_id=?",
                        new String[]{siteId, userId, courseId}, null, null, "lecture_id ASC, " +
                                "video_quality ASC");
            } else {
                cursor = mDbContents.query("file_info", null, "site_id=? and course_id=?",
                        new String[]{siteId, courseId}, null, null, "lecture_id ASC, " +
                                "video_quality ASC");
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte) cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte) cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);
                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
                    data.jsonColumn = cursor.getString(37);
                    int publishedDateIndex = cursor.getColumnIndex("published-date");
                    if (publishedDateIndex >= 0) {
                        data.publishedDate = cursor.getString(publishedDateIndex);
                    } else {
                        data.publishedDate = "20291231";
                    }

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if (siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    // Uses isNotBlank here, where the detail readers test only for null, so an
                    // empty course_id skips the course lookup in this method.
                    if (StringUtils.isNotBlank(data.courseID)) {
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                                "subject", "subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if (courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            data.courseInfoUrl = courseCursor.getString(5);
                            data.subject = courseCursor.getString(6);
                            data.subjectColor = courseCursor.getString(7);
                            courseCursor.close();
                        }
                    }

                    downloadDatas.add(data);

                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        return downloadDatas;
    }

    /**
     * Same full detail read as getAllLectureDetail, without the time-left fields, but with the day
     * of study, auth fields, json_column and exit progress filled.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String courseID) {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        if(StringUtils.isNotBlank(siteID)) {
            Cursor cursor;

            // A blank courseID switches to all of the site's files in the site-wide order.
            if(StringUtils.isNotBlank(courseID)) {
                cursor = mDbContents.query("file_info", null, "site_id=? and course_id=?", new String[]{siteID, courseID}, null, null,
                        "lecture_seq ASC");
            } else {
                cursor = mDbContents.query("file_info", null, "site_id=?", new String[]{siteID}, null, null,
                        "lecture_all_seq ASC");
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);

                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
                    data.jsonColumn = cursor.getString(37);
                    int publishedDateIndex = cursor.getColumnIndex("published-date");
                    if (publishedDateIndex >= 0) {

                        data.publishedDate = cursor.getString(publishedDateIndex);
                    } else {
                        data.publishedDate = "20291231";
                    }

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if(siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                    data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                    if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                        do {
                            SubtitlesData subtitlesData = new SubtitlesData();
                            subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                            subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                            subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                            subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                            data.arrayListSubtitles.add(subtitlesData);

                        } while (subtiltlesCursor.moveToNext());
                        subtiltlesCursor.close();
                    }


                    if(data.courseID != null) {
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                                "subject", "subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if(courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            data.courseInfoUrl = courseCursor.getString(5);
                            data.subject = courseCursor.getString(6);
                            data.subjectColor = courseCursor.getString(7);
                            courseCursor.close();
                        }
                    }

                    String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                    Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                    if (lmsCursor != null && lmsCursor.moveToFirst()) {

                        data.lmsID = lmsCursor.getInt(0);
                        data.lmsURL = lmsCursor.getString(1);
                        data.lmsTime = lmsCursor.getString(2);
                        data.playCurTime = lmsCursor.getString(3);
                        data.studyTime = lmsCursor.getString(4);
                        data.progressTime = lmsCursor.getString(5);
                        data.progressRate = lmsCursor.getInt(6);
                        data.progressTimeExit = lmsCursor.getString(8);

                        lmsCursor.close();
                    }

                    String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                    Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                    if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                        do {
                            BookmarkData bookmarkData = new BookmarkData();

                            bookmarkData.title 		= bookmarkCursor.getString(1);
                            bookmarkData.startTime 	= bookmarkCursor.getString(2);
                            data.arrayListBookmark.add(bookmarkData);

                        } while (bookmarkCursor.moveToNext());

                        bookmarkCursor.close();
                    }

                    String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                    Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                    if (indexCursor != null && indexCursor.moveToFirst()) {
                        do {
                            IndexData indexData = new IndexData();
                            indexData.title 		= indexCursor.getString(1);
                            indexData.startTime 	= indexCursor.getString(2);
                            indexData.endTime 		= indexCursor.getString(3);
                            indexData.url 			= indexCursor.getString(5);

                            data.arrayListIndex.add(indexData);

                        } while (indexCursor.moveToNext());

                        indexCursor.close();
                    }

                    downloadDatas.add(data);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        return downloadDatas;
    }

    /**
     * Full detail read with the sort direction selectable: isOrder true gives descending lecture
     * order, false ascending.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String courseID, boolean isOrder) {

        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        if(StringUtils.isNotBlank(siteID)) {
            Cursor cursor;
            // For example, isOrder true with a course gives "lecture_seq DESC", and without a
            // course gives "lecture_all_seq DESC".
            String order = (isOrder)? " DESC" : " ASC";
            if(StringUtils.isNotBlank(courseID)) {
                cursor = mDbContents.query("file_info", null, "site_id=? and course_id=?", new String[]{siteID, courseID}, null, null,
                        "lecture_seq"+order);
            } else {
                cursor = mDbContents.query("file_info", null, "site_id=?", new String[]{siteID}, null, null,
                        "lecture_all_seq"+order);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);
                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
                    data.jsonColumn = cursor.getString(37);
                    int publishedDateIndex = cursor.getColumnIndex("published-date");
                    if (publishedDateIndex >= 0) {

                        data.publishedDate = cursor.getString(publishedDateIndex);
                    } else {
                        data.publishedDate = "20291231";
                    }

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if(siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                    data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                    if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                        do {
                            SubtitlesData subtitlesData = new SubtitlesData();
                            subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                            subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                            subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                            subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                            data.arrayListSubtitles.add(subtitlesData);

                        } while (subtiltlesCursor.moveToNext());
                        subtiltlesCursor.close();
                    }


                    if(data.courseID != null) {
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                                "subject", "subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if(courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            data.courseInfoUrl = courseCursor.getString(5);
                            data.subject = courseCursor.getString(6);
                            data.subjectColor = courseCursor.getString(7);
                            courseCursor.close();
                        }
                    }

                    String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                    Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                    if (lmsCursor != null && lmsCursor.moveToFirst()) {

                        data.lmsID = lmsCursor.getInt(0);
                        data.lmsURL = lmsCursor.getString(1);
                        data.lmsTime = lmsCursor.getString(2);
                        data.playCurTime = lmsCursor.getString(3);
                        data.studyTime = lmsCursor.getString(4);
                        data.progressTime = lmsCursor.getString(5);
                        data.progressRate = lmsCursor.getInt(6);
                        data.progressTimeExit = lmsCursor.getString(8);

                        lmsCursor.close();
                    }

                    String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                    Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                    if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                        do {
                            BookmarkData bookmarkData = new BookmarkData();

                            bookmarkData.title 		= bookmarkCursor.getString(1);
                            bookmarkData.startTime 	= bookmarkCursor.getString(2);
                            data.arrayListBookmark.add(bookmarkData);

                        } while (bookmarkCursor.moveToNext());

                        bookmarkCursor.close();
                    }

                    String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                    Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                    if (indexCursor != null && indexCursor.moveToFirst()) {
                        do {
                            IndexData indexData = new IndexData();
                            indexData.title 		= indexCursor.getString(1);
                            indexData.startTime 	= indexCursor.getString(2);
                            indexData.endTime 		= indexCursor.getString(3);
                            indexData.url 			= indexCursor.getString(5);

                            data.arrayListIndex.add(indexData);

                        } while (indexCursor.moveToNext());

                        indexCursor.close();
                    }

                    downloadDatas.add(data);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        return downloadDatas;
    }

    /**
     * Loads the one file at a given lecture position in a course, or returns null when courseID is
     * blank or no file sits at that position.
     */
    @Override
    public ZoneDownloadData getAllFileInfoDetail(String siteID, String courseID, long lectureSeq) {
        // Locking on this uses the same monitor as the synchronized methods, so this method is
        // serialized with them even though it is not declared synchronized.
        synchronized (this) {
            // siteID is not checked, unlike courseID; an absent site simply matches nothing.
            if(StringUtils.isNotBlank(courseID)) {
                // The position is bound as text; SQLite's column affinity lets "3" match an
                // integer 3 stored in an INTEGER-affinity column.
                Cursor cursor = mDbContents.query("file_info", null, "site_id=? and course_id=? and lecture_seq=?", new String[]{siteID, courseID, String.valueOf(lectureSeq)}, null, null,
                        "lecture_seq ASC");

                ZoneDownloadData data = new ZoneDownloadData();

                // Only the first row is used if two files share a lecture position, as with two
                // video qualities of one lecture.
                if (cursor != null && cursor.moveToFirst()) {
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);
                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
                    data.jsonColumn = cursor.getString(37);
                    int publishedDateIndex = cursor.getColumnIndex("published-date");
                    if (publishedDateIndex >= 0) {

                        data.publishedDate = cursor.getString(publishedDateIndex);
                    } else {
                        data.publishedDate = "20291231";
                    }

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if(siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                    data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                    if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                        do {
                            SubtitlesData subtitlesData = new SubtitlesData();
                            subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                            subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                            subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                            subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                            data.arrayListSubtitles.add(subtitlesData);

                        } while (subtiltlesCursor.moveToNext());
                        subtiltlesCursor.close();
                    }

                    if(data.courseID != null) {
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                                "subject", "subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if(courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            data.courseInfoUrl = courseCursor.getString(5);
                            data.subject = courseCursor.getString(6);
                            data.subjectColor = courseCursor.getString(7);
                            courseCursor.close();
                        }
                    }

                    String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                    Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                    if (lmsCursor != null && lmsCursor.moveToFirst()) {

                        data.lmsID = lmsCursor.getInt(0);
                        data.lmsURL = lmsCursor.getString(1);
                        data.lmsTime = lmsCursor.getString(2);
                        data.playCurTime = lmsCursor.getString(3);
                        data.studyTime = lmsCursor.getString(4);
                        data.progressTime = lmsCursor.getString(5);
                        data.progressRate = lmsCursor.getInt(6);
                        data.progressTimeExit = lmsCursor.getString(8);

                        lmsCursor.close();
                    }

                    String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                    Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                    if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                        do {
                            BookmarkData bookmarkData = new BookmarkData();

                            bookmarkData.title 		= bookmarkCursor.getString(1);
                            bookmarkData.startTime 	= bookmarkCursor.getString(2);
                            data.arrayListBookmark.add(bookmarkData);

                        } while (bookmarkCursor.moveToNext());

                        bookmarkCursor.close();
                    }

                    String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                    Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                    if (indexCursor != null && indexCursor.moveToFirst()) {
                        do {
                            IndexData indexData = new IndexData();
                            indexData.title 		= indexCursor.getString(1);
                            indexData.startTime 	= indexCursor.getString(2);
                            indexData.endTime 		= indexCursor.getString(3);
                            indexData.url 			= indexCursor.getString(5);

                            data.arrayListIndex.add(indexData);

                        } while (indexCursor.moveToNext());

                        indexCursor.close();
                    }

                    // Closes the main cursor only on the found path, just before returning the
                    // filled object.
                    cursor.close();
                    return data;
                }
            }
            // Covers both a blank courseID and a missing row, so callers cannot tell these two
            // cases apart from the return value.
            return null;
        }
    }

    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String courseID, String lectureID) {
        return null;
    }

    /**
     * Loads one lecture's file by course and lecture without a site or user filter, returning an
     * empty object when nothing matches.
     */
    @Override
    public synchronized ZoneDownloadData getFileInfoDetail(String courseID, String lectureID) {
        ZoneDownloadData data = new ZoneDownloadData();

        // With several matches, the one with the lowest video_quality text is taken, across sites
        // and users.
        Cursor cursor = mDbContents.query("file_info", null, "course_id=? and lecture_id=?", new String[]{courseID, lectureID}, null, null, "lecture_id ASC, "+
                "video_quality ASC");

        if (cursor != null && cursor.moveToFirst()) {
            data.fileID = cursor.getInt(0);
            data.siteID = cursor.getString(1);
            data.userID = cursor.getString(2);
            data.fileName = cursor.getString(3);
            data.filePath = cursor.getString(4);
            data.fileSize = cursor.getLong(5);
            data.videoQuality = cursor.getString(6);
            data.videoQualityName = cursor.getString(7);
            data.isCert = (byte)cursor.getInt(8);
            data.certStartTime = cursor.getLong(9);
            data.certEndTime = cursor.getLong(10);
            data.createTime = cursor.getLong(11);
            data.durationTime = cursor.getString(12);
            data.extInfo = cursor.getString(13);
            data.courseID = cursor.getString(14);
            data.lectureID = cursor.getString(15);
            data.lectureName = cursor.getString(16);
            data.lectureImagePath = cursor.getString(17);
            data.lectureSeq = cursor.getInt(18);
            data.lectureAllSeq = cursor.getInt(19);
            data.drmURL = cursor.getString(20);
            data.drmTime = cursor.getString(21);
            data.lmsID = cursor.getInt(22);
            data.pID = cursor.getString(23);
            data.drmID = cursor.getString(24);
            data.isDrmAuth = (byte)cursor.getInt(25);
            data.limitUseTime = cursor.getInt(26);
            data.useLimitMessage = cursor.getString(27);
            data.lastTime = cursor.getLong(28);
            data.alertPlay = cursor.getString(30);
            data.alertPlayMsg = cursor.getString(31);
            data.prevData = cursor.getString(32);
            data.nextData = cursor.getString(33);
            int publishedDateIndex = cursor.getColumnIndex("published-date");
            if (publishedDateIndex >= 0) {

                data.publishedDate = cursor.getString(publishedDateIndex);
            } else {
                data.publishedDate = "20291231";
            }

            Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

            if(siteCursor != null && siteCursor.moveToFirst()) {
                data.siteName = siteCursor.getString(0);
                siteCursor.close();
            }

            Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

            data.arrayListSubtitles = new ArrayList<SubtitlesData>();

            if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                do {
                    SubtitlesData subtitlesData = new SubtitlesData();
                    subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                    subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                    subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                    subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                    data.arrayListSubtitles.add(subtitlesData);

                } while (subtiltlesCursor.moveToNext());
                subtiltlesCursor.close();
            }

            if(data.courseID != null) {
                Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                        "subject","subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                if(courseCursor != null && courseCursor.moveToFirst()) {
                    data.courseName = courseCursor.getString(0);
                    data.courseImagePath = courseCursor.getString(1);
                    data.teacherName = courseCursor.getString(2);
                    data.courseURL = courseCursor.getString(3);
                    data.courseSeq = courseCursor.getInt(4);
                    data.courseInfoUrl = courseCursor.getString(5);
                    data.subject = courseCursor.getString(6);
                    data.subjectColor = courseCursor.getString(7);
                    courseCursor.close();
                }
            }

            String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
            Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

            if (lmsCursor != null && lmsCursor.moveToFirst()) {

                data.lmsID = lmsCursor.getInt(0);
                data.lmsURL = lmsCursor.getString(1);
                data.lmsTime = lmsCursor.getString(2);
                data.playCurTime = lmsCursor.getString(3);
                data.studyTime = lmsCursor.getString(4);
                data.progressTime = lmsCursor.getString(5);
                data.progressRate = lmsCursor.getInt(6);

                lmsCursor.close();
            }

            String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
            Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

            if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                do {
                    BookmarkData bookmarkData = new BookmarkData();

                    bookmarkData.title 		= bookmarkCursor.getString(1);
                    bookmarkData.startTime 	= bookmarkCursor.getString(2);
                    data.arrayListBookmark.add(bookmarkData);

                } while (bookmarkCursor.moveToNext());

                bookmarkCursor.close();
            }

            String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
            Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
            if (indexCursor != null && indexCursor.moveToFirst()) {
                do {
                    IndexData indexData = new IndexData();
                    indexData.title 		= indexCursor.getString(1);
                    indexData.startTime 	= indexCursor.getString(2);
                    indexData.endTime 		= indexCursor.getString(3);
                    indexData.url 			= indexCursor.getString(5);

                    data.arrayListIndex.add(indexData);

                } while (indexCursor.moveToNext());

                indexCursor.close();
            }

            cursor.close();
        }


        return data;
    }

    /**
     * Full detail read of a site's files sorted by a column name and direction from the caller.
     * sort must be non-null, because quoteIdentifier calls replace on it.
     */
    @Override
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String courseID, String sort, String order) {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        if(StringUtils.isNotBlank(siteID)) {
            Cursor cursor;

            // The name is always double-quoted, so it cannot carry SQL through the ORDER BY. In
            // SQLite a quoted name that matches no column can be taken as a string literal, which
            // gives every row the same sort key.
            String column = quoteIdentifier(sort);
            // lecture_id는 숫자 순으로 정렬
            if(sort.equals("lecture_id")) {
                // Text comparison orders "10" before "2" and "9". The integer cast sorts lecture
                // ids 2, 9 and 10 in numeric order, and values that are not numbers cast to 0.
                column = "cast("+column+" as integer)";
            }
            // For example, sort "lecture_id" with order "desc" gives cast("lecture_id" as integer)
            // DESC.
            String orderBy = column + " " + sortDirection(order);

            // The same ORDER BY applies whether the list is narrowed to a course or covers the
            // whole site.
            if(StringUtils.isNotBlank(courseID)) {
                cursor = mDbContents.query("file_info", null, "site_id=? and course_id=?", new String[]{siteID, courseID}, null, null,
                        orderBy);
            } else {
                cursor = mDbContents.query("file_info", null, "site_id=?", new String[]{siteID}, null, null,
                        orderBy);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);
                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
                    data.jsonColumn = cursor.getString(37);
                    int publishedDateIndex = cursor.getColumnIndex("published-date");
                    if (publishedDateIndex >= 0) {

                        data.publishedDate = cursor.getString(publishedDateIndex);
                    } else {
                        data.publishedDate = "20291231";
                    }

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if(siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                    data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                    if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                        do {
                            SubtitlesData subtitlesData = new SubtitlesData();
                            subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                            subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                            subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                            subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                            data.arrayListSubtitles.add(subtitlesData);

                        } while (subtiltlesCursor.moveToNext());
                        subtiltlesCursor.close();
                    }


                    if(data.courseID != null) {
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                                "subject", "subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if(courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            data.courseInfoUrl = courseCursor.getString(5);
                            data.subject = courseCursor.getString(6);
                            data.subjectColor = courseCursor.getString(7);
                            courseCursor.close();
                        }
                    }

                    String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                    Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                    if (lmsCursor != null && lmsCursor.moveToFirst()) {

                        data.lmsID = lmsCursor.getInt(0);
                        data.lmsURL = lmsCursor.getString(1);
                        data.lmsTime = lmsCursor.getString(2);
                        data.playCurTime = lmsCursor.getString(3);
                        data.studyTime = lmsCursor.getString(4);
                        data.progressTime = lmsCursor.getString(5);
                        data.progressRate = lmsCursor.getInt(6);
                        data.progressTimeExit = lmsCursor.getString(8);

                        lmsCursor.close();
                    }

                    String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                    Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                    if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                        do {
                            BookmarkData bookmarkData = new BookmarkData();

                            bookmarkData.title 		= bookmarkCursor.getString(1);
                            bookmarkData.startTime 	= bookmarkCursor.getString(2);
                            data.arrayListBookmark.add(bookmarkData);

                        } while (bookmarkCursor.moveToNext());

                        bookmarkCursor.close();
                    }

                    String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                    Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                    if (indexCursor != null && indexCursor.moveToFirst()) {
                        do {
                            IndexData indexData = new IndexData();
                            indexData.title 		= indexCursor.getString(1);
                            indexData.startTime 	= indexCursor.getString(2);
                            indexData.endTime 		= indexCursor.getString(3);
                            indexData.url 			= indexCursor.getString(5);

                            data.arrayListIndex.add(indexData);

                        } while (indexCursor.moveToNext());

                        indexCursor.close();
                    }

                    downloadDatas.add(data);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        return downloadDatas;
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so my"col becomes "my""col"
     * and the name stays one identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Only DESC, in any letter case and with surrounding spaces trimmed, gives descending order;
     * null, blank or any other word gives ASC.
     */
    private static String sortDirection(String order) {
        return order != null && "DESC".equalsIgnoreCase(order.trim()) ? "DESC" : "ASC";
    }

    /**
     * Whole days until a certificate expires, counted so that any part of a day left counts as a
     * full day. certEndTime is taken in seconds, since it is compared with the current time in
     * seconds.
     */
    public synchronized int getIntRemainTime(long certEndTime) {
        // Milliseconds are divided down to seconds so both values share one unit.
        long currentTime = System.currentTimeMillis() / 1000;
        long certEndTimes = certEndTime / 1;

        long remainTimes = certEndTimes - currentTime;
        // Java integer division truncates toward zero. For example, 129600 seconds left (1.5 days)
        // becomes 1, and 10 seconds left becomes 0.
        remainTimes = remainTimes / 86400;

        // Adding 1 gives 2 and 1 for those cases. An expiry 10 seconds ago also gives 0 + 1 = 1,
        // because -10 / 86400 truncates to 0, while 1.5 days past gives -1 + 1 = 0.
        return (int) (remainTimes + 1);
    }

    /**
     * Saves playback position, study time, progress time and rate for a file, updating its
     * lms_info row when one exists and inserting one otherwise.
     */
    @Override
    public synchronized void saveStudyProgress(String fileID, String playCurTime, String studyTime, String progressTime, int progressRate) {
    	// fileID arrives as a string and is bound as a selection argument, so it must be the
    	// file's id written in decimal to match.
    	Cursor lmsCursor = mDbContents.query("lms_info", new String[]{"lms_id"}, "file_id=?", new String[]{fileID}, null, null, null);

    	int lmsID = -1;
    	if(lmsCursor != null && lmsCursor.moveToFirst()) {
    		lmsID = lmsCursor.getInt(0);
    		lmsCursor.close();
    	}

    	ContentValues contentValues = new ContentValues();

    	// Null or blank values are stored as empty strings, so readers see "" rather than NULL for
    	// a missing time.
    	if(StringUtils.isNotBlank(playCurTime)) {
    		contentValues.put("play_cur_time", playCurTime);
    	} else {
    		contentValues.put("play_cur_time", "");
    	}

    	if(StringUtils.isNotBlank(studyTime)) {
    		contentValues.put("study_time", studyTime);
    	} else {
    		contentValues.put("study_time", "");
    	}

    	if(StringUtils.isNotBlank(progressTime)) {
    		contentValues.put("progress_time", progressTime);
    	} else {
    		contentValues.put("progress_time", "");
    	}
    	// The rate is written on every save, so a value of 0 resets any earlier rate.
    	contentValues.put("progress_rate", progressRate);

    	// Updates by the found lms_id, so if a file has several LMS rows only the first one found
    	// is changed.
    	if(lmsID > -1) {
    		mDbContents.update("lms_info", contentValues, "lms_id=?", new String[]{Integer.toString(lmsID)});
    	} else {
    		// file_id is added only on insert, because an existing row already carries it.
    		contentValues.put("file_id", fileID);
    		mDbContents.insert("lms_info", "", contentValues);
    	}
    }

    /**
     * Records when a file was last used. It returns the number of rows updated, or 0 without any
     * query when fileID is blank.
     */
    public synchronized int saveFileLastTime(String fileID) {
        if(StringUtils.isBlank(fileID)) {
            return 0;
        }

        ContentValues contentValues = new ContentValues();

        // The stamp is in milliseconds, unlike cert times, which getIntRemainTime treats as
        // seconds.
        contentValues.put("last_time", System.currentTimeMillis());

        return mDbContents.update("file_info", contentValues, "file_id=?", new String[]{fileID});
    }

    /**
     * Deletes a course row for one user only, leaving the same course saved for other users in
     * place, and returns the count removed.
     */
    @Override
    public synchronized int deleteCourseInfo(String siteID, String userID, String courseID) {
        return mDbContents.delete("course_info", "site_id=? and user_id=? and course_id=?", new String[]{siteID, userID, courseID});
    }

    /**
     * Removes a file row and then its subtitles, LMS progress, bookmarks and index entries. It
     * returns the number of file rows deleted.
     */
    @Override
    public synchronized int deleteFileInfoDetail(ZoneDownloadData downloadData) {
        int result = deleteFileInfo(downloadData.fileID);

        // Children are removed only when the file row was actually deleted, so a call for an
        // unknown id leaves every table unchanged.
        if(result > 0) {
            deleteSubtitlesData(downloadData.fileID);
            deleteLMSInfo(downloadData.fileID);
            deleteBookmarkByFileID(downloadData.fileID);
            deleteIndexByFileID(downloadData.fileID);
        }
        return result;
    }

    /**
     * Full detail read of every file of a site in site-wide lecture order, the same as the
     * two-argument form with a blank course, except that json_column, the exit progress and the
     * day of study are not read here. A blank siteID returns an empty list.
     */
    public synchronized ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID) {
        ArrayList<ZoneDownloadData> downloadDatas = new ArrayList<>();

        if(StringUtils.isNotBlank(siteID)) {
            Cursor cursor = mDbContents.query("file_info", null, "site_id=?", new String[]{siteID}, null, null, "lecture_all_seq ASC");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ZoneDownloadData data = new ZoneDownloadData();
                    data.fileID = cursor.getInt(0);
                    data.siteID = cursor.getString(1);
                    data.userID = cursor.getString(2);
                    data.fileName = cursor.getString(3);
                    data.filePath = cursor.getString(4);
                    data.fileSize = cursor.getLong(5);
                    data.videoQuality = cursor.getString(6);
                    data.videoQualityName = cursor.getString(7);
                    data.isCert = (byte)cursor.getInt(8);
                    data.certStartTime = cursor.getLong(9);
                    data.certEndTime = cursor.getLong(10);
                    data.createTime = cursor.getLong(11);
                    data.durationTime = cursor.getString(12);
                    data.extInfo = cursor.getString(13);
                    data.courseID = cursor.getString(14);
                    data.lectureID = cursor.getString(15);
                    data.lectureName = cursor.getString(16);
                    data.lectureImagePath = cursor.getString(17);
                    data.lectureSeq = cursor.getInt(18);
                    data.lectureAllSeq = cursor.getInt(19);
                    data.drmURL = cursor.getString(20);
                    data.drmTime = cursor.getString(21);
                    data.lmsID = cursor.getInt(22);
                    data.pID = cursor.getString(23);
                    data.drmID = cursor.getString(24);
                    data.isDrmAuth = (byte)cursor.getInt(25);
                    data.limitUseTime = cursor.getInt(26);
                    data.useLimitMessage = cursor.getString(27);
                    data.lastTime = cursor.getLong(28);
                    data.alertPlay = cursor.getString(30);
                    data.alertPlayMsg = cursor.getString(31);
                    data.prevData = cursor.getString(32);
                    data.nextData = cursor.getString(33);
                    data.studyDay = cursor.getString(34);
                    data.authURL = cursor.getString(35);
                    data.authTime = cursor.getString(36);
					int publishedDateIndex = cursor.getColumnIndex("published-date");
					if (publishedDateIndex >= 0) {

						data.publishedDate = cursor.getString(publishedDateIndex);
					} else {
						data.publishedDate = "20291231";
					}

                    Cursor siteCursor = mDbContents.query("site_info", new String[]{"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);

                    if(siteCursor != null && siteCursor.moveToFirst()) {
                        data.siteName = siteCursor.getString(0);
                        siteCursor.close();
                    }

                    Cursor subtiltlesCursor = mDbContents.query("subtitles_info", new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, "file_id=?", new String[]{Integer.toString(data.fileID)}, null, null, null);

                    data.arrayListSubtitles = new ArrayList<SubtitlesData>();

                    if (subtiltlesCursor != null && subtiltlesCursor.moveToFirst()) {
                        do {
                            SubtitlesData subtitlesData = new SubtitlesData();
                            subtitlesData.subtitlesID = subtiltlesCursor.getInt(0);
                            subtitlesData.subtitlesTitle = subtiltlesCursor.getString(1);
                            subtitlesData.subtitlesPath = subtiltlesCursor.getString(2);
                            subtitlesData.subtitlesCharSet = subtiltlesCursor.getString(3);
                            data.arrayListSubtitles.add(subtitlesData);

                        } while (subtiltlesCursor.moveToNext());
                        subtiltlesCursor.close();
                    }


                    if(data.courseID != null) {
                        Cursor courseCursor = mDbContents.query("course_info", new String[]{"course_name", "course_image_path", "teacher_name", "course_url", "course_seq", "course_info_url",
                                "subject","subject_color"}, "course_id=?", new String[]{data.courseID}, null, null, null);

                        if(courseCursor != null && courseCursor.moveToFirst()) {
                            data.courseName = courseCursor.getString(0);
                            data.courseImagePath = courseCursor.getString(1);
                            data.teacherName = courseCursor.getString(2);
                            data.courseURL = courseCursor.getString(3);
                            data.courseSeq = courseCursor.getInt(4);
                            data.courseInfoUrl = courseCursor.getString(5);
                            data.subject = courseCursor.getString(6);
                            data.subjectColor = courseCursor.getString(7);
                            courseCursor.close();
                        }
                    }

                    String lmsSql = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
                    Cursor lmsCursor = mDbContents.rawQuery(lmsSql, null);

                    if (lmsCursor != null && lmsCursor.moveToFirst()) {

                        data.lmsID = lmsCursor.getInt(0);
                        data.lmsURL = lmsCursor.getString(1);
                        data.lmsTime = lmsCursor.getString(2);
                        data.playCurTime = lmsCursor.getString(3);
                        data.studyTime = lmsCursor.getString(4);
                        data.progressTime = lmsCursor.getString(5);
                        data.progressRate = lmsCursor.getInt(6);

                        lmsCursor.close();
                    }

                    String bookmarkSql = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
                    Cursor bookmarkCursor = mDbContents.rawQuery(bookmarkSql, null);

                    if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
                        do {
                            BookmarkData bookmarkData = new BookmarkData();

                            bookmarkData.title 		= bookmarkCursor.getString(1);
                            bookmarkData.startTime 	= bookmarkCursor.getString(2);
                            data.arrayListBookmark.add(bookmarkData);

                        } while (bookmarkCursor.moveToNext());

                        bookmarkCursor.close();
                    }

                    String indexSql = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
                    Cursor indexCursor = mDbContents.rawQuery(indexSql, null);
                    if (indexCursor != null && indexCursor.moveToFirst()) {
                        do {
                            IndexData indexData = new IndexData();
                            indexData.title 		= indexCursor.getString(1);
                            indexData.startTime 	= indexCursor.getString(2);
                            indexData.endTime 		= indexCursor.getString(3);
                            indexData.url 			= indexCursor.getString(5);

                            data.arrayListIndex.add(indexData);

                        } while (indexCursor.moveToNext());

                        indexCursor.close();
                    }

                    downloadDatas.add(data);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        return downloadDatas;
    }

    /**
     * Upserts one index entry keyed by file and start time; saving again at an existing start time
     * rewrites its title and URL.
     */
    private synchronized void addIndexData(int fileID, IndexData indexData) {
        boolean isModifyIndex = false;
        Cursor cursor = mDbContents.query("index_info", new String[]{"index_start_time"}, "file_id=? and index_start_time=?", new String[]{Integer.toString(fileID), indexData.startTime}, null, null, null);

        if(cursor != null && cursor.moveToFirst()) {

            cursor.close();
            isModifyIndex = true; // 인덱스 수정
        }

        // The entry's end time is not written, although the readers fetch position 3 into endTime.
        ContentValues values = new ContentValues();
        values.put("index_title", indexData.title);
        values.put("index_start_time", indexData.startTime);
        values.put("url", indexData.url);
        values.put("file_id", fileID);

        if(isModifyIndex) {
            mDbContents.update("index_info", values, "file_id=? and index_start_time=?", new String[]{Integer.toString(fileID), indexData.startTime});
        } else {
            mDbContents.insert("index_info", "", values);
        }
    }

    /**
     * Writes each index entry in list order through addIndexData. An empty list writes nothing,
     * and a null list throws when the loop starts.
     */
    public synchronized void addIndexInfo(int fileID, ArrayList<IndexData> indexDatas) {
        for(IndexData data: indexDatas) {
            addIndexData(fileID, data);
        }
    }

    /**
     * Deletes one index entry matched by file and start time; the lookup first confirms the entry
     * exists, and the delete runs only then.
     */
    public synchronized void deleteIndexData(int fileID, IndexData indexData) {
        Cursor cursor = mDbContents.query("index_info", new String[]{"index_start_time"}, "file_id=? and index_start_time=?", new String[]{Integer.toString(fileID), indexData.startTime}, null, null, null);

        if(cursor != null && cursor.moveToFirst()) {
            cursor.close();
            mDbContents.delete("index_info", "file_id=? and index_start_time=?", new String[]{Integer.toString(fileID), indexData.startTime});
        }
    }

    /**
     * Removes every index entry of a file and returns how many went; updateFileInfo relies on this
     * before writing the new set.
     */
    private synchronized int deleteIndexByFileID(int fileID) {
        return mDbContents.delete("index_info", "file_id=?", new String[]{Integer.toString(fileID)});
    }

    /**
     * True when a site row with this id exists; addSiteInfo uses it to choose between update and
     * insert.
     */
    @SuppressLint("Recycle")
    private synchronized boolean isSaveSiteInfo(String siteID) {
        Cursor cursor = mDbContents.query("site_info", new String[]{"site_id"}, "site_id=?", new String[]{siteID}, null, null, null);

        return cursor != null && cursor.getCount() > 0;

    }

    /**
     * Builds a DRM library object from the inherited context on each call and returns its locally
     * stored certificate for the given lecture id.
     */
    private synchronized CertificateInfo getCertInfo(String lectureID) {
        LibZoneDRM drm = new LibZoneDRM(context);
        return drm.getLocalCertificate(lectureID);
    }
}
