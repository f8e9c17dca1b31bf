/*
 * Pairs a download request with its status listener and lets the pair cross a Parcel. Only the
 * request data travels, so an instance rebuilt through CREATOR and the Parcel constructor holds a
 * null listener.
 */
package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveDownload implements Parcelable {
	public ZoneDownloadReqData DOWNLOAD_REQ_DATA = null;
	public IDownloadItemListener DOWNLOAD_LISTENER = null;

	public ActiveDownload(ZoneDownloadReqData reqData, IDownloadItemListener listener) {
		DOWNLOAD_REQ_DATA = reqData;
		DOWNLOAD_LISTENER = listener;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The listener field is not written, so only the request data goes into the parcel.
		dest.writeParcelable(DOWNLOAD_REQ_DATA, flags);
	}

	public static final Parcelable.Creator<ActiveDownload> CREATOR = new Parcelable.Creator<ActiveDownload>() {
		@Override
		public ActiveDownload createFromParcel(Parcel in) {
			return new ActiveDownload(in);
		}

		@Override
		public ActiveDownload[] newArray(int size) {
			return new ActiveDownload[size];
		}
	};
	
	public ActiveDownload(Parcel in) {
		// Reads back the single Parcelable that writeToParcel wrote, and DOWNLOAD_LISTENER keeps
		// its null initializer.
		DOWNLOAD_REQ_DATA = (ZoneDownloadReqData) in.readParcelable(ZoneDownloadReqData.class.getClassLoader());
	}
	
}
