/*
 * Implements the version-independent part of the contents data-access layer over two SQLite
 * handles: mDbContents holds the file, bookmark, subtitle, LMS, site, course and latest-play
 * tables, and mDbDownloadRequest holds the download request queue. Subclasses must assign both
 * handles before any method runs, because every query dereferences them directly. Most methods are
 * single lookups or deletes keyed by file id, site id or download id. The three LMS savers share
 * one pattern: look up the lms_id for a file, then update that row or insert a new one. NO_DATA
 * (-1) is the common "no matching row" result.
 */
package kr.ixtevio.lib.zoneplayer.service.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;

import app.core.StringUtils;

public abstract class ContentsDatabaseBaseImpl extends ContentsDatabaseImpl implements CDD {
	/**
	 * Sentinel returned by lookups when no row matches; addSubtitlesInfo treats any id at or below
	 * it as invalid.
	 */
	protected final int NO_DATA = -1;
	protected Context context;
	protected SQLiteDatabase mDbContents;
	protected SQLiteDatabase mDbDownloadRequest;
	/**
	 * Returned as-is by getLMSIDofCurrentFileID; this class never assigns it, so it stays 0 unless
	 * a subclass sets it.
	 */
	protected int mLMS_ID_ofCurrentFileID;
	/**
	 * Name of the contents database file; rawQuery compares its first argument against this to
	 * route a query to mDbContents.
	 */
	private String sDbContents;
	
	public ContentsDatabaseBaseImpl(Context context, String sDbContents) {
		super();
		this.context = context;
		this.sDbContents = sDbContents;
	}

	/**
	 * The body is empty, so bookmarks are stored only when a subclass overrides this;
	 * addBookmarkInfo goes through this method for every item.
	 */
	@Override
	public void addBookmarkData(int fileIndex, BookmarkData bookmarkData) {
		
	}

	/**
	 * Calls addBookmarkData once per element, in list order; an empty list writes nothing.
	 */
	public void addBookmarkInfo(int fileIndex, ArrayList<BookmarkData> arrayListBookmark) {
		for (BookmarkData bookmark : arrayListBookmark) {
			addBookmarkData(fileIndex, bookmark);
		}
	}

	/**
	 * Keeps latest_info to a single row: the table is cleared first and then one row with id "0"
	 * is inserted, which is the row getLatestInfo reads back. Returns the new row id, or -1 when
	 * the insert fails.
	 */
	@Override
	public int addLatestInfo(ZonePlayerData zonePlayerData) {
		// cleanup
		mDbContents.execSQL("DELETE FROM latest_info");

		ContentValues values = new ContentValues();
		values.put("latest_info_id", "0");
		values.put("site_id", zonePlayerData.siteID);
		values.put("user_id", zonePlayerData.userID);
		values.put("mrl", zonePlayerData.mrl);
		// The stored title is the NORMAL variant computed by PlayerSettings from the player data,
		// not a field copied from it.
		values.put("play_title", PlayerSettings.instance().getPlayerSourceTitle(context, zonePlayerData, TitleType.NORMAL));
		// Course, lecture, locality and file columns are written as empty strings rather than left
		// out.
		values.put("course_id", "");
		values.put("course_name", "");
		values.put("lecture_id", "");
		values.put("lecture_name", "");
		values.put("is_local", "");
		values.put("file_id", "");
		// play_date is the current epoch time in milliseconds, stored as a decimal string.
		values.put("play_date", Long.toString(System.currentTimeMillis()));
		return (int)mDbContents.insert("latest_info", "", values);
	}

	/**
	 * Inserts one subtitles_info row per SubtitlesData, each linked by file_id. It returns without
	 * writing when fileID is -1 or lower, or when the subtitle list is null. Existing rows are not
	 * removed, so calling it twice duplicates them; updateSubtitlesInfo deletes first.
	 */
	public void addSubtitlesInfo(int fileID, ZoneDownloadData dliDownload) {
		if(fileID <= NO_DATA ) return ;
		if (dliDownload.arrayListSubtitles == null)
			return;
		
		for (SubtitlesData subtitlesData : dliDownload.arrayListSubtitles) {
			ContentValues values = new ContentValues();
			values.put("subtitles_title", subtitlesData.subtitlesTitle);
			values.put("subtitles_url", subtitlesData.subtitlesURL);
			values.put("subtitles_path", subtitlesData.subtitlesPath);
			values.put("subtitles_char", subtitlesData.subtitlesCharSet);
			values.put("file_id", fileID);

			mDbContents.insert("subtitles_info", "", values);
		}
	}

	@Override
	public void deleteAllDownloadReq() {
		// Empties the whole download request queue in the separate request database.
		mDbDownloadRequest.execSQL("DELETE FROM download_req_info");
	}

	@Override
	public void deleteBookmarkAllData() {
		mDbContents.execSQL("DELETE FROM bookmark_info");
	}

	@Override
	public int deleteBookmarkByFileID(int fileID) {
		// Returns the number of bookmark rows removed, which is 0 when the file has none.
		return mDbContents.delete("bookmark_info", "file_id=?", new String[]{Integer.toString(fileID)});
	}

