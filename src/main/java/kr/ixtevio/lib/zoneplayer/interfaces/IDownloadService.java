package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of DownloadService4 (the download box binds it): one active download that is
 * set, then resumed, stopped or deleted; end of a download is told through the callbacks.
 */
public interface IDownloadService extends IInterface {

	String DESCRIPTOR = "kr.ixtevio.lib.zoneplayer.interfaces.IDownloadService";

	boolean registerCallback(IDownloadServiceCallback cb) throws RemoteException;

	boolean unregisterCallback(IDownloadServiceCallback cb) throws RemoteException;

	ActiveDownload getActiveDownload() throws RemoteException;

	void setActiveDownload(ActiveDownload activeDownload) throws RemoteException;

	int startDownloadData(ZoneDownloadData downloadData, IDownloadItemListener listener) throws RemoteException;

	int getDownloadCount() throws RemoteException;

	long getDownloadTotalSize() throws RemoteException;

	boolean cancelAllDownload() throws RemoteException;

	boolean cancelDownload(int index) throws RemoteException;

	void startDownload() throws RemoteException;

	void resumeDownload() throws RemoteException;

	void stopDownload() throws RemoteException;

	int getLastDownloadType() throws RemoteException;

	void startDownloadReqData(ZoneDownloadReqData downloadReqData, IDownloadItemListener listener) throws RemoteException;

	void deleteDownloadReqFile(ZoneDownloadReqData downloadReqData) throws RemoteException;

	/**
	 * The service runs in the app's process (no android:process), so a client gets the Stub itself
	 * back from its binder.
	 */
	abstract class Stub extends Binder implements IDownloadService {

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDownloadService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			return iface instanceof IDownloadService ? (IDownloadService) iface : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
