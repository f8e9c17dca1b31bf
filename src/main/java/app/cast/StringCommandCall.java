/*
 * Sends one string payload to the cast device service, with the mode set by the constructor used.
 * The two-argument constructor sets mode 0: it checks the connection, transacts code 5, then under
 * statusLock keeps the source as the session's only pending status callback, or fails the source
 * with status 2001 if one is already waiting. The three-argument constructor sets mode 1: it sends
 * the payload in two transactions, codes 12 and then 11, and completes at once with null.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import apistatus.ApiStatusException;
import castinternal.CastDeviceService;
import castinternal.ConnectedClient;
import gmsinternal.Preconditions;
import gmsinternal.RemoteServiceClient;
import transport.ServiceTransport;

public final class StringCommandCall implements RemoteCall {
   public final int mode;
   public final CastSession session;
   public final String payload;

   public StringCommandCall(CastSession session, String payload) {
      this.mode = 0;
      this.session = session;
      this.payload = payload;
   }

   /**
    * The options argument is not stored; it only selects mode 1.
    */
   public StringCommandCall(CastSession session, String payload, com.google.android.gms.cast.framework.media.h_2 options) {
      this.mode = 1;
      this.session = session;
      this.payload = payload;
   }

   @Override
   public final void j(Object client, Object completion) throws RemoteException {
      switch(this.mode) {
      case 0: {
         CastSession session = this.session;
         String payload = this.payload;
         RemoteServiceClient serviceClient = (ConnectedClient)client;
         TaskCompletionSource source = (TaskCompletionSource)completion;
         session.ensureConnected();
         ServiceTransport service = (CastDeviceService)serviceClient.getService();
         Parcel parcel = service.obtainParcel();
         parcel.writeString(payload);
         service.transact(parcel, 5);
         // The check runs after the transaction, so the payload has already been sent even when
         // this source is failed for a pending earlier one.
         synchronized(session.statusLock) {
            if (session.pendingStatusCallback != null) {
               Status status = new Status(2001, (String)null);
               ApiStatusException exception = new ApiStatusException(status);
               source.setException(exception);
            } else {
               session.pendingStatusCallback = source;
            }
            // Leaves the switch from inside the synchronized block, so mode 0 does not fall
            // through into the default branch.
            break;
         }
      }
      default: {
         RemoteServiceClient serviceClient = (ConnectedClient)client;
         TaskCompletionSource source = (TaskCompletionSource)completion;
         // Throws with "Not active connection" when connectionState is 1, before anything is sent.
         Preconditions.checkState(this.session.connectionState != 1, "Not active connection");
         ServiceTransport service = (CastDeviceService)serviceClient.getService();
         Parcel parcel = service.obtainParcel();
         String payload = this.payload;
         parcel.writeString(payload);
         service.transact(parcel, 12);
         // Each transaction uses its own parcel, so the payload is written a second time for code
         // 11.
         ServiceTransport secondService = (CastDeviceService)serviceClient.getService();
         Parcel secondParcel = secondService.obtainParcel();
         secondParcel.writeString(payload);
         secondService.transact(secondParcel, 11);
         // Completes only after both transactions return. A RemoteException from either propagates
         // and leaves the source uncompleted here.
         source.setResult((Object)null);
      }
      }

   }
}
