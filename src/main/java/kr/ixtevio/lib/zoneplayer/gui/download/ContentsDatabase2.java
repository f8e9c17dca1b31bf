/*
 * Stores downloaded media files and their metadata in two SQLite databases: contents.db holds
 * site, file, course, subtitle, LMS, bookmark, index and latest-play tables, and
 * download.request.db holds one queue table of pending download requests. A single shared instance
 * opens both databases once and every method works on those two handles. addFileInfo inserts a
 * file_info row and uses its generated file_id to write the child rows, while the detail readers
 * rebuild ZoneDownloadData by reading file_info columns by position and then querying each child
 * table. Certified files take their dates from LibZoneDRM, and mLMS_ID_ofCurrentFileID keeps the
 * LMS row id from the latest add or update call.
 */
package kr.ixtevio.lib.zoneplayer.gui.download;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import kr.co.ixtevio.lib.zonedrm.CertificateInfo;
import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.CourseInfoData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.RemoveItem;
import kr.ixtevio.lib.zoneplayer.data.SiteInfoData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.StringUtil;

public class ContentsDatabase2 {
	
	/**
	 * Schema version shared by both helpers. When a database reports a different version, the
	 * helper runs onCreate for version 0 or onUpgrade otherwise, and then stores this value so the
	 * next open skips that step.
	 */
	private final int DB_VERSION = 2;
	/**
	 * Starting value of the result in addDownloadReqInfo. It is always replaced by the insert
	 * result, which SQLite reports as -1 on failure, so callers see -1 either way.
	 */
	private final int NO_DATA = -1;

	/**
	 * Opened in the constructor and kept for the lifetime of the shared instance; every
	 * contents-table method reads and writes through it.
	 */
	private SQLiteDatabase mDbContents;
	/**
	 * Separate handle for the download request queue; only the download_req_info methods, the
	 * count helpers and rawQuery use it.
	 */
	private SQLiteDatabase mDbDownloadRequest;

	/**
	 * Public database file names; rawQuery compares its database argument against these two
	 * constants to pick a handle.
	 */
	public static final String DB_CONTENTS = "contents.db";
	public static final String DB_DOWNLOAD_REQUEST = "download.request.db";

	/**
	 * Table names used by both the CREATE statements and the queries, so a rename here changes the
	 * schema and every lookup together.
	 */
	private final String TABLE_SITE_INFO = "site_info";
	private final String TABLE_FILE_INFO = "file_info";
	private final String TABLE_COURSE_INFO = "course_info";
	private final String TABLE_LMS_INFO = "lms_info";
	private final String TABLE_SUBTITLES_INFO = "subtitles_info";
	private final String TABLE_BOOKMARK_INFO = "bookmark_info";
	private final String TABLE_INDEX_INFO = "index_info";
	private final String TABLE_LATEST_INFO = "latest_info";

	//table site_info
	private final String SITE_ID = "site_id";
	/**
	 * site_info columns in table order: site_id, site_name, site_info. getAllSiteInfo reads them
	 * at positions 0, 1 and 2.
	 */
	private final String SITE_NAME = "site_name";
	private final String SITE_INFO = "site_info";

	//table file_info
	private final String FILE_ID = "file_id";
	/**
	 * USER_ID is shared by file_info, course_info, latest_info and download_req_info, so changing
	 * the string changes all four schemas. In file_info the columns sit at fixed positions
	 * (file_id 0, site_id 1, user_id 2, file_name 3, file_path 4 and on to lms_id 22) that every
	 * reader indexes by number.
	 */
	private final String USER_ID = "user_id";
	private final String FILE_NAME = "file_name";
	private final String FILE_PATH = "file_path";
	private final String FILE_SIZE = "file_size";
	private final String VIDEO_QUALITY = "video_quality";
	private final String VIDEO_QUALITY_NAME = "video_quality_name";
	private final String IS_CERT = "is_cert";
	private final String CERT_START_TIME = "cert_start_time";
	private final String CERT_END_TIME = "cert_end_time";
	private final String DURATION_TIME = "duration_time";
	private final String EXT_INFO = "ext_info";
	private final String TCD = "tcd";

	/**
	 * LECTURE_SEQ orders getAllFileInfoDetail(siteID, courseID) and LECTURE_ALL_SEQ orders
	 * getAllFileInfoDetail(siteID); updateFileInfoIndex can change either one alone.
	 */
	private final String LECTURE_ID = "lecture_id";
	private final String LECTURE_NAME = "lecture_name";
	private final String LECTURE_SEQ = "lecture_seq";
	private final String LECTURE_ALL_SEQ = "lecture_all_seq";

	/**
	 * create_time is a BIGINT column. For rows with is_cert above zero, the detail readers replace
	 * the loaded value with the certificate's createDate.
	 */
	private final String CREATE_TIME = "create_time";
	private final String DRM_URL = "drm_url";
	private final String DRM_TIME = "drm_time";

	//table course_info
	private final String COURSE_ID = "course_id";
	/**
	 * course_info has no primary key; rows are found by site_id and course_id, and some updates
	 * and deletes also match user_id. In table order they are course_id 0, course_name 1,
	 * course_image_url 2, course_image_path 3, teacher_name 4, on_study 5, course_seq 6, site_id
	 * 7, user_id 8.
	 */
	private final String COURSE_NAME = "course_name";
	private final String COURSE_IMAGE_PATH = "course_image_path";
	private final String TEACHER_NAME = "teacher_name";
	/**
	 * on_study is written as given by addCourseInfo, set to 1 by saveStudyProgress, and never
	 * rewritten by either updateCourseInfo overload.
	 */
	private final String ON_STUDY = "on_study";
	private final String COURSE_SEQ = "course_seq";

	//table lms_info
	private final String LMS_ID	= "lms_id";
	/**
	 * lms_info columns in table order are lms_id 0, lms_url 1, lms_time 2, play_cur_time 3,
	 * study_time 4, progress_time 5, progress_rate 6, file_id 7. The readers and the save methods
	 * use the first row found for a file_id.
	 */
	private final String LMS_URL = "lms_url";
	private final String LMS_TIME = "lms_time";
	private final String PLAY_CUR_TIME = "play_cur_time";
	private final String STUDY_TIME = "study_time";
	private final String PROGRESS_TIME = "progress_time";
	private final String PROGRESS_RATE = "progress_rate";

	//table subtitles_info
	private final String SUBTITLES_ID = "subtitles_id";
	/**
	 * subtitles_info rows hang off a file through file_id and have their own autoincrement
	 * subtitles_id; readers select id, title, path and charset but not the URL.
	 */
	private final String SUBTITLES_TITLE = "subtitles_title";
	private final String SUBTITLES_URL = "subtitles_url";
	private final String SUBTITLES_PATH = "subtitles_path";
	private final String SUBTITLES_CHAR = "subtitles_char";
	
	//table bookmark_info
	private final String BOOKMARK_ID = "bookmark_id";
	/**
	 * A bookmark is identified by its file_id and bookmark_time; the public add and delete methods
	 * match on both, and readers take title from position 1 and time from position 2.
	 */
	private final String BOOKMARK_TITLE = "bookmark_title";
	private final String BOOKMARK_TIME = "bookmark_time";
	
	//table index_info
	private final String INDEX_ID = "index_id";
	/**
	 * An index entry is identified by its file_id together with start and end time; readers take
	 * title, start and end from positions 1, 2 and 3.
	 */
	private final String INDEX_TITLE = "index_title";
	private final String INDEX_START_TIME = "index_start_time";
	private final String INDEX_END_TIME = "index_end_time";

	//table latest_info
	private final String LATEST_INFO_ID = "latest_info_id";
	/**
	 * latest_info holds at most one row, stored under latest_info_id 0 by addLatestInfo and read
	 * back by getLatestInfo.
	 */
	private final String MRL = "mrl";
	private final String PLAY_TITLE = "play_title";
	private final String IS_LOCAL = "is_local";
	private final String PLAY_DATE = "play_date";

	//table download_req_info
	private final String TABLE_DOWNLOAD_REQ_INFO = "download_req_info";
	/**
	 * download_req_info is read back by column position in getDownloadReqInfo, so these names must
	 * stay in the order used by createTableDownloadReqInfo.
	 */
	private final String DOWNLOAD_ID = "download_id";
	private final String REQ_VERSION = "req_version";
	private final String USER_KEY = "user_key";
	private final String ETC_INFO = "etc_info";
	private final String COURSE_IMAGE_URL = "course_image_url";
	private final String SUBTITLES_STRING = "subtitles_string";
	private final String BOOKMARK_STRING = "bookmark_string";
	private final String INDEX_STRING = "index_string";
	private final String DOWN_URL = "down_url";
	private final String DOWNLOAD_INDEX = "download_index";
	private final String DOWNLOAD_STATUS = "download_status";
	private final String DOWNLOAD_RESULT = "download_result";
	private final String DOWNLOAD_LOCATION = "download_location";
	private final String DOWNLOAD_MSG = "download_msg";
	private final String DOWNLOAD_TIME = "download_time";
	private final String DOWNLOAD_SIZE = "download_size";

	/**
	 * Set by addFileInfo to the id of the newly inserted lms_info row (or -1 if that insert
	 * failed) and by updateFileInfo(int, ...) to the found or inserted lms_id. A failed file
	 * insert leaves it unchanged, and because the instance is shared it always reflects the most
	 * recent such call from any caller.
	 */
	private int mLMS_ID_ofCurrentFileID;
	
	/**
	 * Kept for the helpers' fallback path, which resolves database file paths, and for building
	 * LibZoneDRM in getCertInfo.
	 */
	private Context context;
	private static ContentsDatabase2 instance;
	
	
	/**
	 * Synchronized so two threads cannot each build an instance and open the databases twice. Only
	 * the first call's context is used; later calls ignore the argument and return the same
	 * object.
	 */
	public static synchronized ContentsDatabase2 getInstance(Context context) {
		if ( instance == null ) {
			instance = new ContentsDatabase2( context );
		}
		return instance;
	}
	
	/**
	 * Both databases are opened here, before any method runs. The helpers override
	 * getWritableDatabase to fall back to a direct open or an in-memory database, so construction
	 * goes on even when the normal open throws SQLiteException.
	 */
	private ContentsDatabase2(Context context) {
		this.context = context;
		mDbContents = new ContentsDatabaseHelper( context ).getWritableDatabase();
		mDbDownloadRequest = new DownloadRequestDataBaseHelper( context ).getWritableDatabase();
	}
	
	/**
	 * Inserts or updates a course. The existence check matches site and course, but the update
	 * also matches user, so the return is either an affected-row count or a new row id. Example: a
	 * row for site "s1", course "c1", user "u1" exists and the call carries user "u2"; the check
	 * finds the row, the update matches 0 rows, 0 is returned and no row is added. A blank
	 * courseID with no existing row gives -1.
	 */
	private int addCourseInfo (ZoneDownloadData downloadData) {
		if ( isCourseInfo( downloadData.siteID, downloadData.courseID )) {
			return updateCourseInfo( downloadData );
		}
		else {
			if ( StringUtil.isNotBlank( downloadData.courseID )) {
				ContentValues values = new ContentValues();
				values.put( COURSE_ID, downloadData.courseID );
				values.put( COURSE_NAME, downloadData.courseName );
				// Only the local image path is kept; the URL column is always written as an empty
				// string.
				values.put( COURSE_IMAGE_URL, "" );
				values.put( COURSE_IMAGE_PATH, downloadData.courseImagePath );
				values.put( TEACHER_NAME, downloadData.teacherName );
				values.put( ON_STUDY, downloadData.onStudy );
				values.put( COURSE_SEQ, downloadData.courseSeq );
				values.put( SITE_ID, downloadData. siteID );
				values.put( USER_ID, downloadData.userID );
				
				// The nullColumnHack of "" is unused because values is never empty here. SQLite's
				// long row id is narrowed to int, and -1 signals a failed insert.
				return ( int ) mDbContents.insert( TABLE_COURSE_INFO, "", values );
			}
			else {
				return -1;
			}
		}
	}
	
	/**
	 * Inserts or updates one index entry keyed by file_id, start time and end time, so entries
	 * with the same times are not duplicated. Example: file 7 already has ("10", "20", "Intro");
	 * adding ("10", "20", "Opening") takes the update branch and leaves one row titled "Opening".
	 */
	private void addIndexData (int fileID, IndexData indexData) {
		Cursor c = mDbContents.query( TABLE_INDEX_INFO, new String[]{ INDEX_START_TIME, INDEX_END_TIME }, FILE_ID + "=? and " + INDEX_START_TIME + "=? and " + INDEX_END_TIME + "=?", new String[]{ Integer.toString( fileID ), indexData.startTime, indexData.endTime }, null, null, null );
		
		boolean isExist = false;
		
		if ( c != null ) {
			// moveToFirst succeeds only when at least one row matches all three keys, which
			// selects the update branch below.
			if ( c.moveToFirst() ) {
				c.close();
				isExist = true;
			}
		}
		ContentValues values = new ContentValues();
		values.put( INDEX_TITLE, indexData.title );
		values.put( INDEX_START_TIME, indexData.startTime );
		values.put( INDEX_END_TIME, indexData.endTime );
		values.put( FILE_ID, fileID );
		
		if ( isExist ) {
			mDbContents.update( TABLE_INDEX_INFO, values, FILE_ID + "=? and " + INDEX_START_TIME + "=? and " + INDEX_END_TIME + "=?", new String[]{ Integer.toString( fileID ), indexData.startTime, indexData.endTime });
		}
		else {
			mDbContents.insert( TABLE_INDEX_INFO, "", values );
		}
	}
	
	/**
	 * Iterates the list directly, so a null list throws NullPointerException; addFileInfo and
	 * updateFileInfo pass the object's arrayListIndex, which must therefore be non-null.
	 */
	private void addIndexInfo (int fileID, ArrayList<IndexData> arrayIndex) {
		for ( IndexData indexData : arrayIndex ) {
			addIndexData( fileID, indexData );
		}
	}
	
