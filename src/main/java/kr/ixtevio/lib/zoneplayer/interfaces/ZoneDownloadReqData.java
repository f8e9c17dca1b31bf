package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * A download request (a row of download_req_info): the lecture data plus the request's url,
 * queue position, state and result.
 */
public class ZoneDownloadReqData extends ZoneDownloadData {
	/**
	 * Android looks this field up by the exact name CREATOR when unparceling, so it must keep that
	 * name and stay public static.
	 */
	public static final Creator<ZoneDownloadReqData> CREATOR = new Creator<ZoneDownloadReqData>() {
		@Override
		public ZoneDownloadReqData createFromParcel(Parcel source) {
			return new ZoneDownloadReqData(source);
		}

		@Override
		public ZoneDownloadReqData[] newArray(int size) {
			return new ZoneDownloadReqData[size];
		}
	};

	public String downURL;
	public int downloadIndex;
	public int downloadStatus;
	public int downloadResult;
	public int downloadLocation;
	public String downloadMsg;
	public long downloadTime;
	public long downloadSize;
	/** Full size of the file being downloaded (bytes already on disk plus the rest). */
	public long totalSize;
	/** Result of the DRM certificate step and its message. */
	public int certificateCode;
	public String certificateMsg;

	public ZoneDownloadReqData() {
		super();
	}

	/** A request for an existing download (e.g. to download it again): copies its data. */
	public ZoneDownloadReqData(ZoneDownloadData d) {
		super();
		if (d != null) {
			copyDownloadData(d);
			// The request fields are copied only when the source is itself a request, e.g. when an
			// existing request is queued again.
			if (d instanceof ZoneDownloadReqData) {
				ZoneDownloadReqData r = (ZoneDownloadReqData) d;
				downURL = r.downURL;
				downloadIndex = r.downloadIndex;
				downloadStatus = r.downloadStatus;
				downloadResult = r.downloadResult;
				downloadLocation = r.downloadLocation;
				downloadMsg = r.downloadMsg;
				downloadTime = r.downloadTime;
				downloadSize = r.downloadSize;
				totalSize = r.totalSize;
				certificateCode = r.certificateCode;
				certificateMsg = r.certificateMsg;
			}
		}
	}

	public ZoneDownloadReqData(@NonNull Parcel source) {
		super(source);
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		// The base data goes first, then the request fields. readFromParcel must read the same
		// fields in the same order and types, so a new field has to be added to both methods at
		// the same place.
		writeDownloadData(dest, flags);
		dest.writeString(downURL);
		dest.writeInt(downloadIndex);
		dest.writeInt(downloadStatus);
		dest.writeInt(downloadResult);
		dest.writeInt(downloadLocation);
		dest.writeString(downloadMsg);
		dest.writeLong(downloadTime);
		dest.writeLong(downloadSize);
		dest.writeLong(totalSize);
		dest.writeInt(certificateCode);
		dest.writeString(certificateMsg);
	}

	@Override
	public void readFromParcel(@NonNull Parcel source) {
		// This mirrors writeToParcel step for step. Any change in order or type shifts every later
		// value read.
		readDownloadData(source);
		downURL = source.readString();
		downloadIndex = source.readInt();
		downloadStatus = source.readInt();
		downloadResult = source.readInt();
		downloadLocation = source.readInt();
		downloadMsg = source.readString();
		downloadTime = source.readLong();
		downloadSize = source.readLong();
		totalSize = source.readLong();
		certificateCode = source.readInt();
		certificateMsg = source.readString();
	}
}
