/*
 * Sends a namespace and message string pair to the cast device service in a binder transaction,
 * using one of two modes set at construction. Mode 0 files the completion source under a new
 * request id in the session's pending-request map and then transacts code 9, so a later reply
 * carrying that id can find the source. Any other mode transacts code 14 and then makes the source
 * the session's single pending callback, guarded by the session lock.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;

import castinternal.CastDeviceService;
import castinternal.ConnectedClient;
import gmsinternal.RemoteServiceClient;
import transport.ServiceTransport;

public final class MessageSendCall implements RemoteCall {
   public final int mode;
   public final CastSession device;
   public final String namespace;
   public final String message;

   public MessageSendCall(CastSession device, String namespace, String message, int mode) {
      this.mode = mode;
      this.device = device;
      this.namespace = namespace;
      this.message = message;
   }

   @Override
   public final void j(Object client, Object completion) throws RemoteException {
      switch(this.mode) {
      case 0: {
         String namespace = this.namespace;
         String message = this.message;
         RemoteServiceClient serviceClient = (ConnectedClient)client;
         TaskCompletionSource source = (TaskCompletionSource)completion;
         CastSession session = this.device;
         HashMap requests = session.pendingRequests;
         // The id is drawn before ensureConnected and before the map entry is made, so every call
         // in this mode uses up a distinct id.
         long requestId = session.requestIdGenerator.incrementAndGet();
         session.ensureConnected();

         try {
            // The source is filed before the transaction so that a reply arriving during it can
            // find it. If a RemoteException occurs, the entry is removed again and the task fails
            // with that exception, so the map keeps no entry nothing will complete.
            requests.put(requestId, source);
            ServiceTransport service = (CastDeviceService)serviceClient.getService();
            Parcel parcel = service.obtainParcel();
            parcel.writeString(namespace);
            parcel.writeString(message);
            // The request id goes after the two strings, and the receiving side must read the
            // fields in this same order.
            parcel.writeLong(requestId);
            service.transact(parcel, 9);
         } catch (RemoteException e) {
            requests.remove(requestId);
            source.setException(e);
         }
         break;
      }
      default: {
         RemoteServiceClient serviceClient = (ConnectedClient)client;
         TaskCompletionSource source = (TaskCompletionSource)completion;
         CastSession session = this.device;
         session.ensureConnected();
         ServiceTransport service = (CastDeviceService)serviceClient.getService();
         Parcel parcel = service.obtainParcel();
         parcel.writeString(this.namespace);
         parcel.writeString(this.message);
         int marker = com.google.android.gms.internal.cast.u_2.a;
         // A constant 0 follows the two strings in this mode's payload.
         parcel.writeInt(0);
         service.transact(parcel, 14);
         // Only one session-level callback is held at a time. If one is already waiting, it is
         // passed to failPending with code 2477 before the new source replaces it.
         synchronized(session.sessionLock) {
            if (session.pendingSessionCallback != null) {
               session.failPending(2477);
            }

            session.pendingSessionCallback = source;
         }
      }
      }

   }
}