	/**
	 * Always inserts a new lms_info row, with no existence check, and returns the new lms_id or
	 * -1; addFileInfo stores that return in mLMS_ID_ofCurrentFileID.
	 */
	private int addLMSInfo ( int fileID, ZoneDownloadData downloadData ) {
		ContentValues values = new ContentValues();
		values.put( LMS_URL, downloadData.lmsURL );
		values.put( LMS_TIME, downloadData.lmsTime );
		values.put( PLAY_CUR_TIME, downloadData.playCurTime );
		values.put( STUDY_TIME, downloadData.studyTime );
		values.put( PROGRESS_TIME, downloadData.progressTime );
		values.put( PROGRESS_RATE, downloadData.progressRate );		
		values.put( FILE_ID, fileID );
		
		return ( int ) mDbContents.insert( TABLE_LMS_INFO, "", values );
	}
	
	/**
	 * Inserts or updates the site row keyed only by site_id, regardless of user. The update branch
	 * returns an affected-row count and the insert branch a row id; callers in this class ignore
	 * the value.
	 */
	private int addSiteInfo (ZoneDownloadData downloadData) {
		if ( isSaveSiteInfo( downloadData.siteID ) ) {
			return updateSiteInfo( downloadData );
		}
		else {
			ContentValues values = new ContentValues();
			values.put( SITE_ID, downloadData.siteID );
			values.put( SITE_NAME, downloadData.siteName );
			// site_info is always written as an empty string, here and in updateSiteInfo.
			values.put( SITE_INFO, "" );
			
			return ( int ) mDbContents.insert( TABLE_SITE_INFO, "", values );
		}
	}
	
	/**
	 * Writes one row per subtitle with no duplicate check. A negative fileID, meaning the file
	 * insert failed, or a null list writes nothing, which is why updateSubtitlesInfo deletes the
	 * old rows first.
	 */
	private void addSubtitlesInfo (int fileID, ZoneDownloadData downloadData) {
		if ( fileID > -1 ) {
			ArrayList< SubtitlesData > arrSubtitlesData = downloadData.arrayListSubtitles;
			
			if ( arrSubtitlesData != null ) {
				for ( SubtitlesData subtitlesData : arrSubtitlesData ) {
					ContentValues values = new ContentValues();
					values.put( SUBTITLES_TITLE, subtitlesData.subtitlesTitle );
					values.put( SUBTITLES_URL, subtitlesData.subtitlesURL );
					values.put( SUBTITLES_PATH, subtitlesData.subtitlesPath );
					values.put( SUBTITLES_CHAR, subtitlesData.subtitlesCharSet );
					values.put( FILE_ID, fileID );
					
					mDbContents.insert( TABLE_SUBTITLES_INFO, "", values );
				}
			}
		}
	}
	
	/**
	 * The five private delete helpers below each remove every row of one table whose file_id
	 * matches and return the number of rows removed; deleteFileInfoDetail and updateFileInfo
	 * combine them.
	 */
	private int deleteBookmarkByFileID (int fileID) {	
		return mDbContents.delete( TABLE_BOOKMARK_INFO, FILE_ID + "=?", new String[]{ Integer.toString( fileID )});
	}
	
	private int deleteFileInfo (int fileID) {
		return mDbContents.delete( TABLE_FILE_INFO, FILE_ID + "=?", new String[]{ Integer.toString( fileID )});
	}
	
	private int deleteIndexByFileID (int fileID) {
		return mDbContents.delete( TABLE_INDEX_INFO, FILE_ID + "=?", new String[]{ Integer.toString( fileID )});
	}
	
	private int deleteLMSInfo (int fileID) {
		return mDbContents.delete( TABLE_LMS_INFO, FILE_ID + "=?", new String[]{ Integer.toString( fileID )});
	}
	
	private int deleteSubtitlesData (int fileID) {
		return mDbContents.delete( TABLE_SUBTITLES_INFO, FILE_ID + "=?", new String[]{ Integer.toString( fileID )});
	}

	/**
	 * Builds a new LibZoneDRM on every call and returns its local certificate for the path. The
	 * detail readers use the result's createDate, startDate and endDate directly, once for each
	 * certified file they load.
	 */
	private CertificateInfo getCertInfo ( String filePath ) {
		LibZoneDRM zoneDRM = new LibZoneDRM( context );

		return zoneDRM.getLocalCertificate( filePath );
	}
	
	/**
	 * Returns false without querying when either id is blank. Otherwise it is true when any course
	 * row has this site and course, whatever its user_id.
	 */
	@SuppressLint("Recycle")
	private boolean isCourseInfo ( String siteID, String courseID ) {
		if ( StringUtil.isNotBlank( siteID ) && StringUtil.isNotBlank( courseID )) {
			Cursor cursor = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_ID }, SITE_ID + "=? and " + COURSE_ID + "=?", new String[]{ siteID, courseID }, null, null, null );

