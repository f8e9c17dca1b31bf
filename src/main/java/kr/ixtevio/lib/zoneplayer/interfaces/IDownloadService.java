/*
 * Declares the download service's remote calls and a binder transport for them. A client passes
 * the service binder to Stub.asInterface. In the same process it gets the service object directly;
 * otherwise it gets a Proxy that packs each call into a Parcel, with the interface token and a
 * fixed transaction code. On the service side, Stub.onTransact checks the token, unpacks the
 * arguments in the same order and calls the method. It then writes the result after
 * writeNoException. Nullable parcelables travel as a 0/1 flag followed by the object, and
 * listeners and callbacks travel as binders.
 */
package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The download service's binder interface: callback registration, the active download, start,
 * resume, stop, cancel and delete. Hand-written AIDL interface (Stub in the service, Proxy for a
 * client in another process; in-process clients get the Stub itself).
 */
public interface IDownloadService extends IInterface {

	/**
	 * The interface token is written first in every call and checked by enforceInterface, so both
	 * ends must use the same string.
	 */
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

	abstract class Stub extends Binder implements IDownloadService {
		// codes follow the declaration order above; both ends must agree
		static final int T_REGISTER = IBinder.FIRST_CALL_TRANSACTION;
		static final int T_UNREGISTER = T_REGISTER + 1;
		static final int T_GET_ACTIVE = T_REGISTER + 2;
		static final int T_SET_ACTIVE = T_REGISTER + 3;
		static final int T_START_DATA = T_REGISTER + 4;
		static final int T_COUNT = T_REGISTER + 5;
		static final int T_TOTAL_SIZE = T_REGISTER + 6;
		static final int T_CANCEL_ALL = T_REGISTER + 7;
		static final int T_CANCEL = T_REGISTER + 8;
		static final int T_START = T_REGISTER + 9;
		static final int T_RESUME = T_REGISTER + 10;
		static final int T_STOP = T_REGISTER + 11;
		static final int T_LAST_TYPE = T_REGISTER + 12;
		static final int T_START_REQ = T_REGISTER + 13;
		/**
		 * T_DELETE_REQ is the highest code, and onTransact treats any code above it or below
		 * T_REGISTER as unknown. A new method therefore needs its code added after T_DELETE_REQ,
		 * and the range check must be moved to include it.
		 */
		static final int T_DELETE_REQ = T_REGISTER + 14;

