/*
 * Keeps records in the SQLite table TB_LMS and copies them to and from LMSDTO objects. Callers get
 * one shared helper through with(). The three select overloads read rows into LMSDTO objects, and
 * insert, update and delete write through the helper's db field inside transactions. Insert
 * assigns lms_id itself from the current maximum, while update and delete find rows by user,
 * course and lecture ids, with delete also matching end_time_stamp. The 26 column names are
 * written out separately in onCreate, the three selects, insert and update, so any schema change
 * has to be made in all six places.
 */
package kr.ixtevio.lib.zoneplayer.gui.download;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.data.BaseProvider;
import kr.ixtevio.lib.zoneplayer.data.LMSDTO;
import kr.ixtevio.lib.zoneplayer.interfaces.DBInterface;

public class LMSDBHelper extends DBHelper implements DBInterface {

    /**
     * Holds the lazily created shared helper; it keeps the Context given on the first call to
     * with().
     */
    @SuppressLint("StaticFieldLeak")
    private static LMSDBHelper instance = null;

    /**
     * Private so that the only way to get a helper is through with(); it passes the table name and
     * key column name to the parent.
     */
    private LMSDBHelper(Context context) {
        super(context, "TB_LMS", "lms_id");
    }

    /**
     * The first call creates the helper from its context, and every later call returns that same
     * object and ignores its argument.
     */
    public static LMSDBHelper with(Context context) {
        if (instance == null) {
            instance = new LMSDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The parent's onCreate runs first, before this table is created.
        super.onCreate(db);

        // IF NOT EXISTS makes a repeated onCreate harmless, but it also leaves an already existing
        // TB_LMS unchanged, whatever columns that table has.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "lms_id" + " INTEGER, " +
                "site_id" + " TEXT, " +
                "user_id" + " TEXT, " +
                "ext_info" + " TEXT, " +
                "network" + " TEXT, " +
                "play_status" + " TEXT, " +
                "play_mode" + " TEXT, " +
                "start_time_stamp" + " TEXT, " +
                "end_time_stamp" + " TEXT, " +
                "course_id" + " TEXT, " +
                "lecture_id" + " TEXT, " +
                "lms_url" + " TEXT, " +
                "lms_time" + " TEXT, " +
                "duration_time" + " INTEGER, " +
                "current_time" + " INTEGER, " +
                "progress_time" + " INTEGER, " +
                "normal_time" + " TEXT, " +
                "rate_time" + " TEXT, " +
                "bookmark_list" + " TEXT, " +
                "rate" + " TEXT, " +
                "video_quality" + " TEXT, " +
                "subtitles_title" + " TEXT, " +
                "device_info" + " TEXT, " +
                "device_os" + " TEXT, " +
                "device_os_version" + " TEXT, " +
                "app_version" + " TEXT" +
                ");";

        // runs on the helper's own database field, not the parameter
        this.db.execSQL(CREATE_TABLE);

        // end_time_stamp is already in the CREATE statement, so this call only matters when TB_LMS
        // existed before and the statement above was skipped.
        addColumnIfNotExist(db, tableName, "end_time_stamp", "TEXT");
    }

    /**
     * The map argument is not read, and every row is returned. The callback gets the list only if
     * the whole read succeeds; if anything throws, the trace is printed and the callback is never
     * called.
     */
    @SuppressLint("Recycle")
    @Override
    public <T> void select(HashMap<String, String> map, BaseProvider.ProviderCallback<T> callback) {
        ArrayList<LMSDTO> result = new ArrayList<>();
        // end_time_stamp is TEXT, so rows sort by string comparison. For example, "9" sorts after
        // "10", and timestamps sort by time only if they all have the same width and format.
        String query = "SELECT * FROM " + "TB_LMS" + " ORDER BY " + "end_time_stamp" + " ASC";
        try {
            // Each column index is looked up by name on every row, so column order in the table
            // does not matter here.
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    LMSDTO lms = new LMSDTO();
                    lms.setLmsID(cursor.getInt(cursor.getColumnIndex("lms_id")));
                    lms.setSiteId(cursor.getString(cursor.getColumnIndex("site_id")));
                    lms.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    lms.setExtInfo(cursor.getString(cursor.getColumnIndex("ext_info")));
                    lms.setNetwork(cursor.getString(cursor.getColumnIndex("network")));
                    lms.setPlayStatus(cursor.getString(cursor.getColumnIndex("play_status")));
                    lms.setPlayMode(cursor.getString(cursor.getColumnIndex("play_mode")));
                    lms.setStartTimeStamp(cursor.getString(cursor.getColumnIndex("start_time_stamp")));
                    lms.setEndTimeStamp(cursor.getString(cursor.getColumnIndex("end_time_stamp")));
                    lms.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    lms.setLectureId(cursor.getString(cursor.getColumnIndex("lecture_id")));
                    lms.setLmsUrl(cursor.getString(cursor.getColumnIndex("lms_url")));
                    lms.setLmsTime(cursor.getString(cursor.getColumnIndex("lms_time")));
                    lms.setDurationTime(cursor.getInt(cursor.getColumnIndex("duration_time")));
                    lms.setCurrentTime(cursor.getInt(cursor.getColumnIndex("current_time")));
                    lms.setProgressTime(cursor.getInt(cursor.getColumnIndex("progress_time")));
                    lms.setNormalTime(cursor.getString(cursor.getColumnIndex("normal_time")));
                    lms.setRateTime(cursor.getString(cursor.getColumnIndex("rate_time")));
                    lms.setBookmarkList(cursor.getString(cursor.getColumnIndex("bookmark_list")));
                    lms.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                    lms.setVideoQuality(cursor.getString(cursor.getColumnIndex("video_quality")));
                    lms.setSubtitlesTitle(cursor.getString(cursor.getColumnIndex("subtitles_title")));
                    lms.setDeviceInfo(cursor.getString(cursor.getColumnIndex("device_info")));
                    lms.setDeviceOs(cursor.getString(cursor.getColumnIndex("device_os")));
                    lms.setDeviceOsVersion(cursor.getString(cursor.getColumnIndex("device_os_version")));
                    lms.setAppVersion(cursor.getString(cursor.getColumnIndex("app_version")));
                    result.add(lms);

                } while (cursor.moveToNext());
            }

            // The cast is unchecked. A caller whose T is not LMSDTO gets a ClassCastException
            // later, when it reads an element, not here.
            if (callback != null) {
                callback.onResult((ArrayList<T>) result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an LMSDTO for the first row whose key column equals key. It returns null when no row
     * matches or when the query throws, so callers must check for null.
     */
    @SuppressLint("Recycle")
    @Override
    public <T> T select(int key) {

        LMSDTO lms = null;
        // The key is put into the SQL as a quoted literal. For a column with INTEGER affinity,
        // SQLite turns '5' into the number 5 before comparing, so a stored 5 still matches.
        String query = "SELECT * FROM " + tableName + " WHERE " + tableKey + " = '" + key + "'";
        try {
            Cursor cursor = db.rawQuery(query, null);

            // only the first matching row is read
            if (cursor.moveToFirst()) {
                lms = new LMSDTO();
                lms.setLmsID(cursor.getInt(cursor.getColumnIndex("lms_id")));
                lms.setSiteId(cursor.getString(cursor.getColumnIndex("site_id")));
                lms.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                lms.setExtInfo(cursor.getString(cursor.getColumnIndex("ext_info")));
                lms.setNetwork(cursor.getString(cursor.getColumnIndex("network")));
                lms.setPlayStatus(cursor.getString(cursor.getColumnIndex("play_status")));
                lms.setPlayMode(cursor.getString(cursor.getColumnIndex("play_mode")));
                lms.setStartTimeStamp(cursor.getString(cursor.getColumnIndex("start_time_stamp")));
                lms.setEndTimeStamp(cursor.getString(cursor.getColumnIndex("end_time_stamp")));
                lms.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                lms.setLectureId(cursor.getString(cursor.getColumnIndex("lecture_id")));
                lms.setLmsUrl(cursor.getString(cursor.getColumnIndex("lms_url")));
                lms.setLmsTime(cursor.getString(cursor.getColumnIndex("lms_time")));
                lms.setDurationTime(cursor.getInt(cursor.getColumnIndex("duration_time")));
                lms.setCurrentTime(cursor.getInt(cursor.getColumnIndex("current_time")));
                lms.setProgressTime(cursor.getInt(cursor.getColumnIndex("progress_time")));
                lms.setNormalTime(cursor.getString(cursor.getColumnIndex("normal_time")));
                lms.setRateTime(cursor.getString(cursor.getColumnIndex("rate_time")));
                lms.setBookmarkList(cursor.getString(cursor.getColumnIndex("bookmark_list")));
                lms.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                lms.setVideoQuality(cursor.getString(cursor.getColumnIndex("video_quality")));
                lms.setSubtitlesTitle(cursor.getString(cursor.getColumnIndex("subtitles_title")));
                lms.setDeviceInfo(cursor.getString(cursor.getColumnIndex("device_info")));
                lms.setDeviceOs(cursor.getString(cursor.getColumnIndex("device_os")));
                lms.setDeviceOsVersion(cursor.getString(cursor.getColumnIndex("device_os_version")));
                lms.setAppVersion(cursor.getString(cursor.getColumnIndex("app_version")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The generic cast is unchecked here; a mismatch shows up as a ClassCastException where
        // the caller assigns the result.
        return (T) lms;
    }

    /**
     * Unlike the map-based select, this one calls the callback from finally. A failed query
     * therefore still delivers a list, which is empty or holds the rows read before the failure.
     */
    @SuppressLint("Recycle")
    @Override
    public <T> void select(BaseProvider.ProviderCallback<T> callback, String... ids) {
        // two ids filter by course and lecture, one by course, otherwise all rows
        ArrayList<LMSDTO> result = new ArrayList<>();

        try {
            String query = "SELECT * FROM " + "TB_LMS";
            Cursor cursor;
            // Ids are bound as ? parameters rather than joined into the SQL text.
            if (ids.length == 2) {
                query += " WHERE " + "course_id" + " = ? and " + "lecture_id" + " = ?";
                cursor = db.rawQuery(query, new String[]{ids[0], ids[1]});
            } else if (ids.length == 1) {
                query += " WHERE " + "course_id" + " = ?";
                cursor = db.rawQuery(query, new String[]{ids[0]});
            } else {
                // Zero ids, or three or more, fall through to this branch and return every row.
                // There is no ORDER BY, so the row order is whatever SQLite produces.
                cursor = db.rawQuery(query, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    LMSDTO lms = new LMSDTO();
                    lms.setLmsID(cursor.getInt(cursor.getColumnIndex("lms_id")));
                    lms.setSiteId(cursor.getString(cursor.getColumnIndex("site_id")));
                    lms.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    lms.setExtInfo(cursor.getString(cursor.getColumnIndex("ext_info")));
                    lms.setNetwork(cursor.getString(cursor.getColumnIndex("network")));
                    lms.setPlayStatus(cursor.getString(cursor.getColumnIndex("play_status")));
                    lms.setPlayMode(cursor.getString(cursor.getColumnIndex("play_mode")));
                    lms.setStartTimeStamp(cursor.getString(cursor.getColumnIndex("start_time_stamp")));
                    lms.setEndTimeStamp(cursor.getString(cursor.getColumnIndex("end_time_stamp")));
                    lms.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    lms.setLectureId(cursor.getString(cursor.getColumnIndex("lecture_id")));
                    lms.setLmsUrl(cursor.getString(cursor.getColumnIndex("lms_url")));
                    lms.setLmsTime(cursor.getString(cursor.getColumnIndex("lms_time")));
                    lms.setDurationTime(cursor.getInt(cursor.getColumnIndex("duration_time")));
                    lms.setCurrentTime(cursor.getInt(cursor.getColumnIndex("current_time")));
                    lms.setProgressTime(cursor.getInt(cursor.getColumnIndex("progress_time")));
                    lms.setNormalTime(cursor.getString(cursor.getColumnIndex("normal_time")));
                    lms.setRateTime(cursor.getString(cursor.getColumnIndex("rate_time")));
                    lms.setBookmarkList(cursor.getString(cursor.getColumnIndex("bookmark_list")));
                    lms.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                    lms.setVideoQuality(cursor.getString(cursor.getColumnIndex("video_quality")));
                    lms.setSubtitlesTitle(cursor.getString(cursor.getColumnIndex("subtitles_title")));
                    lms.setDeviceInfo(cursor.getString(cursor.getColumnIndex("device_info")));
                    lms.setDeviceOs(cursor.getString(cursor.getColumnIndex("device_os")));
                    lms.setDeviceOsVersion(cursor.getString(cursor.getColumnIndex("device_os_version")));
                    lms.setAppVersion(cursor.getString(cursor.getColumnIndex("app_version")));
                    result.add(lms);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // A null callback means the result is dropped; nothing is returned to the caller
            // either way.
            if (callback != null) {
                callback.onResult((ArrayList<T>) result);
            }
        }
    }

    /**
     * Left empty, so a database version change does not alter TB_LMS.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * MAX over an empty table gives one row holding NULL, which the isNull check turns into id 0.
     * With stored ids 0, 1 and 4, the result is 5. It also returns 0 when db is null or closed.
     */
    private int nextLmsId() {
        int id = 0;
        if (db == null || !db.isOpen()) {
            return id;
        }
        // The cursor is closed in finally, so a failed read does not leave it open.
        Cursor cursor = db.rawQuery("SELECT MAX(lms_id) FROM " + tableName, null);
        try {
            // moveToFirst guards against a cursor with no rows, and isNull guards against the NULL
            // that MAX returns for an empty table.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                id = cursor.getInt(0) + 1;
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    /**
     * Each new row gets lms_id one greater than the largest stored lms_id, or 0 for an empty
     * table. Returns the new rowid, -1 if the insert failed and -2 if the database is not
     * open. The long result is cast to int.
     */
    @Override
    public <T> int insert(T data) {
        // The id is read before the transaction below begins, and any lms_id already set on the
        // object is replaced by this computed value.
        int id = nextLmsId();
        LMSDTO lmsDTO = (LMSDTO) data;
        ContentValues cv = new ContentValues();
        cv.put("lms_id", id);
        cv.put("site_id", lmsDTO.getSiteId());
        cv.put("user_id", lmsDTO.getUserId());
        cv.put("ext_info", lmsDTO.getExtInfo());
        cv.put("network", lmsDTO.getNetwork());
        cv.put("play_status", lmsDTO.getPlayStatus());
        cv.put("play_mode", lmsDTO.getPlayMode());
        cv.put("start_time_stamp", lmsDTO.getStartTimeStamp());
        cv.put("end_time_stamp", lmsDTO.getEndTimeStamp());
        cv.put("course_id", lmsDTO.getCourseId());
        cv.put("lecture_id", lmsDTO.getLectureId());
        cv.put("lms_url", lmsDTO.getLmsUrl());
        cv.put("lms_time", lmsDTO.getLmsTime());
        cv.put("duration_time", lmsDTO.getDurationTime());
        cv.put("current_time", lmsDTO.getCurrentTime());
        cv.put("progress_time", lmsDTO.getProgressTime());
        cv.put("normal_time", lmsDTO.getNormalTime());
        cv.put("rate_time", lmsDTO.getRateTime());
        cv.put("bookmark_list", lmsDTO.getBookmarkList());
        cv.put("rate", lmsDTO.getRate());
        cv.put("video_quality", lmsDTO.getVideoQuality());
        cv.put("subtitles_title", lmsDTO.getSubtitlesTitle());
        cv.put("device_info", lmsDTO.getDeviceInfo());
        cv.put("device_os", lmsDTO.getDeviceOs());
        cv.put("device_os_version", lmsDTO.getDeviceOsVersion());
        cv.put("app_version", lmsDTO.getAppVersion());

        long result = -1;

        // When db is open, the insert runs in a transaction that endTransaction commits only if
        // setTransactionSuccessful was reached. An exception skips that call, rolls the insert
        // back and leaves result at -1.
        if (db != null && db.isOpen()) {
            try {
                db.beginTransaction();
                // "lms_id" is the nullColumnHack argument, which Android needs to insert a row
                // when the values are empty; here lms_id is always put, so the values are never
                // empty.
                result = db.insertWithOnConflict(tableName, "lms_id", cv, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } else {
            return -2;
        }

        return (int) result;
    }

    /**
     * Overwrites every row whose user_id, course_id and lecture_id equal the object's, not the row
     * with its lms_id. It returns the number of rows changed, -1 if the update threw and -2 if db
     * is not open.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public <T> int update(T data) {
        LMSDTO lmsDTO = (LMSDTO) data;
        ContentValues cv = new ContentValues();
        // lms_id is copied from the object into every matching row, so several matching rows all
        // end up with the same lms_id.
        cv.put("lms_id", lmsDTO.getLmsID());
        cv.put("site_id", lmsDTO.getSiteId());
        cv.put("user_id", lmsDTO.getUserId());
        cv.put("ext_info", lmsDTO.getExtInfo());
        cv.put("network", lmsDTO.getNetwork());
        cv.put("play_status", lmsDTO.getPlayStatus());
        cv.put("play_mode", lmsDTO.getPlayMode());
        cv.put("start_time_stamp", lmsDTO.getStartTimeStamp());
        cv.put("end_time_stamp", lmsDTO.getEndTimeStamp());
        cv.put("course_id", lmsDTO.getCourseId());
        cv.put("lecture_id", lmsDTO.getLectureId());
        cv.put("lms_url", lmsDTO.getLmsUrl());
        cv.put("lms_time", lmsDTO.getLmsTime());
        cv.put("duration_time", lmsDTO.getDurationTime());
        cv.put("current_time", lmsDTO.getCurrentTime());
        cv.put("progress_time", lmsDTO.getProgressTime());
        cv.put("normal_time", lmsDTO.getNormalTime());
        cv.put("rate_time", lmsDTO.getRateTime());
        cv.put("bookmark_list", lmsDTO.getBookmarkList());
        cv.put("rate", lmsDTO.getRate());
        cv.put("video_quality", lmsDTO.getVideoQuality());
        cv.put("subtitles_title", lmsDTO.getSubtitlesTitle());
        cv.put("device_info", lmsDTO.getDeviceInfo());
        cv.put("device_os", lmsDTO.getDeviceOs());
        cv.put("device_os_version", lmsDTO.getDeviceOsVersion());
        cv.put("app_version", lmsDTO.getAppVersion());

        long result = -1;

        if (db != null && db.isOpen()) {
            try {
                db.beginTransaction();
                // end_time_stamp is not part of this match, unlike in delete. Every stored session
                // for the same user, course and lecture gets the same new values.
                String where = "user_id" + " = ? and " +
                        "course_id" + " = ? and " +
                        "lecture_id" + " = ?";
                // String.valueOf turns a null id into the text "null", which matches only rows
                // that hold that exact text. A real NULL column never equals a bound value, so
                // rows with NULL ids are not matched.
                String[] whereArgs = new String[]{
                        String.valueOf(lmsDTO.getUserId()),
                        String.valueOf(lmsDTO.getCourseId()),
                        String.valueOf(lmsDTO.getLectureId())};
                result = db.update(this.tableName, cv, where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            // The row count from update is a long and is cast to int here.
            return (int) result;

        } else {

            return -2;
        }
    }

    /**
     * Removes every row from TB_LMS and returns how many were removed.
     */
    @Override
    public int deleteAll() {
        String where = null;
        String[] whereArg = null;

        // A null where clause makes SQLiteDatabase.delete remove all rows and report the count.
        // This call runs without its own transaction.
        return db.delete(this.tableName, where, whereArg);
    }

    /**
     * Removes rows that match the object's user_id, course_id, lecture_id and end_time_stamp. It
     * returns the number of rows removed, -1 if the delete threw and -2 if db is not open.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public <T> int delete(T data) {
        LMSDTO lmsDTO = (LMSDTO) data;
        // The timestamp is compared as exact text, so "2" and "02" do not match. Two saved records
        // with the same user, course, lecture and end time are removed together.
        String where = "user_id" + " = ? and " +
                "course_id" + " = ? and " +
                "lecture_id" + " = ? and " +
                "end_time_stamp" + " = ?";
        String[] whereArgs = new String[]{
                String.valueOf(lmsDTO.getUserId()),
                String.valueOf(lmsDTO.getCourseId()),
                String.valueOf(lmsDTO.getLectureId()),
                String.valueOf(lmsDTO.getEndTimeStamp())};
        int result = -1;

        if (db != null && db.isOpen()) {
            try {
                db.beginTransaction();
                result = db.delete(this.tableName, where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            // A failed delete rolls back in endTransaction and leaves the -1 set before the
            // transaction began.
            return result;
        } else {
            return -2;
        }
    }
}
