/*
 * Defines the Binder IPC contract of a download service, whose calls start, stop, cancel, list and
 * look up DownloadItem objects and register callbacks. A client gets an implementation from
 * Stub.asInterface, which returns the local object in the same process and otherwise wraps the
 * IBinder in a Proxy. Proxy writes the interface token, then the arguments, into a Parcel and
 * transacts with a numeric code. Stub.onTransact reads them back in the same order, calls the
 * abstract method, and writes a no-exception header followed by the result. The _Parcel helpers
 * encode nullable items as a 1/0 flag and lists as a count or -1, and Default answers every call
 * with null, false or 0.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;

public interface IDownloadService8 extends IInterface
{
	/**
	 * Written first by every Proxy call and checked by enforceInterface in onTransact; it is also
	 * the key attachInterface and queryLocalInterface match on, so both sides must use the
	 * identical string.
	 */
	public static final String DESCRIPTOR = "kr.ixtevio.lib.zoneplayer.service.download8.interfaces.IDownloadService8";

	/**
	 * Encodes a nullable Parcelable as an int presence flag, 1 followed by the object's own fields
	 * or a lone 0 for null, so the reading side knows whether a body follows.
	 */
	public static class _Parcel
	{
		/**
		 * Any nonzero flag builds an object from the following bytes; a 0 flag returns null and
		 * consumes nothing more.
		 */
		private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator)
		{
			if (parcel.readInt() != 0)
			{
				return creator.createFromParcel(parcel);
			}

			return null;
		}

		/**
		 * The flag value 1 equals Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which fits since this
		 * is used only for list results written into the reply.
		 */
		public static void writeTypedItemList(Parcel _reply, List<DownloadItem> list)
		{
			writeTypedList(_reply, list, 1);
		}

		private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> list, int parcelableFlags)
		{
			// A null list is written as the count -1, which createTypedArrayList on the Proxy side
			// turns back into null; an empty list writes just the count 0.
			if (list == null)
			{
				parcel.writeInt(-1);
			}
			else
			{
				int size = list.size();

				parcel.writeInt(size);

				for (int i = 0; i < size; i++)
				{
					T item = list.get(i);

					// Each element carries its own presence flag, so a list of two items is
					// written as 2, 1, item0, 1, item1, and a null entry becomes a single 0.
					writeTypedObject(parcel, item, parcelableFlags);
				}
			}
		}

		public static void writeTypedItem(Parcel parcel, DownloadItem item, int parcelableFlags)
		{
			writeTypedObject(parcel, item, parcelableFlags);
		}
		
		private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T val, int parcelableFlags)
		{		
			if (val != null)
			{
				parcel.writeInt(1);
				val.writeToParcel(parcel, parcelableFlags);
			}
			else
			{
				parcel.writeInt(0);
			}
		}
		
		/**
		 * Returned as Object, so every caller casts the result to DownloadItem; null comes back
		 * when the sender wrote a 0 flag.
		 */
		public static Object readTypedItem(Parcel data, Parcelable.Creator<DownloadItem> creator)
		{
			return readTypedObject(data, creator);
		}
	}

	boolean startDownload(DownloadItem downloadItem) throws RemoteException;

	boolean stopDownload(DownloadItem downloadItem) throws RemoteException;	// 다운로드 일시정지
	boolean cancelDownload(DownloadItem downloadItem) throws RemoteException;	// 다운로드 취소
	boolean stopAll() throws RemoteException;		// 전체 다운로드 일시정지
	boolean cancelAll() throws RemoteException;		// 전체 다운로드 취소
	
	List<DownloadItem> getDownloadingList() throws RemoteException;
	int getDownloadingSize() throws RemoteException;
	List<DownloadItem> getDownloadedList() throws RemoteException;
	int getDownloadedSize() throws RemoteException;
	List<DownloadItem> getDownloadAllList(boolean isSorted) throws RemoteException;
	int getDownloadAllSize(boolean isSorted) throws RemoteException;

	List<DownloadItem> loadDownloads(String mainTitle) throws RemoteException;
	DownloadItem findDownloadItem(DownloadItem downloadItem) throws RemoteException;

	boolean registerCallback(IDownloadService8Callback cb) throws RemoteException;
	boolean unregisterCallback(IDownloadService8Callback cb) throws RemoteException;

	/**
	 * Base class for the service side: an implementation supplies the interface methods, and
	 * onTransact maps each incoming code onto one of them.
	 */
	public static abstract class Stub extends Binder implements IDownloadService8
	{
		/**
		 * The codes are consecutive from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy,
		 * so renumbering or reordering them changes the protocol for any client built against the
		 * old numbers.
		 */
		static final int TRANSACTION_loadDownloads = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_startDownload = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_stopDownload = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_cancelDownload = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopAll = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_cancelAll = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getDownloadingList = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getDownloadingSize = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getDownloadedList = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getDownloadedSize = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_getDownloadAllList = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_getDownloadAllSize = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_findDownloadItem = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 14);

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in the same
			// process returns it directly instead of a Proxy.
			this.attachInterface(this /* IInterface */, DESCRIPTOR /* descriptor */);
		}

		/**
		 * A null binder gives null. A local object that implements this interface is returned as
		 * is, so its calls skip parceling entirely; any other binder is wrapped in a new Proxy.
		 */
		public static IDownloadService8 asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (iin != null && iin instanceof IDownloadService8)
			{
				return (IDownloadService8) iin;
			}

			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel _reply, int flags) throws RemoteException
		{
			// Shared by every case that returns a list, since each case assigns it before use.
			List<DownloadItem> _result1;

			// Every call code, known or not, must carry this interface's token
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
			{
				// Throws SecurityException when the leading token differs from DESCRIPTOR, before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
			}

			switch (code)
			{
			// This code lies outside the call range, so no token is checked; the reply holds only
			// the descriptor string.
			case INTERFACE_TRANSACTION:
				_reply.writeString(DESCRIPTOR);

				return true;
			case TRANSACTION_loadDownloads:
				_result1 = loadDownloads(data.readString());

				// The header goes before the result because Proxy calls readException first;
				// reversing the order would misalign every read that follows.
				_reply.writeNoException();
				_Parcel.writeTypedItemList(_reply, _result1);
				return true;
			case TRANSACTION_startDownload:
				// The argument is null when the client wrote a 0 flag, and the implementation
				// receives that null.
				boolean _result2 = startDownload((DownloadItem) _Parcel.readTypedItem(data, DownloadItem.CREATOR));

				_reply.writeNoException();
				// The boolean travels as 1 or 0, and Proxy treats any nonzero value as true.
				_reply.writeInt(_result2 ? 1 : 0);
				return true;
			case TRANSACTION_stopDownload:
				boolean _result3 = stopDownload((DownloadItem) _Parcel.readTypedItem(data, DownloadItem.CREATOR));

				_reply.writeNoException();
				_reply.writeInt(_result3 ? 1 : 0);
				return true;
			case TRANSACTION_cancelDownload:
				boolean _result4 = cancelDownload((DownloadItem) _Parcel.readTypedItem(data, DownloadItem.CREATOR));

				_reply.writeNoException();
				_reply.writeInt(_result4 ? 1 : 0);
				return true;
			case TRANSACTION_stopAll:
				boolean _result5 = stopAll();

				_reply.writeNoException();
				_reply.writeInt(_result5 ? 1 : 0);
				return true;
			case TRANSACTION_cancelAll:
				boolean _result6 = cancelAll();

				_reply.writeNoException();
				_reply.writeInt(_result6 ? 1 : 0);
				return true;
			case TRANSACTION_getDownloadingList:
				_result1 = getDownloadingList();

				_reply.writeNoException();
				_Parcel.writeTypedItemList(_reply, _result1);
				return true;
			case TRANSACTION_getDownloadingSize:
				int _result7 = getDownloadingSize();

				_reply.writeNoException();
				_reply.writeInt(_result7);
				return true;
			case TRANSACTION_getDownloadedList:
				_result1 = getDownloadedList();

				_reply.writeNoException();
				_Parcel.writeTypedItemList(_reply, _result1);
				return true;
			case TRANSACTION_getDownloadedSize:
				int _result8 = getDownloadedSize();

				_reply.writeNoException();
				_reply.writeInt(_result8);
				return true;
			case TRANSACTION_getDownloadAllList:
				// Proxy sends isSorted as 1 or 0; any nonzero value reads as true.
				boolean _arg0 = data.readInt() != 0;
				
				_result1 = getDownloadAllList(_arg0);

				_reply.writeNoException();
				_Parcel.writeTypedItemList(_reply, _result1);
				return true;
			case TRANSACTION_getDownloadAllSize:
				boolean _arg01 = data.readInt() != 0;
				
				int _result9 = getDownloadAllSize(_arg01);

				_reply.writeNoException();
				_reply.writeInt(_result9);
				return true;
			case TRANSACTION_findDownloadItem:
				DownloadItem _result10 = findDownloadItem((DownloadItem) _Parcel.readTypedItem(data, DownloadItem.CREATOR));

				_reply.writeNoException();
				// A null result is written as a lone 0 flag and arrives at the client as null.
				_Parcel.writeTypedItem(_reply, _result10, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			case TRANSACTION_registerCallback:
				// The callback binder is turned back into an interface: a null binder yields a
				// null callback, and a caller in the same process gets its own object back.
				boolean _result11 = registerCallback(IDownloadService8Callback.Stub.asInterface(data.readStrongBinder()));

				_reply.writeNoException();
				_reply.writeInt(_result11 ? 1 : 0);

				return true;
			case TRANSACTION_unregisterCallback:
				boolean _result12 = unregisterCallback(IDownloadService8Callback.Stub.asInterface(data.readStrongBinder()));

				_reply.writeNoException();
				_reply.writeInt(_result12 ? 1 : 0);
				return true;
			}

			// Codes not matched above go to Binder.onTransact, which handles the system codes and
			// returns false for unknown ones.
			return super.onTransact(code, data, _reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Client side of the contract. Each method obtains two pooled Parcels, writes the token
		 * and its arguments, makes a blocking transact with flags 0, reads the exception header
		 * and then the result, and recycles both Parcels in finally.
		 */
		public static class Proxy implements IDownloadService8
		{
			/**
			 * The remote service's binder; all calls go through it, and asBinder returns it.
			 */
			private IBinder mRemote;

			public Proxy(IBinder remote)
			{
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return this.mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public List<DownloadItem> loadDownloads(String mainTitle) throws RemoteException
			{
				// Both Parcels come from the pool and go back to it in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<DownloadItem> _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(mainTitle);

					mRemote.transact(TRANSACTION_loadDownloads, _data, _reply, 0);

					// Rethrows any exception the service wrote into the reply; otherwise consumes
					// the no-exception header written by onTransact.
					_reply.readException();
					// Reads the count and then each flagged item; a count of -1 returns null, not
					// an empty list.
					_result = _reply.createTypedArrayList(DownloadItem.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean startDownload(DownloadItem downloadItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same flag encoding that readTypedItem on the Stub side expects, so
					// a null item is sent as a single 0.
					_Parcel.writeTypedItem(_data, downloadItem, 0);

					mRemote.transact(TRANSACTION_startDownload, _data, _reply, 0);

					_reply.readException();
					// Stub writes 1 for true and 0 for false.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean stopDownload(DownloadItem downloadItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_Parcel.writeTypedItem(_data, downloadItem, 0);

					mRemote.transact(TRANSACTION_stopDownload, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean cancelDownload(DownloadItem downloadItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_Parcel.writeTypedItem(_data, downloadItem, 0);

					mRemote.transact(TRANSACTION_cancelDownload, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean stopAll() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_stopAll, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean cancelAll() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_cancelAll, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public List<DownloadItem> getDownloadingList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<DownloadItem> _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_getDownloadingList, _data, _reply, 0);

					_reply.readException();
					_result = _reply.createTypedArrayList(DownloadItem.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public int getDownloadingSize() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_getDownloadingSize, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public List<DownloadItem> getDownloadedList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<DownloadItem> _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_getDownloadedList, _data, _reply, 0);

					_reply.readException();
					_result = _reply.createTypedArrayList(DownloadItem.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public int getDownloadedSize() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_getDownloadedSize, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public List<DownloadItem> getDownloadAllList(boolean isSorted) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<DownloadItem> _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// Stub reads this int before anything else in the call, so it must stay the
					// only argument after the token.
					_data.writeInt(isSorted ? 1 : 0);

					mRemote.transact(TRANSACTION_getDownloadAllList, _data, _reply, 0);

					_reply.readException();
					_result = _reply.createTypedArrayList(DownloadItem.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public int getDownloadAllSize(boolean isSorted) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// Sent as 1 or 0, matching the read in the getDownloadAllSize case of
					// onTransact.
					_data.writeInt(isSorted ? 1 : 0);

					mRemote.transact(TRANSACTION_getDownloadAllSize, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
			
			@Override
			public DownloadItem findDownloadItem(DownloadItem downloadItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				DownloadItem _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_Parcel.writeTypedItem(_data, downloadItem, 0);

					mRemote.transact(TRANSACTION_findDownloadItem, _data, _reply, 0);

					_reply.readException();
					// The reply is read with the same flag protocol used to write it, so a 0 flag
					// returns null.
					_result = (DownloadItem) _Parcel.readTypedItem(_reply, DownloadItem.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean registerCallback(IDownloadService8Callback cb) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the callback's binder, or a null binder when cb is null; Stub turns
					// it back into a callback with IDownloadService8Callback.Stub.asInterface.
					_data.writeStrongInterface(cb);

					mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean unregisterCallback(IDownloadService8Callback cb) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Unregistration sends the binder the same way as registration, so the service
					// receives the same callback binder that was registered earlier.
					_data.writeStrongInterface(cb);

					mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);

					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
	}

	/**
	 * Implementation that does nothing: each method returns null, false or 0, and asBinder returns
	 * null, so it has no binder to send to another process.
	 */
	public static class Default implements IDownloadService8
	{

		@Override
		public IBinder asBinder()
		{
			return null;
		}

		@Override
		public List<DownloadItem> loadDownloads(String mainTitle)
		{
			return null;
		}

		@Override
		public boolean startDownload(DownloadItem downloadItem)
		{
			return false;
		}
		
		@Override
		public boolean stopDownload(DownloadItem downloadItem)
		{
			return false;
		}

		@Override
		public DownloadItem findDownloadItem(DownloadItem downloadItem)
		{
			return null;
		}
		
		@Override
		public boolean registerCallback(IDownloadService8Callback cb)
		{
			return false;
		}

		@Override
		public boolean unregisterCallback(IDownloadService8Callback cb)
		{
			return false;
		}

		@Override
		public boolean cancelDownload(DownloadItem downloadItem)
		{
			return false;
		}

		@Override
		public boolean stopAll()
		{
			return false;
		}

		@Override
		public boolean cancelAll()
		{
			return false;
		}

		@Override
		public List<DownloadItem> getDownloadingList()
		{
			return null;
		}

		@Override
		public int getDownloadingSize()
		{
			return 0;
		}

		@Override
		public List<DownloadItem> getDownloadedList()
		{
			return null;
		}

		@Override
		public int getDownloadedSize()
		{
			return 0;
		}

		@Override
		public List<DownloadItem> getDownloadAllList(boolean isSorted)
		{
			return null;
		}

		@Override
		public int getDownloadAllSize(boolean isSorted)
		{
			// Returns 0 whatever isSorted is, like the other size methods here.
			return 0;
		}
	}
}
