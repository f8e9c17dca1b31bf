/*
 * Opens the SQLite file and hands creation and upgrade work to the DownloadQueueTable singleton.
 */
package kr.ixtevio.lib.zoneplayer.service.database8;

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
		Log.v(">>>>>", "onCreate db: " );
		DownloadQueueTable.instance(db).create();
	}
	
	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(">>>>>", "onUpgrade db: "+oldVersion +" -> "+newVersion);
		DownloadQueueTable.instance(db).upgrade(oldVersion, newVersion);
	}
	

}
