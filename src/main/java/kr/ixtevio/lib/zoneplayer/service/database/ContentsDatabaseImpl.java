/*
 * Declares the operations shared by the version 2 and version 4 contents databases, plus a static
 * factory that picks between them. Callers get an instance through getInstance, which reads the
 * configured version from ContentsDatabaseSettings and delegates to ContentsDatabase2 or
 * ContentsDatabase4. Any other version, including the default of 0 used when no settings instance
 * exists, returns null, so every caller must check for null. ContentsDatabaseBaseImpl supplies
 * shared bodies for part of this contract and leaves the rest to the versioned subclasses.
 */
package kr.ixtevio.lib.zoneplayer.service.database;

import android.content.Context;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.CourseInfoData;
import kr.ixtevio.lib.zoneplayer.data.SiteInfoData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.v2.ContentsDatabase2;
import kr.ixtevio.lib.zoneplayer.service.database.v4.ContentsDatabase4;
import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;

/**
 * version 2, version 4 DB에서의 공통 사항 interface 입니다.
 * @brief v2, v4 공통 interface 
 */
public abstract class ContentsDatabaseImpl {
	/**
	 * ContentsDatabaseBaseImpl implements several of these methods: addBookmarkData (empty body),
	 * addLatestInfo, the bookmark, download-request and site deletes, getDownloadReqInfoCount,
	 * getFileIndexByFilePath, getLMSIDofCurrentFileID, getLastIndexDownloadReq and
	 * updateFileCertEndTime. Methods it does not implement must come from a concrete subclass.
	 */
	public abstract void addBookmarkData(int fileIndex, BookmarkData bookmarkData);

	public abstract int addDownloadReqInfo(ZoneDownloadReqData zoneDownloadReqData, int fileID, int retryCount, long byteTransfered);

	public abstract int addFileInfo(ZoneDownloadData zoneDownloadData);

	/**
	 * The base implementation keeps only one latest_info row and returns its insert row id, or -1
	 * on failure.
	 */
	public abstract int addLatestInfo(ZonePlayerData zonePlayerData);

	public abstract void deleteAllDownloadReq();

	public abstract void deleteBookmarkAllData();

	public abstract int deleteBookmarkByFileID(int fileID);

	public abstract void deleteBookmarkData(int fileIndex, BookmarkData bookmarskData);

	public abstract int deleteDownloadReq(int downloadID);

	public abstract int deleteFileInfoDetail(String siteID, String userID, String courseID);

	public abstract int deleteFileInfoDetail(ZoneDownloadData zoneDownloadData);

	public abstract int deleteCourseInfo(String site_id, String user_id, String course_id);

	public abstract int deleteCourseInfo(String site_id, String course_id);

	public abstract int deleteSiteInfo(String siteID);

	public abstract StringBuffer downloadStatus(String[] course);

	public abstract boolean existDownloadReqInfo(ZoneDownloadReqData reqData);

	public abstract boolean existFileByDownloadReq(ZoneDownloadReqData reqData);

	public abstract ArrayList<ZoneDownloadReqData> getAllDownloadReqInfo();

