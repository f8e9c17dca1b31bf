package kr.ixtevio.lib.zoneplayer.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <p>
 * 고 func : 다운로드 상태를 전달 받는 인터페이스
 * </p>
 */
public interface IDownloadItemListener extends IInterface {
	
	public static final String DESCRIPTOR = "kr.ixtevio.lib.zoneplayer.interfaces.IDownloadItemListener";
	
	/**
	 * <p>
	 * 고 func : 다운로드 진행 상황을 전달 받는다(progress)
	 * </p>
	 * @param downloadIdentity : 다운로드 항목 식별자
	 * @param downloadPos : 다운로드된 위치
	 * @param downloadTotalSize : 전체 파일 크기
	 * @throws RemoteException
	 */
	void onUpdateProgress(int downloadIdentity, long downloadPos, long downloadTotalSize) throws RemoteException;
	
	/**
	 * <p>
	 * 고 func : 다운로드 요청에 대한 처리 결과를 전달 받는다
	 * </p>
	 * @param downloadIdentity : 다운로드 항목 식별자
	 * @param notifyType : 상태 종류
	 * @param statusCode : notifyType 관련 코드 값
	 * @param statusMsg : statusCode에 대한 추가 설명
	 * @param errorCode : 오류 코드
	 * @param infoData : 추가 정보
	 * @throws RemoteException
	 */
	void onNotifyStatus(int downloadIdentity, int notifyType, int statusCode, String statusMsg, int errorCode, String infoData) throws RemoteException;

	/**
	 * <p>
	 * 고 func : 다운로드 파일 정보를 전달 받는다
	 * </p>
	 * @param downloadIdentity : 다운로드 항목 식별자
	 * @throws RemoteException
	 */
	void onGetFileInformation(int downloadIdentity, int index, int currentPos, long writePos, long totalSize, long firstBlock, long lastBlock) throws RemoteException;

	/**
	 * Receiving side of the Binder callback; subclasses implement the three callbacks, which run
	 * in the process that created the Stub.
	 */
	public static abstract class Stub extends Binder implements IDownloadItemListener {
		// Binder 로 통신할 Method 별 ID 를 지정한다.
		static final int TRANSACTION_onUpdateProgress     = (FIRST_CALL_TRANSACTION + 0);
		/**
		 * The codes are fixed offsets from FIRST_CALL_TRANSACTION, so both ends must agree on the
		 * order; inserting a method in between shifts every later code.
		 */
		static final int TRANSACTION_onNotifyStatus       = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onGetFileInformation = (FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			// attach: Android IBinder 입력 (Binder IPC)
			this.attachInterface(this, DESCRIPTOR);
		}

		// Binder가 Interface 형 변수로 변환
		public static IDownloadItemListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// 기존에 등록된 로컬 객체가 있으면 이 객체를 리턴, 없으면 Proxy를 생성해 리턴한다.
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			// Returning the local object avoids marshalling when the caller lives in the same
			// process; otherwise calls go through a Proxy over the binder.
			if (((iface != null) && (iface instanceof IDownloadItemListener))) {
				return ((IDownloadItemListener) iface);
			}
			return new Proxy(obj);
		}

		// Binder 객체를 리턴
		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only user transaction codes carry the interface token; system codes such as
			// INTERFACE_TRANSACTION are read without it.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}

			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onUpdateProgress: {
					// Fields are read in the same order and with the same types the Proxy writes
					// them: int, long, long.
					int downloadIdentity = data.readInt();
					long downloadPos = data.readLong();
					long downloadTotalSize = data.readLong();

					onUpdateProgress(downloadIdentity, downloadPos, downloadTotalSize);

					// Writing no-exception lets the caller's readException return normally.
					reply.writeNoException();
					
					return true;
				}
				case TRANSACTION_onNotifyStatus: {
					int downloadIdentity = data.readInt();
					int notifyType = data.readInt();
					int statusCode = data.readInt();
					// Strings may arrive as null when the sender wrote null.
					String statusMsg = data.readString();
					int errorCode = data.readInt();
					String infoData = data.readString();

					onNotifyStatus(downloadIdentity, notifyType, statusCode, statusMsg, errorCode, infoData);

					reply.writeNoException();
					
					return true;
				}
				case TRANSACTION_onGetFileInformation: {
					// Three ints then four longs, matching onGetFileInformation in the Proxy.
					int downloadIdentity = data.readInt();
					int index = data.readInt();
					int currentPos = data.readInt();
					long writePos = data.readLong();
					long totalSize = data.readLong();
					long firstBlock = data.readLong();
					long lastBlock = data.readLong();

					onGetFileInformation(downloadIdentity, index, currentPos, writePos, totalSize, firstBlock, lastBlock);

					reply.writeNoException();
					
					return true;
				}
			}
			// Unknown codes fall back to Binder, which returns false for them.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Sending side: turns each call into a parcel and sends it to the remote Stub.
		 */
		public static class Proxy implements IDownloadItemListener {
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
			public void onUpdateProgress(int downloadIdentity, long downloadPos, long downloadTotalSize) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token must come first, since the receiving Stub checks it before reading
					// any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(downloadIdentity);
					_data.writeLong(downloadPos);
					_data.writeLong(downloadTotalSize);

				// Binder 가 사용하는 실제 처리함수
					mRemote.transact(TRANSACTION_onUpdateProgress, _data, _reply, 0);

					// Rethrows on this side an exception reported in the reply.
					_reply.readException();
				} finally {
					// Both parcels go back to the pool in finally, so a failed transact does not
					// leak them.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onNotifyStatus(int downloadIdentity, int notifyType, int statusCode, String statusMsg, int errorCode, String infoData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(downloadIdentity);
					_data.writeInt(notifyType);
					_data.writeInt(statusCode);
					_data.writeString(statusMsg);
					_data.writeInt(errorCode);
					_data.writeString(infoData);

				// Binder 가 사용하는 실제 처리함수
					mRemote.transact(TRANSACTION_onNotifyStatus, _data, _reply, 0);

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onGetFileInformation(int downloadIdentity, int index, int currentPos, long writePos, long totalSize, long firstBlock, long lastBlock) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(downloadIdentity);
					_data.writeInt(index);
					_data.writeInt(currentPos);
					_data.writeLong(writePos);
					_data.writeLong(totalSize);
					_data.writeLong(firstBlock);
					_data.writeLong(lastBlock);

					// Binder 가 사용하는 실제 처리함수
					mRemote.transact(TRANSACTION_onGetFileInformation, _data, _reply, 0);

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

	}

	/**
	 * No-op implementation; its asBinder returns null, so it cannot be sent across processes.
	 */
	class Default implements IDownloadItemListener {

		@Override
		public void onUpdateProgress(int downloadIdentity, long downloadPos, long downloadTotalSize) { }

		@Override
		public void onNotifyStatus(int downloadIdentity, int notifyType, int statusCode, String statusMsg, int errorCode, String infoData) { }

		@Override
		public void onGetFileInformation(int downloadIdentity, int index, int currentPos, long writePos, long totalSize, long firstBlock, long lastBlock) { }

		@Override
		public IBinder asBinder() {
			return null;
		}
	}

}
