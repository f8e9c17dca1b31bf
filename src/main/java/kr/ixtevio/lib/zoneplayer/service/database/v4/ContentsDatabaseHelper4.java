/*
 * Defines a wider content schema and migrates older databases in place by adding columns instead
 * of rebuilding tables. onCreate creates eight tables. onUpgrade, when moving to dbVersion, calls
 * onUpgradeNORMAL, which adds each missing column by name to file_info, download_req_info,
 * course_info and lms_info if those tables exist, and creates index_info if it is absent.
 * getWritableDatabase keeps the same fallback path as the v2 helper: a direct open, then an
 * in-memory database, then a manual create or upgrade keyed on the stored version. onUpgradeEBS
 * instead drops all eight content tables and recreates them empty.
 */
package kr.ixtevio.lib.zoneplayer.service.database.v4;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseHelperImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class ContentsDatabaseHelper4 extends ContentsDatabaseHelperImpl implements CDD4
{

    public ContentsDatabaseHelper4(Context context, String db, int version)
    {
        super(context, db, version);
    }

    /**
     * These create methods are public because onUpgradeEBS calls them through its cd argument
     * rather than through this.
     */
    public void createTableSiteInfo(SQLiteDatabase db)
    {
        String stmt = "CREATE TABLE IF NOT EXISTS site_info (site_id VARCHAR(256)  NOT NULL, site_name TEXT, site_info TEXT, site_image_path TEXT, site_seq INTEGER);";
        db.execSQL(stmt);
    }

    public void createTableFileInfo(SQLiteDatabase db)
    {
        // Because CREATE TABLE IF NOT EXISTS skips existing tables, every column added here also
        // needs an addColumnIfNotExist line in onUpgradeNORMAL for old installs to get it. The
        // eight columns from alert_play through json_column already appear in both places. On
        // upgraded databases those columns sit at the end of the table rather than in this order.
        String stmt = "CREATE TABLE IF NOT EXISTS file_info (" + "file_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, site_id VARCHAR(256), user_id TEXT, file_name TEXT, file_path TEXT, file_size BIGINT"
                + ", video_quality TEXT, video_quality_name TEXT, is_cert SMALLINT, cert_start_time BIGINT, cert_end_time BIGINT, create_time BIGINT"
                + ", duration_time TEXT, ext_info TEXT, course_id TEXT, lecture_id TEXT, lecture_name TEXT, lecture_image_path TEXT, lecture_seq INTEGER, lecture_all_seq INTEGER"
                + ", drm_url TEXT, drm_time TEXT, lms_id INTEGER, pid TEXT, drm_id TEXT, is_drm_auth SMALLINT, limit_use_time INTEGER, use_list_message TEXT"
                + ", last_time BIGINT, published_date TEXT,alert_play TEXT,alert_play_msg TEXT, prev_data TEXT, next_data TEXT, study_day TEXT, auth_url TEXT"
                + ", auth_time TEXT, json_column TEXT"
                + ");";
        db.execSQL(stmt);
    }

    public void createTableSubtitlesInfo(SQLiteDatabase db)
    {
        String stmt = "CREATE TABLE IF NOT EXISTS subtitles_info (subtitles_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, subtitles_title TEXT, subtitles_url TEXT, subtitles_path TEXT, subtitles_char TEXT, file_id INTEGER NOT NULL);";
        db.execSQL(stmt);
    }

    public void createTableCourseInfo(SQLiteDatabase db)
    {
        // course_info_url, subject, subject_color and course_url are the columns onUpgradeNORMAL
        // adds to older copies of this table.
        String stmt = "CREATE TABLE IF NOT EXISTS course_info (course_id TEXT NOT NULL, course_name TEXT, course_image_url TEXT, course_image_path TEXT, teacher_name TEXT, course_url TEXT, course_seq INTEGER, site_id VARCHAR(256), user_id TEXT, course_info_url TEXT, subject TEXT, subject_color TEXT);";
        db.execSQL(stmt);
    }

    public void createTableLMSInfo(SQLiteDatabase db)
    {
        // progress_time_exit is the one column onUpgradeNORMAL adds to an older lms_info.
        String stmt = "CREATE TABLE IF NOT EXISTS lms_info (lms_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lms_url TEXT, lms_time TEXT, play_cur_time TEXT, study_time TEXT, progress_time TEXT, progress_rate INTEGER, file_id INTEGER NOT NULL,progress_time_exit TEXT );";
        db.execSQL(stmt);
    }

    public void createTableBookmarkInfo(SQLiteDatabase db)
    {
        String stmt = "CREATE TABLE IF NOT EXISTS bookmark_info (bookmark_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, bookmark_title TEXT, bookmark_time TEXT, file_id INTEGER NOT NULL);";
        db.execSQL(stmt);
    }

    public void createTableIndexInfo(SQLiteDatabase db)
    {
        // onUpgradeNORMAL creates this table from this definition only when no index_info table
        // exists at all.
        String stmt = "CREATE TABLE IF NOT EXISTS index_info (index_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, index_title TEXT, index_start_time TEXT, index_end_time TEXT, file_id INTEGER NOT NULL, url TEXT);";
        db.execSQL(stmt);
    }

    public void createTableLatestInfo(SQLiteDatabase db)
    {
        String stmt = "CREATE TABLE IF NOT EXISTS latest_info (latest_info_id INTEGER PRIMARY KEY, site_id TEXT, user_id TEXT, mrl TEXT, play_title TEXT, course_id TEXT, course_name TEXT, lecture_id TEXT, lecture_name TEXT, is_local TEXT, file_id INTEGER, play_date TEXT);";
        db.execSQL(stmt);
    }

    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        SQLiteDatabase ret = null;
        try
        {
            ret = super.getWritableDatabase();
        } catch (SQLiteException ex)
        {
            try
            {
                // Runs only after the parent open throws SQLiteException; the version check below
                // then replaces the create or upgrade that step would have run.
                ret = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbContents), null);
            } catch (SQLiteException ex2)
            {
                Lib.log("SQLite database could not be created! zone.player contents db cannot be saved.");
                // In-memory fallback: its version is 0, so onCreate builds the full schema, but no
                // data outlives the connection.
                ret = SQLiteDatabase.create(null);
            }
            int version = ret.getVersion();
            if (version != dbVersion)
            {
                ret.beginTransaction();
                try
                {
                    // Example: stored version 3 with dbVersion 4 calls onUpgrade(ret, 3, 4);
                    // stored 0 builds every table instead.
                    if (version == 0)
                    {
                        onCreate(ret);
                    } else
                    {
                        onUpgrade(ret, version, dbVersion);
                    }
                    ret.setVersion(dbVersion);
                    ret.setTransactionSuccessful();
                } finally
                {
                    ret.endTransaction();
                }
            }
        }
        return ret;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createTableSiteInfo(db);
        createTableFileInfo(db);
        createTableSubtitlesInfo(db);
        createTableCourseInfo(db);
        createTableLMSInfo(db);
        createTableBookmarkInfo(db);
        createTableIndexInfo(db);
        createTableLatestInfo(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        ContentsDatabaseSettings.instance().getonUpgradeDatabaseType();
        // As in v2, only an upgrade that ends exactly at dbVersion migrates; getWritableDatabase
        // always passes dbVersion as newVersion.
        if (oldVersion < dbVersion && newVersion == dbVersion)
        {
            onUpgradeNORMAL(this, db);
        }
    }

    // 콘텐츠 테이블 전체 삭제 후 재생성
    public void onUpgradeEBS(ContentsDatabaseHelper4 cd, SQLiteDatabase db)
    {
        // All drops and creates share one transaction. If any statement throws, the catch skips
        // setTransactionSuccessful, endTransaction rolls everything back, and the old tables stay
        // as they were.
        db.beginTransaction();

        try
        {
            db.execSQL("DROP TABLE IF EXISTS site_info");
            db.execSQL("DROP TABLE IF EXISTS file_info");
            db.execSQL("DROP TABLE IF EXISTS subtitles_info");
            db.execSQL("DROP TABLE IF EXISTS course_info");
            db.execSQL("DROP TABLE IF EXISTS lms_info");
            db.execSQL("DROP TABLE IF EXISTS bookmark_info");
            db.execSQL("DROP TABLE IF EXISTS index_info");
            db.execSQL("DROP TABLE IF EXISTS latest_info");

            // The creates come after every drop, so IF NOT EXISTS finds no table and each one is
            // built from the current definition.
            cd.createTableSiteInfo(db);
            cd.createTableFileInfo(db);
            cd.createTableSubtitlesInfo(db);
            cd.createTableCourseInfo(db);
            cd.createTableLMSInfo(db);
            cd.createTableBookmarkInfo(db);
            cd.createTableIndexInfo(db);
            cd.createTableLatestInfo(db);
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            db.endTransaction();
        }
    }

    public void onUpgradeNORMAL(ContentsDatabaseHelper4 cd, SQLiteDatabase db)
    {
        db.beginTransaction();

        try
        {
            // Each block is guarded by doesTableExist, so a table absent from this database is
            // skipped rather than causing a failed ALTER.
            if (doesTableExist(db, "file_info"))
            {
                // file_info 추가 컬럼
                addColumnIfNotExist(db, "file_info", "alert_play", "TEXT");
                addColumnIfNotExist(db, "file_info", "alert_play_msg", "TEXT");
                addColumnIfNotExist(db, "file_info", "prev_data", "TEXT");
                addColumnIfNotExist(db, "file_info", "next_data", "TEXT");
                addColumnIfNotExist(db, "file_info", "study_day", "TEXT");
                addColumnIfNotExist(db, "file_info", "auth_url", "TEXT");
                addColumnIfNotExist(db, "file_info", "auth_time", "TEXT");
                addColumnIfNotExist(db, "file_info", "json_column", "TEXT");
            }

            // download_req_info is defined by DownloadRequestDataBaseHelper4; here it gains
            // json_column only if a table with that name exists in the database being upgraded.
            if (doesTableExist(db, "download_req_info"))
            {
                addColumnIfNotExist(db, "download_req_info", "json_column", "TEXT");
            }

            if (doesTableExist(db, "course_info"))
            {
                // course_info 추가 컬럼
                addColumnIfNotExist(db, "course_info", "course_info_url", "TEXT");
                addColumnIfNotExist(db, "course_info", "subject", "TEXT");
                addColumnIfNotExist(db, "course_info", "subject_color", "TEXT");
                addColumnIfNotExist(db, "course_info", "course_url", "TEXT");
            }

            if (doesTableExist(db, "lms_info"))
            {
                addColumnIfNotExist(db, "lms_info", "progress_time_exit", "TEXT");
            }

            if (!doesTableExist(db, "index_info"))
            {
                // 테이블이 만들어져 있지 않다면 create
                createTableIndexInfo(db);
            }

            // Marked successful only when every step above has run, so the column additions commit
            // together or not at all.
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            // The exception is printed and not rethrown, so the caller returns normally while
            // endTransaction rolls back any columns added here.
            e.printStackTrace();
        } finally
        {
            db.endTransaction();
        }
    }
}
