/*
 * Keeps a SQLite table of download rows, one per file per site, holding the remote address, byte
 * progress, status code, error details, retry count and three text timestamps. A caller creates
 * the table through create(), adds a row with insert2, then moves it through statuses with the
 * update methods, while the list and single-row queries select rows by site and by sets of status
 * codes. A row is keyed by siteId and fileName, and also by userId only when Download10Settings
 * reports that user ids are in use; each lookup or update by file key branches on that flag. Many
 * public methods run inside a block synchronized on DB10Lock.class, and getItem turns each cursor
 * row into a Download10QueueData. Dates are stored as "yyyy-MM-dd HH:mm:ss" text, so sorting by
 * sdate sorts rows by time.
 */
package kr.ixtevio.lib.zoneplayer.service.database10;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Settings;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Metadata;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10NotiCode;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

/**
 * Holds one shared instance that wraps a single SQLiteDatabase handle; every query and update
 * below goes through that handle against the DownloadQueue table.
 */
public class Download10QueueTable {
    /**
     * Log tag used by the Log.e calls in updateRetryCount, updateNotiCode and updateStatusSub; the
     * other error paths print stack traces instead.
     */
    public static final String TAG = "Download9QueueTable";
    private static final String TABLE_NAME_DOWNLOAD_QUEUE = "DownloadQueue";

    /**
     * The shared instance, created on the first instance() call and kept from then on.
     */
    private static Download10QueueTable downloadQueueTable = null;

    /**
     * Database handle received at construction; it is never replaced, so all later calls use the
     * database given on the first instance() call.
     */
    private final SQLiteDatabase db;

    private Download10QueueTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the shared instance, building it with db only when none exists yet; later calls
     * ignore their db argument and return the object built first.
     */
    public static Download10QueueTable instance(SQLiteDatabase db) {
        if (downloadQueueTable == null) {
            downloadQueueTable = new Download10QueueTable(db);
        }
        return downloadQueueTable;
    }

    /**
     * Parses a stored timestamp such as "2024-01-31 09:05:00" into a Date; any exception,
     * including unparseable text, is printed and null is returned.
     */
    public static Date toDate(String date) {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // must not be shared between threads.
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);