	public abstract ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String userID);

	public abstract ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String oderType, String order);

	public abstract ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String userID, String courseID, String lectureID);

	public abstract ArrayList<ZoneDownloadData> getAllFileInfoDetail(String siteID, String userID, boolean isCert);

	public abstract ZoneDownloadData getAllFileInfoDetail(String siteID, String userID, long fileSize);

	public abstract ArrayList<ZoneDownloadData> getAllFileSimpleInfoByCourseID(String siteID, String userID,
			String courseID);

	public abstract ArrayList<ZoneDownloadData> getAllLectureDetail(String siteID, String userID);

	public abstract ArrayList<SiteInfoData> getAllSiteInfo();

	public abstract ArrayList<ZoneDownloadData> getAllSiteInfoCourse();
	
	public abstract int getCertEndTimeUpdateByCourseID(String sSiteID, String sUserID, String sCourseID);

	public abstract CourseInfoData getCourseInfoData(String siteID, String id, String courseID);

	public abstract CourseInfoData getCourseInfoDataByCourseID(String course_id);

	public abstract ArrayList<CourseInfoData> getCourseInfoDataBySiteID(String sSiteID);

	public abstract ArrayList<CourseInfoData> getCourseInfoDataBySiteID_UserID(String siteID, String userID, String courseID);

	public abstract ArrayList<ZoneDownloadReqData> getDownloadReqInfo();

	public abstract ArrayList<ZoneDownloadReqData> getDownloadReqInfo(String siteID, String userID);

	public abstract ArrayList<ZoneDownloadReqData> getDownloadReqInfo(String siteID, String userID, String courseID);

	/**
	 * The base implementation counts every row in download_req_info, returning 0 when the cursor
	 * is null.
	 */
	public abstract int getDownloadReqInfoCount();

	public abstract boolean getDownloadStatusByCL(String courseID, String lectureID);

	public abstract ArrayList<ZoneDownloadData> getDownloadedItem(String siteID, String userID, String courseID, ORDER order);

	public abstract ZoneDownloadReqData getDownloadingItem(String siteID, String userID, String courseID);

	public abstract ArrayList<ZoneDownloadData> getFileByIsCert(boolean isCert);

	/**
	 * The base implementation returns -1 when no file has this path.
	 */
	public abstract int getFileIndexByFilePath(String file_path);

	public abstract ArrayList<ZoneDownloadData> getFileInfoByCourseID(String siteID, String userID, String courseID);

	public abstract ArrayList<ZoneDownloadData> getFileInfoByCourseID(String siteID, String userID, String courseID, String sortType);

	public abstract ArrayList<ZoneDownloadData> getFileInfoBySiteID(String sSiteID);

	public abstract ArrayList<ZoneDownloadData> getFileInfoBySiteID(String siteID, String[] site_id_list);

	public abstract ZoneDownloadData getFileInfoDetail(int file_id);

	public abstract ZoneDownloadData getFileInfoDetail(String siteID, String fileSize);

	public abstract ZoneDownloadData getFileInfoDetail(String siteID, String userID, String courseID);

	public abstract int getLMSIDofCurrentFileID();

	/**
	 * The base implementation returns the largest download_id, or -1 when the queue is empty.
	 */
	public abstract int getLastIndexDownloadReq();

	public abstract SiteInfoData getSiteInfoBySiteID(String site_id);

	public abstract int updateCourseInfo(CourseInfoData data);

	/**
	 * The base implementation is synchronized and returns the number of file_info rows updated.
	 */
	public abstract int updateFileCertEndTime(ZoneDownloadData zoneDownload);

	public abstract int updateFileInfo(int fileID, ZoneDownloadData zoneDownloadData);

	public abstract int updateFileInfo(ZoneDownloadData dliDownload);

	public abstract int updateFileInfoSeq(ZoneDownloadData dliDownload, boolean isLms);

	public abstract int updateSiteSeq(SiteInfoData dataItem);

	public abstract int updatestudyDay(String siteId, String userId);
	
	public abstract void saveStudyProgress(String siteId, String userId, String courseId, String curStudyPage, int totalPage);

	/**
	 * 콘텐츠 DB 버전을 체크하여 해당 버전에 따른 instance를 생성하여 return 한다.
	 * @return ContentsDataBase 객체
	 */
	public static synchronized ContentsDatabaseImpl getInstance(Context context) {
		// The default of 0 matches neither supported version, so a missing settings instance leads
		// to a null result.
		final int VERSION_ZERO = 0;
		
		int dbVersion = VERSION_ZERO;
		
		// instance() is called twice: once to test for null and once to read the version.
		if(ContentsDatabaseSettings.instance()!= null) 
			dbVersion = ContentsDatabaseSettings.instance().getContentsDatabaseVersion();
		
		// Example: version 4 returns ContentsDatabase4._getInstance(context); version 3 returns
		// null.
		if(dbVersion == 2) 
			return ContentsDatabase2._getInstance(context);
		else if(dbVersion == 4) 
			return ContentsDatabase4._getInstance(context);
		else
			return null;
	}
	
}
