/*
 * Sends an argument-free request to the cast device service and completes the task as soon as the
 * transaction returns. BOOLEAN_RESULT (mode 0) transacts code 19 and completes with Boolean.TRUE.
 * VOID_RESULT, or any other mode, transacts code 1 and completes with null. Neither branch checks
 * the session's connection state before sending.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import castinternal.CastDeviceService;
import castinternal.ConnectedClient;
import castinternal.Logger;
import gmsinternal.RemoteServiceClient;
import transport.ServiceTransport;

public final class SimpleResultCall implements RemoteCall {
   /**
    * Shared instances; both hold no per-call state, so they can be reused for every call.
    */
   public static final SimpleResultCall BOOLEAN_RESULT = new SimpleResultCall(0);
   public static final SimpleResultCall VOID_RESULT = new SimpleResultCall(1);
   public final int mode;

   public SimpleResultCall(int mode) {
      this.mode = mode;
   }

   @Override
   public final void j(Object client, Object completion) throws RemoteException {
      int mode = this.mode;
      RemoteServiceClient serviceClient = (ConnectedClient)client;
      TaskCompletionSource source = (TaskCompletionSource)completion;
      Logger logger;
      ServiceTransport service;
      Parcel parcel;
      switch(mode) {
      case 0:
         logger = CastSession.LOGGER;
         service = (CastDeviceService)serviceClient.getService();
         parcel = service.obtainParcel();
         // If transact throws RemoteException, the method exits before setResult, so the exception
         // propagates and this method leaves the source uncompleted.
         service.transact(parcel, 19);
         source.setResult(Boolean.TRUE);
         break;
      default:
         logger = CastSession.LOGGER;
         service = (CastDeviceService)serviceClient.getService();
         parcel = service.obtainParcel();
         service.transact(parcel, 1);
         source.setResult((Object)null);
      }

   }
}
