/*
 * Keeps one process-wide instance that opens the download-queue SQLite database on demand through
 * MySQLiteOpenHelper and hands out a Download10QueueTable bound to the writable database. Callers
 * use the static getDownloadQueueTable(Context), which creates the singleton on first use and asks
 * it for the table. The helper is built lazily under the instance lock and discarded by close(),
 * so the next table request opens the database again.
 */
package kr.ixtevio.lib.zoneplayer.service.database10;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager10 {

    private static final String DB_NAME = "zoneplayer_database6.db";
    public static final int VERSION = 1;
    private static DatabaseManager10 instance;

    private final Context context;
    private MySQLiteOpenHelper helper = null;
    /**
     * Opening failures are printed and turned into null, so Download10QueueTable.instance can
     * receive a null database instead of an exception.
     */
    private SQLiteDatabase getWritableDatabase() {
        synchronized (DatabaseManager10.this) {
            try {
                if (helper == null) {
                    helper = new MySQLiteOpenHelper(context, DB_NAME, null, VERSION);
                }
                return helper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private DatabaseManager10(Context context) {
        super();
        this.context = context;
    }

    /**
     * The first Context passed is kept for the life of the process; later calls return the
     * existing instance and ignore their argument.
     */
    public static DatabaseManager10 instance(Context context) {
        synchronized (DatabaseManager10.class) {
            if (instance == null) {
                instance = new DatabaseManager10(context);
            }
            return instance;
        }
    }

    // ------------------------------------------------
    // DownloadQueue Table
    // ------------------------------------------------

    private Download10QueueTable getDownloadQueueTable() {
        return Download10QueueTable.instance(getWritableDatabase());
    }

    public static Download10QueueTable getDownloadQueueTable(Context context) {
        synchronized (DatabaseManager10.class) {
            return instance(context).getDownloadQueueTable();
        }
    }

    /**
     * DB 종료
     */
    public void close() {
        synchronized (DatabaseManager10.this) {
            // Clearing the helper lets getWritableDatabase build a new one, so close() followed by
            // another table request reopens the database.
            if (helper != null) {
                helper.close();
                helper = null;
            }
        }
    }
}
