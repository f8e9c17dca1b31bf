/*
 * Defines a one-way Binder callback that lets a download service report four events for a
 * DownloadItem to another process: start, certificate status, byte progress and finish. A caller
 * gets an instance from Stub.asInterface. Across processes that is a Proxy, which packs the
 * arguments into a Parcel under a transaction code. The receiving Stub.onTransact reads them back
 * in the same order and calls the matching method. _Parcel holds the nullable item encoding both
 * sides share, and DESCRIPTOR is the token every call parcel must carry.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.interfaces;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;

public interface IDownloadService8Callback extends android.os.IInterface
{
    /** Default implementation for IDownloadService8Callback. */
    public static class Default implements IDownloadService8Callback
    {
        @Override public void onChangeCertificateStatus(DownloadItem item, int what, String desc) {}
        @Override public void onChangeContentsProgress(DownloadItem item, long processed, long total) {}
        @Override public void onFinishDownload(DownloadItem item) {}
        @Override public void onStartDownload(DownloadItem item) {}
        @Override
        public android.os.IBinder asBinder() {
          return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IDownloadService8Callback {
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: start is +0, certificate status +1,
         * progress +2 and finish +3. Proxy and onTransact must agree on them, or a call runs the
         * wrong method.
         */
        static final int TRANSACTION_onChangeCertificateStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onChangeContentsProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onFinishDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onStartDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // asInterface in the same process returns it rather than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8Callback interface,
         * generating a proxy if needed.
         */
        public static IDownloadService8Callback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local hit means the Binder lives in this process, so calls go straight to the
            // object without parceling.
            android.os.IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IDownloadService8Callback))) {
                return ((IDownloadService8Callback)iInterface);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            // Only real call codes carry a token. System codes such as INTERFACE_TRANSACTION fall
            // outside this range and skip the check. enforceInterface throws a SecurityException
            // when the token is not DESCRIPTOR.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onStartDownload: {
                    // Each call begins with the nullable item, followed by any further arguments
                    // in the order the Proxy wrote them.
                    DownloadItem item = (DownloadItem) _Parcel.readItem(data, DownloadItem.CREATOR);
                    this.onStartDownload(item);
                    break;
                }
                case TRANSACTION_onChangeCertificateStatus: {
                    DownloadItem item = (DownloadItem) _Parcel.readItem(data, DownloadItem.CREATOR);
                    int what = data.readInt();
                    String desc = data.readString();
                    this.onChangeCertificateStatus(item, what, desc);
                    break;
                }
                case TRANSACTION_onChangeContentsProgress: {
                    DownloadItem item = (DownloadItem) _Parcel.readItem(data, DownloadItem.CREATOR);
                    // Reading totalSize before processedSize mirrors the write order in
                    // Proxy.onChangeContentsProgress. Changing either side alone swaps the two
                    // values at the receiver.
                    long totalSize = data.readLong();
                    long processedSize = data.readLong();
                    this.onChangeContentsProgress(item, totalSize, processedSize);
                    break;
                }
                case TRANSACTION_onFinishDownload: {
                    DownloadItem item = (DownloadItem) _Parcel.readItem(data, DownloadItem.CREATOR);
                    this.onFinishDownload(item);
                    break;
                }
                default: {
                    // Binder handles its own system codes and returns false for any other unknown
                    // code.
                    return super.onTransact(code, data, reply, flags);
                }
            }

            return true;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Sending side, used when the callback object lives in another process. Each method writes
         * the token, the item and any extra arguments, then fires a one-way transaction.
         */
        public static class Proxy implements IDownloadService8Callback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onStartDownload(DownloadItem item) throws RemoteException {
                // Parcels come from a pool, and the finally block returns this one even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeItem(_data, item);
                    // With FLAG_ONEWAY and no reply parcel the call does not wait for the
                    // receiver, so no result or remote exception comes back. A dead remote Binder
                    // can still raise a RemoteException.
                    mRemote.transact(TRANSACTION_onStartDownload, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onChangeCertificateStatus(DownloadItem item, int what, String desc)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeItem(_data, item);
                    _data.writeInt(what);
                    _data.writeString(desc);
                    mRemote.transact(TRANSACTION_onChangeCertificateStatus, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onChangeContentsProgress(DownloadItem item, long totalSize,
                                                 long processedSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeItem(_data, item);
                    _data.writeLong(totalSize);
                    _data.writeLong(processedSize);
                    mRemote.transact(TRANSACTION_onChangeContentsProgress, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFinishDownload(DownloadItem item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeItem(_data, item);
                    mRemote.transact(TRANSACTION_onFinishDownload, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A possibly null item is written as an int flag, followed by the item's own fields only when
     * the flag is 1. The reader treats any non-zero flag as present.
     */
    class _Parcel {
        static private <T> T readTypedObject( Parcel parcel, Parcelable.Creator<T> c) {
            // Example: a null item is written as the single int 0 and read back as null without
            // calling the creator.
            return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
        }
        static public Object readItem(Parcel in, Parcelable.Creator c){
            return readTypedObject(in, c);
        }

        static private <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
        static public void writeItem(Parcel out, DownloadItem item){
            writeTypedObject(out, item, 0);
        }
    }

    public void onStartDownload(DownloadItem item) throws android.os.RemoteException;
    public void onChangeCertificateStatus(DownloadItem item, int what, String desc) throws android.os.RemoteException;
    public void onChangeContentsProgress(DownloadItem item, long totalSize, long processedSize) throws android.os.RemoteException;
    public void onFinishDownload(DownloadItem item) throws android.os.RemoteException;

    /**
     * The interface token written first in every call parcel and checked by enforceInterface. Both
     * processes must use the identical string.
     */
    public static final String DESCRIPTOR = "kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8Callback";
}
