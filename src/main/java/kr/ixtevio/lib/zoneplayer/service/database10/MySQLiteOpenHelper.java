/*
 * Ties the Android SQLite open lifecycle to the download-queue table: when the database file is
 * first created it has the table create its schema, and when the stored version is older than the
 * requested one it passes the migration to the same table.
 */
package kr.ixtevio.lib.zoneplayer.service.database10;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        Log.v(">>>>>", "onCreate db: ");
        Download10QueueTable.instance(db).create();
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(">>>>>", "onUpgrade db: " + oldVersion + " -> " + newVersion);
        Download10QueueTable.instance(db).upgrade(oldVersion, newVersion);
    }
}