	@Override
	public void deleteBookmarkData(int fileIndex, BookmarkData bookmarskData) {
		// A bookmark is identified by file id plus its start time stored as bookmark_time. The
		// existence check runs before the delete, and the delete removes every row matching both
		// values.
		Cursor cursor = mDbContents.query("bookmark_info"
				, new String[] { "bookmark_time" }
				, "file_id=? and bookmark_time=?"
				, new String[] { Integer.toString(fileIndex), bookmarskData.startTime }
				, null
				, null
				, null);
		
		if(cursor != null && cursor.moveToFirst()) {
			cursor.close();

			mDbContents.delete("bookmark_info", "file_id=? and bookmark_time=?"
					, new String[] { Integer.toString(fileIndex), bookmarskData.startTime });
		}
	}

	@Override
	public int deleteDownloadReq(int downloadID) {
		return mDbDownloadRequest.delete("download_req_info", "download_id=?", new String[]{Integer.toString(downloadID)});
	}
	
	/**
	 * Deletes the request and then reports how many requests remain, so a caller can tell when the
	 * queue is empty. Example: three queued rows, one with download_id 7; passing 7 returns 2, and
	 * passing an unknown id returns 3.
	 */
	public int deleteDownloadReqReturnCount(int downloadID) {
		mDbDownloadRequest.delete("download_req_info", "download_id=?", new String[]{Integer.toString(downloadID)});
		
		return getDownloadReqInfoCount();
	}

	public int deleteFileInfo(int fileID) {
		return mDbContents.delete("file_info", "file_id=?", new String[]{Integer.toString(fileID)});
	}
	
	public int deleteLMSInfo(int fileID) {
		return mDbContents.delete("lms_info", "file_id=?", new String[]{Integer.toString(fileID)});
	}
	
	@Override
	public int deleteSiteInfo(String siteID) {
		return mDbContents.delete("site_info", "site_id=?", new String[]{siteID});
	}
	
	public int deleteSubtitlesData(int fileID) {
		return mDbContents.delete("subtitles_info", "file_id=?", new String[]{Integer.toString(fileID)});
	}

	/**
	 * Collects site_id from every site_info row; an empty table yields an empty list, never null.
	 */
	public ArrayList<String> getAllSiteID() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = mDbContents.rawQuery("SELECT site_id FROM site_info", null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				result.add(cursor.getString(0));
			} while (cursor.moveToNext());

