package kr.ixtevio.lib.zoneplayer.data;

/**
 * A row of course_info, with the counts the download box shows.
 */
public class CourseInfoData implements BaseInterface {
	/**
	 * Plain public fields with no defaults: strings stay null and numbers zero until a row fills
	 * them.
	 */
	public String siteID;
	public String userID;
	public String courseID;
	public String courseName;
	public String courseImageURL;
	public String courseImagePath;
	public String teacherName;
	public String courseURL;
	public int courseSeq;
	public String courseInfoUrl;
	public String subject;
	public String subjectColor;
	public int onStudy;
	public int lectureCount;

	// summary of the course's downloads (from its first lecture)
	public int downloadID;
	public boolean noLecture;
	public boolean isCert;
	public String endTime;
	public String remainTime;
	public int intRemainTime;
}
