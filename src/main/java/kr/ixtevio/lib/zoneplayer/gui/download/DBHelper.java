/*
 * Base for table helpers that share one SQLite file, "lms_data.db" at version 1. Each subclass
 * names its own table and key column. The constructor opens the writable database and passes it to
 * onCreate, which keeps it in db for subclasses. Subclasses supply the insert, update, delete and
 * select operations, and addColumnIfNotExist can add columns to an existing table.
 */
package kr.ixtevio.lib.zoneplayer.gui.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.data.BaseProvider;
import kr.ixtevio.lib.zoneplayer.interfaces.DBInterface;

public abstract class DBHelper extends SQLiteOpenHelper implements DBInterface {

	Context context;
	SQLiteDatabase db;
	String tableName = "";
	String tableKey = "";

	public DBHelper(Context context, String tableName, String tableKey) {
		super(context, "lms_data.db", null, 1);
		this.context = context;
		this.tableName = tableName;
		this.tableKey = tableKey;
		
		// Calling onCreate directly stores the handle on every construction, since
		// SQLiteOpenHelper itself calls onCreate only when the file is first created.
		this.onCreate(this.getWritableDatabase());
	}

	/**
	 * 테이블에 주어진 이름의 컬럼이 이미 있는지 확인한다.
	 */
	private boolean checkIfColumnExists(SQLiteDatabase db, String tableName, String newColumnName) {
		Cursor cursor = null;
		try {
			String sql = "PRAGMA table_info(" + tableName + ")";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int columnNameIndex = cursor.getColumnIndex("name");
					String name = cursor.getString(columnNameIndex);
					if(name.equals(newColumnName)){
						return true;
					}
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		return false;
	}
	
	/**
	 * 컬럼이 없을 때만 테이블에 추가한다.
	 */
	public void addColumnIfNotExist(SQLiteDatabase db, String tableName, String newColumnName, String newColumnType) {
		// The existence check makes repeated calls harmless, because only the first one alters the
		// table.
		if (!checkIfColumnExists(db, tableName, newColumnName)) {
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ").append(tableName).append(" ADD COLUMN ").append(newColumnName).append(" ").append(newColumnType);
			db.execSQL(sb.toString());
		}
    }
	
	
	/**
	 * 로컬 DB row 카운트
	 * @return 카운트
	 */
	public int getRowCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Gives 0 for an empty result, or when getColumnIndexOrThrow throws
			// IllegalArgumentException.
			Cursor cursor = db.rawQuery("SELECT count(*) AS cnt FROM " + tableName + "; ", null);
			int cnt = 0;
			if (cursor.moveToFirst()) {
				cnt = cursor.getInt(cursor.getColumnIndexOrThrow("cnt"));
			}
			cursor.close();
			return cnt;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public abstract int deleteAll();
	public abstract <T> int delete(T mObj);
	public abstract <T> T select(int pk);
	public abstract <T> void select(BaseProvider.ProviderCallback<T> callback, String...args);
	public abstract <T> void select(HashMap<String, String> krapp, BaseProvider.ProviderCallback<T> callback);
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public <T> List<T> selectSearch(HashMap<String, String> krapp) {
		return null;
	}
	public abstract <T> int update(T mObj);


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only keeps the handle; this method creates no tables.
		this.db = db;
	}

	public abstract <T> int insert(T mObj);
}
