/*
 * Carries a single notification, valueChanged(downloadID, downloadResult), from the service back
 * to a client. The client passes a Stub to registerCallback. The service gets it back through
 * asInterface, either as the object itself in the same process or as a Proxy. The Proxy sends both
 * ints under the interface token with one transaction code.
 */
package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the download service to its client: a download finished with a result.
 * Hand-written AIDL interface (Stub on the client, Proxy in the service).
 */
public interface IDownloadServiceCallback extends IInterface {

	String DESCRIPTOR = "kr.ixtevio.lib.zoneplayer.interfaces.IDownloadServiceCallback";

	void valueChanged(int downloadID, int downloadResult) throws RemoteException;

	abstract class Stub extends Binder implements IDownloadServiceCallback {
		static final int TRANSACTION_valueChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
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
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_valueChanged:
					data.enforceInterface(DESCRIPTOR);
					// Java evaluates the arguments left to right, so downloadID is read before
					// downloadResult, the same order the Proxy writes them.
					valueChanged(data.readInt(), data.readInt());
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IDownloadServiceCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void valueChanged(int downloadID, int downloadResult) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(downloadID);
					data.writeInt(downloadResult);
					// Flag 0 makes the call synchronous: the sending thread waits until the
					// client's valueChanged has returned.
					remote.transact(TRANSACTION_valueChanged, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
