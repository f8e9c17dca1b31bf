/*
 * Stores and reads the local records of downloaded lecture files in two SQLite databases opened
 * once through a synchronized singleton. The contents database holds site_info, file_info,
 * subtitles_info, course_info, lms_info, bookmark_info and index_info, and a separate database
 * holds download_req_info queue rows. A file_info row is the hub: addFileInfo writes the site
 * first, then the file row, then its subtitles, course, progress, bookmark and index rows, and
 * deleteFileInfoDetail removes those children only when deleting the file row reports a change.
 * Readers copy columns by position into data objects, then fill names and lists with one extra
 * query per related table for each file row.
 */
package kr.ixtevio.lib.zoneplayer.service.database.v2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kr.co.ixtevio.lib.zonedrm.CertificateInfo;
import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.CourseInfoData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.RemoveItem;
import kr.ixtevio.lib.zoneplayer.data.SiteInfoData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseBaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database.ORDER;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

/**
 * Implements the read and write operations on the two database handles inherited from the base
 * class. Methods marked synchronized lock the single shared instance, so multi-statement inserts
 * and updates among them do not interleave, though the unsynchronized readers can still run
 * between their steps.
 */
public class ContentsDatabase2 extends ContentsDatabaseBaseImpl implements CDD2 {

	/**
	 * Schema version handed to both open helpers, so the contents and download request databases
	 * are opened with the same version number.
	 */
	private final int DB_VERSION = 2;
	private static final String DB_CONTENTS = "contents.db";
	/**
	 * Created lazily by _getInstance and reused afterwards; it is built with the Context of the
	 * first call, and later calls ignore their Context argument.
	 */
	private static ContentsDatabase2 instance;
	
	/**
	 * Opens both databases for writing right away, so the first _getInstance call pays the cost of
	 * creating or upgrading the database files on the calling thread.
	 */
	private ContentsDatabase2(Context context) {
		super(context, DB_CONTENTS);
		
		// Both handles stay open for the life of the singleton; content tables go through
		// mDbContents and the download queue through mDbDownloadRequest.
		mDbContents = new ContentsDatabaseHelper2(context, DB_CONTENTS, DB_VERSION).getWritableDatabase();
		mDbDownloadRequest = new DownloadRequestDataBaseHelper2(context, DB_VERSION).getWritableDatabase();
	}
	
	/**
	 * The static synchronized lock keeps two threads from building two instances; every call after
	 * the first returns the same object whatever Context it passes.
	 */
	public static synchronized ContentsDatabase2 _getInstance(Context context) {
		if (instance == null) {
			instance = new ContentsDatabase2(context);
		}
		
		return instance;
	}
		
	/**
	 * Removes every index row of the file and returns how many were removed, zero when the file
	 * had none.
	 */
	private int deleteIndexByFileID(int fileID) {
		return mDbContents.delete("index_info", "file_id=?", new String[] {Integer.toString(fileID)});
	}
	