		public Stub() {
			// attachInterface lets queryLocalInterface on this binder return the Stub itself,
			// which is how in-process callers skip parcelling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. Otherwise it returns the local object when the binder lives in
		 * this process, or a new Proxy wrapping it.
		 */
		public static IDownloadService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface instanceof IDownloadService) {
				return (IDownloadService) iface;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static <T extends Parcelable> T readTyped(Parcel p, Parcelable.Creator<T> creator) {
			// Reads the 0/1 flag that writeTyped put first. A 0 means the value was null and
			// nothing more follows for it.
			return p.readInt() != 0 ? creator.createFromParcel(p) : null;
		}

		/**
		 * Example: a null ActiveDownload is written as the single int 0, and a present one as the
		 * int 1 followed by its own fields.
		 */
		static void writeTyped(Parcel p, Parcelable value) {
			if (value != null) {
				p.writeInt(1);
				value.writeToParcel(p, 0);
			} else {
				p.writeInt(0);
			}
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The descriptor query is answered before the range check, because its code lies
			// outside the T_ range and carries no arguments to read.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface go to Binder's own handling instead of the switch.
			if (code < T_REGISTER || code > T_DELETE_REQ) {
				return super.onTransact(code, data, reply, flags);
			}
			// enforceInterface throws if the token in the parcel does not match DESCRIPTOR, so a
			// call meant for another interface never reaches these methods.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
				case T_REGISTER: {
					// The callback binder becomes a local object or a Proxy through the callback's
					// Stub, and a null binder gives a null callback.
					boolean r = registerCallback(IDownloadServiceCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					return true;
				}
				case T_UNREGISTER: {
					boolean r = unregisterCallback(IDownloadServiceCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					return true;
				}
				case T_GET_ACTIVE: {
					ActiveDownload r = getActiveDownload();
					reply.writeNoException();
					writeTyped(reply, r);
					return true;
				}
				// Void methods still write the no-exception header, because the Proxy's
				// readException reads that header from every reply.
				case T_SET_ACTIVE:
					setActiveDownload(readTyped(data, ActiveDownload.CREATOR));
					reply.writeNoException();
					return true;
				case T_START_DATA: {
					ZoneDownloadData d = readTyped(data, ZoneDownloadData.CREATOR);
					// The listener binder is read after the data, matching the Proxy's write
					// order; swapping the two reads would misread the parcel.
					int r = startDownloadData(d, IDownloadItemListener.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					reply.writeInt(r);
					return true;
				}
				case T_COUNT: {
					int r = getDownloadCount();
					reply.writeNoException();
					reply.writeInt(r);
					return true;
				}
				case T_TOTAL_SIZE: {
					long r = getDownloadTotalSize();
					reply.writeNoException();
					reply.writeLong(r);
					return true;
				}
				case T_CANCEL_ALL: {
					boolean r = cancelAllDownload();
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					return true;
				}
				case T_CANCEL: {
					boolean r = cancelDownload(data.readInt());
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					return true;
				}
				case T_START:
					startDownload();
					reply.writeNoException();
					return true;
				case T_RESUME:
					resumeDownload();
					reply.writeNoException();
					return true;
				case T_STOP:
					stopDownload();
					reply.writeNoException();
					return true;
				case T_LAST_TYPE: {
					int r = getLastDownloadType();
					reply.writeNoException();
					reply.writeInt(r);
					return true;
				}
				case T_START_REQ: {
					ZoneDownloadReqData d = readTyped(data, ZoneDownloadReqData.CREATOR);
					startDownloadReqData(d, IDownloadItemListener.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				// Only T_DELETE_REQ reaches default, since every other in-range code has its own
				// case and out-of-range codes returned above.
				default: // T_DELETE_REQ
					deleteDownloadReqFile(readTyped(data, ZoneDownloadReqData.CREATOR));
					reply.writeNoException();
					return true;
			}
		}

		/**
		 * The client side for a service in another process. Each method writes its arguments in
		 * the order the Stub reads them, and transact with flag 0 blocks until the reply arrives.
		 */
		private static class Proxy implements IDownloadService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/** Sends one call; the caller writes the arguments and reads the reply. */
			private interface Call {
				void write(Parcel data);
			}

			/**
			 * Returns the reply still unrecycled, so the caller owns it and must recycle it. If
			 * the call fails, the reply is recycled here before the exception is rethrown, and
			 * data is recycled in every case. readException rethrows any exception the other side
			 * wrote into the reply.
			 */
			private Parcel call(int code, Call args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (args != null) args.write(data);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private static IBinder binderOf(IInterface i) {
				return i != null ? i.asBinder() : null;
			}

			/**
			 * Booleans travel as ints: any nonzero value is true, matching the Stub's r ? 1 : 0.
			 */
			private boolean callBoolean(int code, Call args) throws RemoteException {
				Parcel reply = call(code, args);
				try {
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			private int callInt(int code, Call args) throws RemoteException {
				Parcel reply = call(code, args);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			/**
			 * The reply carries nothing beyond the exception header, so it is recycled as soon as
			 * call returns.
			 */
			private void callVoid(int code, Call args) throws RemoteException {
				call(code, args).recycle();
			}

			@Override
			public boolean registerCallback(final IDownloadServiceCallback cb) throws RemoteException {
				return callBoolean(T_REGISTER, d -> d.writeStrongBinder(binderOf(cb)));
			}

			@Override
			public boolean unregisterCallback(final IDownloadServiceCallback cb) throws RemoteException {
				return callBoolean(T_UNREGISTER, d -> d.writeStrongBinder(binderOf(cb)));
			}

			@Override
			public ActiveDownload getActiveDownload() throws RemoteException {
				Parcel reply = call(T_GET_ACTIVE, null);
				try {
					return readTyped(reply, ActiveDownload.CREATOR);
				} finally {
					reply.recycle();
				}
			}

			@Override
			public void setActiveDownload(final ActiveDownload activeDownload) throws RemoteException {
				callVoid(T_SET_ACTIVE, d -> writeTyped(d, activeDownload));
			}

			@Override
			public int startDownloadData(final ZoneDownloadData downloadData, final IDownloadItemListener listener) throws RemoteException {
				return callInt(T_START_DATA, d -> {
					writeTyped(d, downloadData);
					d.writeStrongBinder(binderOf(listener));
				});
			}

			@Override
			public int getDownloadCount() throws RemoteException {
				return callInt(T_COUNT, null);
			}

			@Override
			public long getDownloadTotalSize() throws RemoteException {
				// Read as a long to match writeLong in the Stub; readInt would take only part of
				// the value and leave the rest unread.
				Parcel reply = call(T_TOTAL_SIZE, null);
				try {
					return reply.readLong();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public boolean cancelAllDownload() throws RemoteException {
				return callBoolean(T_CANCEL_ALL, null);
			}

			@Override
			public boolean cancelDownload(final int index) throws RemoteException {
				return callBoolean(T_CANCEL, d -> d.writeInt(index));
			}

			@Override
			public void startDownload() throws RemoteException {
				callVoid(T_START, null);
			}

			@Override
			public void resumeDownload() throws RemoteException {
				callVoid(T_RESUME, null);
			}

			@Override
			public void stopDownload() throws RemoteException {
				callVoid(T_STOP, null);
			}

			@Override
			public int getLastDownloadType() throws RemoteException {
				return callInt(T_LAST_TYPE, null);
			}

			@Override
			public void startDownloadReqData(final ZoneDownloadReqData downloadReqData, final IDownloadItemListener listener) throws RemoteException {
				callVoid(T_START_REQ, d -> {
					writeTyped(d, downloadReqData);
					d.writeStrongBinder(binderOf(listener));
				});
			}

			@Override
			public void deleteDownloadReqFile(final ZoneDownloadReqData downloadReqData) throws RemoteException {
				callVoid(T_DELETE_REQ, d -> writeTyped(d, downloadReqData));
			}
		}
	}
}