			if ( cursor != null ) {
				if ( cursor.getCount() > 0 ) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Returns true when any site_info row has this site_id, and false when none does or the cursor
	 * is null.
	 */
	@SuppressLint("Recycle")
	private boolean isSaveSiteInfo ( String siteID ) {
		Cursor cursor = mDbContents.query( TABLE_SITE_INFO, new String[]{ SITE_ID }, SITE_ID + "=?", new String[]{ siteID }, null, null, null );

		if ( cursor != null ) {
			if ( cursor.getCount() > 0 ) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Tells whether a column exists by running SELECT * on the table and asking the cursor for the
	 * column's index, which is -1 when the name is absent. No rows need to be fetched, since the
	 * column names come with the query.
	 */
	@SuppressLint("Recycle")
	private boolean queryField( SQLiteDatabase db, String table, String column ) {

		Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);

		if (cursor.getColumnIndex(column) != -1) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns -1 for null data or a null courseID. Otherwise it rewrites name, image path, teacher
	 * and sequence on rows matching course, site and user, and returns the count (0 when no row
	 * matches). on_study is left as is.
	 */
	private int updateCourseInfo (ZoneDownloadData downloadData) {
		if ( downloadData == null || downloadData.courseID == null ) {
			return -1;
		}
		
		ContentValues values = new ContentValues();
		values.put( COURSE_NAME, downloadData.courseName );
		values.put( COURSE_IMAGE_PATH, downloadData.courseImagePath );
		values.put( TEACHER_NAME, downloadData.teacherName );
		values.put( COURSE_SEQ, downloadData.courseSeq );
		
		return mDbContents.update( TABLE_COURSE_INFO, values, COURSE_ID + "=? and " + SITE_ID + "=? and " + USER_ID + "=?", new String[]{ downloadData.courseID, downloadData.siteID, downloadData.userID });
	}
	
	/**
	 * Finds the first lms_info row for the file and updates LMS URL, LMS time, study time and
	 * progress time, leaving play_cur_time and progress_rate untouched. With no row it inserts one
	 * holding only those four plus file_id. It returns the found lms_id or the new row id (-1 on a
	 * failed insert).
	 */
	private int updateLMSInfo (int fileID, ZoneDownloadData downloadData) {
		int lmsID = -1;
		Cursor cursor = mDbContents.query( TABLE_LMS_INFO, new String[]{ LMS_ID }, FILE_ID + "=?", new String[]{ Integer.toString( fileID )}, null, null, null );
				
		if ( cursor != null ) {
			if ( cursor.moveToFirst() ) {
				lmsID = cursor.getInt( 0 );
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put( LMS_URL, downloadData.lmsURL );
		values.put( LMS_TIME, downloadData.lmsTime );
		values.put( STUDY_TIME, downloadData.studyTime );
		values.put( PROGRESS_TIME, downloadData.progressTime );

		// The update filters by file_id rather than lms_id, so every lms_info row of the file gets
		// the new values.
		if ( lmsID > -1 ) {
			mDbContents.update( TABLE_LMS_INFO, values, FILE_ID + "=?", new String[]{ Integer.toString( fileID )});
		}
		else {
			values.put( FILE_ID, fileID );
			lmsID = ( int ) mDbContents.insert( TABLE_LMS_INFO, "", values );
		}		
		return lmsID;
	}
	
	/**
	 * Rewrites site_name and resets site_info to an empty string on the row with this site_id, and
	 * returns the number of rows changed.
	 */
	private int updateSiteInfo (ZoneDownloadData downloadData) {
		ContentValues values = new ContentValues();
		values.put( SITE_ID, downloadData.siteID );
		values.put( SITE_NAME, downloadData.siteName );
		values.put( SITE_INFO, "" );
		
		return mDbContents.update( TABLE_SITE_INFO, values, SITE_ID + "=?", new String[]{ downloadData.siteID });
	}
	
	/**
	 * Delete must come before add: addSubtitlesInfo only appends, so reversing the order or
	 * skipping the delete would leave the old subtitles beside the new ones.
	 */
	private void updateSubtitlesInfo (int fileID, ZoneDownloadData downloadData) {
		deleteSubtitlesData( fileID );
		addSubtitlesInfo( fileID, downloadData );
	}

	/**
	 * Public insert-or-update of one bookmark keyed by file_id and start time; a second call with
	 * the same time only replaces the title. Example: file 3 has ("Chapter", "120"); adding
	 * ("Summary", "120") updates that row instead of adding one.
	 */
	public void addBookmarkData (int fileID, BookmarkData bookmarkData) {
		Cursor c = mDbContents.query( TABLE_BOOKMARK_INFO, new String[]{ BOOKMARK_TIME }, FILE_ID + "=? and " + BOOKMARK_TIME + "=?", new String[]{ Integer.toString( fileID ), bookmarkData.startTime }, null, null, null );
		
		boolean isExist = false;
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				c.close();
				isExist = true;
			}
		}
		ContentValues values = new ContentValues();
		values.put( BOOKMARK_TITLE, bookmarkData.title );
		values.put( BOOKMARK_TIME, bookmarkData.startTime );
		values.put( FILE_ID, fileID );
		
		if ( isExist ) {
			mDbContents.update( TABLE_BOOKMARK_INFO, values, FILE_ID + "=? and " + BOOKMARK_TIME + "=?", new String[]{ Integer.toString( fileID ), bookmarkData.startTime });
		}
		else {
			mDbContents.insert( TABLE_BOOKMARK_INFO, "", values );
		}
	}
	
	/**
	 * Iterates the list directly, so a null arrayListBookmark throws NullPointerException inside
	 * addFileInfo after the file row is already inserted.
	 */
	private void addBookmarkInfo (int fileID, ArrayList<BookmarkData> arrayBookmark) {
		for ( BookmarkData bookmarkData : arrayBookmark ) {
			addBookmarkData( fileID, bookmarkData );
		}
	}
	
	/**
	 * Appends one request row to the queue database. The three arguments are written into
	 * downloadReqData before the values are built, so the object and the stored row agree. The
	 * three list fields are stored as their toString() text, so all three must be non-null.
	 * Returns SQLite's row id, which is separate from the download_id column, or -1 on failure.
	 */
	public synchronized int addDownloadReqInfo ( ZoneDownloadReqData downloadReqData, int downloadId, int downloadIndex, long downloadTime) {
		int dbDownloadId = NO_DATA;

		ContentValues values = new ContentValues();

		// These assignments must come before the values are read back out of the object for
		// download_index and download_time; otherwise those two columns would store the object's
		// old values.
		downloadReqData.downloadID = downloadId;
		downloadReqData.downloadIndex = downloadIndex;
		downloadReqData.downloadTime = downloadTime;

		values.put( DOWNLOAD_ID, downloadId);
		values.put( SITE_ID, downloadReqData.siteID );
		values.put( SITE_NAME, downloadReqData.siteName );
		values.put( USER_ID, downloadReqData.userID );
		values.put( FILE_NAME, downloadReqData.fileName );
		values.put( FILE_PATH, downloadReqData.filePath );
		values.put( FILE_ID, downloadReqData.fileID );
		values.put( LMS_ID, downloadReqData.lmsID );
		values.put( FILE_SIZE, downloadReqData.fileSize );
		values.put( VIDEO_QUALITY, downloadReqData.videoQuality );
		values.put( VIDEO_QUALITY_NAME, downloadReqData.videoQualityName );
		values.put( IS_CERT, downloadReqData.isCert );
		values.put( DURATION_TIME, downloadReqData.durationTime );
		values.put( USER_KEY, downloadReqData.userKey );
		values.put( ETC_INFO, downloadReqData.etcInfo );
		values.put( EXT_INFO, downloadReqData.extInfo );
		values.put( TCD, downloadReqData.tcd );
		values.put( CREATE_TIME, downloadReqData.createTime );
		values.put( COURSE_ID, downloadReqData.courseID );
		values.put( COURSE_NAME, downloadReqData.courseName );
		values.put( COURSE_IMAGE_URL, downloadReqData.courseImageURL );
		values.put( TEACHER_NAME, downloadReqData.teacherName );
		values.put( LECTURE_ID, downloadReqData.lectureID );
		values.put( LECTURE_NAME, downloadReqData.lectureName );
		values.put( COURSE_SEQ, downloadReqData.courseSeq );
		values.put( LECTURE_SEQ, downloadReqData.lectureSeq );
		// The stored text is whatever the list's toString() produces; getDownloadReqInfo returns
		// it unparsed in jsonStringSubtitles, and the bookmark and index strings follow the same
		// path.
		String strSubtitles = downloadReqData.arrayListSubtitles.toString();
		values.put( SUBTITLES_STRING, strSubtitles );
		values.put( DRM_URL, downloadReqData.drmURL );
		values.put( DRM_TIME, downloadReqData.drmTime );
		values.put( CERT_START_TIME, downloadReqData.certStartTime );
		values.put( CERT_END_TIME, downloadReqData.certEndTime );
		values.put( LMS_URL, downloadReqData.lmsURL );
		values.put( LMS_TIME, downloadReqData.lmsTime );
		values.put( PLAY_CUR_TIME, downloadReqData.playCurTime );
		values.put( STUDY_TIME, downloadReqData.studyTime );
		values.put( PROGRESS_TIME, downloadReqData.progressTime );
		String strBookmark = downloadReqData.arrayListBookmark.toString();
		values.put( BOOKMARK_STRING, strBookmark );
		String strIndex = downloadReqData.arrayListIndex.toString();
		values.put( INDEX_STRING, strIndex );
		values.put( DOWN_URL, downloadReqData.downURL );
		values.put( DOWNLOAD_INDEX, downloadReqData.downloadIndex );
		values.put( DOWNLOAD_STATUS, downloadReqData.downloadStatus );
		values.put( DOWNLOAD_RESULT, downloadReqData.downloadResult );
		values.put( DOWNLOAD_LOCATION, downloadReqData.downloadLocation );
		values.put( DOWNLOAD_MSG, downloadReqData.downloadMsg );
		values.put( DOWNLOAD_TIME, downloadReqData.downloadTime );
		values.put( DOWNLOAD_SIZE, downloadReqData.downloadSize );

		// download_req_info declares no primary key, so this returns SQLite's implicit row id, not
		// the downloadId argument; the two can differ.
		dbDownloadId = ( int ) mDbDownloadRequest.insert( TABLE_DOWNLOAD_REQ_INFO, "", values );

		return dbDownloadId;
	}

	/**
	 * Synchronized so one file's rows are written without another add or update interleaving on
	 * this instance. The site row is made sure of first; then the file row is inserted and its
	 * generated file_id drives the child inserts. Example: the insert returns 42, so subtitles,
	 * the lms_info row and the bookmarks and indexes all get file_id 42 and the course row is
	 * inserted or updated. On -1 no child rows are written and -1 is returned.
	 */
	public synchronized int addFileInfo (ZoneDownloadData downloadData) {
		addSiteInfo( downloadData );

		ContentValues values = new ContentValues();
		values.put( SITE_ID, downloadData.siteID );
		values.put( USER_ID, downloadData.userID );
		values.put( FILE_PATH, downloadData.filePath );
		values.put( FILE_SIZE, downloadData.fileSize );
		values.put( VIDEO_QUALITY, downloadData.videoQuality );
		values.put( VIDEO_QUALITY_NAME, downloadData.videoQualityName );
		values.put( IS_CERT, downloadData.isCert );
		values.put( CERT_START_TIME, downloadData.certStartTime );
		values.put( CERT_END_TIME, downloadData.certEndTime );
		values.put( DURATION_TIME, downloadData.durationTime );
		values.put( EXT_INFO, downloadData.extInfo );
		values.put( TCD, downloadData.tcd );
		values.put( CREATE_TIME, downloadData.createTime );
		values.put( COURSE_ID, downloadData.courseID );
		values.put( LECTURE_ID, downloadData.lectureID );
		values.put( LECTURE_NAME, downloadData.lectureName );
		values.put( LECTURE_SEQ, downloadData.lectureSeq );
		values.put( LECTURE_ALL_SEQ, downloadData.lectureAllSeq );
		values.put( DRM_URL, downloadData.drmURL );
		values.put( DRM_TIME, downloadData.drmTime );
		// The lms_id stored here is the one the caller passed in; the lms_info row created below
		// gets its own id, which goes only into mLMS_ID_ofCurrentFileID. The detail readers later
		// replace lmsID with the id from lms_info.
		values.put( LMS_ID, downloadData.lmsID );
		
		int fileID = ( int ) mDbContents.insert( TABLE_FILE_INFO, "", values );
		// The generated id is written back even when it is -1, so the caller's object shows the
		// failed insert too.
		downloadData.fileID = fileID;
		
		//addSubtitlesInfo, addLMSInfo, addCourseInfo, addBookmarkInfo 완료 후 fileID 리턴
		if ( fileID > -1 ) {
			addSubtitlesInfo( fileID, downloadData );
			addCourseInfo( downloadData );
			mLMS_ID_ofCurrentFileID = addLMSInfo( fileID, downloadData );
			addBookmarkInfo( fileID, downloadData.arrayListBookmark );
			addIndexInfo( fileID, downloadData.arrayListIndex );
			
			return fileID;
		}
		else {
			return fileID;
		}
	}
	
	/**
	 * Keeps a single most-recent-play row: every existing row is deleted, then one row with
	 * latest_info_id 0 is inserted. Course, lecture, local flag and file_id are stored empty, and
	 * play_date holds the current time in milliseconds as text. If the insert fails, -1 is
	 * returned and the table stays empty.
	 */
	public int addLatestInfo (ZonePlayerData playerData) {
		mDbContents.execSQL( "DELETE FROM " + TABLE_LATEST_INFO );
		ContentValues values = new ContentValues();
		values.put( LATEST_INFO_ID, "0" );
		values.put( SITE_ID, playerData.siteID );
		values.put( USER_ID, playerData.userID );
		values.put( MRL, playerData.mrl );
		values.put( PLAY_TITLE, playerData.playTitle );
		values.put( COURSE_ID, "" );
		values.put( COURSE_NAME, "" );
		values.put( LECTURE_ID, "" );
		values.put( LECTURE_NAME, "" );
		values.put( IS_LOCAL, "" );
		values.put( FILE_ID, "" );
		values.put( PLAY_DATE, Long.toString( System.currentTimeMillis() ));
		
		return ( int ) mDbContents.insert( TABLE_LATEST_INFO, "", values );
	}
	
	/**
	 * Clears the whole request queue; contents.db is not touched.
	 */
	public void deleteAllDownloadReq () {
		mDbDownloadRequest.execSQL( "DELETE FROM " + TABLE_DOWNLOAD_REQ_INFO );
	}
	
	/**
	 * Deletes a bookmark only after a lookup finds one with the same file_id and start time; the
	 * delete removes every row matching both keys, duplicates included.
	 */
	public void deleteBookmarkData (int fileID, BookmarkData bookmarkData) {
		Cursor c = mDbContents.query( TABLE_BOOKMARK_INFO, new String[]{ BOOKMARK_TIME }, FILE_ID + "=? and " + BOOKMARK_TIME + "=?", new String[]{ Integer.toString( fileID ), bookmarkData.startTime }, null, null, null );
		
		boolean isExist = false;
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				c.close();
				isExist = true;
			}
		}
		
		if ( isExist ) {
			mDbContents.delete( TABLE_BOOKMARK_INFO, FILE_ID + "=? and " + BOOKMARK_TIME + "=?", new String[]{ Integer.toString( fileID ), bookmarkData.startTime });
		}
	}
	
	/**
	 * Removes course rows matching site, user and course and returns the count; file_info rows
	 * that carry this course_id are kept.
	 */
	public int deleteCourseInfo (String siteID, String userID, String courseID) {
		return mDbContents.delete( TABLE_COURSE_INFO, SITE_ID + "=? and " + USER_ID + "=? and " + COURSE_ID + "=?", new String[]{ siteID, userID, courseID });
	}

	/**
	 * Deletes the download request.
	 *
	 * @param downloadId The download request ID to delete.
	 * @return The number of deleted rows.
	 */
	public int deleteDownloadReq ( int downloadId ) {
		// download_id has no unique constraint, so every queued row with this id is removed and
		// the count can be above 1.
		return mDbDownloadRequest.delete( TABLE_DOWNLOAD_REQ_INFO, DOWNLOAD_ID + "=?", new String[]{ Integer.toString( downloadId ) } );
	}

	/**
	 * Deletes the download request and returns the remaining number of download requests.
	 *
	 * @param downloadId The download request ID to delete.
	 * @return The number of download requests remaining after deletion.
	 */
	public int deleteDownloadReqReturnCount (int downloadId) {
		// The count comes from a fresh query after the delete, so it covers rows added by other
		// callers too.
		mDbDownloadRequest.delete( TABLE_DOWNLOAD_REQ_INFO, DOWNLOAD_ID + "=?", new String[]{ Integer.toString( downloadId ) } );

		return getDownloadReqInfoCount();
	}
	
	/**
	 * Removes the file row first, and only when that deleted something are its subtitles, LMS
	 * rows, bookmarks and index entries removed. If no file row matched, child rows with that id
	 * are left as they are. Course and site rows are always kept.
	 */
	public int deleteFileInfoDetail (ZoneDownloadData downloadData) {
		int ret = deleteFileInfo( downloadData.fileID );

		// delete related data (e.g., subtitles, LMS data, bookmarks, index)
		if (ret > 0) {
			deleteSubtitlesData( downloadData.fileID );
			deleteLMSInfo( downloadData.fileID );
			deleteBookmarkByFileID( downloadData.fileID );
			deleteIndexByFileID( downloadData.fileID );
		}
		
		return ret;
	}
	/**
	 * Deletes index entries matching file_id, start and end time after a lookup shows at least one
	 * exists; every matching row goes, not only the first.
	 */
	public void deleteIndexData (int fileID, IndexData indexData) {
		Cursor c = mDbContents.query( TABLE_INDEX_INFO, new String[]{ INDEX_START_TIME, INDEX_END_TIME }, FILE_ID + "=? and " + INDEX_START_TIME + "=? and " + INDEX_END_TIME + "=?", new String[]{ Integer.toString( fileID ), indexData.startTime, indexData.endTime }, null, null, null );
		
		boolean isExist = false;
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				c.close();
				isExist = true;
			}
		}
		