	/**
	 * Upserts the course row of the downloaded file. When isCourseInfo reports a match, the result
	 * comes from updateCourseInfo and is a count of rows changed; otherwise it is the new row id,
	 * or -1 when courseID is blank or the insert fails. The value therefore cannot be treated as
	 * an id in every case.
	 */
	private int addCourseInfo(ZoneDownloadData data) {
		int courseID = -1;
		
		if (isCourseInfo(data.siteID, data.courseID)) {
			return updateCourseInfo(data);

		} else {
			// A course without an id is not stored at all, so files with a blank courseID get no
			// course_info row and course lookups for them find nothing.
			if (StringUtils.isNotBlank(data.courseID)) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("course_id",					data.courseID);
				initialValues.put("course_name",				data.courseName);
				// The image URL column is written as an empty string; only the local image path
				// from the download data is kept.
				initialValues.put("course_image_url",			"");
				initialValues.put("course_image_path",			data.courseImagePath);
				initialValues.put("teacher_name",				data.teacherName);
				initialValues.put("on_study",					data.onStudy);
				initialValues.put("course_seq",					data.courseSeq);
				initialValues.put("site_id",					data.siteID);
				initialValues.put("user_id",					data.userID);
				
				// insert returns a long row id, or -1 on failure, narrowed to int here as with
				// every insert result in this class.
				courseID = (int)mDbContents.insert("course_info", "", initialValues);
			}
			
			return courseID;
		}
	}
	
	/**
	 * Inserts a progress row tied to fileID with the LMS address, times and rate from the download
	 * data. Unlike updateLMSInfo it does not look for an existing row first, so calling it twice
	 * for one file leaves two progress rows.
	 */
	private int addLMSInfo(int fileID, ZoneDownloadData data) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("lms_url",					data.lmsURL);
		initialValues.put("lms_time",					data.lmsTime);
		initialValues.put("play_cur_time",					data.playCurTime);
		initialValues.put("study_time",					data.studyTime);
		initialValues.put("progress_time",					data.progressTime);
		initialValues.put("progress_rate",				data.progressRate);
		initialValues.put("file_id",					fileID);
		
		return (int)mDbContents.insert("lms_info", "", initialValues);
	}
	
	/**
	 * Reports whether any site_info row carries this site id, judged by the row count of a
	 * one-column query.
	 */
	@SuppressLint("Recycle")
	private boolean isSaveSiteInfo(String siteID) {
		Cursor cursor = mDbContents.query("site_info", new String[] {"site_id"}, "site_id=?", new String[]{siteID}, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Updates the row for a site id already present instead of inserting a second one; the result
	 * is a changed-row count on the update path and the new row id, or -1, on the insert path.
	 */
	private int addSiteInfo(ZoneDownloadData data) {
		if (isSaveSiteInfo(data.siteID)) {
			return updateSiteInfo(data);
		} else {
			ContentValues initialValues = new ContentValues();
			initialValues.put("site_id",					data.siteID);
			initialValues.put("site_name",					data.siteName);
			// The site_info column is set to an empty string on both insert and update, so adding
			// or updating a file for a site clears whatever that column held.
			initialValues.put("site_info",					"");
			
			return (int)mDbContents.insert("site_info", "", initialValues);
		}
	}
	
	private CertificateInfo getCertInfo(String tcd) {
		LibZoneDRM libDRM = new LibZoneDRM(context);
		CertificateInfo certificateInfo = libDRM.getLocalCertificate(tcd);
		
		return certificateInfo;
	}
	
	/**
	 * Upserts the progress row of a file. It first looks up an lms_id by file_id; for example,
	 * with existing row 3 for file 7 it rewrites URL, LMS time, study time and progress time of
	 * every row for file 7 and returns 3, and with no row it inserts one with file_id 7 and
	 * returns the new id or -1.
	 */
	private int updateLMSInfo(int fileID, ZoneDownloadData data) {
		int lmsID = -1;
		
		Cursor cursor = mDbContents.query("lms_info", new String[] {"lms_id"}, "file_id=?", 
				new String[]{Integer.toString(fileID)}, null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			lmsID = cursor.getInt(0);
			cursor.close();
		}
		
		// play_cur_time and progress_rate are left out of these values, so an update keeps the
		// playback position and rate saved through saveStudyProgress.
		ContentValues initialValues = new ContentValues();
		initialValues.put("lms_url",					data.lmsURL);
		initialValues.put("lms_time",					data.lmsTime);
		initialValues.put("study_time",					data.studyTime);
		initialValues.put("progress_time",				data.progressTime);
		
		if (lmsID > -1) {
			mDbContents.update("lms_info", initialValues, "file_id=?", new String[]{Integer.toString(fileID)});
		} else {
			initialValues.put("file_id", fileID);
			
			lmsID = (int)mDbContents.insert("lms_info", "", initialValues);
		}
		
		return lmsID;
	}
	
	/**
	 * Rewrites the row matching data.siteID and returns how many rows changed; zero means no such
	 * row, and no insert follows in that case.
	 */
	private int updateSiteInfo(ZoneDownloadData data) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("site_id",					data.siteID);
		initialValues.put("site_name",					data.siteName);
		initialValues.put("site_info",					"");
		
		return mDbContents.update("site_info", initialValues, "site_id=?", new String[]{data.siteID});
	}
	
	/**
	 * Upserts one index entry keyed by file id plus start and end time: an entry with the same
	 * three values gets its title replaced, anything else is inserted. For example, two entries
	 * for file 5 both with start "10" and end "20" end up as one row holding the second title.
	 */
	private void addIndexData(int fileID, IndexData data) {
		boolean existIndex = false;
		Cursor cursor = mDbContents.query("index_info", 
				 new String[] {"index_start_time", "index_end_time"}, 
				 "file_id=? and index_start_time=? and index_end_time=?",
				 new String[]{Integer.toString(fileID), data.startTime, data.endTime}, 
				 null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			existIndex = true;
		}
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("index_title", data.title);
		initialValues.put("index_start_time", data.startTime);
		initialValues.put("index_end_time", data.endTime);
		initialValues.put("file_id", fileID);
		
		if (existIndex) {
			mDbContents.update("index_info", initialValues, 
							   "file_id=? and index_start_time=? and " + 
							   "index_end_time=?", 
				new String[]{Integer.toString(fileID), data.startTime, data.endTime});
		} else {
			mDbContents.insert("index_info", "", initialValues);
		}
	}
	
	/**
	 * Same keyed upsert as for index entries, with file id and bookmark time as the key, so
	 * re-adding a bookmark at an existing time only changes its title.
	 */
	@Override
	public void addBookmarkData(int fileID, BookmarkData data) {
		boolean existBookmark = false;
		Cursor cursor = mDbContents.query("bookmark_info", 
				 new String[] {"bookmark_time"}, 
				 "file_id=? and bookmark_time=?",
				 new String[]{Integer.toString(fileID), data.startTime}, 
				 null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			existBookmark = true;
		}
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("bookmark_title", data.title);
		initialValues.put("bookmark_time", data.startTime);
		initialValues.put("file_id", fileID);
		
		if (existBookmark) {
			mDbContents.update("bookmark_info", initialValues, 
							   "file_id=? and bookmark_time=?", 
				new String[]{Integer.toString(fileID), data.startTime});
		} else {
			mDbContents.insert("bookmark_info", "", initialValues);
		}
	}
	
	/**
	 * Queues a download request as one row in the separate download request database and returns
	 * the new row id, or -1 when the insert fails. The three numeric arguments are first written
	 * back into the caller's object, so after the call data carries the same downloadID,
	 * downloadIndex and downloadTime as the stored row.
	 */
	@Override
	public synchronized int addDownloadReqInfo(
			ZoneDownloadReqData data,
			int downloadID,
			int downloadIndex,
			long downloadTime) {
		ContentValues initialValues = new ContentValues();
		data.downloadID = downloadID;
		data.downloadIndex = downloadIndex;
		data.downloadTime = downloadTime;
		
		initialValues.put("download_id",				data.downloadID);
		initialValues.put("site_id",					data.siteID);
		initialValues.put("site_name",					data.siteName);
		initialValues.put("user_id",					data.userID);
		initialValues.put("file_name",					data.fileName);
		initialValues.put("file_path",					data.filePath);
		initialValues.put("file_id",					data.fileID);
		initialValues.put("lms_id",						data.lmsID);
		initialValues.put("file_size",					data.fileSize);
		initialValues.put("video_quality",				data.videoQuality);
		initialValues.put("video_quality_name",			data.videoQualityName);
		initialValues.put("flag",						data.flag);
		initialValues.put("is_cert",					data.isCert);
		initialValues.put("duration_time",				data.durationTime);
		initialValues.put("user_key",					data.userKey);
		initialValues.put("etc_info",					data.etcInfo);
		initialValues.put("ext_info",					data.extInfo);
		initialValues.put("tcd",						data.tcd);
		initialValues.put("create_time",				data.createTime);
		initialValues.put("course_id",					data.courseID);
		initialValues.put("course_name",				data.courseName);
		initialValues.put("course_image_url",			data.courseImageURL);
		initialValues.put("teacher_name",				data.teacherName);
		initialValues.put("lecture_id",					data.lectureID);
		initialValues.put("lecture_name",				data.lectureName);
		initialValues.put("course_seq",					data.courseSeq);
		initialValues.put("lecture_seq",				data.lectureSeq);
		// Subtitle and bookmark lists are stored as the text of their toString, which
		// getDownloadReqInfo hands back unparsed as jsonStringSubtitles and jsonStringBookmark;
		// both lists must be non-null here or the call throws a NullPointerException.
		initialValues.put("subtitles_string",			data.arrayListSubtitles.toString());
		initialValues.put("drm_url",					data.drmURL);
		initialValues.put("drm_time",					data.drmTime);
		initialValues.put("cert_start_time",			data.certStartTime);
		initialValues.put("cert_end_time",				data.certEndTime);
		initialValues.put("lms_url",					data.lmsURL);
		initialValues.put("lms_time",					data.lmsTime);
		initialValues.put("play_cur_time",				data.playCurTime);
		initialValues.put("study_time",					data.studyTime);
		initialValues.put("progress_time",				data.progressTime);
		initialValues.put("bookmark_string",			data.arrayListBookmark.toString());
		initialValues.put("down_url",					data.downURL);
		initialValues.put("download_index",				data.downloadIndex);
		initialValues.put("download_status",			data.downloadStatus);
		initialValues.put("download_result",			data.downloadResult);
		initialValues.put("download_location",			data.downloadLocation);
		initialValues.put("download_msg",				data.downloadMsg);
		initialValues.put("download_time",				data.downloadTime);
		initialValues.put("download_size",				data.downloadSize);
		
		return (int)mDbDownloadRequest.insert("download_req_info", "", initialValues);
	}
	
	/**
	 * Records a finished download. The site row is upserted first, then the file_info row; its new
	 * id is stored in data.fileID and returned, or -1 when the insert fails.
	 */
	@Override
	public synchronized int addFileInfo(ZoneDownloadData data) {
		int fileID = -1;
		addSiteInfo(data);
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("site_id",					data.siteID);
		initialValues.put("user_id",					data.userID);
		initialValues.put("file_name",					data.fileName);
		initialValues.put("file_path",					data.filePath);
		initialValues.put("file_size",					data.fileSize);
		initialValues.put("video_quality",				data.videoQuality);
		initialValues.put("video_quality_name",			data.videoQualityName);
		initialValues.put("flag",						data.flag);
		initialValues.put("is_cert",					data.isCert);
		initialValues.put("cert_start_time",			data.certStartTime);
		initialValues.put("cert_end_time",				data.certEndTime);
		initialValues.put("duration_time",				data.durationTime);
		initialValues.put("ext_info",					data.extInfo);
		initialValues.put("tcd",						data.tcd);
		initialValues.put("create_time",				data.createTime);
		initialValues.put("course_id",					data.courseID);
		initialValues.put("lecture_id",					data.lectureID);
		initialValues.put("lecture_name",				data.lectureName);
		initialValues.put("lecture_seq",				data.lectureSeq);
		initialValues.put("lecture_all_seq",			data.lectureAllSeq);
		initialValues.put("drm_url",					data.drmURL);
		initialValues.put("drm_time",					data.drmTime);
		initialValues.put("lms_id",						data.lmsID);
		

		// The cast keeps the low 32 bits of the long row id, so returned ids are exact only while
		// they fit in an int.
		fileID = (int)mDbContents.insert("file_info", "", initialValues);
		data.fileID = fileID;
		
		// Child rows are written only for a stored file row, in the order subtitles, course,
		// progress, bookmarks, index entries; a failed file insert leaves just the site row
		// behind. The progress row id from addLMSInfo is kept in the inherited field
		// mLMS_ID_ofCurrentFileID.
		if (fileID > -1) {
			addSubtitlesInfo(fileID, data);
			addCourseInfo(data);
			mLMS_ID_ofCurrentFileID = addLMSInfo(fileID, data);
			addBookmarkInfo(fileID, data.arrayListBookmark);
			addIndexInfo(fileID, data.arrayListIndex);
		}
		
		return fileID;
	}
	
	/**
	 * Adds or retitles each entry through addIndexData, one query and one write per entry; an
	 * empty list writes nothing and a null list throws a NullPointerException from the for-each
	 * loop.
	 */
	public void addIndexInfo(int fileID, ArrayList<IndexData> arrayList) {
		for (IndexData data : arrayList) {
			addIndexData(fileID, data);
		}
	}
	
	/**
	 * Deletes every file whose is_cert column matches the flag, along with its subtitle, progress,
	 * bookmark and index rows. The result is the count deleteFileInfo returned for the last file
	 * visited, not a total: with three matching files it is 1 if that last delete removed one row,
	 * and 0 when nothing matched.
	 */
	public int delelteFileInfoIsCert(boolean isCert) {
		int deleteFile = 0;

		Cursor cursor = mDbContents.query("file_info", 
									 null, 
									 "is_cert=?", 
									 new String[] {(isCert ? "1" : "0")},
									 null, null, 
									 "lecture_id ASC, video_quality ASC");

		ZonePlayerData item;
		if (cursor != null && cursor.moveToFirst()) {
			int fileID = 0;
			for (;;) {
				item = new ZoneDownloadData();
				// Column 0 of the full file_info row is read as the file id, as every full-row
				// reader in this class assumes.
				fileID = cursor.getInt(0);
				item.fileID = fileID;
				
				// Child rows are removed only when the file row delete reports a change, so for a
				// file row already gone they are left in place.
				deleteFile = deleteFileInfo(fileID);
				if (deleteFile > 0) {
					deleteSubtitlesData(fileID);
					deleteLMSInfo(fileID);
					deleteBookmarkByFileID(fileID);
					deleteIndexByFileID(fileID);
				}
				
				if (!cursor.moveToNext())
					break;
			}
		}
		
		return deleteFile;
	}
	
	@Override
	public int deleteCourseInfo(String siteID, String courseID) {
		return 0;
	}

	/**
	 * Removes course rows for one site and course and returns how many were deleted. With a
	 * non-blank userID only that user's row goes; with a blank one, the course's rows under every
	 * user of the site are removed.
	 */
	@Override
	public int deleteCourseInfo(String siteID, String userID, String courseID) {
		if (StringUtils.isNotBlank(userID)) {
			return mDbContents.delete("course_info", "site_id=? and user_id=? and course_id=?", new String[] {siteID, userID, courseID});
		}
		
		return mDbContents.delete("course_info", "site_id=? and course_id=?", new String[] {siteID, courseID});
	}

	/**
	 * Resolves the triple to a stored file through getFileInfoDetail and deletes it; -1 means a
	 * blank argument or no matching file, otherwise the result is the file_info delete count.
	 */
	@Override
	public int deleteFileInfoDetail(String siteID, String courseID, String lectureID) {
		ZoneDownloadData data = getFileInfoDetail(siteID, courseID, lectureID);
		
		if (data != null) {
			return deleteFileInfoDetail(data);
		} else {
			return -1;
		}
	}

	/**
	 * Only data.fileID is used. The file row goes first, and its subtitle, progress, bookmark and
	 * index rows follow only if that delete changed at least one row; the return value is that
	 * file row count.
	 */
	@Override
	public int deleteFileInfoDetail(ZoneDownloadData data) {
		int deleteFile = deleteFileInfo(data.fileID);
		if (deleteFile > 0) {
			deleteSubtitlesData(data.fileID);
			deleteLMSInfo(data.fileID);
			deleteBookmarkByFileID(data.fileID);
			deleteIndexByFileID(data.fileID);
		}
		
		return deleteFile;
	}

	/**
	 * Deletes the index entry with this file id and exact start and end time once a query confirms
	 * one exists; with no match nothing is written.
	 */
	public void deleteIndexData(int fileID, IndexData data) {
		Cursor cursor = mDbContents.query("index_info", 
				 new String[] {"index_start_time", "index_end_time"}, 
				 "file_id=? and index_start_time=? and " + 
				 "index_end_time=?",
				 new String[]{Integer.toString(fileID), data.startTime, data.endTime}, 
				 null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			
			mDbContents.delete("index_info", 
					"file_id=? and index_start_time=? and " + 
					"index_end_time=?", 
					new String[]{Integer.toString(fileID), data.startTime, data.endTime});
		}
	}

	/**
	 * Clears the seven content tables in the contents database; queued rows in the download
	 * request database are kept.
	 */
	public synchronized void emptyDatabase() {
		if (mDbContents != null) {
			mDbContents.delete("site_info", null, null);
			mDbContents.delete("file_info", null, null);
			mDbContents.delete("subtitles_info", null, null);
			mDbContents.delete("course_info", null, null);
			mDbContents.delete("lms_info", null, null);
			mDbContents.delete("bookmark_info", null, null);
			mDbContents.delete("index_info", null, null);
		}
	}
	
	/**
	 * True when a queued request already exists with the same site, user, course, file name and
	 * video quality.
	 */
	@Override
	@SuppressLint("Recycle")
	public boolean existDownloadReqInfo(ZoneDownloadReqData reqData) {
		boolean isExistFile = false;
		
		Cursor cursor = mDbDownloadRequest.query("download_req_info",
								 		new String[] {"site_id", "user_id"}, 
								 		"site_id=? and user_id=? and course_id=? and file_name=? and video_quality=?",
								 		new String[] {reqData.siteID, reqData.userID, reqData.courseID, reqData.fileName, reqData.videoQuality},
								 		null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			isExistFile = true;
		}
		
		return isExistFile;
	}

	/**
	 * Same five-column match as existDownloadReqInfo, but against stored file_info rows, so it
	 * tells whether the requested file is already recorded as downloaded; the match count is
	 * logged before the check.
	 */
	@Override
	@SuppressLint("Recycle")
	public boolean existFileByDownloadReq(ZoneDownloadReqData reqData) {
		boolean isExistFile = false;
		
		Cursor cursor = mDbContents.query("file_info",
								 		new String[] {"site_id", "user_id"}, 
								 		"site_id=? and user_id=? and course_id=? and file_name=? and video_quality=?",
								 		new String[] {reqData.siteID, reqData.userID, reqData.courseID, reqData.fileName, reqData.videoQuality},
								 		null, null, null);
		if (cursor != null) {
			Lib.log("existFile: " + cursor.getCount());
		}
		
		if (cursor != null && cursor.getCount() > 0) {
			isExistFile = true;
		}
		
		return isExistFile;
	}
	
	/**
	 * Returns every course row, unfiltered and unordered, reading SELECT * columns by position:
	 * index 2 is skipped and course_image_path comes from index 3, so the reads depend on the
	 * column order the table was created with. An empty table gives an empty list.
	 */
	public ArrayList<CourseInfoData> getAllCourseInfo() {
		ArrayList<CourseInfoData> arrayList = new ArrayList<CourseInfoData>();
		Cursor cursor = mDbContents.rawQuery("SELECT * FROM course_info", null);
		
		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				CourseInfoData data = new CourseInfoData();
				
				data.courseID = cursor.getString(0);
				data.courseName = cursor.getString(1);
				data.courseImagePath = cursor.getString(3);
				data.teacherName = cursor.getString(4);
				data.onStudy = cursor.getInt(5);
				data.courseSeq = cursor.getInt(6);
				data.siteID = cursor.getString(7);
				data.userID = cursor.getString(8);
				
				arrayList.add(data);
				
				if (!cursor.moveToNext()) {
					break;
				}
			}
			
			cursor.close();
		}
		
		return arrayList;
	}

	/**
	 * Lists the courses of one site ordered by course_seq. siteID is copied from the argument;
	 * userID stays unset because it is not selected.
	 */
	@Override
	public ArrayList<CourseInfoData> getCourseInfoDataBySiteID(String siteID) {
		ArrayList<CourseInfoData> arrayList = new ArrayList<CourseInfoData>();
		Cursor cursor = mDbContents.query("course_info", 
								 		new String[] {"course_id", "course_name", 
								 					  "course_image_path", "teacher_name", 
								 					  "on_study", "course_seq"}, 
								 		"site_id=?", 
								 		new String[]{siteID}, 
								 		null, null, 
								 		"course_seq");
		
		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				CourseInfoData data = new CourseInfoData();
				
				data.courseID = cursor.getString(0);
				data.courseName = cursor.getString(1);
				data.courseImagePath = cursor.getString(2);
				data.teacherName = cursor.getString(3);
				data.onStudy = cursor.getInt(4);
				data.courseSeq = cursor.getInt(5);
				data.siteID = siteID;
				
				arrayList.add(data);
				
				if (!cursor.moveToNext()) {
					break;
				}
			}
			
			cursor.close();
		}
		
		return arrayList;
	}
	
	/**
	 * Rewrites the course row matching site, course and user. Returns -1 for null data or a null
	 * courseID, otherwise the number of rows changed. on_study is not among the values, so the
	 * study flag survives, while course_image_url is reset to an empty string.
	 */
	@Override
	public int updateCourseInfo(CourseInfoData data) {
		if (data != null && data.courseID != null) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("course_id",					data.courseID);
			initialValues.put("course_name",				data.courseName);
			initialValues.put("course_image_url",			"");
			initialValues.put("course_image_path",			data.courseImagePath);
			initialValues.put("teacher_name",				data.teacherName);
			initialValues.put("course_seq",					data.courseSeq);
			initialValues.put("site_id",					data.siteID);
			initialValues.put("user_id",					data.userID);
			
			return mDbContents.update("course_info", initialValues, "site_id=? and " +
					"course_id=? and " + "user_id=?", new String[]{data.siteID, data.courseID, data.userID});
		} else {
			return -1;
		}
	}

	/**
	 * Refreshes only the display fields of an existing course row matched by course, site and
	 * user. It never inserts, so addFileInfo relies on addCourseInfo for the first row, and
	 * updateFileInfo changes no course data when the row is missing.
	 */
	private int updateCourseInfo(ZoneDownloadData data) {
		if (data != null && data.courseID != null) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("course_name",				data.courseName);
			initialValues.put("course_image_path",			data.courseImagePath);
			initialValues.put("teacher_name",				data.teacherName);
			initialValues.put("course_seq",					data.courseSeq);
			
			return mDbContents.update("course_info", initialValues, "course_id=? and " +
					"site_id=? and " + "user_id=?", new String[]{data.courseID, data.siteID, data.userID});
		} else {
			return -1;
		}
	}

	/**
	 * Returns all sites ordered by site_id ascending, reading id, name and info from columns 0 to
	 * 2.
	 */
	@Override
	public ArrayList<SiteInfoData> getAllSiteInfo() {
		ArrayList<SiteInfoData> arrayList = new ArrayList<SiteInfoData>();
		Cursor cursor = mDbContents.rawQuery("SELECT * FROM site_info ORDER BY site_id ASC", null);
		
		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				SiteInfoData siteInfo = new SiteInfoData();
				
				siteInfo.siteID = cursor.getString(0);
				siteInfo.siteName = cursor.getString(1);
				siteInfo.siteInfo = cursor.getString(2);
				
				arrayList.add(siteInfo);
				
				if (!cursor.moveToNext())
					break;
			}
			
			cursor.close();
		}
		
		return arrayList;
	}

	/**
	 * Returns every file_info row with only the table's own columns; site name, course fields,
	 * subtitles, progress, bookmarks and index entries stay at the object's defaults.
	 */
	@SuppressLint("Recycle")
	public ArrayList<ZoneDownloadData> getAllFileInfo() {
		ArrayList<ZoneDownloadData> arrayList = new ArrayList<ZoneDownloadData>();
		Cursor cursor = mDbContents.rawQuery("SELECT * FROM file_info", null);
		if (cursor.moveToFirst()) {
			for (;;) {
				ZoneDownloadData data = new ZoneDownloadData();
				// Positional reads from fileID at 0 through lmsID at 23 follow the table's column
				// order; adding, removing or reordering file_info columns shifts every full-row
				// reader in this class.
				data.fileID 				= cursor.getInt(0);
				data.siteID 				= cursor.getString(1);
				data.userID 				= cursor.getString(2);
				data.fileName 				= cursor.getString(3);
				data.filePath 				= cursor.getString(4);
				data.fileSize 				= cursor.getLong(5);
				data.videoQuality 			= cursor.getString(6);
				data.videoQualityName 		= cursor.getString(7);
				data.flag 					= cursor.getString(8);
				// is_cert is narrowed to a byte, so only its low 8 bits are kept.
				data.isCert 				= (byte)cursor.getInt(9);
				data.certStartTime 			= cursor.getLong(10);
				data.certEndTime 			= cursor.getLong(11);
				data.durationTime			= cursor.getString(12);
				data.extInfo				= cursor.getString(13);
				data.tcd 					= cursor.getString(14);
				data.createTime				= cursor.getLong(15);
				data.courseID 				= cursor.getString(16);
				data.lectureID 				= cursor.getString(17);
				data.lectureName 			= cursor.getString(18);
				data.lectureSeq 			= cursor.getInt(19);
				data.lectureAllSeq 			= cursor.getInt(20);
				data.drmURL 				= cursor.getString(21);
				data.drmTime 				= cursor.getString(22);
				data.lmsID 					= cursor.getInt(23);
				
				arrayList.add(data);
				
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}
		
		return arrayList;
	}
	
	/**
	 * Lists a course's files ordered by lecture_id then video_quality, adding only the site name
	 * to each. A blank siteID or courseID gives an empty list without touching the database, and a
	 * blank userID drops the user filter so files of every user match.
	 */
	@Override
	public ArrayList<ZoneDownloadData> getAllFileSimpleInfoByCourseID(String siteID, String userID, String courseID) {
		ArrayList<ZoneDownloadData> arrayList = new ArrayList<ZoneDownloadData>();
		
		if (!StringUtils.isNotBlank(siteID) || !StringUtils.isNotBlank(courseID)) {
			return arrayList;
		}
		
		Cursor cursor = null;
		if (StringUtils.isNotBlank(userID))
			cursor = mDbContents.query("file_info", 
											null, 
											"site_id=? and user_id=? and course_id=?",
											new String[] {siteID, userID, courseID},
											null, null, 
											"lecture_id ASC, video_quality ASC");
		else
			cursor = mDbContents.query("file_info", 
											null, 
											"site_id=? and course_id=?",
											new String[] {siteID, courseID},
											null, null, 
											"lecture_id ASC, video_quality ASC");

		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				ZoneDownloadData data = new ZoneDownloadData();
				data.fileID 			= cursor.getInt(0);
				data.siteID 			= cursor.getString(1);
				data.userID 			= cursor.getString(2);
				data.fileName 			= cursor.getString(3);
				data.filePath 			= cursor.getString(4);
				data.fileSize 			= cursor.getLong(5);
				data.videoQuality 		= cursor.getString(6);
				data.videoQualityName 	= cursor.getString(7);
				data.flag 				= cursor.getString(8);
				data.isCert 			= (byte)cursor.getInt(9);
				data.certStartTime 		= cursor.getLong(10);
				data.certEndTime 		= cursor.getLong(11);
				data.durationTime 		= cursor.getString(12);
				data.extInfo 			= cursor.getString(13);
				data.tcd 				= cursor.getString(14);
				data.createTime 		= cursor.getLong(15);
				data.courseID 			= cursor.getString(16);
				data.lectureID 			= cursor.getString(17);
				data.lectureName 		= cursor.getString(18);
				data.lectureSeq 		= cursor.getInt(19);
				data.lectureAllSeq 		= cursor.getInt(20);
				data.drmURL 			= cursor.getString(21);
				data.drmTime 			= cursor.getString(22);
				data.lmsID 				= cursor.getInt(23);
				
				// One extra site_info query per file fills siteName; when the site row is missing
				// the name stays at its default.
				Cursor cursor1 = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);
				if (cursor1 != null && cursor1.moveToFirst()) {
					data.siteName = cursor1.getString(0);
					cursor1.close();
				}
				
				arrayList.add(data);
				
				if (!cursor.moveToNext()) {
					break;
				}
			}
			
			cursor.close();
		}
		
		return arrayList;
	}

	/**
	 * Finds the stored file targeted by a removal request and returns its id and path in a new
	 * object. The filter uses what the request carries: with extInfo it matches site, course,
	 * lecture and ext_info; else with courseID it matches site, course and lecture; else only site
	 * and lecture. Only the first row in lecture and quality order is used.
	 */
	@SuppressLint("Recycle")
	public ZoneDownloadData getFileInfo(RemoveItem removeItem) {
		ZoneDownloadData data = new ZoneDownloadData();
		
		try {
			if (removeItem != null) {
				Cursor cursor = null;
				// A non-blank extInfo takes precedence, so a request carrying both extInfo and
				// courseID is matched on ext_info as well as the course.
				if (StringUtils.isNotBlank(removeItem.extInfo)) {
					cursor = mDbContents.query("file_info", 
							new String[] {"file_id", "file_path"},
					 		"site_id=? and " + 
					 		"course_id=? and " +
					 		"lecture_id=? and " +
					 		"ext_info=?",
					 		new String[] {removeItem.siteID, removeItem.courseID, removeItem.lectureID, removeItem.extInfo},
					 		null, null, 
					 		"lecture_id ASC, " + 
					 		"video_quality ASC");
					
				} else if (StringUtils.isNotBlank(removeItem.courseID)) {
					cursor = mDbContents.query("file_info", 
											new String[] {"file_id", "file_path"},
									 		"site_id=? and " + 
									 		"course_id=? and " +
									 		"lecture_id=?",
									 		new String[] {removeItem.siteID, removeItem.courseID, removeItem.lectureID},
									 		null, null, 
									 		"lecture_id ASC, " + 
									 		"video_quality ASC");
					
				} else {
					cursor = mDbContents.query("file_info", 
							new String[] {"file_id", "file_path"},
					 		"site_id=? and " + 
					 		"lecture_id=?",
					 		new String[] {removeItem.siteID, removeItem.lectureID},
					 		null, null, 
					 		"lecture_id ASC, " + 
					 		"video_quality ASC");			
				}
				
				if (cursor != null && cursor.moveToFirst()) {
					data.fileID = cursor.getInt(0);
					data.filePath = cursor.getString(1);
				}
				
				if (cursor != null) {
					cursor.close();
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// With a null request, no match or a caught exception the object returned is still
		// non-null but keeps its default fileID and filePath, so callers have to check those
		// fields rather than the reference.
		return data;
	}
	
	/**
	 * Returns only id and path of each file whose is_cert matches the flag, ordered by lecture
	 * then quality; an empty list when none match.
	 */
	@Override
	public ArrayList<ZoneDownloadData> getFileByIsCert(boolean isCert) {
		ArrayList<ZoneDownloadData> arrayList = new ArrayList<ZoneDownloadData>();
		
		Cursor cursor = mDbContents.query("file_info", 
											 new String[] {"file_id", "file_path"},
									  		 "is_cert=?",
									  		 new String[] {(isCert ? "1" : "0")},
									  		 null, null, 
									  		 "lecture_id ASC, video_quality ASC");
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ZoneDownloadData data = new ZoneDownloadData();
				data.fileID = cursor.getInt(0);
				data.filePath = cursor.getString(1);
					
				arrayList.add(data);
				
			} while (cursor.moveToNext());
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return arrayList;
	}
	
	/**
	 * Returns the whole download queue ordered by download_index, so the request with the smallest
	 * index comes first.
	 */
	@Override
	public ArrayList<ZoneDownloadReqData> getDownloadReqInfo() {
		ArrayList<ZoneDownloadReqData> arrayList = new ArrayList<ZoneDownloadReqData>();
		
		Cursor cursor = mDbDownloadRequest.query("download_req_info", 
											null, null, null,
									   		null, null, "download_index ASC");
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ZoneDownloadReqData reqData = new ZoneDownloadReqData();
				
				// Reads the 47 columns by position, 0 through 46, into ZoneDownloadReqData; the
				// mapping must match the download_req_info column order, and getDownloadingItem
				// repeats it.
				reqData.downloadID = cursor.getInt(0);
				reqData.siteID = cursor.getString(1);
				reqData.siteName = cursor.getString(2);
				reqData.userID = cursor.getString(3);
				reqData.fileName = cursor.getString(4);
				reqData.filePath = cursor.getString(5);
				reqData.fileID = cursor.getInt(6);
				reqData.lmsID = cursor.getInt(7);
				reqData.fileSize = cursor.getLong(8);
				reqData.videoQuality = cursor.getString(9);
				reqData.videoQualityName = cursor.getString(10);
				reqData.flag = cursor.getString(11);
				reqData.isCert = (byte)cursor.getInt(12);
				reqData.durationTime = cursor.getString(13);
				reqData.userKey = cursor.getString(14);
				reqData.etcInfo = cursor.getString(15);
				reqData.extInfo = cursor.getString(16);
				reqData.tcd = cursor.getString(17);
				reqData.createTime = cursor.getLong(18);
				reqData.courseID = cursor.getString(19);
				reqData.courseName = cursor.getString(20);
				reqData.courseImageURL = cursor.getString(21);
				reqData.teacherName = cursor.getString(22);
				reqData.lectureID = cursor.getString(23);
				reqData.lectureName = cursor.getString(24);
				reqData.courseSeq = cursor.getInt(25);
				reqData.lectureSeq = cursor.getInt(26);
				reqData.jsonStringSubtitles = cursor.getString(27);
				reqData.drmURL = cursor.getString(28);
				reqData.drmTime = cursor.getString(29);
				reqData.certStartTime = cursor.getLong(30);
				reqData.certEndTime = cursor.getLong(31);
				reqData.lmsURL = cursor.getString(32);
				reqData.lmsTime = cursor.getString(33);
				reqData.playCurTime = cursor.getString(34);
				reqData.studyTime = cursor.getString(35);
				reqData.progressTime = cursor.getString(36);
				reqData.jsonStringBookmark = cursor.getString(37);
				reqData.jsonStringIndex = cursor.getString(38);
				reqData.downURL = cursor.getString(39);
				reqData.downloadIndex = cursor.getInt(40);
				reqData.downloadStatus = cursor.getInt(41);
				reqData.downloadResult = cursor.getInt(42);
				reqData.downloadLocation = cursor.getInt(43);
				reqData.downloadMsg = cursor.getString(44);
				reqData.downloadTime = cursor.getLong(45);
				reqData.downloadSize = cursor.getLong(46);

				arrayList.add(reqData);
			} while (cursor.moveToNext());
			
			cursor.close();
		}
		
		return arrayList;
	}

	/**
	 * Returns the first queued request for the site, course and lecture with all 47 columns
	 * filled, or null when none is queued.
	 */
	@Override
	public ZoneDownloadReqData getDownloadingItem(String siteID, String courseID, String lectureID) {
		ZoneDownloadReqData reqData = null;
		
		Cursor cursor = mDbDownloadRequest.query("download_req_info", 
											null, 
										 	"site_id=? and course_id=? and lecture_id=?",
										 	new String[] {siteID, courseID, lectureID},
										 	null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			reqData = new ZoneDownloadReqData();
			
			reqData.downloadID = cursor.getInt(0);
			reqData.siteID = cursor.getString(1);
			reqData.siteName = cursor.getString(2);
			reqData.userID = cursor.getString(3);
			reqData.fileName = cursor.getString(4);
			reqData.filePath = cursor.getString(5);
			reqData.fileID = cursor.getInt(6);
			reqData.lmsID = cursor.getInt(7);
			reqData.fileSize = cursor.getLong(8);
			reqData.videoQuality = cursor.getString(9);
			reqData.videoQualityName = cursor.getString(10);
			reqData.flag = cursor.getString(11);
			reqData.isCert = (byte)cursor.getInt(12);
			reqData.durationTime = cursor.getString(13);
			reqData.userKey = cursor.getString(14);
			reqData.etcInfo = cursor.getString(15);
			reqData.extInfo = cursor.getString(16);
			reqData.tcd = cursor.getString(17);
			reqData.createTime = cursor.getLong(18);
			reqData.courseID = cursor.getString(19);
			reqData.courseName = cursor.getString(20);
			reqData.courseImageURL = cursor.getString(21);
			reqData.teacherName = cursor.getString(22);
			reqData.lectureID = cursor.getString(23);
			reqData.lectureName = cursor.getString(24);
			reqData.courseSeq = cursor.getInt(25);
			reqData.lectureSeq = cursor.getInt(26);
			reqData.jsonStringSubtitles = cursor.getString(27);
			reqData.drmURL = cursor.getString(28);
			reqData.drmTime = cursor.getString(29);
			reqData.certStartTime = cursor.getLong(30);
			reqData.certEndTime = cursor.getLong(31);
			reqData.lmsURL = cursor.getString(32);
			reqData.lmsTime = cursor.getString(33);
			reqData.playCurTime = cursor.getString(34);
			reqData.studyTime = cursor.getString(35);
			reqData.progressTime = cursor.getString(36);
			reqData.jsonStringBookmark = cursor.getString(37);
			reqData.jsonStringIndex = cursor.getString(38);
			reqData.downURL = cursor.getString(39);
			reqData.downloadIndex = cursor.getInt(40);
			reqData.downloadStatus = cursor.getInt(41);
			reqData.downloadResult = cursor.getInt(42);
			reqData.downloadLocation = cursor.getInt(43);
			reqData.downloadMsg = cursor.getString(44);
			reqData.downloadTime = cursor.getLong(45);
			reqData.downloadSize = cursor.getLong(46);

			cursor.close();
		}
		
		return reqData;
	}

	/**
	 * Builds the full detail of every stored file: after the positional file_info read, each row
	 * gets its site name, subtitles, course fields, progress row, bookmarks and index entries from
	 * further queries. n files cost up to 6n + 1 queries, so 10 files take up to 61.
	 */
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail() {
		ArrayList<ZoneDownloadData> dataList = new ArrayList<ZoneDownloadData>();

		Cursor cursor_i = mDbContents.rawQuery("SELECT * FROM file_info", null);
		if (cursor_i != null && cursor_i.moveToFirst()) {

			do {
				ZoneDownloadData data = new ZoneDownloadData();
				data.fileID 				= cursor_i.getInt(0);
				data.siteID 				= cursor_i.getString(1);
				data.userID 				= cursor_i.getString(2);
				data.fileName 				= cursor_i.getString(3);
				data.filePath 				= cursor_i.getString(4);
				data.fileSize 				= cursor_i.getLong(5);
				data.videoQuality 			= cursor_i.getString(6);
				data.videoQualityName 		= cursor_i.getString(7);
				data.flag 					= cursor_i.getString(8);
				data.isCert 				= (byte)cursor_i.getInt(9);
				data.certStartTime 			= cursor_i.getLong(10);
				data.certEndTime 			= cursor_i.getLong(11);
				data.durationTime			= cursor_i.getString(12);
				data.extInfo				= cursor_i.getString(13);
				data.tcd 					= cursor_i.getString(14);
				data.createTime				= cursor_i.getLong(15);
				data.courseID 				= cursor_i.getString(16);
				data.lectureID 				= cursor_i.getString(17);
				data.lectureName 			= cursor_i.getString(18);
				data.lectureSeq 			= cursor_i.getInt(19);
				data.lectureAllSeq 			= cursor_i.getInt(20);
				data.drmURL 				= cursor_i.getString(21);
				data.drmTime 				= cursor_i.getString(22);
				data.lmsID 					= cursor_i.getInt(23);
				
				// siteName comes from a separate site_info lookup by the file's site id; a missing
				// site leaves it at its default.
				Cursor cursor_o = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);
				if (cursor_o != null && cursor_o.moveToFirst()) {
					data.siteName = cursor_o.getString(0);
					cursor_o.close();
				}
				
				cursor_o = mDbContents.query("subtitles_info",
						new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, 
						"file_id=?", 
						new String[] {Integer.toString(data.fileID)}, 
						null, null, null);
				// The subtitle list is replaced with a new empty list before filling, so a file
				// without subtitle rows reports an empty list rather than whatever the object
				// started with.
				data.arrayListSubtitles = new ArrayList<SubtitlesData>();
				if (cursor_o != null && cursor_o.moveToFirst()) {
					do {
						SubtitlesData ss = new SubtitlesData();
						ss.subtitlesID = cursor_o.getInt(0);
						ss.subtitlesTitle = cursor_o.getString(1);
						ss.subtitlesPath = cursor_o.getString(2);
						ss.subtitlesCharSet = cursor_o.getString(3);
						data.arrayListSubtitles.add(ss);
					} while (cursor_o.moveToNext());
					cursor_o.close();
				}
				
				// Course fields come from the first course_info row with this course_id, whatever
				// its site or user; files without a courseID skip the lookup.
				if (data.courseID != null) {
					cursor_o = mDbContents.query("course_info", 
						new String[] {"course_name", "course_image_path", "teacher_name", "on_study", "course_seq"},
						"course_id=?",
						new String[] {data.courseID},
						null, null, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.courseName = cursor_o.getString(0);
						data.courseImagePath = cursor_o.getString(1);
						data.teacherName = cursor_o.getString(2);
						data.onStudy = cursor_o.getInt(3);
						data.courseSeq = cursor_o.getInt(4);
						cursor_o.close();
					}
				}
				
				// The progress row overrides the lmsID read from file_info with the lms_id of the
				// first lms_info row for this file; SELECT * columns 0 to 6 map to id, URL, LMS
				// time, play position, study time, progress time and rate.
				String lmsQuery = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
				cursor_o = mDbContents.rawQuery(lmsQuery, null);
				if (cursor_o != null && cursor_o.moveToFirst()) {
					data.lmsID = cursor_o.getInt(0);
					data.lmsURL = cursor_o.getString(1);
					data.lmsTime = cursor_o.getString(2);
					data.playCurTime = cursor_o.getString(3);
					data.studyTime = cursor_o.getString(4);
					data.progressTime = cursor_o.getString(5);
					data.progressRate = cursor_o.getInt(6);
					cursor_o.close();
				}
				
				// Bookmark rows are read by position, title from column 1 and time from column 2,
				// and appended to the list the new object already holds.
				String bookmarkQuery = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
				cursor_o = mDbContents.rawQuery(bookmarkQuery, null);
				if (cursor_o != null && cursor_o.moveToFirst()) {
					do {
						BookmarkData bookmarkData = new BookmarkData();
						bookmarkData.title = cursor_o.getString(1);
						bookmarkData.startTime = cursor_o.getString(2);
						data.arrayListBookmark.add(bookmarkData);
					} while (cursor_o.moveToNext());
					cursor_o.close();
				}
				
				// Index rows likewise give title, start and end from columns 1 to 3.
				String indexQuery = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
				cursor_o = mDbContents.rawQuery(indexQuery, null);
				if (cursor_o != null && cursor_o.moveToFirst()) {
					do {
						IndexData indexData = new IndexData();
						indexData.title = cursor_o.getString(1);
						indexData.startTime = cursor_o.getString(2);
						indexData.endTime = cursor_o.getString(3);
						data.arrayListIndex.add(indexData);
					} while (cursor_o.moveToNext());
					cursor_o.close();
				}
				
				dataList.add(data);
				
			} while (cursor_i.moveToNext());
			cursor_i.close();
		}

		return dataList;
	}
	
	@Override
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail(String userID, String courseID) {
		return null;
	}

	@Override 
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String courseID, boolean isCert) {
		return null;
	}
	
	/**
	 * Same per-file detail as the no-argument version, limited to one site and ordered by
	 * lecture_all_seq; a blank siteID returns an empty list.
	 */
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID) {
		ArrayList<ZoneDownloadData> dataList = new ArrayList<ZoneDownloadData>();
		
		if (StringUtils.isNotBlank(siteID)) {
			Cursor cursor = mDbContents.query("file_info", 
					null, "site_id=?",
					new String[] {siteID}, null, null, "lecture_all_seq");
			
			if (cursor != null && cursor.moveToFirst()) {
				ZoneDownloadData data = null;
				do {
					data = new ZoneDownloadData();
					data.fileID 			= cursor.getInt(0);
					data.siteID 			= cursor.getString(1);
					data.userID 			= cursor.getString(2);
					data.fileName 			= cursor.getString(3);
					data.filePath 			= cursor.getString(4);
					data.fileSize 			= cursor.getLong(5);
					data.videoQuality 		= cursor.getString(6);
					data.videoQualityName 	= cursor.getString(7);
					data.flag 				= cursor.getString(8);
					data.isCert 			= (byte)cursor.getInt(9);
					data.certStartTime 		= cursor.getLong(10);
					data.certEndTime 		= cursor.getLong(11);
					data.durationTime 		= cursor.getString(12);
					data.extInfo 			= cursor.getString(13);
					data.tcd 				= cursor.getString(14);
					data.createTime 		= cursor.getLong(15);
					data.courseID 			= cursor.getString(16);
					data.lectureID 			= cursor.getString(17);
					data.lectureName 		= cursor.getString(18);
					data.lectureSeq 		= cursor.getInt(19);
					data.lectureAllSeq 		= cursor.getInt(20);
					data.drmURL 			= cursor.getString(21);
					data.drmTime 			= cursor.getString(22);
					data.lmsID 				= cursor.getInt(23);
					
					Cursor cursor_o = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.siteName = cursor_o.getString(0);
						cursor_o.close();
					}
					
					cursor_o = mDbContents.query("subtitles_info",
							new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"}, 
							"file_id=?", 
							new String[] {Integer.toString(data.fileID)}, 
							null, null, null);
					data.arrayListSubtitles = new ArrayList<SubtitlesData>();
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							SubtitlesData ss = new SubtitlesData();
							ss.subtitlesID = cursor_o.getInt(0);
							ss.subtitlesTitle = cursor_o.getString(1);
							ss.subtitlesPath = cursor_o.getString(2);
							ss.subtitlesCharSet = cursor_o.getString(3);
							data.arrayListSubtitles.add(ss);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					if (data.courseID != null) {
						cursor_o = mDbContents.query("course_info", 
								new String[] {"course_name", "course_image_path", "teacher_name", "on_study", "course_seq"},
								"course_id=?",
								new String[] {data.courseID},
								null, null, null);
						if (cursor_o != null && cursor_o.moveToFirst()) {
							data.courseName = cursor_o.getString(0);
							data.courseImagePath = cursor_o.getString(1);
							data.teacherName = cursor_o.getString(2);
							data.onStudy = cursor_o.getInt(3);
							data.courseSeq = cursor_o.getInt(4);
							cursor_o.close();
						}
					}
					
					String lmsQuery = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(lmsQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.lmsID = cursor_o.getInt(0);
						data.lmsURL = cursor_o.getString(1);
						data.lmsTime = cursor_o.getString(2);
						data.playCurTime = cursor_o.getString(3);
						data.studyTime = cursor_o.getString(4);
						data.progressTime = cursor_o.getString(5);
						data.progressRate = cursor_o.getInt(6);
						cursor_o.close();
					}
					
					String bookmarkQuery = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(bookmarkQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							BookmarkData bookmarkData = new BookmarkData();
							bookmarkData.title = cursor_o.getString(1);
							bookmarkData.startTime = cursor_o.getString(2);
							data.arrayListBookmark.add(bookmarkData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					String indexQuery = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(indexQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							IndexData indexData = new IndexData();
							indexData.title = cursor_o.getString(1);
							indexData.startTime = cursor_o.getString(2);
							indexData.endTime = cursor_o.getString(3);
							data.arrayListIndex.add(indexData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					dataList.add(data);
					
				} while (cursor.moveToNext());
				
				cursor.close();
			}
		}
		
		return dataList;
	}
	
	
	/**
	 * Rewrites a stored file and its related rows. The site row is upserted first, then the
	 * file_info row with this id; only when that update changes a row are subtitles updated,
	 * course display fields refreshed, the progress row upserted and index entries replaced.
	 * file_path is not among the values, so the stored path is kept. Returns the file_info change
	 * count, 0 for an unknown id.
	 */
	@Override
	public synchronized int updateFileInfo(int fileID, ZoneDownloadData data) {
		addSiteInfo(data);
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("site_id",					data.siteID);
		initialValues.put("user_id",					data.userID);
		initialValues.put("file_name",					data.fileName);
		initialValues.put("file_size",					data.fileSize);
		initialValues.put("video_quality",				data.videoQuality);
		initialValues.put("video_quality_name",			data.videoQualityName);
		initialValues.put("flag",						data.flag);
		initialValues.put("is_cert",					data.isCert);
		initialValues.put("cert_start_time",			data.certStartTime);
		initialValues.put("cert_end_time",				data.certEndTime);
		initialValues.put("duration_time",				data.durationTime);
		initialValues.put("ext_info",					data.extInfo);
		initialValues.put("tcd",						data.tcd);
		initialValues.put("create_time",				data.createTime);
		initialValues.put("course_id",					data.courseID);
		initialValues.put("lecture_id",					data.lectureID);
		initialValues.put("lecture_name",				data.lectureName);
		initialValues.put("lecture_seq",				data.lectureSeq);
		initialValues.put("lecture_all_seq",			data.lectureAllSeq);
		initialValues.put("drm_url",					data.drmURL);
		initialValues.put("drm_time",					data.drmTime);
		initialValues.put("lms_id",						data.lmsID);

		int fileIdx = mDbContents.update("file_info", initialValues, "file_id=?", new String[]{Integer.toString(fileID)});
		
		if (fileIdx > 0) {	
			updateSubtitlesInfo(fileID, data);
			updateCourseInfo(data);
			mLMS_ID_ofCurrentFileID = updateLMSInfo(fileID, data);
			
			// Index entries are replaced wholesale: every old entry of the file is deleted and the
			// new list added, so entries absent from data.arrayListIndex disappear. Bookmarks are
			// not touched by this update.
			deleteIndexByFileID(fileID);
			addIndexInfo(fileID, data.arrayListIndex);
		}
		
		return fileIdx;
	}

	/**
	 * Writes only the two ordering numbers lecture_seq and lecture_all_seq for data.fileID and
	 * returns the change count.
	 */
	@Override
	public synchronized int updateFileInfo(ZoneDownloadData data) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("lecture_seq",				data.lectureSeq);
		initialValues.put("lecture_all_seq",			data.lectureAllSeq);
		
		return mDbContents.update("file_info", initialValues,
				"file_id=?", 
				new String[]{Integer.toString(data.fileID)});
	}
	
	/**
	 * Writes just one ordering number: lecture_all_seq when flag is true, lecture_seq when it is
	 * false.
	 */
	public synchronized int updateFileInfoIndex(ZoneDownloadData data, boolean flag) {
		ContentValues initialValues = new ContentValues();
		
		if (flag)
			initialValues.put("lecture_all_seq",				data.lectureAllSeq);
		else
			initialValues.put("lecture_seq",				data.lectureSeq);
		
		return mDbContents.update("file_info", initialValues,
				"file_id=?", 
				new String[]{Integer.toString(data.fileID)});
	}
	
	/**
	 * Saves playback progress for a file whose id arrives as a string. The progress row is found
	 * by file_id and updated by its lms_id, or inserted with file_id when absent. Afterwards every
	 * course_info row with the file's course id is marked on_study = 1, across all sites and users
	 * sharing that id.
	 */
	@Override
	public void saveStudyProgress(String fileID, String playCurTime, String studyTime, String progressTime, int progressRate) {
		int lmsID = -1;
		
		Cursor cursor = mDbContents.query("lms_info", new String[] {"lms_id"}, "file_id=?", 
				new String[]{fileID}, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			lmsID = cursor.getInt(0);
			cursor.close();
		}
		
		ContentValues initialValues = new ContentValues();
		// Blank values, null included, are stored as empty strings so the columns hold text rather
		// than NULL; for example playCurTime null and studyTime "120" store "" and "120".
		if (StringUtils.isNotBlank(playCurTime)) {
			initialValues.put("play_cur_time",			playCurTime);
		} else {
			initialValues.put("play_cur_time",			"");
		}
		
		if (StringUtils.isNotBlank(studyTime)) {
			initialValues.put("study_time",				studyTime);
		} else {
			initialValues.put("study_time",				"");
		}
		
		if (StringUtils.isNotBlank(progressTime)) {
			initialValues.put("progress_time",			progressTime);
		} else {
			initialValues.put("progress_time",			"");
		}
		
		// progressRate is written as given, 0 included, since an int has no blank case.
		initialValues.put("progress_rate",			progressRate);

		// Updating by lms_id touches only the first progress row the query found for this file.
		if (lmsID > -1) {
			mDbContents.update("lms_info", initialValues, "lms_id=?", new String[]{Integer.toString(lmsID)});
		} else {
			initialValues.put("file_id",			fileID);
			
			mDbContents.insert("lms_info", "", initialValues);
		}
		
		// getCourseIDByFileID resolves the file's course; with no course or a blank id the course
		// table is left unchanged.
		String courseID = getCourseIDByFileID(fileID);
		if (StringUtils.isNotBlank(courseID)) {
			ContentValues initialValues_o = new ContentValues();
			initialValues_o.put("on_study",			1);
			
			mDbContents.update("course_info", initialValues_o, "course_id=?", new String[]{courseID});
		}
	}
	
	@Override
	public boolean getDownloadStatusByCL(String courseID, String lectureID) {
		return false;
	}

	/**
	 * Lists the courses of one site and user ordered by course_seq, keeping only those for which
	 * getFileInfoByCourseID finds at least one file of the content type. For example, course A
	 * with two matching files is kept and course B with none is dropped. Each course costs its own
	 * file query plus site and course lookups for every file found.
	 */
	@Override
	public ArrayList<CourseInfoData> getCourseInfoDataBySiteID_UserID(String siteID, String userID, String contentType) {
		ArrayList<CourseInfoData> arrayList = new ArrayList<CourseInfoData>();
		Cursor cursor = mDbContents.query("course_info", 
								 		new String[] {"course_id", "course_name", 
								 					  "course_image_path", "teacher_name", 
								 					  "on_study", "course_seq"}, 
								 		"site_id=? and " + "user_id=?", 
								 		new String[]{siteID, userID}, null, null, 
								 		"course_seq");
		
		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				CourseInfoData data = new CourseInfoData();
				
				data.courseID = cursor.getString(0);
				data.courseName = cursor.getString(1);
				data.courseImagePath = cursor.getString(2);
				data.teacherName = cursor.getString(3);
				data.onStudy = cursor.getInt(4);
				data.courseSeq = cursor.getInt(5);
				data.siteID = siteID;
				data.userID = userID;
				
				ArrayList<ZoneDownloadData> fileDataArray = getFileInfoByCourseID(siteID, userID, data.courseID, contentType);
				if (fileDataArray.size() > 0) {
					arrayList.add(data);
				}
				
				if (!cursor.moveToNext()) {
					break;
				}
			}
			
			cursor.close();
		}
		
		return arrayList;
	}
	
	@Override
	public int getCertEndTimeUpdateByCourseID(String siteID, String userID, String courseID) {
		return 0;
	}
	
	@Override
	public CourseInfoData getCourseInfoData(String userID, String siteID, String courseID) {
		return null;
	}

	@Override
	public ArrayList<ZoneDownloadData> getFileInfoBySiteID(String siteID, String[] contentType) {
		return new ArrayList<ZoneDownloadData>();
	}
	
	
	@Override
	public CourseInfoData getCourseInfoDataByCourseID(String courseID) {
		return null;
	}

	@Override
	public ArrayList<ZoneDownloadReqData> getDownloadReqInfo(String siteID, String userID) {
		return null;
	}

	@Override
	public ArrayList<ZoneDownloadReqData> getDownloadReqInfo(String siteID, String userID, String courseID) {
		return null;
	}

	/**
	 * Loads one file with all related rows. A negative fileID returns a new empty object without
	 * querying; an id with no file_info row returns null; an exception is printed and whatever had
	 * been read so far is returned.
	 */
	@Override
	public ZoneDownloadData getFileInfoDetail(int fileID) {
		ZoneDownloadData data = new ZoneDownloadData();

		if (fileID > -1) {
			try {
				Cursor cursor = mDbContents.query("file_info", 
										 null, 
										 "file_id=?",
										 new String[] {Integer.toString(fileID)},
										 null, null, 
										 "lecture_id ASC, video_quality ASC");
				if (cursor != null && cursor.moveToFirst()) {
					data.fileID 			= cursor.getInt(0);
					data.siteID 			= cursor.getString(1);
					data.userID 			= cursor.getString(2);
					data.fileName 			= cursor.getString(3);
					data.filePath 			= cursor.getString(4);
					data.fileSize 			= cursor.getLong(5);
					data.videoQuality 		= cursor.getString(6);
					data.videoQualityName 	= cursor.getString(7);
					data.flag 				= cursor.getString(8);
					data.isCert 			= (byte)cursor.getInt(9);
					data.certStartTime 		= cursor.getLong(10);
					data.certEndTime 		= cursor.getLong(11);
					data.durationTime 		= cursor.getString(12);
					data.extInfo 			= cursor.getString(13);
					data.tcd 				= cursor.getString(14);
					data.createTime 		= cursor.getLong(15);
					data.courseID 			= cursor.getString(16);
					data.lectureID 			= cursor.getString(17);
					data.lectureName 		= cursor.getString(18);
					data.lectureSeq 		= cursor.getInt(19);
					data.lectureAllSeq 		= cursor.getInt(20);
					data.drmURL 			= cursor.getString(21);
					data.drmTime 			= cursor.getString(22);
					data.lmsID 				= cursor.getInt(23);
					
					Cursor cursor_o = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?",
																			new String[]{data.siteID}, null, null, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.siteName = cursor_o.getString(0);
						cursor_o.close();
					}
					
					cursor_o = mDbContents.query("subtitles_info",
							new String[]{"subtitles_id", "subtitles_title", 
										 "subtitles_path", "subtitles_char"},
							"file_id=?",
							new String[] {Integer.toString(data.fileID)},
							null, null, null);
					data.arrayListSubtitles = new ArrayList<SubtitlesData>();
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							SubtitlesData ss = new SubtitlesData();
							ss.subtitlesID = cursor_o.getInt(0);
							ss.subtitlesTitle = cursor_o.getString(1);
							ss.subtitlesPath = cursor_o.getString(2);
							ss.subtitlesCharSet = cursor_o.getString(3);
							data.arrayListSubtitles.add(ss);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					if (data.courseID != null) {
						cursor_o = mDbContents.query("course_info", 
								new String[] {"course_name", "course_image_path", 
											  "teacher_name", "on_study", 
											  "course_seq"}, 
								"course_id=?", 
								new String[]{data.courseID},
								null, null, null);
						if (cursor_o != null && cursor_o.moveToFirst()) {
							data.courseName = cursor_o.getString(0);
							data.courseImagePath = cursor_o.getString(1);
							data.teacherName = cursor_o.getString(2);
							data.onStudy = cursor_o.getInt(3);
							data.courseSeq = cursor_o.getInt(4);
							cursor_o.close();
						}
					}
					
					String lmsQuery = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(lmsQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.lmsID = cursor_o.getInt(0);
						data.lmsURL = cursor_o.getString(1);
						data.lmsTime = cursor_o.getString(2);
						data.playCurTime = cursor_o.getString(3);
						data.studyTime = cursor_o.getString(4);
						data.progressTime = cursor_o.getString(5);
						data.progressRate = cursor_o.getInt(6);
						cursor_o.close();
					}
					
					String bookmarkQuery = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(bookmarkQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							BookmarkData bookmarkData = new BookmarkData();
							bookmarkData.title = cursor_o.getString(1);
							bookmarkData.startTime = cursor_o.getString(2);
							data.arrayListBookmark.add(bookmarkData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}

					String indexQuery = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(indexQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							IndexData indexData = new IndexData();
							indexData.title = cursor_o.getString(1);
							indexData.startTime = cursor_o.getString(2);
							indexData.endTime = cursor_o.getString(3);
							data.arrayListIndex.add(indexData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
				} else {
					// No file row: null is returned instead of the empty object built above, which
					// only a negative id gets back.
					data = null;
				}
				
				if (cursor != null) {
					cursor.close();
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return data;
	}

	@Override
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail(String userID, String siteID, String courseID, String contentType) {
		return null;
	}
	
	@Override
	public ZoneDownloadData getAllFileInfoDetail(String siteID, String courseID, long lectureID) {
		return null;
	}

	/**
	 * Detail list for one site and course, narrowed to files whose flag equals contentType when
	 * that is non-blank; a blank siteID or courseID gives an empty list.
	 */
	@Override
	public ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String courseID, String contentType) {
		ArrayList<ZoneDownloadData> dataList = new ArrayList<ZoneDownloadData>();
		
		if (StringUtils.isNotBlank(siteID) && StringUtils.isNotBlank(courseID)) {
			Cursor cursor = null;
			if (StringUtils.isNotBlank(contentType)) {
				// lecture_id*1 makes SQLite compare lecture ids as numbers: lectures "9" and "10"
				// sort 9 then 10, where a text comparison would put "10" first.
				cursor = mDbContents.query("file_info", 
						null, "site_id=? and course_id=? and flag=?",
						new String[] {siteID, courseID, contentType}, 
						null, null, "lecture_id*1 ASC, video_quality ASC");
				
			} else {
				cursor = mDbContents.query("file_info", 
						null, "site_id=? and course_id=?",
						new String[] {siteID, courseID}, 
						null, null, "lecture_id*1 ASC, video_quality ASC");
			}
			
			if (cursor != null && cursor.moveToFirst()) {
				ZoneDownloadData data;
				
				do {
					data = new ZoneDownloadData();
					data.fileID = cursor.getInt(0);
					data.siteID = cursor.getString(1);
					data.userID = cursor.getString(2);
					data.fileName = cursor.getString(3);
					data.filePath = cursor.getString(4);
					data.fileSize = cursor.getLong(5);
					data.videoQuality = cursor.getString(6);
					data.videoQualityName = cursor.getString(7);
					data.flag = cursor.getString(8);
					data.isCert = (byte)cursor.getInt(9);
					data.certStartTime = cursor.getLong(10);
					data.certEndTime = cursor.getLong(11);
					data.durationTime = cursor.getString(12);
					data.extInfo = cursor.getString(13);
					data.tcd = cursor.getString(14);
					data.createTime = cursor.getLong(15);
					data.courseID = cursor.getString(16);
					data.lectureID = cursor.getString(17);
					data.lectureName = cursor.getString(18);
					data.lectureSeq = cursor.getInt(19);
					data.lectureAllSeq = cursor.getInt(20);
					data.drmURL = cursor.getString(21);
					data.drmTime = cursor.getString(22);
					data.lmsID = cursor.getInt(23);
					
					Cursor cursor_o = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.siteName = cursor_o.getString(0);
						cursor_o.close();
					}
					
					cursor_o = mDbContents.query("subtitles_info",
							new String[]{"subtitles_id", "subtitles_title", "subtitles_path", "subtitles_char"},
							"file_id=?",
							new String[] {Integer.toString(data.fileID)},
							null, null, null);
					data.arrayListSubtitles = new ArrayList<SubtitlesData>();
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							SubtitlesData ss = new SubtitlesData();
							ss.subtitlesID = cursor_o.getInt(0);
							ss.subtitlesTitle = cursor_o.getString(1);
							ss.subtitlesPath = cursor_o.getString(2);
							ss.subtitlesCharSet = cursor_o.getString(3);
							data.arrayListSubtitles.add(ss);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					if (data.courseID != null) {
						cursor_o = mDbContents.query("course_info", 
								new String[] {"course_name", "course_image_path", 
											  "teacher_name", "on_study", 
											  "course_seq"}, 
								"course_id=?", 
								new String[]{data.courseID},
								null, null, null);
						if (cursor_o != null && cursor_o.moveToFirst()) {
							data.courseName = cursor_o.getString(0);
							data.courseImagePath = cursor_o.getString(1);
							data.teacherName = cursor_o.getString(2);
							data.onStudy = cursor_o.getInt(3);
							data.courseSeq = cursor_o.getInt(4);
							cursor_o.close();
						}
					}
					
					String lmsQuery = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(lmsQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.lmsID = cursor_o.getInt(0);
						data.lmsURL = cursor_o.getString(1);
						data.lmsTime = cursor_o.getString(2);
						data.playCurTime = cursor_o.getString(3);
						data.studyTime = cursor_o.getString(4);
						data.progressTime = cursor_o.getString(5);
						data.progressRate = cursor_o.getInt(6);
						cursor_o.close();
					}
					
					String bookmarkQuery = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(bookmarkQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							BookmarkData bookmarkData = new BookmarkData();
							bookmarkData.title = cursor_o.getString(1);
							bookmarkData.startTime = cursor_o.getString(2);
							data.arrayListBookmark.add(bookmarkData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					String indexQuery = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(indexQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							IndexData indexData = new IndexData();
							indexData.title = cursor_o.getString(1);
							indexData.startTime = cursor_o.getString(2);
							indexData.endTime = cursor_o.getString(3);
							data.arrayListIndex.add(indexData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					dataList.add(data);
				} while (cursor.moveToNext());
				
				cursor.close();
			}
		}
		
		return dataList;
	}
	
	/**
	 * Lists a course's files with site name and course fields. ORDER.DESC sorts lecture_id
	 * descending and any other value, null included, ascending, with video_quality ascending
	 * inside each lecture. A blank siteID or courseID returns an empty list, and a blank userID
	 * drops the user filter.
	 */
	@Override
	public ArrayList<ZoneDownloadData> getDownloadedItem(String siteID, String userID, String courseID, ORDER order) {
		ArrayList<ZoneDownloadData> arrayList = new ArrayList<ZoneDownloadData>();
		
		if (!StringUtils.isNotBlank(siteID) || !StringUtils.isNotBlank(courseID)) {
			return arrayList;
		}
		
		Cursor cursor = null;
		if (StringUtils.isNotBlank(userID)) {
			cursor = mDbContents.query("file_info", 
											null, 
											"site_id=? and user_id=? and course_id=?",
											new String[] {siteID, userID, courseID},
											null, null, 
											"lecture_id" + (order == ORDER.DESC ? " DESC, " : " ASC, ") + 
											"video_quality ASC");
		} else {
			cursor = mDbContents.query("file_info", 
											null, 
											"site_id=? and course_id=?",
											new String[] {siteID, courseID},
											null, null, 
											"lecture_id" + (order == ORDER.DESC ? " DESC, " : " ASC, ") + 
											"video_quality ASC");
		}
		
		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				ZoneDownloadData data = new ZoneDownloadData();
				data.fileID 			= cursor.getInt(0);
				data.siteID 			= cursor.getString(1);
				data.userID 			= cursor.getString(2);
				data.fileName 			= cursor.getString(3);
				data.filePath 			= cursor.getString(4);
				data.fileSize 			= cursor.getLong(5);
				data.videoQuality 		= cursor.getString(6);
				data.videoQualityName 	= cursor.getString(7);
				data.flag 				= cursor.getString(8);
				data.isCert 			= (byte)cursor.getInt(9);
				data.certStartTime 		= cursor.getLong(10);
				data.certEndTime 		= cursor.getLong(11);
				data.durationTime 		= cursor.getString(12);
				data.extInfo 			= cursor.getString(13);
				data.tcd 				= cursor.getString(14);
				data.createTime 		= cursor.getLong(15);
				data.courseID 			= cursor.getString(16);
				data.lectureID 			= cursor.getString(17);
				data.lectureName 		= cursor.getString(18);
				data.lectureSeq 		= cursor.getInt(19);
				data.lectureAllSeq 		= cursor.getInt(20);
				data.drmURL 			= cursor.getString(21);
				data.drmTime 			= cursor.getString(22);
				data.lmsID 				= cursor.getInt(23);
				
				Cursor cursor1 = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);
				if (cursor1 != null && cursor1.moveToFirst()) {
					data.siteName = cursor1.getString(0);
					cursor1.close();
				}
				
				if (StringUtils.isNotBlank(data.courseID)) {
					cursor1 = mDbContents.query("course_info", 
											new String[] {"course_name", "course_image_path", "teacher_name", "on_study", "course_seq"},
											"course_id=?",
											new String[] {data.courseID},
											null, null, null);
					
					if (cursor1 != null && cursor1.moveToFirst()) {
						data.courseName = cursor1.getString(0);
						data.courseImagePath = cursor1.getString(1);
						data.teacherName = cursor1.getString(2);
						data.onStudy = cursor1.getInt(3);
						data.courseSeq = cursor1.getInt(4);
						cursor1.close();
					}
				}
				
				arrayList.add(data);
				
				if (!cursor.moveToNext()) {
					break;
				}
			}
			
			cursor.close();
		}
		
		return arrayList;
	}
	
	/**
	 * Loads one file by site, course and lecture with all related rows. Any blank argument returns
	 * null, as does a triple with no file row; when several qualities match, the first in
	 * video_quality order wins. An exception is printed and the partly filled object is returned.
	 */
	@Override
	public ZoneDownloadData getFileInfoDetail(String siteID, String courseID, String lectureID) {
		ZoneDownloadData data = new ZoneDownloadData();

		try {
			if (StringUtils.isNotBlank(siteID) && StringUtils.isNotBlank(courseID) && StringUtils.isNotBlank(lectureID)) {

				// 파일 정보 Get
				Cursor cursor = mDbContents.query("file_info", 
										 null, 
										 "site_id=? and course_id=? and lecture_id=?",
										 new String[] {siteID, courseID, lectureID},
										 null, null, 
										 "lecture_id ASC, video_quality ASC");
				if (cursor != null && cursor.moveToFirst()) {
					data.fileID 			= cursor.getInt(0);
					data.siteID 			= cursor.getString(1);
					data.userID 			= cursor.getString(2);
					data.fileName 			= cursor.getString(3);
					data.filePath 			= cursor.getString(4);
					data.fileSize 			= cursor.getLong(5);
					data.videoQuality 		= cursor.getString(6);
					data.videoQualityName 	= cursor.getString(7);
					data.flag 				= cursor.getString(8);
					data.isCert 			= (byte)cursor.getInt(9);
					data.certStartTime 		= cursor.getLong(10);
					data.certEndTime 		= cursor.getLong(11);
					data.durationTime 		= cursor.getString(12);
					data.extInfo 			= cursor.getString(13);
					data.tcd 				= cursor.getString(14);
					data.createTime 		= cursor.getLong(15);
					data.courseID 			= cursor.getString(16);
					data.lectureID 			= cursor.getString(17);
					data.lectureName 		= cursor.getString(18);
					data.lectureSeq 		= cursor.getInt(19);
					data.lectureAllSeq 		= cursor.getInt(20);
					data.drmURL 			= cursor.getString(21);
					data.drmTime 			= cursor.getString(22);
					data.lmsID 				= cursor.getInt(23);
					
					// SiteName Get
					Cursor cursor_o = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?",
																			new String[]{data.siteID}, null, null, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.siteName = cursor_o.getString(0);
						cursor_o.close();
					}
					
					// 자막 정보 Get
					cursor_o = mDbContents.query("subtitles_info",
							new String[]{"subtitles_id", "subtitles_title", 
										 "subtitles_path", "subtitles_char"},
							"file_id=?",
							new String[] {Integer.toString(data.fileID)},
							null, null, null);
					data.arrayListSubtitles = new ArrayList<SubtitlesData>();
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							SubtitlesData ss = new SubtitlesData();
							ss.subtitlesID = cursor_o.getInt(0);
							ss.subtitlesTitle = cursor_o.getString(1);
							ss.subtitlesPath = cursor_o.getString(2);
							ss.subtitlesCharSet = cursor_o.getString(3);
							data.arrayListSubtitles.add(ss);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
					if (data.courseID != null) {
						cursor_o = mDbContents.query("course_info", 
								new String[] {"course_name", "course_image_path", 
											  "teacher_name", "on_study", 
											  "course_seq"}, 
								"course_id=?", 
								new String[]{data.courseID},
								null, null, null);
						if (cursor_o != null && cursor_o.moveToFirst()) {
							data.courseName = cursor_o.getString(0);
							data.courseImagePath = cursor_o.getString(1);
							data.teacherName = cursor_o.getString(2);
							data.onStudy = cursor_o.getInt(3);
							data.courseSeq = cursor_o.getInt(4);
							cursor_o.close();
						}
					}
					
					// LMS 정보 Get
					String lmsQuery = "SELECT * FROM lms_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(lmsQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						data.lmsID = cursor_o.getInt(0);
						data.lmsURL = cursor_o.getString(1);
						data.lmsTime = cursor_o.getString(2);
						data.playCurTime = cursor_o.getString(3);
						data.studyTime = cursor_o.getString(4);
						data.progressTime = cursor_o.getString(5);
						data.progressRate = cursor_o.getInt(6);
						cursor_o.close();
					}
					
					// 북마크 정보 Get
					String bookmarkQuery = "SELECT * FROM bookmark_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(bookmarkQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							BookmarkData bookmarkData = new BookmarkData();
							bookmarkData.title = cursor_o.getString(1);
							bookmarkData.startTime = cursor_o.getString(2);
							data.arrayListBookmark.add(bookmarkData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}

					// 검색 정보 Get
					String indexQuery = "SELECT * FROM index_info WHERE file_id = " + data.fileID;
					cursor_o = mDbContents.rawQuery(indexQuery, null);
					if (cursor_o != null && cursor_o.moveToFirst()) {
						do {
							IndexData indexData = new IndexData();
							indexData.title = cursor_o.getString(1);
							indexData.startTime = cursor_o.getString(2);
							indexData.endTime = cursor_o.getString(3);
							data.arrayListIndex.add(indexData);
						} while (cursor_o.moveToNext());
						cursor_o.close();
					}
					
				} else {
					data = null;
				}
				
				if (cursor != null) {
					cursor.close();
				}
				
			} else {
				return null;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * Lists the plain file_info rows of one site ordered by lecture then quality, without site
	 * name, course fields or child rows; a blank siteID gives an empty list.
	 */
	@Override
	public ArrayList<ZoneDownloadData> getFileInfoBySiteID(String siteID) {
		ArrayList<ZoneDownloadData> arrayList = new ArrayList<ZoneDownloadData>();
		
		if (StringUtils.isNotBlank(siteID)) {
			Cursor cursor = mDbContents.query("file_info", 
					null, "site_id=?",
					new String[] {siteID}, null, null, "lecture_id ASC, video_quality ASC");
			
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ZoneDownloadData data = new ZoneDownloadData();
					data.fileID 			= cursor.getInt(0);
					data.siteID 			= cursor.getString(1);
					data.userID 			= cursor.getString(2);
					data.fileName 			= cursor.getString(3);
					data.filePath 			= cursor.getString(4);
					data.fileSize 			= cursor.getLong(5);
					data.videoQuality 		= cursor.getString(6);
					data.videoQualityName 	= cursor.getString(7);
					data.flag 				= cursor.getString(8);
					data.isCert 			= (byte)cursor.getInt(9);
					data.certStartTime 		= cursor.getLong(10);
					data.certEndTime 		= cursor.getLong(11);
					data.durationTime 		= cursor.getString(12);
					data.extInfo 			= cursor.getString(13);
					data.tcd 				= cursor.getString(14);
					data.createTime 		= cursor.getLong(15);
					data.courseID 			= cursor.getString(16);
					data.lectureID 			= cursor.getString(17);
					data.lectureName 		= cursor.getString(18);
					data.lectureSeq 		= cursor.getInt(19);
					data.lectureAllSeq 		= cursor.getInt(20);
					data.drmURL 			= cursor.getString(21);
					data.drmTime 			= cursor.getString(22);
					data.lmsID 				= cursor.getInt(23);
					
					arrayList.add(data);
				} while (cursor.moveToNext());
				
				cursor.close();
			}
		}
		
		return arrayList;
	}
	
	@Override
	public ArrayList<ZoneDownloadData> getFileInfoByCourseID(String siteID, String userID, String courseID) {
		return null;
	}

	/**
	 * Lists a course's files with site name and course fields. A non-blank contentType adds a
	 * match on the flag column and a non-blank userID a match on user_id, giving four query
	 * shapes; a blank siteID or courseID returns an empty list before any query.
	 */
	@Override
	public ArrayList<ZoneDownloadData> getFileInfoByCourseID(String siteID, String userID, String courseID, String contentType) {
		ArrayList<ZoneDownloadData> arrayList = new ArrayList<ZoneDownloadData>();
		
		if (!StringUtils.isNotBlank(siteID) || !StringUtils.isNotBlank(courseID)) {
			return arrayList;
		}
		
		Cursor cursor = null;
		if (StringUtils.isNotBlank(contentType)) {
			if (StringUtils.isNotBlank(userID)) {
				cursor = mDbContents.query("file_info", 
						null, "site_id=? and user_id=? and course_id=? and flag=?",
						new String[] {siteID, userID, courseID, contentType}, 
						null, null, 
						"lecture_id "			+ 	"ASC, " + 
						"video_quality "		+	"ASC");

			} else {
				cursor = mDbContents.query("file_info", 
						null, "site_id=? and course_id=? and flag=?",
						new String[] {siteID, courseID, contentType},
						null, null, 
						"lecture_id "			+ 	"ASC, " + 
						"video_quality "		+	"ASC");
			}

		} else {
			if (StringUtils.isNotBlank(userID)) {
				cursor = mDbContents.query("file_info", 
						null, 
						"site_id=? and user_id=? and course_id=?",
						new String[] {siteID, userID, courseID},
						null, null, 
						"lecture_id "			+ 	"ASC, " + 
						"video_quality "		+	"ASC");
				
			} else {
				cursor = mDbContents.query("file_info", 
						null, 
						"site_id=? and course_id=?",
						new String[] {siteID, courseID},
						null, null, 
						"lecture_id "			+ 	"ASC, " + 
						"video_quality "		+	"ASC");
			}
		}
		
		if (cursor != null && cursor.moveToFirst()) {
			for (;;) {
				ZoneDownloadData data = new ZoneDownloadData();
				data.fileID 			= cursor.getInt(0);
				data.siteID 			= cursor.getString(1);
				data.userID 			= cursor.getString(2);
				data.fileName 			= cursor.getString(3);
				data.filePath 			= cursor.getString(4);
				data.fileSize 			= cursor.getLong(5);
				data.videoQuality 		= cursor.getString(6);
				data.videoQualityName 	= cursor.getString(7);
				data.flag 				= cursor.getString(8);
				data.isCert 			= (byte)cursor.getInt(9);
				data.certStartTime 		= cursor.getLong(10);
				data.certEndTime 		= cursor.getLong(11);
				data.durationTime 		= cursor.getString(12);
				data.extInfo 			= cursor.getString(13);
				data.tcd 				= cursor.getString(14);
				data.createTime 		= cursor.getLong(15);
				data.courseID 			= cursor.getString(16);
				data.lectureID 			= cursor.getString(17);
				data.lectureName 		= cursor.getString(18);
				data.lectureSeq 		= cursor.getInt(19);
				data.lectureAllSeq 		= cursor.getInt(20);
				data.drmURL 			= cursor.getString(21);
				data.drmTime 			= cursor.getString(22);
				data.lmsID 				= cursor.getInt(23);

				Cursor cursor1 = mDbContents.query("site_info", new String[] {"site_name"}, "site_id=?", new String[]{data.siteID}, null, null, null);
				if (cursor1 != null && cursor1.moveToFirst()) {
					data.siteName = cursor1.getString(0);
					cursor1.close();
				}
				
				// Course fields are taken from the first course_info row with this course_id, so
				// courses sharing an id across sites or users resolve to one row.
				if (StringUtils.isNotBlank(data.courseID)) {
					cursor1 = mDbContents.query("course_info", 
											new String[] {"course_name", "course_image_path", "teacher_name", "on_study", "course_seq"},
											"course_id=?",
											new String[] {data.courseID},
											null, null, null);
					
					if (cursor1 != null && cursor1.moveToFirst()) {
						data.courseName = cursor1.getString(0);
						data.courseImagePath = cursor1.getString(1);
						data.teacherName = cursor1.getString(2);
						data.onStudy = cursor1.getInt(3);
						data.courseSeq = cursor1.getInt(4);
						cursor1.close();
					}
				}
				
				arrayList.add(data);
				if (!cursor.moveToNext()) {
					break;
				}
			}
			
			cursor.close();
		}
		
		return arrayList;
	}
	
	@Override
	public StringBuffer downloadStatus(String[] cl) {
		return null;
	}

	@Override
	public SiteInfoData getSiteInfoBySiteID(String siteID) {
		return null;
	}

	@Override
	public int updateSiteSeq(SiteInfoData data) {
		return 0;
	}

	@Override
	public int updatestudyDay(String on_study, String courseID) {
		return 0;
	}

	@Override
	public ZoneDownloadData getFileInfoDetail(String siteID, String courseID) {
		return null;
	}

	@Override
	public int updateFileInfoSeq(ZoneDownloadData data, boolean flag) {
		return 0;
	}

	@Override
	public ArrayList<ZoneDownloadReqData> getAllDownloadReqInfo() {
		return null;
	}
	
	@Override
	public ArrayList<ZoneDownloadData> getAllSiteInfoCourse() {
		return null;
	}
	
	@Override
	public ArrayList<ZoneDownloadData> getAllLectureDetail(String siteID, String courseID) {
		return null;
	}
	
}
