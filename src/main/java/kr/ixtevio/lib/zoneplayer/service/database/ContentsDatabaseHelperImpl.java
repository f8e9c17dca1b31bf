package kr.ixtevio.lib.zoneplayer.service.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class ContentsDatabaseHelperImpl extends SQLiteOpenHelper {
	protected Context context;
	protected String dbContents;
	protected int dbVersion;

	public ContentsDatabaseHelperImpl(Context context, String sContentsDB, int versionDB) {
		super(context, sContentsDB, null, versionDB);
		this.context = context;
		this.dbContents = sContentsDB;
		this.dbVersion = versionDB;
	}

	private boolean checkIfColumnExists(SQLiteDatabase db, String tableName, String columnName) {
	    boolean bRet = false;
	    Cursor cursor = null;

	    try {
	        cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
	        if (cursor != null) {
	            int nameIndex;
	            String name;
	            while (cursor.moveToNext()) {
	                nameIndex = cursor.getColumnIndex("name");
	                if (nameIndex != -1) {
	                    name = cursor.getString(nameIndex);
	                    if (name.equals(columnName)) {
	                        bRet = true;
	                        break;
	                    }
	                }
	            }
	        }
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	    return bRet;
	}

	/**
	 * Makes an upgrade step repeatable: a second call finds the column already present and does
	 * nothing.
	 */
	public void addColumnIfNotExist(SQLiteDatabase db, String tableName, String columnName, String columnType) {
	    if (!checkIfColumnExists(db, tableName, columnName)) {
	        String alterTableSQL = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType; 
	        db.execSQL(alterTableSQL);
	    }
	}
	
	public boolean doesTableExist(SQLiteDatabase db, String tableName) {
        // Matches only entries whose type is 'table', so a view or index with the same name does
        // not count.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean doesExist = (cursor.getCount() > 0);
        cursor.close();
        return doesExist;
    }
}
