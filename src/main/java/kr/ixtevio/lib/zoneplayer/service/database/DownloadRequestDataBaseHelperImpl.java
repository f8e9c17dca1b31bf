/*
 * SQLiteOpenHelper for "download.request.db"; subclasses create the request table through
 * createTableDownloadReqInfo, which onCreate calls. getWritableDatabase adds a fallback for when
 * the normal open throws SQLiteException. It opens the file directly, or an in-memory database if
 * that also fails, and then performs the create-or-upgrade step itself.
 */
package kr.ixtevio.lib.zoneplayer.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import kr.ixtevio.lib.zoneplayer.util.Lib;

public abstract class DownloadRequestDataBaseHelperImpl extends SQLiteOpenHelper{
	protected Context context;
	private int dbVersion;
	public abstract void createTableDownloadReqInfo(SQLiteDatabase db);
	
	public DownloadRequestDataBaseHelperImpl(Context context, int version) {
		super(context, "download.request.db", null, version);
		this.context = context;
		dbVersion = version;
	}
	
	/**
	 * IF EXISTS makes the drop succeed even when the table was never created.
	 */
	public void dropTableDownloadReqInfo(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS download_req_info;");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTableDownloadReqInfo(db);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		try {
			return super.getWritableDatabase();
		} catch (SQLiteException ex) {
			SQLiteDatabase database = null;
			try {
				database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("download.request.db"), null);
			} catch (SQLiteException e){
				Lib.log("SQLite database could not be created! zoneplayer contents db cannot be saved.");
				// fall back to an in-memory database
				database = SQLiteDatabase.create(null);
			}
			// A stored version of 0 means a new database, so onCreate runs; any other mismatch
			// runs onUpgrade from the stored version to the target. setVersion runs inside the
			// same transaction, so a failed step rolls back and the old version number remains.
			int version = database.getVersion();
			if (version != dbVersion) {
				database.beginTransaction();
				try {
					if (version == 0) {
						onCreate(database);
					} else {
						onUpgrade(database, version, dbVersion);
					}
					database.setVersion(dbVersion);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
			return database;
		}
	}
}
