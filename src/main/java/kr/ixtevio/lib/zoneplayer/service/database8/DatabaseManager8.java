/*
 * Lazily builds one process-wide manager that opens the SQLite file through MySQLiteOpenHelper and
 * hands out the DownloadQueueTable singleton. Both static entry points lock on DB8Lock.class, the
 * same lock the table uses, so opening the database and using the table never overlap.
 */
package kr.ixtevio.lib.zoneplayer.service.database8;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager8 {

	private static DatabaseManager8 instance;
	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static DatabaseManager8 instance(Context context){
		synchronized (DB8Lock.class) {
			if(instance == null){
				instance = new DatabaseManager8(context);
			}
			return instance;
		}
	}
	public static DownloadQueueTable getDownloadQueueTable(Context context){
		synchronized (DB8Lock.class) {
			return instance(context).getDownloadQueueTable();
		}
	}
	
	private Context context;
	private DatabaseManager8(Context context){
		this.context = context;
	}
	
	public static final int  VERSION		=1;
	private static final String DB_NAME = "zoneplayer_database6.db";
	/**
	 * Builds a new helper on each call; any failure to open or create the database is printed and
	 * turns into null.
	 */
	private SQLiteDatabase getWritableDatabase(){
		try 
		{
			MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context, DB_NAME, null, VERSION);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			return db;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private DownloadQueueTable getDownloadQueueTable(){
		return DownloadQueueTable.instance(getWritableDatabase());
	}
	
	public void test(){
		DownloadQueueTable downloadQueueTable = getDownloadQueueTable(context);
		
	}
	
}
