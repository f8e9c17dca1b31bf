/*
 * Defines the version-2 columns of the download_req_info table and how that table is handled on
 * upgrade. createTableDownloadReqInfo builds the table, and onUpgrade drops it with the inherited
 * dropTableDownloadReqInfo and then builds it again. Any queued rows are therefore lost on every
 * upgrade, whatever the old and new versions are.
 */
package kr.ixtevio.lib.zoneplayer.service.database.v2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kr.ixtevio.lib.zoneplayer.service.database.DownloadRequestDataBaseHelperImpl;

/**
 * Download request queue of the version-2 contents database: the columns ContentsDatabase2
 * writes. The table holds only queued requests, so it is rebuilt on upgrade.
 */
public class DownloadRequestDataBaseHelper2 extends DownloadRequestDataBaseHelperImpl implements CDD2
{

    public DownloadRequestDataBaseHelper2(Context context, int version)
    {
        super(context, version);
    }

    @Override
    public void createTableDownloadReqInfo(SQLiteDatabase db)
    {
        // No column is a primary key or unique, so the table accepts two rows with the same
        // download_id. IF NOT EXISTS makes this a no-op when a download_req_info table already
        // exists, whatever its columns.
        String stmt = "CREATE TABLE IF NOT EXISTS download_req_info ("
                + "download_id INTEGER, site_id TEXT, site_name TEXT, user_id TEXT, file_name TEXT, file_path TEXT, file_id INTEGER, lms_id INTEGER, file_size BIGINT, video_quality TEXT, video_quality_name TEXT, flag TEXT, is_cert TEXT, duration_time TEXT, user_key TEXT, etc_info TEXT, ext_info TEXT, tcd TEXT, create_time BIGINT, course_id TEXT, course_name TEXT, course_image_url TEXT, teacher_name TEXT, lecture_id TEXT, lecture_name TEXT, course_seq TEXT, lecture_seq TEXT, "
                + "subtitles_string TEXT, drm_url TEXT, drm_time TEXT, cert_start_time BIGINT, cert_end_time BIGINT, lms_url TEXT, lms_time TEXT, play_cur_time TEXT, study_time TEXT, progress_time TEXT, bookmark_string TEXT, down_url TEXT, download_index INTEGER, download_status INTEGER, download_result INTEGER, download_location INTEGER, download_msg TEXT, download_time BIGINT, download_size BIGINT" + ");";
        db.execSQL(stmt);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The drop must come first: the create uses IF NOT EXISTS, so creating over the old table
        // would keep its old columns.
        dropTableDownloadReqInfo(db);
        createTableDownloadReqInfo(db);
    }
}
