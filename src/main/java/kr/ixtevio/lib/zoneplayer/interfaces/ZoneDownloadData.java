/*
 * Extends the player's parcelable data with the stored download, site, course, LMS and request
 * fields, so a downloaded lecture can cross the download service's binder as one object.
 * writeToParcel and readFromParcel delegate to final helpers. Each helper handles the parent's
 * part first, then this class's fields in one fixed order. copyDownloadData reuses that pair to
 * copy another object through a scratch Parcel. The Bitmap and its parse flag stay out of the
 * parcel and are shared by reference only.
 */
package kr.ixtevio.lib.zoneplayer.interfaces;

import android.graphics.Bitmap;
import android.os.Parcel;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;

/**
 * A downloaded lecture: the player data of the lecture plus the file_info row and its site,
 * course and LMS rows. Fields without an initializer on purpose: ZonePlayerData's Parcel
 * constructor calls readFromParcel before this class's initializers would run.
 */
public class ZoneDownloadData extends ZonePlayerData implements BaseInterface {
	/**
	 * IDownloadService's readTyped uses this to rebuild the object on the receiving side through
	 * the Parcel constructor.
	 */
	public static final Creator<ZoneDownloadData> CREATOR = new Creator<ZoneDownloadData>() {
		@Override
		public ZoneDownloadData createFromParcel(Parcel source) {
			return new ZoneDownloadData(source);
		}

		@Override
		public ZoneDownloadData[] newArray(int size) {
			return new ZoneDownloadData[size];
		}
	};

	// site_info
	public String siteName;
	public String siteInfo;
	public String siteImagePath;
	public int siteSeq;

	// file_info
	public String fileName;
	public String filePath;
	public long fileSize;
	public String videoQuality;
	public String videoQualityName;
	public byte isCert;
	public long certStartTime;
	public long certEndTime;
	public long createTime;
	public String playMaxTime;
	public String lectureImagePath;
	public String lectureImageURL;
	public int lectureAllSeq;
	public long lastTime;
	public String publishedDate;
	public String flag;

	// course_info
	public String courseImageURL;
	public String courseImage;
	public String courseImagePath;
	public String teacherName;
	public String courseURL;
	public int courseSeq;
	public int onStudy;
	public int courseCount;
	public int lectureCount;
	public boolean noLecture;

	// lms_info
	public int progressRate;

	// certificate period as shown in the box
	public String endTime;
	public String remainTime;
	public int intRemainTime;

	// request
	public int downloadID;
	public String userKey;
	public String etcInfo;
	public String playURL;
	public String jsonStringSubtitles;
	public String jsonStringBookmark;
	public String jsonStringIndex;

	// thumbnail, not parcelled
	public Bitmap picture;
	public int pictureParsed;

	public ZoneDownloadData() {
		super();
	}

	/**
	 * Relies on the parent constructor calling the readFromParcel override below. Any field
	 * initializer added to this class would run afterwards and overwrite the values just read.
	 */
	public ZoneDownloadData(@NonNull Parcel source) {
		super(source);
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		// Because this overrides writeToParcel, writing the object through a ZonePlayerData
		// reference still writes the download fields too.
		writeDownloadData(dest, flags);
	}

	@Override
	public void readFromParcel(@NonNull Parcel source) {
		readDownloadData(source);
	}

	/** Writes the player data and this class's fields (not a subclass's). */
	protected final void writeDownloadData(Parcel dest, int flags) {
		// The parent's fields come first, and readDownloadData reads them first too. Every field
		// below must then be read in this exact order and type, or each later value is misread.
		super.writeToParcel(dest, flags);
		dest.writeString(siteName);
		dest.writeString(siteInfo);
		dest.writeString(siteImagePath);
		dest.writeInt(siteSeq);
		dest.writeString(fileName);
		dest.writeString(filePath);
		dest.writeLong(fileSize);
		dest.writeString(videoQuality);
		dest.writeString(videoQualityName);
		dest.writeByte(isCert);
		dest.writeLong(certStartTime);
		dest.writeLong(certEndTime);
		dest.writeLong(createTime);
		dest.writeString(playMaxTime);
		dest.writeString(lectureImagePath);
		dest.writeString(lectureImageURL);
		dest.writeInt(lectureAllSeq);
		dest.writeLong(lastTime);
		dest.writeString(publishedDate);
		dest.writeString(flag);
		dest.writeString(courseImageURL);
		dest.writeString(courseImage);
		dest.writeString(courseImagePath);
		dest.writeString(teacherName);
		dest.writeString(courseURL);
		dest.writeInt(courseSeq);
		dest.writeInt(onStudy);
		dest.writeInt(courseCount);
		dest.writeInt(lectureCount);
		// noLecture is sent as the int 1 or 0, and readDownloadData turns only 1 back into true.
		dest.writeInt(noLecture ? 1 : 0);
		dest.writeInt(progressRate);
		dest.writeString(endTime);
		dest.writeString(remainTime);
		dest.writeInt(intRemainTime);
		dest.writeInt(downloadID);
		dest.writeString(userKey);
		dest.writeString(etcInfo);
		dest.writeString(playURL);
		dest.writeString(jsonStringSubtitles);
		dest.writeString(jsonStringBookmark);
		dest.writeString(jsonStringIndex);
	}

	/**
	 * Mirror of writeDownloadData: a field added to one must be added at the same position and
	 * with the same type in the other.
	 */
	protected final void readDownloadData(Parcel source) {
		super.readFromParcel(source);
		siteName = source.readString();
		siteInfo = source.readString();
		siteImagePath = source.readString();
		siteSeq = source.readInt();
		fileName = source.readString();
		filePath = source.readString();
		fileSize = source.readLong();
		videoQuality = source.readString();
		videoQualityName = source.readString();
		isCert = source.readByte();
		certStartTime = source.readLong();
		certEndTime = source.readLong();
		createTime = source.readLong();
		playMaxTime = source.readString();
		lectureImagePath = source.readString();
		lectureImageURL = source.readString();
		lectureAllSeq = source.readInt();
		lastTime = source.readLong();
		publishedDate = source.readString();
		flag = source.readString();
		courseImageURL = source.readString();
		courseImage = source.readString();
		courseImagePath = source.readString();
		teacherName = source.readString();
		courseURL = source.readString();
		courseSeq = source.readInt();
		onStudy = source.readInt();
		courseCount = source.readInt();
		lectureCount = source.readInt();
		noLecture = source.readInt() == 1;
		progressRate = source.readInt();
		endTime = source.readString();
		remainTime = source.readString();
		intRemainTime = source.readInt();
		downloadID = source.readInt();
		userKey = source.readString();
		etcInfo = source.readString();
		playURL = source.readString();
		jsonStringSubtitles = source.readString();
		jsonStringBookmark = source.readString();
		jsonStringIndex = source.readString();
	}

	/** Copies every parcelled field of d (player data and download data) into this object. */
	protected final void copyDownloadData(ZoneDownloadData d) {
		// Copying through a Parcel reuses the read/write pair, so the copy covers exactly the
		// parcelled fields with no separate field list to keep in step.
		Parcel p = Parcel.obtain();
		try {
			d.writeDownloadData(p, 0);
			// Rewinds to the start; without this, reading would begin at the end of what was just
			// written.
			p.setDataPosition(0);
			readDownloadData(p);
		} finally {
			p.recycle();
		}
		// picture is not parcelled, so this object shares d's Bitmap by reference instead of
		// copying it.
		picture = d.picture;
		pictureParsed = d.pictureParsed;
	}
}
