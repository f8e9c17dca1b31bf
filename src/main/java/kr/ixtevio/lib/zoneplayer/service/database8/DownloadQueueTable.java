/*
 * Stores the download queue in one SQLite table and maps its rows to DownloadQueueRow objects. A
 * single process-wide instance wraps the database passed to its first instance call, and each
 * public method locks DB8Lock.class, so reads and writes never overlap with each other or with
 * DatabaseManager8. replace looks a row up by its four string keys and then inserts or updates it;
 * both get overloads read only the first matching row through getItem.
 */
package kr.ixtevio.lib.zoneplayer.service.database8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class DownloadQueueTable {

	private static final String TABLE_NAME_DOWNLOAD_QUEUE 		= "DownloadQueue";
	
	public void upgrade(int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Each status is stored as its integer value in the status column, so these numbers must stay
	 * fixed: stored rows are decoded back through fromValue.
	 */
	public enum DownloadQueueStatus{
		NONE(0),
		DOWNLOADING(1),
		DOWNLOAD_COMPLETE(2),
		DOWNLOAD_FAIL(3),
		DOWNLOAD_STOP(4),
		DOWNLOAD_PAUSE(5);
		
		private int value;
		private DownloadQueueStatus(int value){
			this.value = value;
		}
		public int getValue(){
			return value;
		}
		/**
		 * Scans the constants in order; a stored value with no match, for example 9, decodes as
		 * NONE instead of throwing.
		 */
		public static DownloadQueueStatus fromValue(int value){
			for(DownloadQueueStatus status: DownloadQueueStatus.values()){
				if(status.value == value){
					return status;
				}
			}
			return NONE;
		}
	}
	public class DownloadQueueRow{
		public long numid;
		public String siteId;
		public String userId;
		public String remoteUri;
		public String localFile;
		public long currentBytes;
		public long totalBytes;
		public DownloadQueueStatus status;
		public String contents;
		public String cdate;
		public String mdate;
		
		/**
		 * Used by getItem to turn the raw integer status read from the cursor into the enum.
		 */
		private DownloadQueueRow(long numid, String siteId, String userId, String remoteUri, String localFile,
				long currentBytes, long totalBytes, int status, String contents, String cdate, String mdate) {
			super();
			this.numid = numid;
			this.siteId = siteId;
			this.userId = userId;
			this.remoteUri = remoteUri;
			this.localFile = localFile;
			this.currentBytes = currentBytes;
			this.totalBytes = totalBytes;
			this.status = DownloadQueueStatus.fromValue(status);
			this.contents = contents;
			this.cdate = cdate;
			this.mdate = mdate;
		}
		public DownloadQueueRow(long numid, String siteId, String userId, String remoteUri, String localFile,
				long currentBytes, long totalBytes, DownloadQueueStatus status, String contents, String cdate, String mdate) {
			super();
			this.numid = numid;
			this.siteId = siteId;
			this.userId = userId;
			this.remoteUri = remoteUri;
			this.localFile = localFile;
			this.currentBytes = currentBytes;
			this.totalBytes = totalBytes;
			this.status = status;
			this.contents = contents;
			this.cdate = cdate;
			this.mdate = mdate;
		}
	}
	
	private SQLiteDatabase db;
	
	private static DownloadQueueTable downloadQueueTable;
	/**
	 * Only the database passed on the first call is kept; later arguments are ignored and the
	 * existing instance is returned.
	 */
	public static DownloadQueueTable instance(SQLiteDatabase db){
		synchronized (DB8Lock.class) {
			if(downloadQueueTable == null){
				downloadQueueTable = new DownloadQueueTable(db);
			}
			return downloadQueueTable;
		}
	}
	private DownloadQueueTable(SQLiteDatabase db){
		this.db = db;
	}
	
	public void create() {
		synchronized (DB8Lock.class) {
			version_1_create();	
		}
	}
	/**
	 * The column names current and total differ from the row fields currentBytes and totalBytes,
	 * and replace and getItem must use the column names. "if not exists" makes a repeated call do
	 * nothing.
	 */
	public void version_1_create(){
		synchronized (DB8Lock.class) {
			String sql = "CREATE TABLE if not exists "+TABLE_NAME_DOWNLOAD_QUEUE+" ("
					+ "numid integer primary key autoincrement, siteId text, userId text, remoteUri text,"
					+ " localFile text, current long, total long,"
					+ " status integer, contents text, cdate text, mdate text );";
			db.execSQL(sql);
		}
	}
	/**
	 * Matches rows on siteId, userId, remoteUri and localFile, not on numid. Returns true when the
	 * insert gives a row id above zero or the update changes at least one row.
	 */
	public boolean replace(long numid, String siteId, String userId, String remoteUri, String localFile,
			long currentBytes, long totalBytes, DownloadQueueStatus status, String contents) {
		synchronized (DB8Lock.class) {
			boolean rs = false;
			// The Date.toString() text is stored; on insert cdate and mdate get the same value,
			// and on update only mdate changes.
			String date = new Date().toString();
			// get takes the same lock again, which Java allows for a thread that already holds it;
			// holding the lock across lookup and insert stops this method from adding a second row
			// for the same key.
			DownloadQueueRow row = get(siteId, userId, remoteUri, localFile);
			if (row == null) {
				ContentValues cv = new ContentValues();
				cv.put("siteId", siteId);
				cv.put("userId", userId);
				cv.put("remoteUri", remoteUri);
				cv.put("localFile", localFile);
				cv.put("current", currentBytes);
				cv.put("total", totalBytes);
				cv.put("status", status.getValue());
				cv.put("contents", contents);
				cv.put("cdate", date);
				cv.put("mdate", date);
				if(db.insert(TABLE_NAME_DOWNLOAD_QUEUE, null, cv) > 0){
					rs =  true;
				}
			} else {
				// The key columns and cdate keep their values; only progress, status, contents and
				// mdate change.
				ContentValues cv = new ContentValues();
				cv.put("current", currentBytes);
				cv.put("total", totalBytes);
				cv.put("status", status.getValue());
				cv.put("contents", contents);
				cv.put("mdate", date);
				if(db.update(TABLE_NAME_DOWNLOAD_QUEUE, cv, " siteId = ? AND userId = ? AND remoteUri = ? AND localFile = ?", new String[]{siteId, userId, remoteUri, localFile}) > 0){
					rs =  true;
				}
			}
			return rs;
		}
	}
	
	public DownloadQueueRow get(long numid) {
		synchronized (DB8Lock.class) {
			String sql = "SELECT * FROM "+TABLE_NAME_DOWNLOAD_QUEUE+" WHERE numid = ? ";
			// The id is bound as its decimal string, for example 42 becomes "42".
			Cursor cursor = db.rawQuery(sql, new String[]{""+numid});
			try {
				// Only the first row is read, and no row gives null. The finally block closes the
				// cursor on both returns and on exceptions.
				if(cursor.moveToNext()){
					return getItem(cursor);
				}
				return null;
			} finally {
				cursor.close();
			}
		}
	}
	public DownloadQueueRow get(String siteId, String userId, String remoteUri, String localFile) {
		synchronized (DB8Lock.class) {
			String sql = "SELECT * FROM "+TABLE_NAME_DOWNLOAD_QUEUE+" WHERE siteId = ? AND userId = ? AND remoteUri = ? AND localFile = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{siteId, userId, remoteUri, localFile});
			try {
				if(cursor.moveToNext()){
					return getItem(cursor);
				}
				return null;
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Looks every column up by name, so column order does not matter. It holds both this
	 * instance's lock and DB8Lock.class. Any exception while reading is printed and turned into
	 * null, the same result callers give when no row matches.
	 */
	private synchronized DownloadQueueRow getItem(Cursor cursor) {
		synchronized (DB8Lock.class) {
			try {
	    		int netnumid = cursor.getColumnIndex("numid");
	    		int netsiteId = cursor.getColumnIndex("siteId");
	    		int netuserId = cursor.getColumnIndex("userId");
	    		int netremoteUri = cursor.getColumnIndex("remoteUri");
	    		int netlocalFile = cursor.getColumnIndex("localFile");
	    		int netcurrentBytes = cursor.getColumnIndex("current");
	    		int nettotalBytes = cursor.getColumnIndex("total");
	    		int netstatus = cursor.getColumnIndex("status");
	    		int netcontents = cursor.getColumnIndex("contents");
	    		int netcdate = cursor.getColumnIndex("cdate");
	    		int netmdate = cursor.getColumnIndex("mdate");

	    		long numid = cursor.getLong(netnumid);
	    		String siteId = cursor.getString(netsiteId);
	    		String userId = cursor.getString(netuserId);
	    		String remoteUri = cursor.getString(netremoteUri);
	    		String localFile = cursor.getString(netlocalFile);
	    		long currentBytes = cursor.getLong(netcurrentBytes);
	    		long totalBytes = cursor.getLong(nettotalBytes);
	    		int status = cursor.getInt(netstatus);
	    		String contents = cursor.getString(netcontents);
	    		String cdate = cursor.getString(netcdate);
				String mdate = cursor.getString(netmdate);
				
				return new DownloadQueueRow(numid, siteId, userId, 
						remoteUri, localFile, currentBytes, 
						totalBytes, status, contents, cdate, mdate);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
    }

	
	
}
