/*
 * Builds and migrates the local SQLite schema for site, file, subtitle, course, LMS progress,
 * bookmark, index and recently played records. onCreate runs eight CREATE TABLE IF NOT EXISTS
 * statements, and onUpgrade rebuilds course_info so it gains a user_id column while keeping its
 * rows. getWritableDatabase wraps the parent open. If that open throws SQLiteException, it opens
 * the file directly or falls back to an in-memory database, then runs create or upgrade itself
 * based on the stored version.
 */
package kr.ixtevio.lib.zoneplayer.service.database.v2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseHelperImpl;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class ContentsDatabaseHelper2 extends ContentsDatabaseHelperImpl implements CDD2 {
	
	public ContentsDatabaseHelper2(Context context, String db, int version) {
		super(context, db, version);
	}

    /**
     * IF NOT EXISTS makes each create a no-op on an existing table, so a changed definition
     * reaches old installs only through onUpgrade. site_info has no primary key, so two rows may
     * share a site_id.
     */
    private void createTableSiteInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS site_info (site_id VARCHAR(256)  NOT NULL, site_name TEXT, site_info TEXT);";
        db.execSQL(stmt);
    }

    /**
     * The child tables store this file_id in their own file_id columns, but no foreign key is
     * declared, so the schema itself removes nothing when a file row is deleted.
     */
    private void createTableFileInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS file_info (file_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, site_id VARCHAR(256), user_id TEXT, file_name TEXT, file_path TEXT, file_size BIGINT, video_quality TEXT, video_quality_name TEXT, flag TEXT, is_cert TEXT, cert_start_time BIGINT, cert_end_time BIGINT, duration_time TEXT, ext_info TEXT, tcd TEXT, create_time BIGINT, course_id TEXT, lecture_id TEXT, lecture_name TEXT, lecture_seq INTEGER, lecture_all_seq INTEGER, drm_url TEXT, drm_time TEXT, lms_id INTEGER);";
        db.execSQL(stmt);
    }

    private void createTableSubtitlesInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS subtitles_info (subtitles_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, subtitles_title TEXT, subtitles_url TEXT, subtitles_path TEXT, subtitles_char TEXT, file_id INTEGER NOT NULL);";
        db.execSQL(stmt);
    }

    private void createTableCourseInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS course_info (course_id TEXT NOT NULL, course_name TEXT, course_image_url TEXT, course_image_path TEXT, teacher_name TEXT, on_study INTEGER, course_seq INTEGER, site_id VARCHAR(256), user_id VARCHAR(256));";
        db.execSQL(stmt);
    }
    
    private void createTableLMSInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS lms_info (lms_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lms_url TEXT, lms_time TEXT, play_cur_time TEXT, study_time TEXT, progress_time TEXT, progress_rate INTEGER, file_id INTEGER NOT NULL);";
        db.execSQL(stmt);
    }

    private void createTableBookmarkInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS bookmark_info (bookmark_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, bookmark_title TEXT, bookmark_time TEXT, file_id INTEGER NOT NULL);";
        db.execSQL(stmt);
    }
    
    private void createTableIndexInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS index_info (index_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, index_title TEXT, index_start_time TEXT, index_end_time TEXT, file_id INTEGER NOT NULL);";
        db.execSQL(stmt);
    }

    private void createLatestInfo(SQLiteDatabase db) {
        String stmt = "CREATE TABLE IF NOT EXISTS latest_info (latest_info_id INTEGER PRIMARY KEY, site_id TEXT, user_id TEXT, mrl TEXT, play_title TEXT, course_id TEXT, course_name TEXT, lecture_id TEXT, lecture_name TEXT, is_local TEXT, file_id INTEGER, play_date TEXT);";
        db.execSQL(stmt);
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase ret = null;
        try {
            ret = super.getWritableDatabase();
        } catch (SQLiteException ex) {
        	try {
        		// Reached only after the parent open throws; the create or upgrade below must then
        		// be run by hand.
        		ret = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbContents), null);
        	} catch (SQLiteException ex2) {
        		Lib.log("SQLite database could not be created! zone.player contents db cannot be saved.");
        		// Last resort: an in-memory database, so writes succeed but nothing survives
        		// closing.
        		ret = SQLiteDatabase.create(null);
        	}
            // Version 0 marks a database with no schema. Example: stored 1 and dbVersion 2 runs
            // onUpgrade(ret, 1, 2), while stored 2 skips the block.
            int version = ret.getVersion();
            if (version != dbVersion) {
                ret.beginTransaction();
                try {
                	if (version == 0) {
                		onCreate(ret);
                	} else {
                		onUpgrade(ret, version, dbVersion);
                	}
                	// Stamped inside the transaction, so a throw in create or upgrade rolls the
                	// stamp back too.
                	ret.setVersion(dbVersion);
                	ret.setTransactionSuccessful();
                }
                finally {
                	ret.endTransaction();
                }
            }
        }
        return ret;
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTableSiteInfo(db);
		createTableFileInfo(db);
		createTableSubtitlesInfo(db);
		createTableCourseInfo(db);
		createTableLMSInfo(db);
		createTableBookmarkInfo(db);
		createTableIndexInfo(db);
		createLatestInfo(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only for an upgrade landing exactly on dbVersion: with dbVersion 2, (1, 2) passes,
		// while (2, 2) does nothing.
		if (oldVersion < dbVersion && newVersion == dbVersion) {
			
			db.execSQL("BEGIN TRANSACTION;");
			
			// Renamed aside and recreated from the current definition. Only eight columns are
			// copied, so user_id is NULL on every migrated row.
			String stmt_cci = "ALTER TABLE course_info RENAME TO course_info_old;";
			db.execSQL(stmt_cci);
			createTableCourseInfo(db);
			stmt_cci = "INSERT INTO course_info (course_id, course_name, course_image_url, course_image_path, teacher_name, on_study, course_seq, site_id) " +
						"SELECT course_id, course_name, course_image_url, course_image_path, teacher_name, on_study, course_seq, site_id FROM course_info_old;";
			db.execSQL(stmt_cci);
			// Dropped only after the INSERT; if the INSERT throws, course_info_old still holds the
			// rows.
			db.execSQL("DROP TABLE IF EXISTS course_info_old;");
			
			db.execSQL("COMMIT;");
		}
	}

}