        try {
            return fm.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats a Date in the same pattern that toDate reads, so the two round-trip; each date,
     * sdate and mdate written by this class comes from here.
     */
    public static String toString(@NonNull Date date) {
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        return fm.format(date);
    }

    /**
     * Returns every row of the site, whatever its status, visibility or user, oldest sdate first;
     * an empty list means no rows or a failed query.
     */
    public List<Download10QueueData> all(String siteId) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            List<Download10QueueData> res = new ArrayList<>();
            try {
                try {
                    // The fixed-width, zero-padded date text sorts the same way as the time it
                    // names, so "2024-01-31 09:05:00" comes before "2024-01-31 10:00:00" and ASC
                    // yields oldest first.
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ? "
                            + " "
                            + " ORDER BY sdate ASC";
                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{siteId}
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed query yields an empty list rather than an exception; the finally
                    // block below still runs.
                    return res;
                }
                // Rows that getItem cannot read come back as null and are left out, so the list
                // can be shorter than the row count.
                while (cursor != null && cursor.moveToNext()) {
                    Download10QueueData d_item = getItem(cursor);
                    if (d_item != null) {
                        res.add(d_item);
                    }
                }
                return res;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Same listing as all(siteId), but when user ids are in use it keeps only rows whose userId is
     * in users; with user ids off the users argument is ignored.
     */
    public List<Download10QueueData> all(String siteId, String[] users) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            List<Download10QueueData> res = new ArrayList<>();
            try {
                try {
                    // With user ids off, the query and its single argument match all(siteId).
                    if (!Download10Settings.instance().isUseUserId()) {
                        String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                                + " siteId = ? "
                                + " "
                                + " ORDER BY sdate ASC";
                        cursor = this.db.rawQuery(rawQuery
                                , new String[]{siteId}
                        );
                    } else if (users != null && users.length > 0) {
                        // Builds one placeholder per user joined by commas, so users {"a","b"}
                        // gives "?,?" and the clause reads userId IN (?,?).
                        int size = users.length;
                        StringBuilder userHolders = new StringBuilder();
                        for (int i = 0; i < size; ++i) {
                            userHolders.append("?");
                            if (i < size - 1) {
                                userHolders.append(",");
                            }
                        }
                        String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                                + " siteId = ? "
                                + " AND userId IN (" + userHolders + ")"
                                + " "
                                + " ORDER BY sdate ASC";

                        int count = 0;
                        // Argument order must follow the placeholders: siteId first, then the
                        // users in order, so {"a","b"} gives {siteId, "a", "b"}.
                        String[] param = new String[users.length + 1];
                        param[count++] = siteId;

                        System.arraycopy(users, 0, param, 1, users.length);

                        cursor = this.db.rawQuery(rawQuery, param);
                    } else {
                        // With user ids on and no users given, no row could match, so an empty
                        // list is returned without running a query.
                        return res;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return res;
                }
                while (cursor != null && cursor.moveToNext()) {
                    Download10QueueData d_item = getItem(cursor);
                    if (d_item != null) {
                        res.add(d_item);
                    }
                }
                return res;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Builds the table and its indexes; because version_1_create uses IF NOT EXISTS, calling this
     * on an existing database leaves it unchanged.
     */
    public void create() {
        synchronized (DB10Lock.class) {
            version_1_create();
        }
    }

    public void upgrade(int oldVersion, int newVersion) {
    }

    /**
     * Deletes rows of the file only while they still hold the given status, so a row that has
     * moved on to another status is kept; returns true when at least one row was removed and false
     * on no match or any exception.
     */
    public boolean delete(String siteId, String userId, String fileName, Download10Status status) {
        synchronized (DB10Lock.class) {
            int affect = 0;
            try {
                if (!Download10Settings.instance().isUseUserId()) {
                    // The status code is bound as text such as "5"; the status column's INTEGER
                    // affinity makes SQLite compare it as the number 5.
                    affect = this.db.delete(TABLE_NAME_DOWNLOAD_QUEUE
                            , " siteId = ? AND fileName = ?  AND status = ? ", new String[]{siteId, fileName, status.getValue() + ""});
                } else {
                    affect = this.db.delete(TABLE_NAME_DOWNLOAD_QUEUE
                            , " siteId = ? AND userId = ? AND fileName = ?  AND status = ? ", new String[]{siteId, userId, fileName, status.getValue() + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return affect > 0;
        }
    }

    /**
     * Maps the current cursor row to a Download10QueueData by looking each column up by name, so
     * the column order of SELECT * does not matter.
     */
    private Download10QueueData getItem(Cursor cursor) {
        try {
            // Any failure while reading a column is printed and turns the whole row into null,
            // which the list methods skip and the single-row getters pass on.
            int idx_numid = cursor.getColumnIndex("numid");
            int idx_siteId = cursor.getColumnIndex("siteId");
            int idx_userId = cursor.getColumnIndex("userId");
            int idx_fileName = cursor.getColumnIndex("fileName");
            int idx_remoteUri = cursor.getColumnIndex("remoteUri");
            int idx_localFile = cursor.getColumnIndex("localFile");
            int idx_currentBytes = cursor.getColumnIndex("currentBytes");
            int idx_totalBytes = cursor.getColumnIndex("totalBytes");
            int idx_contents = cursor.getColumnIndex("contents");
            int idx_cdate = cursor.getColumnIndex("cdate");
            int idx_mdate = cursor.getColumnIndex("mdate");
            int idx_sdate = cursor.getColumnIndex("sdate");
            int idx_status = cursor.getColumnIndex("status");
            int idx_uuid = cursor.getColumnIndex("uuid");
            int idx_errorCode = cursor.getColumnIndex("errorCode");
            int idx_errorMsg = cursor.getColumnIndex("errorMsg");
            int idx_retryCount = cursor.getColumnIndex("retryCount");
            int idx_notiCode = cursor.getColumnIndex("notiCode");

            // The visible column is not read, so the returned object does not tell hidden rows
            // from shown ones.
            int numid = cursor.getInt(idx_numid);
            String siteId = cursor.getString(idx_siteId);
            String userId = cursor.getString(idx_userId);
            String fileName = cursor.getString(idx_fileName);
            String remoteUri = cursor.getString(idx_remoteUri);
            String localFile = cursor.getString(idx_localFile);
            long currentBytes = cursor.getLong(idx_currentBytes);
            long totalBytes = cursor.getLong(idx_totalBytes);
            String contents = cursor.getString(idx_contents);
            String cdate = cursor.getString(idx_cdate);
            String mdate = cursor.getString(idx_mdate);
            String sdate = cursor.getString(idx_sdate);
            int status_value = cursor.getInt(idx_status);
            String uuid = cursor.getString(idx_uuid);
            int errorCode_value = cursor.getInt(idx_errorCode);
            String errorMsg = cursor.getString(idx_errorMsg);
            int retryCount = cursor.getInt(idx_retryCount);
            int notiCode_value = cursor.getInt(idx_notiCode);

            return new Download10QueueData(
                    numid, siteId, userId, fileName, remoteUri, localFile
                    , currentBytes, totalBytes, contents, cdate, mdate, sdate
                    , status_value, uuid, errorCode_value, errorMsg, retryCount, notiCode_value
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks a row up again by the three key fields of queueData; its other fields, such as status
     * or uuid, play no part in the match.
     */
    public Download10QueueData get(Download10QueueData queueData) {
        return get(queueData.siteId, queueData.userId, queueData.fileName);
    }

    /**
     * Finds the row whose uuid column equals the text form of uuid; returns null when none matches
     * or the query fails.
     */
    public Download10QueueData get(UUID uuid) {
        Cursor cursor = null;
        try {
            try {
                String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                        + " uuid = ? "
                ;
                cursor = this.db.rawQuery(rawQuery
                        , new String[]{uuid.toString()}
                );
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Only the first matching row is read, even if several share the uuid.
            if (cursor != null && cursor.moveToNext()) {
                return getItem(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first row with this file key, or null when none matches or the query fails; with
     * user ids off, userId is ignored and any user's row for the file can be returned.
     */
    public Download10QueueData get(String siteId, String userId, String fileName) {
        Cursor cursor = null;
        try {
            try {
                // With user ids off, rows of different users that share siteId and fileName all
                // match, and the first one the cursor yields is used.
                if (!Download10Settings.instance().isUseUserId()) {
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ? AND fileName = ? "
                    ;
                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{siteId, fileName}
                    );
                } else {
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ? AND userId = ? AND fileName = ? "
                    ;
                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{siteId, userId, fileName}
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (cursor != null && cursor.moveToNext()) {
                return getItem(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lists the site's rows that are waiting or carry a pending request, oldest sdate first, so
     * the head of the list is the row that has waited longest.
     */
    public List<Download10QueueData> queue(String siteId) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            List<Download10QueueData> res = new ArrayList<>();
            try {
                try {
                    // 대기 , 일시정지 요청 , 중지 요청 , 삭제 요청
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ?"
                            + " AND (    status = ? OR status = ? OR status = ? OR status = ?  )"
                            + " ORDER BY sdate ASC";
                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{
                                    siteId
                                    , statusValue(Download10Status.ENQUEUED)
                                    , statusValue(Download10Status.REQ_PAUSE)
                                    , statusValue(Download10Status.REQ_STOP)
                                    , statusValue(Download10Status.REQ_DELETE)
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    return res;
                }
                while (cursor != null && cursor.moveToNext()) {
                    Download10QueueData d_item = getItem(cursor);
                    if (d_item != null) {
                        res.add(d_item);
                    }
                }
                return res;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Lists the site's rows in status NONE, POPED, RUNNING or REQ_PAUSE, oldest sdate first;
     * ENQUEUED rows are not part of this set, unlike queue().
     */
    public List<Download10QueueData> queueFirst(String siteId) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            List<Download10QueueData> res = new ArrayList<>();
            try {
                try {
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ?"
                            + " AND (    status = ? OR status = ? OR status = ? OR status = ?  )"
                            + " ORDER BY sdate ASC";
                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{
                                    siteId
                                    , statusValue(Download10Status.NONE)
                                    , statusValue(Download10Status.POPED)
                                    , statusValue(Download10Status.RUNNING)
                                    , statusValue(Download10Status.REQ_PAUSE)
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    return res;
                }
                while (cursor != null && cursor.moveToNext()) {
                    Download10QueueData d_item = getItem(cursor);
                    if (d_item != null) {
                        res.add(d_item);
                    }
                }
                return res;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Lists the site's rows in any of eight statuses, from NONE through PAUSED as passed below,
     * oldest sdate first; STOPED, COMPLETE and FAILED rows are left out.
     */
    public List<Download10QueueData> queueLive(String siteId) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            List<Download10QueueData> res = new ArrayList<>();
            try {
                try {
                    // 대기
                    // 추출 완료 대기
                    // 인큐 완료 대기
                    // 실행 중
                    // 중지요청
                    // 일시정지 요청
                    // 삭제 요청
                    // 일시 정지
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ?"
                            + " AND (       status = ? OR status = ? OR status = ? OR status = ?"
                            + "     OR status = ? OR status = ? OR status = ? OR status = ?"
                            + "  )"
                            + " ORDER BY sdate ASC";
                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{
                                    siteId
                                    , statusValue(Download10Status.NONE)
                                    , statusValue(Download10Status.POPED)
                                    , statusValue(Download10Status.ENQUEUED)
                                    , statusValue(Download10Status.RUNNING)
                                    , statusValue(Download10Status.REQ_STOP)
                                    , statusValue(Download10Status.REQ_PAUSE)
                                    , statusValue(Download10Status.REQ_DELETE)
                                    , statusValue(Download10Status.PAUSED)
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    return res;
                }
                while (cursor != null && cursor.moveToNext()) {
                    Download10QueueData d_item = getItem(cursor);
                    if (d_item != null) {
                        res.add(d_item);
                    }
                }
                return res;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Same as queueLive with STOPED added, so stopped rows are listed alongside the eight live
     * statuses.
     */
    public List<Download10QueueData> queueLive2(String siteId) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            List<Download10QueueData> res = new ArrayList<>();
            try {
                try {
                    // 대기
                    // 추출 완료 대기
                    // 인큐 완료 대기
                    // 실행 중
                    // 중지요청
                    // 일시정지 요청
                    // 삭제 요청
                    // 일시 정지
                    // 중지 완료
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ?"
                            + " AND (       status = ? OR status = ? OR status = ? OR status = ?"
                            + "     OR status = ? OR status = ? OR status = ? OR status = ?"
                            + "     OR status = ?"
                            + "  )"
                            + " ORDER BY sdate ASC";

                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{
                                    siteId
                                    , statusValue(Download10Status.NONE)
                                    , statusValue(Download10Status.POPED)
                                    , statusValue(Download10Status.ENQUEUED)
                                    , statusValue(Download10Status.RUNNING)
                                    , statusValue(Download10Status.REQ_STOP)
                                    , statusValue(Download10Status.REQ_PAUSE)
                                    , statusValue(Download10Status.REQ_DELETE)
                                    , statusValue(Download10Status.PAUSED)
                                    , statusValue(Download10Status.STOPED)
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    return res;
                }
                while (cursor != null && cursor.moveToNext()) {
                    Download10QueueData d_item = getItem(cursor);
                    if (d_item != null) {
                        res.add(d_item);
                    }
                }
                return res;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns the oldest-sdate row of the site in the queueLive2 status set minus REQ_DELETE, or
     * null when none matches or the query fails.
     */
    public Download10QueueData getActiveQueue(String siteId) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            try {
                try {
                    String rawQuery = "SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                            + " siteId = ?"
                            + " AND (       status = ? OR status = ? OR status = ? OR status = ?"
                            + "     OR status = ? OR status = ? OR status = ? OR status = ?"
                            + "  )"
                            + " ORDER BY sdate ASC";

                    cursor = this.db.rawQuery(rawQuery
                            , new String[]{
                                    siteId
                                    , statusValue(Download10Status.NONE)
                                    , statusValue(Download10Status.POPED)
                                    , statusValue(Download10Status.ENQUEUED)
                                    , statusValue(Download10Status.RUNNING)
                                    , statusValue(Download10Status.REQ_STOP)
                                    , statusValue(Download10Status.REQ_PAUSE)
                                    , statusValue(Download10Status.PAUSED)
                                    , statusValue(Download10Status.STOPED)
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                if (cursor != null && cursor.moveToNext()) {
                    return getItem(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns the oldest-sdate row of the site in one of six statuses; unlike getActiveQueue it
     * leaves out NONE and ENQUEUED, so a row that is only waiting does not count as active here.
     * The serviceId argument is matched against the siteId column.
     */
    public Download10QueueData getActiveQueue2(String serviceId) {
        synchronized (DB10Lock.class) {
            Download10QueueData queue = null;
            Cursor cursor = null;
            try {
                try {
                    cursor = this.db.rawQuery("SELECT * FROM " + TABLE_NAME_DOWNLOAD_QUEUE + " WHERE "
                                    + " siteId = ?"
                                    + " AND (       status = ? OR status = ? OR status = ? OR status = ?"
                                    + "     OR status = ? OR status = ?  )"
                                    + " ORDER BY sdate ASC"
                            , new String[]{
                                    serviceId
                                    , statusValue(Download10Status.POPED)
                                    , statusValue(Download10Status.RUNNING)
                                    , statusValue(Download10Status.REQ_STOP)
                                    , statusValue(Download10Status.STOPED)
                                    , statusValue(Download10Status.REQ_PAUSE)
                                    , statusValue(Download10Status.PAUSED)
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                if (cursor != null && cursor.moveToNext()) {
                    return getItem(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only when no row matched; queue is never assigned, so this returns null.
            return queue;
        }
    }

    /**
     * Turns a status into its decimal code text, for example a code of 2 becomes "2", because
     * rawQuery binds its arguments as strings.
     */
    public String statusValue(Download10Status status) {
        return status.getValue() + "";
    }

    /**
     * Sets a row's status while resetting its per-run fields: uuid, error code and message are
     * cleared and mdate is stamped; returns true when a row with the file key was updated.
     */
    public boolean updateEnqueueStatus(String siteId, String userId, String fileName, Download10Status status, Download10Status currentStatus, boolean updateSdate) {
        synchronized (DB10Lock.class) {
            Date currentDate = new Date();
            String strDate = toString(currentDate);
            ContentValues updateValue = new ContentValues();
            updateValue.put("status", status.getValue());
            // Blanking uuid means a later get(UUID) with the old value no longer finds this row.
            updateValue.put("uuid", "");
            // The text "-1" is stored in the INTEGER errorCode column, whose affinity turns it
            // into the number -1, the same value insert2 writes.
            updateValue.put("errorCode", "-1");
            updateValue.put("errorMsg", "");

            // Only a move to ENQUEUED resets notiCode to 0; for every other status the switch does
            // nothing and notiCode keeps its value.
            switch (status) {
                case ENQUEUED:
                    updateValue.put("notiCode", 0);
                    break;
            }

            updateValue.put("mdate", strDate);

            // Restamping sdate moves the row behind every other row in the sdate-ordered lists; a
            // row with sdate 10:00 restamped at 10:10 then sorts after one stamped 10:05.
            if (updateSdate == true) {
                updateValue.put("sdate", strDate);
            }

            // Entering REQ_STOP, STOPED or COMPLETE resets retryCount to 0, so a later run starts
            // counting retries afresh.
            if ( status == Download10Status.REQ_STOP
                    || status == Download10Status.STOPED
                    || status == Download10Status.COMPLETE ) {
                updateValue.put("retryCount", "0");
            }

            return updateStatusSub(siteId, userId, fileName, currentStatus, updateValue);
        }
    }

    /**
     * Lighter status change than updateEnqueueStatus: it writes only status, mdate and, for
     * REQ_STOP, STOPED or COMPLETE, a zero retryCount, and leaves uuid, errors, notiCode and sdate
     * as they are.
     */
    public boolean updateStatus(String siteId, String userId, String fileName, Download10Status status, Download10Status currentStatus) {
        synchronized (DB10Lock.class) {
            Date currentDate = new Date();
            String strDate = toString(currentDate);
            ContentValues new_value = new ContentValues();
            new_value.put("status", status.getValue());
            new_value.put("mdate", strDate);

            if ( status == Download10Status.REQ_STOP
                    || status == Download10Status.STOPED
                    || status == Download10Status.COMPLETE ) {
                new_value.put("retryCount", "0");
            }

            return updateStatusSub(siteId, userId, fileName, currentStatus, new_value);
        }
    }

    /**
     * Hides the site's COMPLETE rows by setting visible to 0; the rows stay in the table and still
     * appear in all(), but the two count methods skip them. Returns false when no row was hidden
     * or the update failed.
     */
    public boolean updateInvisibleOfComplete(String siteId) {
        synchronized (DB10Lock.class) {
            ContentValues updateValue = new ContentValues();
            updateValue.put("visible", 0);

            int affect = 0;
            try {
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue
                        , " siteId = ? AND status = ? "
                        , new String[]{ siteId
                                , "" + Download10Status.COMPLETE.getValue()
                        });
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return affect > 0;
        }
    }

    /**
     * Hides both COMPLETE and FAILED rows, the pair that getDownloadFinishedSize counts, so that
     * count for the site drops to zero until more rows finish.
     */
    public boolean updateInvisibleOfFinished(String siteId) {
        synchronized (DB10Lock.class) {
            ContentValues updateValue = new ContentValues();
            updateValue.put("visible", 0);

            int affect = 0;
            try {
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue
                        , " siteId = ? AND (status = ? OR status = ?) "
                        , new String[]{ siteId
                                , "" + Download10Status.COMPLETE.getValue()
                                , "" + Download10Status.FAILED.getValue()
                        });
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return affect > 0;
        }
    }

    /**
     * Records byte progress, the local file path and mdate for the file key, whatever the row's
     * status; returns true when a row matched and false on no match or any exception.
     */
    public boolean updateProgress(String siteId, String userId, String fileName, long currentBytes, long totalBytes, String localFile) {
        synchronized (DB10Lock.class) {
            Date currentDate = new Date();
            String strDate = toString(currentDate);
            ContentValues new_value = new ContentValues();
            new_value.put("currentBytes", currentBytes);
            new_value.put("totalBytes", totalBytes);
            new_value.put("mdate", strDate);
            new_value.put("localFile", localFile);

            int affect = 0;
            try {
                if (!Download10Settings.instance().isUseUserId()) {
                    String whereClause = " siteId = ? AND fileName = ? ";
                    String[] whereArgs = new String[]{ siteId, fileName };
                    affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, new_value, whereClause, whereArgs);
                } else {
                    String whereClause = " siteId = ? AND userId = ? AND fileName = ? ";
                    String[] whereArgs = new String[]{ siteId, userId, fileName };
                    affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, new_value, whereClause, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return affect > 0;
        }
    }

    /**
     * Sets a status together with an error code and message, leaving retryCount, uuid and sdate
     * untouched, and writes through the same keyed update as the other status setters.
     */
    public boolean updateErrorStatus(String siteId, String userId, String fileName, Download10Status status, Download10Code errorCode, String errorMsg, Download10Status currentStatus) {
        synchronized (DB10Lock.class) {
            Date currentDate = new Date();
            String strDate = toString(currentDate);
            ContentValues updateValue = new ContentValues();
            updateValue.put("status", status.getValue());
            updateValue.put("errorCode", errorCode.getValue());
            updateValue.put("errorMsg", errorMsg);
            updateValue.put("mdate", strDate);

            return updateStatusSub(siteId, userId, fileName, currentStatus, updateValue);
        }
    }

    /**
     * Stores a new retry count and clears the error code to -1 and the message to empty, so the
     * row no longer shows the previous attempt's error.
     */
    public boolean updateRetryCount(String siteId, String userId, String fileName, int retryCount) {
        int affect = 0;
        try {
            ContentValues updateValue = new ContentValues();
            updateValue.put("retryCount", retryCount);
            updateValue.put("errorCode", -1);
            updateValue.put("errorMsg", "");

            if (!Download10Settings.instance().isUseUserId()) {
                String whereClause = " siteId = ? AND fileName = ?  ";
                String[] whereArgs = new String[]{ siteId, fileName };
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue, whereClause, whereArgs);
            } else {
                String whereClause = " siteId = ? AND userId = ? AND fileName = ?  ";
                String[] whereArgs = new String[]{ siteId, userId, fileName };
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue, whereClause, whereArgs);
            }
        } catch (SQLiteFullException se) {
            Log.e(TAG, "DB FULL: " + se.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "DB update error: " + e.getMessage());
        }
        return affect > 0;
    }

    /**
     * Stores the notification code for the file key; failures are logged rather than thrown and
     * give false.
     */
    public boolean updateNotiCode(String siteId, String userId, String fileName, Download10NotiCode notiCode) {
        int affect = 0;
        try {
            ContentValues updateValue = new ContentValues();
            updateValue.put("notiCode", notiCode.getValue());

            if (!Download10Settings.instance().isUseUserId()) {
                String whereClause = " siteId = ? AND fileName = ?  ";
                String[] whereArgs = new String[]{ siteId, fileName };
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue, whereClause, whereArgs);
            } else {
                String whereClause = " siteId = ? AND userId = ? AND fileName = ?  ";
                String[] whereArgs = new String[]{ siteId, userId, fileName };
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue, whereClause, whereArgs);
            }
        } catch (SQLiteFullException se) {
            Log.e(TAG, "DB FULL: " + se.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "DB update error: " + e.getMessage());
        }
        return affect > 0;
    }

    /**
     * Shared keyed update behind updateEnqueueStatus, updateStatus and updateErrorStatus, each of
     * which calls it from inside its DB10Lock block; it applies updateValue to every row matching
     * the file key and returns true when at least one changed.
     */
    private boolean  updateStatusSub(String siteId, String userId, String fileName, Download10Status currentStatus, @NonNull ContentValues updateValue) {
        int affect = 0;
        try {
            if (!Download10Settings.instance().isUseUserId()) {
                String whereClause = " siteId = ? AND fileName = ?  ";
                String[] whereArgs = new String[]{ siteId, fileName };
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue, whereClause, whereArgs);
            } else {
                String whereClause = " siteId = ? AND userId = ? AND fileName = ?  ";
                String[] whereArgs = new String[]{ siteId, userId, fileName };
                affect = this.db.update(TABLE_NAME_DOWNLOAD_QUEUE, updateValue, whereClause, whereArgs);
            }
        } catch (SQLiteFullException se) {
            Log.e(TAG, "DB FULL: " + se.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "DB update error: " + e.getMessage());
        }
        return affect > 0;
    }

    /**
     * Counts the site's visible rows of any status, limited to allowUsers when user ids are in
     * use; a query error here is not caught and reaches the caller after the cursor is closed.
     */
    public int getDownloadQueueSize(String siteId, String[] allowUsers) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            try {
                StringBuilder rawQuery = new StringBuilder();
                String[] arguments;

                if (!Download10Settings.instance().isUseUserId()) {
                    int offset = 0;
                    rawQuery.append("SELECT count(*) as count FROM ");
                    rawQuery.append(TABLE_NAME_DOWNLOAD_QUEUE);
                    rawQuery.append(" WHERE siteId = ? AND visible = ? ");

                    arguments = new String[2];
                    arguments[offset++] = siteId;
                    arguments[offset++] = "1";
                } else {
                    // With user ids on and no allowed users, nothing can match, so 0 is returned
                    // without a query.
                    if (allowUsers == null || allowUsers.length == 0) {
                        return 0;
                    }

                    int offset = 0;
                    rawQuery.append("SELECT count(*) as count FROM ");
                    rawQuery.append(TABLE_NAME_DOWNLOAD_QUEUE);
                    rawQuery.append(" WHERE siteId = ? AND userId IN (");
                    // Placeholders are joined by ", ", so two users give "IN (?, ?)".
                    for (int i = 0; i < allowUsers.length; ++i) {
                        rawQuery.append("?");
                        if (i < allowUsers.length - 1) {
                            rawQuery.append(", ");
                        }
                    }
                    rawQuery.append(") AND visible = ? ");

                    // Layout is siteId, then the users, then the visible flag; for users
                    // {"u1","u2"} that is {siteId, "u1", "u2", "1"}, four entries from 2 + 2.
                    arguments = new String[2 + allowUsers.length];
                    arguments[offset++] = siteId;
                    System.arraycopy(allowUsers, 0, arguments, offset, allowUsers.length);
                    offset += allowUsers.length;
                    arguments[offset++] = "1";
                }

                cursor = this.db.rawQuery(rawQuery.toString(), arguments);

                // count(*) always yields exactly one row, and the alias "count" finds its column;
                // a missing column gives 0 rather than an exception.
                if (cursor != null && cursor.moveToFirst()) {
                    int index_count = cursor.getColumnIndex("count");
                    if (index_count < 0) {
                        return 0;
                    }

                    return cursor.getInt(index_count);
                }

                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Counts the site's visible rows that ended as COMPLETE or FAILED, limited to allowUsers when
     * user ids are in use.
     */
    public int getDownloadFinishedSize(String siteId, String[] allowUsers) {
        synchronized (DB10Lock.class) {
            Cursor cursor = null;
            try {
                StringBuilder rawQuery = new StringBuilder();
                String[] arguments;

                if (!Download10Settings.instance().isUseUserId()) {
                    int offset = 0;
                    rawQuery.append("SELECT count(*) as count FROM ");
                    rawQuery.append(TABLE_NAME_DOWNLOAD_QUEUE);
                    rawQuery.append(" WHERE siteId = ? AND (status = ? OR status = ?) AND visible = ? ");

                    arguments = new String[4];
                    arguments[offset++] = siteId;
                    arguments[offset++] = statusValue(Download10Status.COMPLETE);
                    arguments[offset++] = statusValue(Download10Status.FAILED);
                    arguments[offset++] = "1";
                } else {
                    if (allowUsers == null || allowUsers.length == 0) {
                        return 0;
                    }

                    int offset = 0;
                    rawQuery.append("SELECT count(*) as count FROM ");
                    rawQuery.append(TABLE_NAME_DOWNLOAD_QUEUE);
                    rawQuery.append(" WHERE siteId = ? AND userId IN (");
                    for (int i = 0; i < allowUsers.length; ++i) {
                        rawQuery.append("?");
                        if (i < allowUsers.length - 1) {
                            rawQuery.append(", ");
                        }
                    }
                    rawQuery.append(") AND (status = ? OR status = ?) AND visible = ? ");

                    // Four fixed entries plus one per user: for {"u1","u2"} the array is {siteId,
                    // "u1", "u2", COMPLETE code, FAILED code, "1"}, six entries, matching the
                    // placeholder order.
                    arguments = new String[4 + allowUsers.length];
                    arguments[offset++] = siteId;
                    System.arraycopy(allowUsers, 0, arguments, offset, allowUsers.length);
                    offset += allowUsers.length;
                    arguments[offset++] = statusValue(Download10Status.COMPLETE);
                    arguments[offset++] = statusValue(Download10Status.FAILED);
                    arguments[offset++] = "1";
                }

                // Unlike getDownloadQueueSize, a failed query here is printed and reported as 0.
                try {
                    cursor = this.db.rawQuery(rawQuery.toString(), arguments);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }

                if (cursor != null && cursor.moveToFirst()) {
                    int index_count = cursor.getColumnIndex("count");
                    if (index_count < 0) {
                        return 0;
                    }

                    return cursor.getInt(index_count);
                }

                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Collects the counts shown for downloads into one Download10Metadata, calling the count
     * methods and getActiveQueue2 one after another, each taking DB10Lock on its own.
     */
    public Download10Metadata getDownloadMetadata(String siteId, String[] allowUsers) {
        Download10Metadata data = new Download10Metadata();

        // The active row is looked up for the site id held by Download10Settings, while the two
        // counts below use the siteId argument.
        Download10QueueData queueData = getActiveQueue2(Download10Settings.instance().getSiteId());

        data.downloadFinishSize = getDownloadFinishedSize(siteId, allowUsers);
        // Adds one for an active row, so 3 finished rows with an active row give 4, and with no
        // active row stay 3.
        data.downloadingSize = data.downloadFinishSize + (queueData != null ? 1 : 0 );
        data.downloadQueueSize = getDownloadQueueSize(siteId, allowUsers);

        return data;
    }

    /**
     * Adds a row in status NONE with errorCode -1, notiCode 0 and all three dates set to now, then
     * reads it back by key so the caller receives its numid and defaults.
     */
    public Download10QueueData insert2(String siteId, String userId, String fileName, String remoteUri) {
        synchronized (DB10Lock.class) {
            Date currentDate = new Date();
            String strDate = toString(currentDate);
            ContentValues new_value = new ContentValues();
            new_value.put("siteId", siteId);
            new_value.put("userId", userId);
            new_value.put("fileName", fileName);
            new_value.put("status", Download10Status.NONE.getValue());
            new_value.put("errorCode", -1);

            new_value.put("cdate", strDate);
            new_value.put("mdate", strDate);
            new_value.put("sdate", strDate);
            // The remote address is written to the contents column; the remoteUri column is left
            // empty by this insert.
            new_value.put("contents", remoteUri);
            new_value.put("notiCode", 0);

            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, and its
            // result is not checked; the read-back then returns null if no row has this key.
            this.db.insert(TABLE_NAME_DOWNLOAD_QUEUE, null, new_value);
            return get(siteId, userId, fileName);
        }
    }

    // table create

    public void version_1_create() {
        // Creates the table and its indexes; IF NOT EXISTS makes repeated calls leave an existing
        // table and its rows untouched.
        synchronized (DB10Lock.class) {
            // visible defaults to 1, so rows added by insert2, which does not set it, are counted
            // until one of the updateInvisible methods hides them.
            this.db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_DOWNLOAD_QUEUE + " ("
                            + "numid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + "siteId TEXT NOT NULL, "
                            + "userId TEXT, "
                            + "fileName TEXT, "
                            + "remoteUri TEXT, "
                            + "localFile TEXT, "
                            + "currentBytes INTEGER DEFAULT 0, "
                            + "totalBytes INTEGER DEFAULT 0, "
                            + "contents TEXT, "
                            + "cdate TEXT, "
                            + "mdate TEXT, "
                            + "sdate TEXT, "
                            + "status INTEGER DEFAULT 0, "
                            + "visible INTEGER DEFAULT 1, "
                            + "uuid TEXT, "
                            + "errorCode INTEGER DEFAULT 0, "
                            + "errorMsg TEXT, "
                            + "retryCount INTEGER DEFAULT 0, "
                            + "notiCode INTEGER DEFAULT 0 "
                            + ");"
            );

            // The indexes follow the WHERE clauses used above: site alone, site with user and file
            // for keyed access, the date and status columns, and site with status for the
            // status-set queries.
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_siteId ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (siteId);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_siteId_userId ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (siteId, userId);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_siteId_userId_fileName ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (siteId, userId, fileName);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_cdate ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (cdate);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_mdate ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (mdate);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_sdate ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (sdate);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_status ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (status);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_visible ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (visible);");

            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_siteId_status ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (siteId, status);");
            this.db.execSQL("CREATE INDEX IF NOT EXISTS idx_siteId_userId_status ON " + TABLE_NAME_DOWNLOAD_QUEUE + " (siteId, userId, status);");
        }
    }
}