			cursor.close();
		}

		return result;
	}
	
	/**
	 * Returns the course_id of the first file_info row with this file id, or null when there is
	 * none.
	 */
	public String getCourseIDByFileID(String fileID) {
		Cursor cursor = mDbContents.query("file_info"
				, new String[] { "course_id" }
				, "file_id=?"
				, new String[] { fileID }
				, null
				, null
				, null);
		
		String result = null;

		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		if (cursor != null) cursor.close();

		return result;
	}

	@Override
	public int getDownloadReqInfoCount() {
		// Only the row count matters; a null cursor counts as 0.
		Cursor cursor = mDbDownloadRequest.rawQuery("SELECT download_id FROM download_req_info", null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	@Override
	public int getFileIndexByFilePath(String filePath) {
		Cursor cursor = mDbContents.query("file_info"
				, new String[] { "file_id" }
				, "file_path=?"
				, new String[] { filePath }
				, null
				, null
				, null);

		int iFileIndex = NO_DATA;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			iFileIndex = cursor.getInt(0);
		}
		if (cursor != null) cursor.close();
		
		return iFileIndex;
	}

	@Override
	public int getLMSIDofCurrentFileID() {
		return mLMS_ID_ofCurrentFileID;
	}

	@Override
	public int getLastIndexDownloadReq() {
		// Sorting ascending and reading the last row yields the largest id. Example: ids 3, 7 and
		// 5 give 7; an empty queue gives NO_DATA.
		Cursor cursor = mDbDownloadRequest.rawQuery("SELECT download_id FROM download_req_info ORDER BY download_id ASC", null);
		
		int iID = NO_DATA;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToLast();
			iID = cursor.getInt(0);
		}
		if (cursor != null) cursor.close();

		return iID;
	}

	/**
	 * Returns the single row written by addLatestInfo as an open cursor, which the caller must
	 * close.
	 */
	public Cursor getLatestInfo() {
		return mDbContents.rawQuery("SELECT * FROM latest_info WHERE latest_info_id = '0'", null);
	}

	public boolean isCourseInfo(String siteID, String courseID) {
		boolean result = false;
		
		// When either id fails StringUtils.isNotBlank, no query runs and the result stays false.
		if (StringUtils.isNotBlank(siteID) && StringUtils.isNotBlank(courseID)) {
			Cursor cursor = mDbContents.query("course_info"
					, new String[] { "course_id" }
					, "site_id=? and course_id=?"
					, new String[] { siteID, courseID }
					, null
					, null
					, null);

			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
			if (cursor != null) cursor.close();
		}
		
		return result;
	}
	
	@SuppressLint("Recycle")
	public boolean queryField(SQLiteDatabase db, String tableName, String fieldName) {
		// Looks up the column in the result set of a full select; getColumnIndex gives -1 when the
		// column is absent.
		int fieldIndex = db.rawQuery("SELECT * FROM " + tableName ,null).getColumnIndex(fieldName);
		return (fieldIndex != -1)? true : false;
	}
	
	/**
	 * The dbVersion argument is compared as a database name: the contents name selects
	 * mDbContents, "download.request.db" (the name DownloadRequestDataBaseHelperImpl opens)
	 * selects the request database, and any other value returns null. The caller owns the returned
	 * cursor.
	 */
	public Cursor rawQuery(String dbVersion, String rawQuery, String[] args) {
		if (StringUtils.equals(dbVersion, sDbContents))
			return mDbContents.rawQuery(rawQuery, args);
		if (StringUtils.equals(dbVersion, "download.request.db"))
			return mDbDownloadRequest.rawQuery(rawQuery, args);

		return null;
	}

	/**
	 * Upsert keyed by file_id. If an lms_info row exists, its play_cur_time is updated through its
	 * lms_id; otherwise a new row is inserted with file_id and play_cur_time. Example: file "12"
	 * with lms_id 5 updates row 5; a file with no row gets a new one.
	 */
	public void savePlayCurTime(String fileId, String studyTime) {
		Cursor cursor = mDbContents.query("lms_info"
				, new String[] { "lms_id" }
				, "file_id=?"
				, new String[] { fileId }
				, null
				, null
				, null);

		// This local constant shadows the NO_DATA field and has the same value, -1.
		int NO_DATA = -1;
		int rowCount = NO_DATA;
		// Despite its name, rowCount holds the first matching lms_id, not a count.
		if (cursor != null && cursor.moveToFirst()) {
			rowCount = cursor.getInt(0);
			cursor.close();
		}

		ContentValues values = new ContentValues();
		values.put("play_cur_time", studyTime);

		if (rowCount > NO_DATA) {
			mDbContents.update("lms_info", values, "lms_id=?", new String[]{Integer.toString(rowCount)});
		} else {
			values.put("file_id", fileId);
			mDbContents.insert("lms_info", "", values);
		}
	}

	/**
	 * Same lookup-then-update-or-insert as savePlayCurTime, but it writes progress_time.
	 */
	public void saveProgressTime(String fileId, String studyTime) {
		Cursor cursor = mDbContents.query("lms_info"
				, new String[] { "lms_id" }
				, "file_id=?"
				, new String[] { fileId }
				, null
				, null
				, null);

		int NO_DATA = -1;
		int rowCount = NO_DATA;
		if (cursor != null && cursor.moveToFirst()) {
			rowCount = cursor.getInt(0);
			cursor.close();
		}

		ContentValues values = new ContentValues();
		values.put("progress_time", studyTime);

		if (rowCount > NO_DATA) {
			mDbContents.update("lms_info", values, "lms_id=?", new String[]{Integer.toString(rowCount)});
		} else {
			values.put("file_id", fileId);
			mDbContents.insert("lms_info", "", values);
		}
	}

	/**
	 * Same lookup-then-update-or-insert as savePlayCurTime, but it writes study_time.
	 */
	public void saveStudyTime(String fileId, String studyTime) {
		Cursor cursor = mDbContents.query("lms_info"
				, new String[] { "lms_id" }
				, "file_id=?"
				, new String[] { fileId }
				, null
				, null
				, null);

		int NO_DATA = -1;
		int rowCount = NO_DATA;
		if (cursor != null && cursor.moveToFirst()) {
			rowCount = cursor.getInt(0);
			cursor.close();
		}

		ContentValues values = new ContentValues();
		values.put("study_time", studyTime);

		if (rowCount > NO_DATA) {
			mDbContents.update("lms_info", values, "lms_id=?", new String[]{Integer.toString(rowCount)});
		} else {
			values.put("file_id", fileId);
			mDbContents.insert("lms_info", "", values);
		}
	}

	@Override
	public synchronized int updateFileCertEndTime(ZoneDownloadData fileInfoData) {
		ContentValues values = new ContentValues();
		// Boxing to Long makes ContentValues store the value as an integer rather than text.
		values.put("cert_end_time", Long.valueOf(fileInfoData.certEndTime));

		int iCurUpdated = mDbContents.update("file_info"
				, values
				, "user_id=? and file_name=?"
				, new String[] { fileInfoData.userID, fileInfoData.fileName });

		return iCurUpdated;
	}

	/**
	 * Replaces a file's subtitles: the old rows are deleted first, then the current list is
	 * inserted. Reversing the order would delete the new rows. With an id of -1 or lower, the
	 * delete still runs but nothing is added.
	 */
	public void updateSubtitlesInfo(int iNewFileID, ZoneDownloadData dliDownload) {
		deleteSubtitlesData(iNewFileID);
		addSubtitlesInfo(iNewFileID, dliDownload);
	}
	
}