		if ( isExist ) {
			mDbContents.delete( TABLE_INDEX_INFO, FILE_ID + "=? and " + INDEX_START_TIME + "=? and " + INDEX_END_TIME + "=?", new String[]{ Integer.toString( fileID ), indexData.startTime, indexData.endTime });
		}

	}
	/**
	 * Deletes only the site_info row; file and course rows that carry this site_id stay and keep
	 * their site_id.
	 */
	public int deleteSiteInfo (String siteID) {
		return mDbContents.delete( TABLE_SITE_INFO, SITE_ID + "=?", new String[]{ siteID });
	}
	
	/**
	 * Clears seven contents tables but not latest_info, and does not touch the download request
	 * database. The null check lets the call pass if the handle was never set.
	 */
	public synchronized void emptyDatabase () {
		if ( mDbContents != null ) {
			mDbContents.delete( TABLE_SITE_INFO, null, null );
			mDbContents.delete( TABLE_FILE_INFO, null, null );
			mDbContents.delete( TABLE_SUBTITLES_INFO, null, null );
			mDbContents.delete( TABLE_COURSE_INFO, null, null );
			mDbContents.delete( TABLE_LMS_INFO, null, null );
			mDbContents.delete( TABLE_BOOKMARK_INFO, null, null );
			mDbContents.delete( TABLE_INDEX_INFO, null, null );
		}
	}

	/**
	 * Looks for a queued request with the same site, user, course, file name and video quality;
	 * one or more matches gives true, and a null cursor gives false.
	 */
	@SuppressLint("Recycle")
	public boolean existDownloadReqInfo ( ZoneDownloadReqData downloadReqData ) {
		Cursor cursor;
		cursor = mDbDownloadRequest.query( TABLE_DOWNLOAD_REQ_INFO,
				new String[]{ 	SITE_ID,
						USER_ID },
				SITE_ID + "=? and " +  USER_ID + "=? and " + COURSE_ID + "=? and " + FILE_NAME + "=? and " + VIDEO_QUALITY + "=?",
				new String[]{ 	downloadReqData.siteID,
						downloadReqData.userID,
						downloadReqData.courseID,
						downloadReqData.fileName,
						downloadReqData.videoQuality },
				null, null, null );

		return cursor != null && cursor.getCount() > 0;
	}

	/**
	 * Checks contents.db for an already saved file with the same site, user, course, lecture and
	 * video quality; it matches on lecture_id rather than the file name used by
	 * existDownloadReqInfo. The match count is also written to the log.
	 */
	@SuppressLint("Recycle")
	public boolean existFileByDownloadReq ( ZoneDownloadReqData downloadReqData ) {
		Cursor cursor;
		cursor = mDbContents.query( TABLE_FILE_INFO,
				new String[]{
						SITE_ID,
						USER_ID },
				SITE_ID + "=? and " +
						USER_ID + "=? and " +
						COURSE_ID + "=? and " +
						LECTURE_ID + "=? and " +
						VIDEO_QUALITY + "=?",
				new String[]{
						downloadReqData.siteID,
						downloadReqData.userID,
						downloadReqData.courseID,
						downloadReqData.lectureID,
						downloadReqData.videoQuality },
				null, null, null );

		if ( cursor != null ) {
			Lib.log( "existFile: " + cursor.getCount());
		}

		return cursor != null && cursor.getCount() > 0;
	}
	
	/**
	 * Reads every course row by position and skips position 2, the image URL column. The list is
	 * empty when the table has no rows.
	 */
	public ArrayList<CourseInfoData> getAllCourseInfo () {
		ArrayList<CourseInfoData> arrCourseInfoData = new ArrayList<CourseInfoData>();

		Cursor c = mDbContents.rawQuery( "SELECT * FROM " + TABLE_COURSE_INFO, null );

		if ( c != null ) {
			if ( c.moveToFirst() ) {
				do {
					CourseInfoData courseInfoData = new CourseInfoData();
					courseInfoData.courseID = c.getString( 0 );
					courseInfoData.courseName = c.getString( 1 );
					courseInfoData.courseImagePath = c.getString( 3 );
					courseInfoData.teacherName = c.getString( 4 );
					courseInfoData.onStudy = c.getInt( 5 );
					courseInfoData.courseSeq = c.getInt( 6 );
					courseInfoData.siteID = c.getString( 7 );
					courseInfoData.userID = c.getString( 8 );

					arrCourseInfoData.add( courseInfoData );
				} while ( c.moveToNext() );

				c.close();
			}
		}
		return arrCourseInfoData;
	}

	/**
	 * Reads file_info columns only, with no child-table joins and no certificate lookup. Positions
	 * 3, 9 and 10 (file name and certificate times) are not loaded, and row order is whatever
	 * SQLite returns because there is no ORDER BY.
	 */
	@SuppressLint("Recycle")
	public ArrayList<ZoneDownloadData> getAllFileInfo() {
		ArrayList<ZoneDownloadData> arrFileInfoData = new ArrayList<ZoneDownloadData>();

		Cursor cursor = mDbContents.rawQuery("SELECT * FROM " + TABLE_FILE_INFO, null);

		if ( cursor.moveToFirst() ) {
			do {
				ZoneDownloadData fileInfoData = new ZoneDownloadData();
				fileInfoData.fileID = cursor.getInt(0); // file id
				fileInfoData.siteID = cursor.getString(1); //site id
				fileInfoData.userID = cursor.getString( 2 );	//user id
				fileInfoData.filePath = cursor.getString(4); //file path
				fileInfoData.fileSize = cursor.getLong(5); //file size
				fileInfoData.videoQuality = cursor.getString(6); //video quality
				fileInfoData.videoQualityName = cursor.getString(7); //video quality name
				fileInfoData.isCert = (byte)cursor.getInt(8); //is cert
				fileInfoData.durationTime = cursor.getString(11); //duration time
				fileInfoData.extInfo = cursor.getString(12); //ext info
				fileInfoData.tcd = cursor.getString(13); //tcd
				fileInfoData.createTime = cursor.getLong(14); //create time
				fileInfoData.courseID = cursor.getString(15); //course id
				fileInfoData.lectureID = cursor.getString(16); //lecture id
				fileInfoData.lectureName = cursor.getString(17); //lecture name
				fileInfoData.lectureSeq = cursor.getInt(18); //lecture seq
				fileInfoData.lectureAllSeq = cursor.getInt(19); //lecture all seq
				fileInfoData.drmURL = cursor.getString(20); //drm url
				fileInfoData.drmTime = cursor.getString(21); //drm time
				fileInfoData.lmsID = cursor.getInt(22); //lms id

				arrFileInfoData.add(fileInfoData);
			} while ( cursor.moveToNext());
		}

		return arrFileInfoData;
	}

	
	/**
	 * Loads every file with all its related data. Each file row starts up to five more queries
	 * (site, subtitles, course, LMS, bookmarks, index) and a certificate read when is_cert is
	 * positive, so N files cost up to 5N+1 queries plus N LibZoneDRM calls. There is no ORDER BY,
	 * so the order is whatever SQLite returns.
	 */
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail () {
		ArrayList<ZoneDownloadData> arrFileInfoData = new ArrayList < ZoneDownloadData >();
		
		Cursor c = mDbContents.rawQuery( "SELECT * FROM " + TABLE_FILE_INFO, null );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				do {
					ZoneDownloadData fileInfoData = new ZoneDownloadData();
					fileInfoData.fileID = c.getInt( 0 ); // file id
					fileInfoData.siteID = c.getString( 1 ); //site id
					fileInfoData.userID = c.getString( 2 );	//user id
					fileInfoData.filePath = c.getString( 4 ); //file path
					fileInfoData.fileSize = c.getLong( 5 ); //file size
					fileInfoData.videoQuality = c.getString( 6 ); //video quality
					fileInfoData.videoQualityName = c.getString( 7 ); //video quality name
					fileInfoData.isCert = (byte) c.getInt( 8 ); //is cert
					fileInfoData.durationTime = c.getString( 11 ); //duration time
					fileInfoData.extInfo = c.getString( 12 ); //ext info
					fileInfoData.tcd = c.getString( 13 ); //tcd
					fileInfoData.createTime = c.getLong( 14 ); //create time
					fileInfoData.courseID = c.getString( 15 ); //course id
					fileInfoData.lectureID = c.getString( 16 ); //lecture id
					fileInfoData.lectureName = c.getString( 17 ); //lecture name
					fileInfoData.lectureSeq = c.getInt( 18 ); //lecture seq
					fileInfoData.lectureAllSeq = c.getInt( 19 ); //lecture all seq
					fileInfoData.drmURL = c.getString(20) ; //drm url
					fileInfoData.drmTime = c.getString(21) ; //drm time
					fileInfoData.lmsID = c.getInt( 22 ); //lms id
					
					// The site name comes from site_info by site_id; without a matching row
					// siteName keeps the value the new object holds.
					Cursor cs = mDbContents.query( TABLE_SITE_INFO, new String[]{ SITE_NAME }, SITE_ID + "=?", new String[]{ fileInfoData.siteID }, null, null, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							fileInfoData.siteName = cs.getString( 0 );
							cs.close();
						}
					}
					
					cs = mDbContents.query( TABLE_SUBTITLES_INFO, new String[]{ SUBTITLES_ID, SUBTITLES_TITLE, SUBTITLES_PATH, SUBTITLES_CHAR }, FILE_ID + "=?", new String[]{ Integer.toString( fileInfoData.fileID )}, null, null, null );
					// A fresh list is always assigned, so files without subtitles get an empty
					// list. subtitles_url is not selected, so subtitlesURL is never set here.
					fileInfoData.arrayListSubtitles = new ArrayList<SubtitlesData>();
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							do {
								SubtitlesData subtitlesData = new SubtitlesData();
								subtitlesData.subtitlesID = cs.getInt( 0 );
								subtitlesData.subtitlesTitle = cs.getString( 1 );
								subtitlesData.subtitlesPath = cs.getString( 2 );
								subtitlesData.subtitlesCharSet = cs.getString( 3 );
								
								fileInfoData.arrayListSubtitles.add( subtitlesData );
							} while ( cs.moveToNext() );
							cs.close();
						}
					}
					
					// The course lookup filters by course_id only, so when several sites or users
					// share a course_id, the first row returned supplies the name, image, teacher,
					// on_study and sequence.
					if ( fileInfoData.courseID != null ) {
						cs = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, COURSE_ID + "=?", new String[]{ fileInfoData.courseID }, null, null, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.courseName = cs.getString( 0 );
								fileInfoData.courseImagePath = cs.getString( 1 );
								fileInfoData.teacherName = cs.getString( 2 );
								fileInfoData.onStudy = cs.getInt( 3 );
								fileInfoData.courseSeq = cs.getInt( 4 );
								cs.close();
							}
						}
					}
					
					// For certified files the certificate is the only source of certStartTime and
					// certEndTime in this reader, and its createDate replaces the create_time
					// loaded from the file row.
					if ( fileInfoData.isCert > 0 ) {
						CertificateInfo certInfo = getCertInfo( fileInfoData.filePath );
						
						fileInfoData.createTime = certInfo.createDate;
						fileInfoData.certStartTime = certInfo.startDate;
						fileInfoData.certEndTime = certInfo.endDate;
					}
					
					// fileID is an int, so it is concatenated into the SQL directly; only the
					// first lms_info row is used, and its lms_id replaces the lms_id stored in
					// file_info.
					String sql = "SELECT * FROM " + TABLE_LMS_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
					
					cs = mDbContents.rawQuery( sql, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							fileInfoData.lmsID = cs.getInt( 0 );
							fileInfoData.lmsURL = cs.getString( 1 );
							fileInfoData.lmsTime = cs.getString( 2 );
							fileInfoData.playCurTime = cs.getString( 3 );
							fileInfoData.studyTime = cs.getString( 4 );
							fileInfoData.progressTime = cs.getString( 5 );
							fileInfoData.progressRate = cs.getInt( 6 );
							cs.close();
						}
					}
					
					// Bookmarks are added to the arrayListBookmark the new ZoneDownloadData
					// already holds, and only title and time are filled in.
					sql = "SELECT * FROM " + TABLE_BOOKMARK_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
					
					cs = mDbContents.rawQuery( sql, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							do {
								BookmarkData bookmarkData = new BookmarkData();
								bookmarkData.title = cs.getString( 1 );
								bookmarkData.startTime = cs.getString( 2 );
								fileInfoData.arrayListBookmark.add( bookmarkData );
							} while ( cs.moveToNext() );
							cs.close();
						}
					}
					
					// Index entries are added to the object's existing arrayListIndex; title,
					// start and end come from positions 1 to 3.
					sql = "SELECT * FROM " + TABLE_INDEX_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
					
					cs = mDbContents.rawQuery( sql, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							do {
								IndexData indexData = new IndexData();
								indexData.title = cs.getString( 1 );
								indexData.startTime = cs.getString( 2 );
								indexData.endTime = cs.getString( 3 );
								fileInfoData.arrayListIndex.add( indexData );
							} while ( cs.moveToNext() );
							cs.close();
						}
					}
					arrFileInfoData.add( fileInfoData );
				} while ( c.moveToNext() );
				
				c.close();
			}
		}
		return arrFileInfoData;
	}
	
	/**
	 * Same per-file loading as the no-argument overload, limited to one site and ordered by
	 * lecture_all_seq ascending. A blank siteID returns an empty list without any query.
	 */
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail (String siteID) {
		ArrayList<ZoneDownloadData> arrFileInfoData = new ArrayList < ZoneDownloadData >();
		if ( StringUtil.isNotBlank( siteID )) {
			Cursor c = mDbContents.query( TABLE_FILE_INFO, null, SITE_ID + "=?", new String[]{ siteID }, null, null, LECTURE_ALL_SEQ );
			if ( c != null ) {
				if ( c.moveToFirst() ) {
					do {
						ZoneDownloadData fileInfoData = new ZoneDownloadData();
						fileInfoData.fileID = c.getInt( 0 ); // file id
						fileInfoData.siteID = c.getString( 1 ); //site id
						fileInfoData.userID = c.getString( 2 );	//user id
						fileInfoData.filePath = c.getString( 4 ); //file path
						fileInfoData.fileSize = c.getLong( 5 ); //file size
						fileInfoData.videoQuality = c.getString( 6 ); //video quality
						fileInfoData.videoQualityName = c.getString( 7 ); //video quality name
						fileInfoData.isCert = (byte) c.getInt( 8 ); //is cert
						fileInfoData.durationTime = c.getString( 11 ); //duration time
						fileInfoData.extInfo = c.getString( 12 ); //ext info
						fileInfoData.tcd = c.getString( 13 ); //tcd
						fileInfoData.createTime = c.getLong( 14 ); //create time
						fileInfoData.courseID = c.getString( 15 ); //course id
						fileInfoData.lectureID = c.getString( 16 ); //lecture id
						fileInfoData.lectureName = c.getString( 17 ); //lecture name
						fileInfoData.lectureSeq = c.getInt( 18 ); //lecture seq
						fileInfoData.lectureAllSeq = c.getInt( 19 ); //lecture all seq
						fileInfoData.drmURL = c.getString(20) ; //drm url
						fileInfoData.drmTime = c.getString(21) ; //drm time
						fileInfoData.lmsID = c.getInt( 22 ); //lms id
						
						Cursor cs = mDbContents.query( TABLE_SITE_INFO, new String[]{ SITE_NAME }, SITE_ID + "=?", new String[]{ fileInfoData.siteID }, null, null, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.siteName = cs.getString( 0 );
								cs.close();
							}
						}
						
						cs = mDbContents.query( TABLE_SUBTITLES_INFO, new String[]{ SUBTITLES_ID, SUBTITLES_TITLE, SUBTITLES_PATH, SUBTITLES_CHAR }, FILE_ID + "=?", new String[]{ Integer.toString( fileInfoData.fileID )}, null, null, null );
						fileInfoData.arrayListSubtitles = new ArrayList<SubtitlesData>();
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								do {
									SubtitlesData subtitlesData = new SubtitlesData();
									subtitlesData.subtitlesID = cs.getInt( 0 );
									subtitlesData.subtitlesTitle = cs.getString( 1 );
									subtitlesData.subtitlesPath = cs.getString( 2 );
									subtitlesData.subtitlesCharSet = cs.getString( 3 );
									
									fileInfoData.arrayListSubtitles.add( subtitlesData );
								} while ( cs.moveToNext() );
								cs.close();
							}
						}
						
						if ( fileInfoData.courseID != null ) {
							cs = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, COURSE_ID + "=?", new String[]{ fileInfoData.courseID }, null, null, null );
							if ( cs != null ) {
								if ( cs.moveToFirst() ) {
									fileInfoData.courseName = cs.getString( 0 );
									fileInfoData.courseImagePath = cs.getString( 1 );
									fileInfoData.teacherName = cs.getString( 2 );
									fileInfoData.onStudy = cs.getInt( 3 );
									fileInfoData.courseSeq = cs.getInt( 4 );
									cs.close();
								}
							}
						}
						
						if ( fileInfoData.isCert > 0 ) {
							CertificateInfo certInfo = getCertInfo( fileInfoData.filePath );
							
							fileInfoData.createTime = certInfo.createDate;
							fileInfoData.certStartTime = certInfo.startDate;
							fileInfoData.certEndTime = certInfo.endDate;
						}
						
						String sql = "SELECT * FROM " + TABLE_LMS_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
						
						cs = mDbContents.rawQuery( sql, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.lmsID = cs.getInt( 0 );
								fileInfoData.lmsURL = cs.getString( 1 );
								fileInfoData.lmsTime = cs.getString( 2 );
								fileInfoData.playCurTime = cs.getString( 3 );
								fileInfoData.studyTime = cs.getString( 4 );
								fileInfoData.progressTime = cs.getString( 5 );
								fileInfoData.progressRate = cs.getInt( 6 );
								cs.close();
							}
						}
						
						sql = "SELECT * FROM " + TABLE_BOOKMARK_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
						
						cs = mDbContents.rawQuery( sql, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								do {
									BookmarkData bookmarkData = new BookmarkData();
									bookmarkData.title = cs.getString( 1 );
									bookmarkData.startTime = cs.getString( 2 );
									fileInfoData.arrayListBookmark.add( bookmarkData );
								} while ( cs.moveToNext() );
								cs.close();
							}
						}
						
						sql = "SELECT * FROM " + TABLE_INDEX_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
						
						cs = mDbContents.rawQuery( sql, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								do {
									IndexData indexData = new IndexData();
									indexData.title = cs.getString( 1 );
									indexData.startTime = cs.getString( 2 );
									indexData.endTime = cs.getString( 3 );
									fileInfoData.arrayListIndex.add( indexData );
								} while ( cs.moveToNext() );
								cs.close();
							}
						}
						
						arrFileInfoData.add( fileInfoData );
					} while ( c.moveToNext() );
					
					c.close();
				}
			}
		}
		
		return arrFileInfoData;
	}
	
	/**
	 * Same per-file loading, limited to one site and course and ordered by lecture_seq ascending;
	 * user_id is not filtered. If either id is blank an empty list is returned without any query.
	 */
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail (String siteID, String courseID) {
		ArrayList<ZoneDownloadData> arrFileInfoData = new ArrayList < ZoneDownloadData >();
		if ( StringUtil.isNotBlank( siteID ) && StringUtil.isNotBlank( courseID )) {
			Cursor c = mDbContents.query( TABLE_FILE_INFO, null, SITE_ID + "=? and " + COURSE_ID + "=?", new String[]{ siteID, courseID }, null, null, LECTURE_SEQ + " ASC" );
			if ( c != null ) {
				if ( c.moveToFirst() ) {
					do {
						ZoneDownloadData fileInfoData = new ZoneDownloadData();
						fileInfoData.fileID = c.getInt( 0 ); // file id
						fileInfoData.siteID = c.getString( 1 ); //site id
						fileInfoData.userID = c.getString( 2 );	//user id
						fileInfoData.filePath = c.getString( 4 ); //file path
						fileInfoData.fileSize = c.getLong( 5 ); //file size
						fileInfoData.videoQuality = c.getString( 6 ); //video quality
						fileInfoData.videoQualityName = c.getString( 7 ); //video quality name
						fileInfoData.isCert = (byte) c.getInt( 8 ); //is cert
						fileInfoData.durationTime = c.getString( 11 ); //duration time
						fileInfoData.extInfo = c.getString( 12 ); //ext info
						fileInfoData.tcd = c.getString( 13 ); //tcd
						fileInfoData.createTime = c.getLong( 14 ); //create time
						fileInfoData.courseID = c.getString( 15 ); //course id
						fileInfoData.lectureID = c.getString( 16 ); //lecture id
						fileInfoData.lectureName = c.getString( 17 ); //lecture name
						fileInfoData.lectureSeq = c.getInt( 18 ); //lecture seq
						fileInfoData.lectureAllSeq = c.getInt( 19 ); //lecture all seq
						fileInfoData.drmURL = c.getString(20) ; //drm url
						fileInfoData.drmTime = c.getString(21) ; //drm time
						fileInfoData.lmsID = c.getInt( 22 ); //lms id
						
						Cursor cs = mDbContents.query( TABLE_SITE_INFO, new String[]{ SITE_NAME }, SITE_ID + "=?", new String[]{ fileInfoData.siteID }, null, null, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.siteName = cs.getString( 0 );
								cs.close();
							}
						}
						
						cs = mDbContents.query( TABLE_SUBTITLES_INFO, new String[]{ SUBTITLES_ID, SUBTITLES_TITLE, SUBTITLES_PATH, SUBTITLES_CHAR }, FILE_ID + "=?", new String[]{ Integer.toString( fileInfoData.fileID )}, null, null, null );
						fileInfoData.arrayListSubtitles = new ArrayList<SubtitlesData>();
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								do {
									SubtitlesData subtitlesData = new SubtitlesData();
									subtitlesData.subtitlesID = cs.getInt( 0 );
									subtitlesData.subtitlesTitle = cs.getString( 1 );
									subtitlesData.subtitlesPath = cs.getString( 2 );
									subtitlesData.subtitlesCharSet = cs.getString( 3 );
									
									fileInfoData.arrayListSubtitles.add( subtitlesData );
								} while ( cs.moveToNext() );
								cs.close();
							}
						}
						
						if ( fileInfoData.courseID != null ) {
							cs = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, COURSE_ID + "=?", new String[]{ fileInfoData.courseID }, null, null, null );
							if ( cs != null ) {
								if ( cs.moveToFirst() ) {
									fileInfoData.courseName = cs.getString( 0 );
									fileInfoData.courseImagePath = cs.getString( 1 );
									fileInfoData.teacherName = cs.getString( 2 );
									fileInfoData.onStudy = cs.getInt( 3 );
									fileInfoData.courseSeq = cs.getInt( 4 );
									cs.close();
								}
							}
						}
						
						if ( fileInfoData.isCert > 0 ) {
							CertificateInfo certInfo = getCertInfo( fileInfoData.filePath );
							
							fileInfoData.createTime = certInfo.createDate;
							fileInfoData.certStartTime = certInfo.startDate;
							fileInfoData.certEndTime = certInfo.endDate;
						}
						
						String sql = "SELECT * FROM " + TABLE_LMS_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
						
						cs = mDbContents.rawQuery( sql, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.lmsID = cs.getInt( 0 );
								fileInfoData.lmsURL = cs.getString( 1 );
								fileInfoData.lmsTime = cs.getString( 2 );
								fileInfoData.playCurTime = cs.getString( 3 );
								fileInfoData.studyTime = cs.getString( 4 );
								fileInfoData.progressTime = cs.getString( 5 );
								fileInfoData.progressRate = cs.getInt( 6 );
								cs.close();
							}
						}
						
						sql = "SELECT * FROM " + TABLE_BOOKMARK_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
						
						cs = mDbContents.rawQuery( sql, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								do {
									BookmarkData bookmarkData = new BookmarkData();
									bookmarkData.title = cs.getString( 1 );
									bookmarkData.startTime = cs.getString( 2 );
									fileInfoData.arrayListBookmark.add( bookmarkData );
								} while ( cs.moveToNext() );
								cs.close();
							}
						}
						
						sql = "SELECT * FROM " + TABLE_INDEX_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
						
						cs = mDbContents.rawQuery( sql, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								do {
									IndexData indexData = new IndexData();
									indexData.title = cs.getString( 1 );
									indexData.startTime = cs.getString( 2 );
									indexData.endTime = cs.getString( 3 );
									fileInfoData.arrayListIndex.add( indexData );
								} while ( cs.moveToNext() );
								cs.close();
							}
						}
						
						arrFileInfoData.add( fileInfoData );
					} while ( c.moveToNext() );
					
					c.close();
				}
			}
		}
		
		return arrFileInfoData;
	}

	/**
	 * Returns every site_id from site_info, in no set order; the list is empty when no site is
	 * stored.
	 */
	public ArrayList<String> getAllSiteID () {
		ArrayList<String> siteIDList = new ArrayList<String>();

		Cursor cursor = mDbContents.rawQuery("SELECT " + SITE_ID + " FROM " + TABLE_SITE_INFO, null);

		if (cursor != null) {
			if ( cursor.moveToFirst()) {
				do {
					siteIDList.add(cursor.getString( 0 ));
				} while (cursor.moveToNext());

				cursor.close();
			}
		}
		return siteIDList;
	}

	/**
	 * Orders by site_id, a VARCHAR column with text affinity, so the order is by text: "10" comes
	 * before "9".
	 */
	public ArrayList<SiteInfoData> getAllSiteInfo() {
		ArrayList<SiteInfoData> arrSiteInfoData = new ArrayList<SiteInfoData>();

		Cursor c = mDbContents.rawQuery("SELECT * FROM " + TABLE_SITE_INFO + " ORDER BY " + SITE_ID + " ASC", null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					SiteInfoData siteInfoData = new SiteInfoData();
					siteInfoData.siteId = c.getString(0);
					siteInfoData.siteName = c.getString(1);
					siteInfoData.siteInfo = c.getString(2);

					arrSiteInfoData.add(siteInfoData);
				} while (c.moveToNext());

				c.close();
			}
		}
		return arrSiteInfoData;

	}
	
	/**
	 * Takes the file id as a string bind value and returns the course_id of the first matching
	 * file row, or null when none matches.
	 */
	public String getCourseIDByFileID (String fileID) {
		String courseID = null;
		Cursor c = mDbContents.query( TABLE_FILE_INFO, new String[]{ COURSE_ID }, FILE_ID + "=?", new String[]{ fileID }, null, null, null );

		if ( c != null ) {
			if ( c.moveToFirst() ) {
				courseID = c.getString( 0 );
			}
		}
		return courseID;
	}
	
	/**
	 * Lists a site's courses ordered by course_seq, but keeps a course only when
	 * getFileInfoByCourseID finds at least one file for it. That call ignores the user, so courses
	 * from every user are listed, and it runs its own queries and certificate reads for each
	 * course.
	 */
	public ArrayList<CourseInfoData> getCourseInfoDataBySiteID (String siteID) {
		ArrayList<CourseInfoData> courseInfo = new ArrayList<CourseInfoData>();
		
		Cursor c = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_ID, COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, SITE_ID + "=?", new String[]{ siteID }, null, null, COURSE_SEQ );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				do {
					CourseInfoData courseInfoData = new CourseInfoData();
					courseInfoData.courseID = c.getString( 0 );
					courseInfoData.courseName = c.getString( 1 );
					courseInfoData.courseImagePath = c.getString( 2 );
					courseInfoData.teacherName = c.getString( 3 );
					courseInfoData.onStudy = c.getInt( 4 );
					courseInfoData.courseSeq = c.getInt( 5 );
					courseInfoData.siteID = siteID;
					ArrayList<ZoneDownloadData> tmpArr = getFileInfoByCourseID( siteID, null, courseInfoData.courseID );
					if ( tmpArr.size() > 0 ) {
						courseInfo.add( courseInfoData );
					}
				} while ( c.moveToNext() );
				
				c.close();
			}
		}
		return courseInfo;
	}
	
	/**
	 * Like getCourseInfoDataBySiteID but filtered by user both in the course query and in the file
	 * check; course rows whose user_id is NULL are not matched by the equality filter.
	 */
	public ArrayList<CourseInfoData> getCourseInfoDataBySiteID_UserID (String siteID, String userID) {
		ArrayList<CourseInfoData> courseInfo = new ArrayList<CourseInfoData>();
		
		Cursor c = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_ID, COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, SITE_ID + "=? and " + USER_ID + "=?", new String[]{ siteID, userID }, null, null, COURSE_SEQ );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				do {
					CourseInfoData courseInfoData = new CourseInfoData();
					courseInfoData.courseID = c.getString( 0 );
					courseInfoData.courseName = c.getString( 1 );
					courseInfoData.courseImagePath = c.getString( 2 );
					courseInfoData.teacherName = c.getString( 3 );
					courseInfoData.onStudy = c.getInt( 4 );
					courseInfoData.courseSeq = c.getInt( 5 );
					courseInfoData.siteID = siteID;
					courseInfoData.userID = userID;
					
					ArrayList<ZoneDownloadData> tmpArr = getFileInfoByCourseID( siteID, userID, courseInfoData.courseID );
					if ( tmpArr.size() > 0 ) {					
						courseInfo.add( courseInfoData );
					}
				} while ( c.moveToNext() );
				
				c.close();
			}
		}
		return courseInfo;
	}
	
	/**
	 * Returns the queue ordered by download_index ascending and reads columns by position from 0
	 * to 45 in createTableDownloadReqInfo order. Positions 29 and 30 are not read, and the
	 * subtitle, bookmark and index text comes back raw in the jsonString fields.
	 */
	public ArrayList<ZoneDownloadReqData> getDownloadReqInfo () {
		ArrayList<ZoneDownloadReqData> arrDownloadReqData = new ArrayList<ZoneDownloadReqData>();
		Cursor c = mDbDownloadRequest.query( TABLE_DOWNLOAD_REQ_INFO, null, null, null, null, null, DOWNLOAD_INDEX + " ASC" );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				do {
					ZoneDownloadReqData downloadReqData = new ZoneDownloadReqData();
					downloadReqData.downloadID = c.getInt( 0 );
					downloadReqData.siteID = c.getString( 1 );
					downloadReqData.siteName = c.getString( 2 );
					downloadReqData.userID = c.getString( 3 );
					downloadReqData.fileName = c.getString( 4 );
					downloadReqData.filePath = c.getString( 5 );
					downloadReqData.fileID = c.getInt( 6 );
					downloadReqData.lmsID = c.getInt( 7 );
					downloadReqData.fileSize = c.getLong( 8 );
					downloadReqData.videoQuality = c.getString( 9 );
					downloadReqData.videoQualityName = c.getString( 10 );
					downloadReqData.isCert = ( byte ) c.getInt( 11 );
					downloadReqData.durationTime = c.getString( 12 );
					downloadReqData.userKey = c.getString( 13 );
					downloadReqData.etcInfo = c.getString( 14 );
					downloadReqData.extInfo = c.getString( 15 );
					downloadReqData.tcd = c.getString( 16 );
					downloadReqData.createTime = c.getLong( 17 );
					downloadReqData.courseID = c.getString( 18 );
					downloadReqData.courseName = c.getString( 19 );
					downloadReqData.courseImageURL = c.getString( 20 );
					downloadReqData.teacherName = c.getString( 21 );
					downloadReqData.lectureID = c.getString( 22 );
					downloadReqData.lectureName = c.getString( 23 );
					downloadReqData.courseSeq = c.getInt( 24 );
					downloadReqData.lectureSeq = c.getInt( 25 );
					downloadReqData.jsonStringSubtitles = c.getString( 26 );		
					downloadReqData.drmURL = c.getString( 27 );
					downloadReqData.drmTime = c.getString( 28 );
					downloadReqData.lmsURL = c.getString( 31 );
					downloadReqData.lmsTime = c.getString( 32 );
					downloadReqData.playCurTime = c.getString( 33 );
					downloadReqData.studyTime = c.getString( 34 );
					downloadReqData.progressTime = c.getString( 35 );
					downloadReqData.jsonStringBookmark = c.getString( 36 );
					downloadReqData.jsonStringIndex = c.getString( 37 );		
					downloadReqData.downURL = c.getString( 38 );
					downloadReqData.downloadIndex = c.getInt( 39 );
					downloadReqData.downloadStatus = c.getInt( 40 );
					downloadReqData.downloadResult = c.getInt( 41 );
					downloadReqData.downloadLocation = c.getInt( 42 );
					downloadReqData.downloadMsg = c.getString( 43 );
					downloadReqData.downloadTime = c.getLong( 44 );
					downloadReqData.downloadSize = c.getLong( 45 );
					
					arrDownloadReqData.add( downloadReqData );
				} while ( c.moveToNext() );
				
				c.close();
			}
		}
		return arrDownloadReqData;
	}

	/**
	 * Counts queue rows by selecting every download_id; returns 0 when the cursor is null.
	 */
	public int getDownloadReqInfoCount() {
		int count = 0;
		String sql = "SELECT " + DOWNLOAD_ID + " FROM " + TABLE_DOWNLOAD_REQ_INFO;

		Cursor c = mDbDownloadRequest.rawQuery(sql, null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		
		return count;
	}
	
	/**
	 * Despite the name, returns the file_id of the first file_info row with exactly this path, or
	 * -1 when none matches.
	 */
	public int getFileIndexByFilePath (String filePath) {
		int fileID = -1;
		
		Cursor c = mDbContents.query( TABLE_FILE_INFO, new String[]{ FILE_ID }, FILE_PATH + "=?", new String[]{ filePath }, null, null, null );
		
		if ( c != null ) {
			if ( c.getCount() > 0 ) {
				c.moveToFirst();
				
				fileID = c.getInt( 0 );
				
				c.close();
			}
		}
		return fileID;
	}
	
	//file_info row를 쿼리하는 함수
	@SuppressLint("Recycle")
	public ZoneDownloadData getFileInfo ( RemoveItem removeItem ) {
		// Picks the query by which RemoveItem fields are set: with extInfo, it matches site,
		// course, lecture and ext_info; without it but with a course, site, course and lecture;
		// otherwise site and lecture. Results are sorted by lecture_id then video_quality, and
		// only the first row's file_id and file_path are filled in. A null item or no match
		// returns the new object unchanged.
		ZoneDownloadData downloadData = new ZoneDownloadData();
		if ( removeItem != null ) {
			Cursor cursor;
			if ( StringUtil.isNotBlank( removeItem.extInfo )) {
				cursor = mDbContents.query( TABLE_FILE_INFO, new String[]{ FILE_ID, FILE_PATH }, SITE_ID + "=? and " + COURSE_ID + "=? and " + LECTURE_ID + "=? and " + EXT_INFO + "=?", new String[]{ removeItem.siteID, removeItem.courseID, removeItem.lectureID, removeItem.extInfo }, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );
			}
			else {				
				if ( StringUtil.isNotBlank( removeItem.courseID )) {
					cursor = mDbContents.query( TABLE_FILE_INFO, new String[]{ FILE_ID, FILE_PATH }, SITE_ID + "=? and " + COURSE_ID + "=? and " + LECTURE_ID + "=?", new String[]{ removeItem.siteID, removeItem.courseID, removeItem.lectureID }, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );
				}
				else {
					cursor = mDbContents.query( TABLE_FILE_INFO, new String[]{ FILE_ID, FILE_PATH }, SITE_ID + "=? and " + LECTURE_ID + "=?", new String[]{ removeItem.siteID, removeItem.lectureID }, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );
				}
			}
			
			if ( cursor != null ) {
				if ( cursor.moveToFirst() ) {
					downloadData.fileID = cursor.getInt( 0 ); //file id
					downloadData.filePath = cursor.getString( 1 );
					cursor.close();
				}
			}
		}
		return downloadData;
	}

	/**
	 * userID is optional: when blank, files of every user in the site and course are returned.
	 * Only site and course data and certificate dates are added; subtitles, LMS, bookmarks and
	 * index are not loaded. A blank siteID or courseID returns an empty list.
	 */
	public ArrayList<ZoneDownloadData> getFileInfoByCourseID (String siteID, String userID, String courseID) {
		ArrayList<ZoneDownloadData> arrFileInfoData = new ArrayList<ZoneDownloadData>();
		
		if ( StringUtil.isNotBlank( siteID ) && StringUtil.isNotBlank( courseID )) {
			Cursor c;
			
			if ( StringUtil.isNotBlank( userID )) {
				c = mDbContents.query( TABLE_FILE_INFO, null, SITE_ID + "=? and " + USER_ID + "=? and " + COURSE_ID + "=?", new String[]{ siteID, userID, courseID }, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );
			}
			else {
				c = mDbContents.query( TABLE_FILE_INFO, null, SITE_ID + "=? and " + COURSE_ID + "=?", new String[]{ siteID, courseID }, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );
			}

			if ( c != null ) {
				if ( c.moveToFirst() ) {
					do {
						ZoneDownloadData fileInfoData = new ZoneDownloadData();
						fileInfoData.fileID = c.getInt( 0 ); // file id
						fileInfoData.siteID = c.getString( 1 ); //site id
						fileInfoData.userID = c.getString( 2 );	//user id
						fileInfoData.filePath = c.getString( 4 ); //file path
						fileInfoData.fileSize = c.getLong( 5 ); //file size
						fileInfoData.videoQuality = c.getString( 6 ); //video quality
						fileInfoData.videoQualityName = c.getString( 7 ); //video quality name
						fileInfoData.isCert = (byte) c.getInt( 8 ); //is cert
						fileInfoData.durationTime = c.getString( 11 ); //duration time
						fileInfoData.extInfo = c.getString( 12 ); //ext info
						fileInfoData.tcd = c.getString( 13 ); //tcd
						fileInfoData.createTime = c.getLong( 14 ); //create time
						fileInfoData.courseID = c.getString( 15 ); //course id
						fileInfoData.lectureID = c.getString( 16 ); //lecture id
						fileInfoData.lectureName = c.getString( 17 ); //lecture name
						fileInfoData.lectureSeq = c.getInt( 18 ); //lecture seq
						fileInfoData.lectureAllSeq = c.getInt( 19 ); //lecture all seq
						fileInfoData.drmURL = c.getString(20) ; //drm url
						fileInfoData.drmTime = c.getString(21) ; //drm time
						fileInfoData.lmsID = c.getInt( 22 ); //lms id
						
						Cursor cs = mDbContents.query( TABLE_SITE_INFO, new String[]{ SITE_NAME }, SITE_ID + "=?", new String[]{ fileInfoData.siteID }, null, null, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.siteName = cs.getString( 0 );
								cs.close();
							}
						}

						if ( StringUtil.isNotBlank( fileInfoData.courseID )) {
							cs = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, COURSE_ID + "=?", new String[]{ fileInfoData.courseID }, null, null, null );
							if ( cs != null ) {
								if ( cs.moveToFirst() ) {
									fileInfoData.courseName = cs.getString( 0 );
									fileInfoData.courseImagePath = cs.getString( 1 );
									fileInfoData.teacherName = cs.getString( 2 );
									fileInfoData.onStudy = cs.getInt( 3 );
									fileInfoData.courseSeq = cs.getInt( 4 );
									cs.close();
								}
							}
						}
						
						if ( fileInfoData.isCert > 0 ) {
							CertificateInfo certInfo = getCertInfo( fileInfoData.filePath );
							
							fileInfoData.createTime = certInfo.createDate;
							fileInfoData.certStartTime = certInfo.startDate;
							fileInfoData.certEndTime = certInfo.endDate;
						}
	
						arrFileInfoData.add( fileInfoData );
					} while ( c.moveToNext() );
					
					c.close();
				}
			}
		}
		
		return arrFileInfoData;
	}
	
	/**
	 * Flat read of a site's file rows sorted by lecture_id then video_quality, with no joins and
	 * no certificate lookup; a blank siteID gives an empty list.
	 */
	public ArrayList<ZoneDownloadData> getFileInfoBySiteID (String siteID) {
		ArrayList<ZoneDownloadData> arrFileInfoData = new ArrayList<ZoneDownloadData>();
		
		if ( StringUtil.isNotBlank( siteID )) {
			Cursor c;
			
			c = mDbContents.query( TABLE_FILE_INFO, null, SITE_ID + "=?", new String[]{ siteID }, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );
			
			if ( c != null ) {
				if ( c.moveToFirst() ) {
					do {
						ZoneDownloadData fileInfoData = new ZoneDownloadData();
						fileInfoData.fileID = c.getInt( 0 ); // file id
						fileInfoData.siteID = c.getString( 1 ); //site id
						fileInfoData.userID = c.getString( 2 );	//user id
						fileInfoData.filePath = c.getString( 4 ); //file path
						fileInfoData.fileSize = c.getLong( 5 ); //file size
						fileInfoData.videoQuality = c.getString( 6 ); //video quality
						fileInfoData.videoQualityName = c.getString( 7 ); //video quality name
						fileInfoData.isCert = (byte) c.getInt( 8 ); //is cert
						fileInfoData.durationTime = c.getString( 11 ); //duration time
						fileInfoData.extInfo = c.getString( 12 ); //ext info
						fileInfoData.tcd = c.getString( 13 ); //tcd
						fileInfoData.createTime = c.getLong( 14 ); //create time
						fileInfoData.courseID = c.getString( 15 ); //course id
						fileInfoData.lectureID = c.getString( 16 ); //lecture id
						fileInfoData.lectureName = c.getString( 17 ); //lecture name
						fileInfoData.lectureSeq = c.getInt( 18 ); //lecture seq
						fileInfoData.lectureAllSeq = c.getInt( 19 ); //lecture all seq
						fileInfoData.drmURL = c.getString(20) ; //drm url
						fileInfoData.drmTime = c.getString(21) ; //drm time
						fileInfoData.lmsID = c.getInt( 22 ); //lms id
	
						arrFileInfoData.add( fileInfoData );
					} while ( c.moveToNext() );
					
					c.close();
				}
			}
		}
		
		return arrFileInfoData;
	}

	/**
	 * file_id is the primary key, so at most one row matches and the ORDER BY does not change the
	 * result. A negative fileID or no match returns the new object with its default field values,
	 * and related data is loaded the same way as in getAllFileInfoDetail.
	 */
	public ZoneDownloadData getFileInfoDetail (int fileID) {
		ZoneDownloadData fileInfoData = new ZoneDownloadData();
		
		if ( fileID > -1 ) {
			Cursor c = mDbContents.query( TABLE_FILE_INFO, null, FILE_ID + "=?", new String[]{ Integer.toString( fileID )}, null, null, LECTURE_ID + " ASC, " + VIDEO_QUALITY + " ASC" );

			if ( c != null ) {
				if ( c.moveToFirst() ) {
					fileInfoData.fileID = c.getInt( 0 ); // file id
					fileInfoData.siteID = c.getString( 1 ); //site id
					fileInfoData.userID = c.getString( 2 );	//user id
					fileInfoData.filePath = c.getString( 4 ); //file path
					fileInfoData.fileSize = c.getLong( 5 ); //file size
					fileInfoData.videoQuality = c.getString( 6 ); //video quality
					fileInfoData.videoQualityName = c.getString( 7 ); //video quality name
					fileInfoData.isCert = (byte) c.getInt( 8 ); //is cert
					fileInfoData.durationTime = c.getString( 11 ); //duration time
					fileInfoData.extInfo = c.getString( 12 ); //ext info
					fileInfoData.tcd = c.getString( 13 ); //tcd
					fileInfoData.createTime = c.getLong( 14 ); //create time
					fileInfoData.courseID = c.getString( 15 ); //course id
					fileInfoData.lectureID = c.getString( 16 ); //lecture id
					fileInfoData.lectureName = c.getString( 17 ); //lecture name
					fileInfoData.lectureSeq = c.getInt( 18 ); //lecture seq
					fileInfoData.lectureAllSeq = c.getInt( 19 ); //lecture all seq
					fileInfoData.drmURL = c.getString(20) ; //drm url
					fileInfoData.drmTime = c.getString(21) ; //drm time
					fileInfoData.lmsID = c.getInt( 22 ); //lms id					
					
					Cursor cs = mDbContents.query( TABLE_SITE_INFO, new String[]{ SITE_NAME }, SITE_ID + "=?", new String[]{ fileInfoData.siteID }, null, null, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							fileInfoData.siteName = cs.getString( 0 );
							cs.close();
						}
					}
					
					cs = mDbContents.query( TABLE_SUBTITLES_INFO, new String[]{ SUBTITLES_ID, SUBTITLES_TITLE, SUBTITLES_PATH, SUBTITLES_CHAR }, FILE_ID + "=?", new String[]{ Integer.toString( fileInfoData.fileID )}, null, null, null );
					fileInfoData.arrayListSubtitles = new ArrayList<SubtitlesData>();
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							do {
								SubtitlesData subtitlesData = new SubtitlesData();
								subtitlesData.subtitlesID = cs.getInt( 0 );
								subtitlesData.subtitlesTitle = cs.getString( 1 );
								subtitlesData.subtitlesPath = cs.getString( 2 );
								subtitlesData.subtitlesCharSet = cs.getString( 3 );
								
								fileInfoData.arrayListSubtitles.add( subtitlesData );
							} while ( cs.moveToNext() );
							cs.close();
						}
					}
					
					if ( fileInfoData.courseID != null ) {
						cs = mDbContents.query( TABLE_COURSE_INFO, new String[]{ COURSE_NAME, COURSE_IMAGE_PATH, TEACHER_NAME, ON_STUDY, COURSE_SEQ }, COURSE_ID + "=?", new String[]{ fileInfoData.courseID }, null, null, null );
						if ( cs != null ) {
							if ( cs.moveToFirst() ) {
								fileInfoData.courseName = cs.getString( 0 );
								fileInfoData.courseImagePath = cs.getString( 1 );
								fileInfoData.teacherName = cs.getString( 2 );
								fileInfoData.onStudy = cs.getInt( 3 );
								fileInfoData.courseSeq = cs.getInt( 4 );
								cs.close();
							}
						}
					}
					
					if ( fileInfoData.isCert > 0 ) {
						CertificateInfo certInfo = getCertInfo( fileInfoData.filePath );
						
						fileInfoData.createTime = certInfo.createDate;
						fileInfoData.certStartTime = certInfo.startDate;
						fileInfoData.certEndTime = certInfo.endDate;
					}
					
					String sql = "SELECT * FROM " + TABLE_LMS_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
					
					cs = mDbContents.rawQuery( sql, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							fileInfoData.lmsID = cs.getInt( 0 );
							fileInfoData.lmsURL = cs.getString( 1 );
							fileInfoData.lmsTime = cs.getString( 2 );
							fileInfoData.playCurTime = cs.getString( 3 );
							fileInfoData.studyTime = cs.getString( 4 );
							fileInfoData.progressTime = cs.getString( 5 );
							fileInfoData.progressRate = cs.getInt( 6 );
							cs.close();
						}
					}
					
					sql = "SELECT * FROM " + TABLE_BOOKMARK_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
					
					cs = mDbContents.rawQuery( sql, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							do {
								BookmarkData bookmarkData = new BookmarkData();
								bookmarkData.title = cs.getString( 1 );
								bookmarkData.startTime = cs.getString( 2 );
								fileInfoData.arrayListBookmark.add( bookmarkData );
							} while ( cs.moveToNext() );
							cs.close();
						}
					}
					
					sql = "SELECT * FROM " + TABLE_INDEX_INFO + " WHERE " + FILE_ID + " = " + fileInfoData.fileID;
					
					cs = mDbContents.rawQuery( sql, null );
					if ( cs != null ) {
						if ( cs.moveToFirst() ) {
							do {
								IndexData indexData = new IndexData();
								indexData.title = cs.getString( 1 );
								indexData.startTime = cs.getString( 2 );
								indexData.endTime = cs.getString( 3 );
								fileInfoData.arrayListIndex.add( indexData );
							} while ( cs.moveToNext() );
							cs.close();
						}
					}
					c.close();
				}
			}
		}
		
		return fileInfoData;
	}
	
	/**
	 * Returns the lms_id stored by the last addFileInfo or updateFileInfo(int, ...) call on this
	 * instance, or 0 if neither has run.
	 */
	public int getLMSIDofCurrentFileID () {
		return mLMS_ID_ofCurrentFileID;
	}
	
	/**
	 * Sorts download_id ascending and takes the last row, which gives the largest id. Example: ids
	 * 3, 7, 5 sort to 3, 5, 7 and 7 is returned; an empty queue gives -1.
	 */
	public int getLastIndexDownloadReq () {
		int id = -1;
		Cursor c = mDbDownloadRequest.rawQuery( "SELECT " + DOWNLOAD_ID + " FROM " + TABLE_DOWNLOAD_REQ_INFO + " ORDER BY " + DOWNLOAD_ID + " ASC", null );
		
		if ( c != null ) {
			if ( c.getCount() > 0 ) {
				c.moveToLast();
				id = c.getInt( 0 );
				c.close();
			}
		}
		
		return id;
	}	
	
	/**
	 * The caller owns the returned cursor and must close it; it holds the single row addLatestInfo
	 * stores under id 0, or no rows.
	 */
	public Cursor getLatestInfo () {
		return mDbContents.rawQuery( "SELECT * FROM " + TABLE_LATEST_INFO + " WHERE " + LATEST_INFO_ID + " = '0'", null );
	}

	/**
	 * Runs arbitrary SQL on the database whose file name matches DB_CONTENTS or
	 * DB_DOWNLOAD_REQUEST. Any other name returns null, and the caller must close the returned
	 * cursor.
	 */
	public Cursor rawQuery (String database, String sql, String[] selectionArgs) {
		if ( StringUtil.equals( database, DB_CONTENTS )) {
			return mDbContents.rawQuery( sql, selectionArgs );
		}
		else if ( StringUtil.equals( database, DB_DOWNLOAD_REQUEST )) {
			return mDbDownloadRequest.rawQuery( sql, selectionArgs );
		}
		return null;
	}
	
	/**
	 * Updates play_cur_time on the file's first lms_info row, matched by its lms_id. With no row
	 * it inserts one holding only file_id and the play time.
	 */
	public void savePlayCurTime (String fileID, String curTime) {
		int lmsID = -1;
		
		Cursor c = mDbContents.query( TABLE_LMS_INFO, new String[]{ LMS_ID }, FILE_ID + "=?", new String[]{ fileID }, null, null, null );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				lmsID = c.getInt( 0 );
				c.close();
			}
		}
		
		ContentValues values = new ContentValues();
		values.put( PLAY_CUR_TIME, curTime );
		
		if ( lmsID > -1 ) {
			mDbContents.update( TABLE_LMS_INFO, values, LMS_ID + "=?", new String[]{ Integer.toString( lmsID )});
		}
		else {
			// fileID arrives as text; file_id is an INTEGER column, so SQLite's type affinity
			// stores numeric text such as "42" as the integer 42.
			values.put( FILE_ID, fileID );
			mDbContents.insert( TABLE_LMS_INFO, "", values );
		}
	}
	
	/**
	 * Same find-then-update-or-insert pattern as savePlayCurTime, but for progress_time only.
	 */
	public void saveProgressTime (String fileID, String curTime) {
		int lmsID = -1;
		
		Cursor c = mDbContents.query( TABLE_LMS_INFO, new String[]{ LMS_ID }, FILE_ID + "=?", new String[]{ fileID }, null, null, null );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				lmsID = c.getInt( 0 );
				c.close();
			}
		}
		
		ContentValues values = new ContentValues();
		values.put( PROGRESS_TIME, curTime );
		
		if ( lmsID > -1 ) {
			mDbContents.update( TABLE_LMS_INFO, values, LMS_ID + "=?", new String[]{ Integer.toString( lmsID )});
		}
		else {
			values.put( FILE_ID, fileID );
			mDbContents.insert( TABLE_LMS_INFO, "", values );
		}
	}
	
	/**
	 * Writes all four progress values in one update or insert; blank strings are stored as "", so
	 * a blank argument clears the stored value. After that it marks the file's course as studied.
	 */
	public void saveStudyProgress (String fileID, String playCurTime, String studyTime, String progressTime, int progressRate) {
		int lmsID = -1;
		
		Cursor c = mDbContents.query( TABLE_LMS_INFO, new String[]{ LMS_ID }, FILE_ID + "=?", new String[]{ fileID }, null, null, null );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				lmsID = c.getInt( 0 );
				c.close();
			}
		}
		
		ContentValues values = new ContentValues();
		
		if ( StringUtil.isNotBlank( playCurTime )) {
			values.put( PLAY_CUR_TIME, playCurTime );
		}
		else {
			values.put( PLAY_CUR_TIME, "" );
		}
		
		if ( StringUtil.isNotBlank( studyTime )) {
			values.put( STUDY_TIME, studyTime );
		}
		else {
			values.put( STUDY_TIME, "" );
		}
		
		if ( StringUtil.isNotBlank( progressTime )) {
			values.put( PROGRESS_TIME, progressTime );
		}
		else {
			values.put( PROGRESS_TIME, "" );
		}
		values.put( PROGRESS_RATE, progressRate );

		if ( lmsID > -1 ) {
			mDbContents.update( TABLE_LMS_INFO, values, LMS_ID + "=?", new String[]{ Integer.toString( lmsID )});
		}
		else {
			values.put( FILE_ID, fileID );
			mDbContents.insert( TABLE_LMS_INFO, "", values );
		}
		
		//코스 학습 여부
		String courseID = getCourseIDByFileID( fileID );
		
		if ( StringUtil.isNotBlank( courseID )) {
			values = new ContentValues();
			values.put( ON_STUDY, 1 );
			// The update matches course_id only, so every course row with this id gets on_study 1,
			// whatever its site or user.
			mDbContents.update( TABLE_COURSE_INFO, values, COURSE_ID + "=?", new String[]{ courseID });
		}
	}
	
	/**
	 * Same find-then-update-or-insert pattern as savePlayCurTime, but for study_time only.
	 */
	public void saveStudyTime (String fileID, String curTime) {
		int lmsID = -1;
		
		Cursor c = mDbContents.query( TABLE_LMS_INFO, new String[]{ LMS_ID }, FILE_ID + "=?", new String[]{ fileID }, null, null, null );
		
		if ( c != null ) {
			if ( c.moveToFirst() ) {
				lmsID = c.getInt( 0 );
				c.close();
			}
		}
		
		ContentValues values = new ContentValues();
		values.put( STUDY_TIME, curTime );
		
		if ( lmsID > -1 ) {
			mDbContents.update( TABLE_LMS_INFO, values, LMS_ID + "=?", new String[]{ Integer.toString( lmsID )});
		}
		else {
			values.put( FILE_ID, fileID );
			mDbContents.insert( TABLE_LMS_INFO, "", values );
		}
	}
	
	/**
	 * Public overload for callers holding CourseInfoData: rewrites every column except on_study on
	 * rows matching site, course and user, resets the image URL to "", and returns the affected
	 * count. A null object or courseID returns -1, and no row is inserted when nothing matches.
	 */
	public int updateCourseInfo (CourseInfoData courseInfoData) {		
		if ( courseInfoData == null || courseInfoData.courseID == null ) {
			return -1;
		}
		
		ContentValues values = new ContentValues();
		values.put( COURSE_ID, courseInfoData.courseID );
		values.put( COURSE_NAME, courseInfoData.courseName );
		values.put( COURSE_IMAGE_URL, "" );
		values.put( COURSE_IMAGE_PATH, courseInfoData.courseImagePath );
		values.put( TEACHER_NAME, courseInfoData.teacherName );
		values.put( COURSE_SEQ, courseInfoData.courseSeq );
		values.put( SITE_ID, courseInfoData. siteID );
		values.put( USER_ID, courseInfoData.userID );
		
		return mDbContents.update( TABLE_COURSE_INFO, values, SITE_ID + "=? and " + COURSE_ID + "=? and " + USER_ID + "=?", new String[]{ courseInfoData.siteID, courseInfoData.courseID, courseInfoData.userID } );
	}

	/**
	 * Updates cert_end_time on every file row matching user_id and file_name, and returns how many
	 * rows changed.
	 */
	public synchronized int updateFileCertEndTime(ZoneDownloadData zoneDownloadData) {
		ContentValues values = new ContentValues();
		values.put( CERT_END_TIME, zoneDownloadData.certEndTime );

		return mDbContents.update( TABLE_FILE_INFO, values, USER_ID + "=? and " + FILE_NAME + "=?", new String[]{ zoneDownloadData.userID, zoneDownloadData.fileName });
	}
	
	//file_info row 업데이트하는 함수
	public synchronized int updateFileInfo (int fileID, ZoneDownloadData fileInfoData) {
		// Rewrites the file row except file_path and file_name, after making sure the site row
		// exists. Only when a row was updated: subtitles and index entries are replaced (delete
		// then add), the course row is updated but not inserted, and the LMS row is upserted with
		// its id kept in mLMS_ID_ofCurrentFileID. Bookmarks are not touched.
		addSiteInfo( fileInfoData );
		ContentValues values = new ContentValues();
		values.put( SITE_ID, fileInfoData.siteID );
		values.put( USER_ID, fileInfoData.userID );
		values.put( FILE_SIZE, fileInfoData.fileSize );
		values.put( VIDEO_QUALITY, fileInfoData.videoQuality );
		values.put( VIDEO_QUALITY_NAME, fileInfoData.videoQualityName );
		values.put( IS_CERT, fileInfoData.isCert );
		values.put( CERT_START_TIME, fileInfoData.certStartTime );
		values.put( CERT_END_TIME, fileInfoData.certEndTime );
		values.put( DURATION_TIME, fileInfoData.durationTime );
		values.put( EXT_INFO, fileInfoData.extInfo );
		values.put( TCD, fileInfoData.tcd );
		values.put( CREATE_TIME, fileInfoData.createTime );
		values.put( COURSE_ID, fileInfoData.courseID );
		values.put( LECTURE_ID, fileInfoData.lectureID );
		values.put( LECTURE_NAME, fileInfoData.lectureName );
		values.put( LECTURE_SEQ, fileInfoData.lectureSeq );
		values.put( LECTURE_ALL_SEQ, fileInfoData.lectureAllSeq );
		values.put( DRM_URL, fileInfoData.drmURL );
		values.put( DRM_TIME, fileInfoData.drmTime );
		values.put( LMS_ID, fileInfoData.lmsID );
		
		int ret = mDbContents.update( TABLE_FILE_INFO, values, FILE_ID + "=?", new String[]{ Integer.toString( fileID ) });
		
		if ( ret > 0 ) {
			updateSubtitlesInfo( fileID, fileInfoData );
			updateCourseInfo( fileInfoData );
			mLMS_ID_ofCurrentFileID = updateLMSInfo( fileID, fileInfoData );
			deleteIndexByFileID( fileID );
			addIndexInfo( fileID, fileInfoData.arrayListIndex );
		}
		return ret;
	}
	
	public synchronized int updateFileInfo ( ZoneDownloadData fileInfoData ) {
		// Writes only the two lecture sequence columns of the row whose file_id is
		// fileInfoData.fileID, and returns the affected count.
		ContentValues values = new ContentValues();

		values.put( LECTURE_SEQ, fileInfoData.lectureSeq );
		values.put( LECTURE_ALL_SEQ, fileInfoData.lectureAllSeq );

		return mDbContents.update( TABLE_FILE_INFO, values, FILE_ID + "=?", new String[]{ Integer.toString( fileInfoData.fileID )} );
	}

	//file_info row 업데이트하는 함수
	public synchronized int updateFileInfoIndex ( ZoneDownloadData fileInfoData, boolean isUpdateLectureAllSeq ) {
		// Writes exactly one sequence column per call: lecture_all_seq when the flag is true,
		// lecture_seq otherwise.
		ContentValues values = new ContentValues();

		if ( isUpdateLectureAllSeq ) {
			values.put(LECTURE_ALL_SEQ, fileInfoData.lectureAllSeq);
		}
		else {
			values.put( LECTURE_SEQ, fileInfoData.lectureSeq );
		}

		return mDbContents.update(TABLE_FILE_INFO, values, FILE_ID + "=?", new String[]{ Integer.toString(fileInfoData.fileID )} );
	}
	
	/**
	 * Opens contents.db at DB_VERSION and creates or migrates its eight tables.
	 */
	private class ContentsDatabaseHelper extends SQLiteOpenHelper {
		
		ContentsDatabaseHelper( Context context ) {
			super( context, DB_CONTENTS, null, DB_VERSION );
		}
		
		/**
		 * If the normal open throws SQLiteException, the file is opened directly, and if that also
		 * fails an in-memory database is used, so nothing written then outlives the process. The
		 * version check is then repeated by hand inside a transaction.
		 */
		@Override
		public SQLiteDatabase getWritableDatabase() {
			try {
				return super.getWritableDatabase();
			}
			catch ( SQLiteException e ) {
				SQLiteDatabase db;
				
				try {
					db = SQLiteDatabase.openOrCreateDatabase( context.getDatabasePath( DB_CONTENTS ), null );
				}
				catch ( SQLiteException ex ) {
					Lib.log( "SQLite database could not be created! zone.player contents db cannot be saved." );
					db = SQLiteDatabase.create( null );
				}

				// Version 0 means a new database, which gets onCreate; any other differing version
				// goes through onUpgrade. The version is stored only once the transaction
				// succeeds.
				final int version = db.getVersion();
				if ( version != DB_VERSION ) {
					db.beginTransaction();
					try {
						if ( version == 0 ) {
							onCreate( db );
						}
						else {
							onUpgrade( db, version, DB_VERSION );
						}
						db.setVersion( DB_VERSION );
						db.setTransactionSuccessful();
					}
					finally {
						db.endTransaction();
					}
				}
				return db;
			}
		}
		
		/**
		 * Every statement uses CREATE TABLE IF NOT EXISTS, so running onCreate on a database that
		 * already has some tables only adds the missing ones.
		 */
		@Override
		public void onCreate ( SQLiteDatabase db ) {
			createTableSiteInfo( db );
			createTableFileInfo( db );
			createTableSubtitlesInfo( db );
			createTableCourseInfo( db );
			createTableLMSInfo( db );
			createTableBookmarkInfo( db );
			createTableIndexInfo( db );
			createLatestInfo( db );
		}
		
		private void createTableSiteInfo ( SQLiteDatabase db ) {
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_SITE_INFO + " (" + SITE_ID + " VARCHAR(256)  NOT NULL, " + SITE_NAME + " TEXT, " + SITE_INFO + " TEXT);" );
		}
		
		/**
		 * The column order here sets the positions every file_info reader uses, from file_id at 0
		 * to lms_id at 22; a new column must go at the end or every numeric index shifts.
		 */
		private void createTableFileInfo ( SQLiteDatabase db ) {
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_FILE_INFO + " (" + FILE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + SITE_ID + " VARCHAR(256), " + USER_ID + " TEXT, " + FILE_NAME + " TEXT, " + FILE_PATH + " TEXT, " + FILE_SIZE + " BIGINT, " + VIDEO_QUALITY + " TEXT, " + VIDEO_QUALITY_NAME + " TEXT, " + IS_CERT + " TEXT, " + CERT_START_TIME + " BIGINT, " +  CERT_END_TIME + " BIGINT, " + DURATION_TIME + " TEXT, " + EXT_INFO + " TEXT, " + TCD + " TEXT, " + CREATE_TIME + " BIGINT, " + COURSE_ID + " TEXT, " + LECTURE_ID + " TEXT, " + LECTURE_NAME+ " TEXT, " + LECTURE_SEQ + " INTEGER, " + LECTURE_ALL_SEQ + " INTEGER, " + DRM_URL + " TEXT, " + DRM_TIME + " TEXT, " + LMS_ID + " INTEGER);" );
		}
		
		private void createTableSubtitlesInfo ( SQLiteDatabase db ) {
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_SUBTITLES_INFO + " (" + SUBTITLES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + SUBTITLES_TITLE + " TEXT, " + SUBTITLES_URL + " TEXT, " + SUBTITLES_PATH + " TEXT, " + SUBTITLES_CHAR + " TEXT, " + FILE_ID + " INTEGER NOT NULL);" );
		}
		
		private void createTableCourseInfo ( SQLiteDatabase db ) {
			// user_id is the last column, which keeps the older columns at positions 0 to 7 for
			// getAllCourseInfo; onUpgrade rebuilds this table to add it.
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_COURSE_INFO + " (" + COURSE_ID + " TEXT NOT NULL, " + COURSE_NAME + " TEXT, " + COURSE_IMAGE_URL + " TEXT, " + COURSE_IMAGE_PATH + " TEXT, " + TEACHER_NAME + " TEXT, " + ON_STUDY + " INTEGER, " + COURSE_SEQ + " INTEGER, " + SITE_ID + " VARCHAR(256), " + USER_ID + " VARCHAR(256));" );
		}
		
		private void createTableLMSInfo ( SQLiteDatabase db ) {		
			// file_id is NOT NULL, so every lms_info insert must carry a file id; the save methods
			// add it on their insert branch.
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_LMS_INFO + " (" + LMS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + LMS_URL + " TEXT, " + LMS_TIME + " TEXT, " + PLAY_CUR_TIME + " TEXT, " + STUDY_TIME + " TEXT, " + PROGRESS_TIME + " TEXT, " + PROGRESS_RATE + " INTEGER, " + FILE_ID + " INTEGER NOT NULL);" );
		}
		
		private void createTableBookmarkInfo ( SQLiteDatabase db ) {
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARK_INFO +  " (" + BOOKMARK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + BOOKMARK_TITLE + " TEXT, " + BOOKMARK_TIME + " TEXT, " + FILE_ID + " INTEGER NOT NULL);" );
		}
		
		private void createTableIndexInfo (SQLiteDatabase db) {
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_INDEX_INFO +  " (" + INDEX_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + INDEX_TITLE + " TEXT, " + INDEX_START_TIME + " TEXT, " + INDEX_END_TIME + " TEXT, " + FILE_ID + " INTEGER NOT NULL);" );
		}

		private void createLatestInfo ( SQLiteDatabase db ) {
			// latest_info_id is an INTEGER PRIMARY KEY, so addLatestInfo's "0" becomes rowid 0;
			// the delete before each insert keeps a second insert from hitting the same key.
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_LATEST_INFO + " (" + LATEST_INFO_ID + " INTEGER PRIMARY KEY, " + SITE_ID + " TEXT, " + USER_ID + " TEXT, " + MRL + " TEXT, " + PLAY_TITLE + " TEXT, " + COURSE_ID + " TEXT, " + COURSE_NAME + " TEXT, " + LECTURE_ID + " TEXT, " + LECTURE_NAME + " TEXT, " + IS_LOCAL + " TEXT, " + FILE_ID + " INTEGER, " + PLAY_DATE + " TEXT);" );
		}
		
		/**
		 * Handles only version 1 to 2 and only course_info: the old table is renamed, recreated
		 * with user_id, its rows copied, and the old copy dropped. Copied rows get a NULL user_id,
		 * so queries filtering on user_id do not match them.
		 */
		@Override
		public void onUpgrade ( SQLiteDatabase db, int oldVersion, int newVersion ) {
			if (oldVersion < 2){
				if (newVersion == 2) {
					db.execSQL("BEGIN TRANSACTION;");
					db.execSQL( "ALTER TABLE " + TABLE_COURSE_INFO + " RENAME TO " + TABLE_COURSE_INFO + "_old;" );
					
					createTableCourseInfo(db);
					db.execSQL("INSERT INTO " + TABLE_COURSE_INFO +
							" (" + COURSE_ID + ", " + COURSE_NAME + ", " + COURSE_IMAGE_URL + ", " + COURSE_IMAGE_PATH + ", " +
							TEACHER_NAME + ", " + ON_STUDY + ", " + COURSE_SEQ + ", " + SITE_ID + ")" +
							" SELECT " + COURSE_ID + ", " + COURSE_NAME + ", " + COURSE_IMAGE_URL + ", " + COURSE_IMAGE_PATH + ", " +
							TEACHER_NAME + ", " + ON_STUDY + ", " + COURSE_SEQ + ", " + SITE_ID + " FROM " + TABLE_COURSE_INFO + "_old;");
					
					db.execSQL( "DROP TABLE IF EXISTS " + TABLE_COURSE_INFO + "_old;" );
					
					db.execSQL("COMMIT;");
				}
			}
		}
	}
	
	/**
	 * Opens download.request.db at DB_VERSION with the same fallback as ContentsDatabaseHelper.
	 */
	private class DownloadRequestDataBaseHelper extends SQLiteOpenHelper {

		DownloadRequestDataBaseHelper(Context context) {
			super(context, DB_DOWNLOAD_REQUEST, null, DB_VERSION);
		}

		@Override
		public SQLiteDatabase getWritableDatabase() {
			try {
				return super.getWritableDatabase();
			}
			catch ( SQLiteException e ) {
				SQLiteDatabase db;

				try {
					db = SQLiteDatabase.openOrCreateDatabase( context.getDatabasePath( DB_DOWNLOAD_REQUEST ), null );
				}
				catch ( SQLiteException ex ) {
					// From here the helper works on the direct-open or in-memory database, and the
					// version check below runs on it just as in ContentsDatabaseHelper.
					Lib.log( "SQLite database could not be created! zoneplayer contents db cannot be saved." );
					db = SQLiteDatabase.create( null );
				}

				final int version = db.getVersion();

				if ( version != DB_VERSION ) {
					db.beginTransaction();

					try {
						if ( version == 0 ) {
							onCreate( db );
						}
						else {
							onUpgrade( db, version, DB_VERSION );
						}

						db.setVersion( DB_VERSION );
						db.setTransactionSuccessful();
					}
					finally {
						db.endTransaction();
					}
				}

				return db;
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTableDownloadReqInfo(db);
		}

		private void createTableDownloadReqInfo(SQLiteDatabase db) {
			// download_id is a plain INTEGER with no key or unique constraint, so duplicate ids
			// are allowed. file_size, is_cert and the sequence columns have text affinity but are
			// read back with getLong or getInt, which convert the stored text.
			db.execSQL( "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD_REQ_INFO +
					" (" + DOWNLOAD_ID + " INTEGER, " +
					SITE_ID + " TEXT, " +
					SITE_NAME + " TEXT, " +
					USER_ID + " TEXT, " +
					FILE_NAME + " TEXT, " +
					FILE_PATH + " TEXT, " +
					FILE_ID + " INTEGER, " +
					LMS_ID + " INTEGER, " +
					FILE_SIZE + " TEXT, " +
					VIDEO_QUALITY + " TEXT, " +
					VIDEO_QUALITY_NAME + " TEXT, " +
					IS_CERT + " TEXT, " +
					DURATION_TIME + " TEXT, " +
					USER_KEY + " TEXT, " +
					ETC_INFO + " TEXT, " +
					EXT_INFO + " TEXT, " +
					TCD + " TEXT, " +
					CREATE_TIME + " BIGINT, " +
					COURSE_ID + " TEXT, " +
					COURSE_NAME + " TEXT, " +
					COURSE_IMAGE_URL + " TEXT, " +
					TEACHER_NAME + " TEXT, " +
					LECTURE_ID + " TEXT, " +
					LECTURE_NAME + " TEXT, " +
					COURSE_SEQ + " TEXT, " +
					LECTURE_SEQ + " TEXT, " +
					SUBTITLES_STRING + " TEXT, " +
					DRM_URL + " TEXT, " +
					DRM_TIME + " TEXT, " +
					CERT_START_TIME + " BIGINT, " +
					CERT_END_TIME + " BIGINT, " +
					LMS_URL + " TEXT, " +
					LMS_TIME + " TEXT, " +
					PLAY_CUR_TIME + " TEXT, " +
					STUDY_TIME + " TEXT, " +
					PROGRESS_TIME + " TEXT, " +
					BOOKMARK_STRING + " TEXT, " +
					INDEX_STRING + " TEXT, " +
					DOWN_URL + " TEXT, " +
					DOWNLOAD_INDEX + " INTEGER, " +
					DOWNLOAD_STATUS + " INTEGER, " +
					DOWNLOAD_RESULT + " INTEGER, " +
					DOWNLOAD_LOCATION + " INTEGER, " +
					DOWNLOAD_MSG + " TEXT, " +
					DOWNLOAD_TIME + " BIGINT, " +
					DOWNLOAD_SIZE + " BIGINT" +
				");"
			);
		}

		/**
		 * Version changes leave download_req_info as it is.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		private void dropTableDownloadReqInfo(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD_REQ_INFO + ";");
		}
	}
}
