package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of DownloadService4: told when the active download ends (downloadResult 2 stopped,
 * 3 done, 1 error).
 */
public interface IDownloadServiceCallback extends IInterface {

	String DESCRIPTOR = "kr.ixtevio.lib.zoneplayer.interfaces.IDownloadServiceCallback";

	void valueChanged(int downloadID, int downloadResult) throws RemoteException;

	abstract class Stub extends Binder implements IDownloadServiceCallback {
		static final int TRANSACTION_valueChanged = FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDownloadServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface instanceof IDownloadServiceCallback) {
				return (IDownloadServiceCallback) iface;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_valueChanged) {
				data.enforceInterface(DESCRIPTOR);
				valueChanged(data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		/** Sending side over a remote binder. */
		static class Proxy implements IDownloadServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void valueChanged(int downloadID, int downloadResult) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(downloadID);
					data.writeInt(downloadResult);
					mRemote.transact(TRANSACTION_valueChanged, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
