/*
 * Sends a requested volume to the cast device service together with the volume and mute flag the
 * session currently stores, then completes with null without waiting for a reply.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import castinternal.CastDeviceService;
import castinternal.ConnectedClient;
import gmsinternal.RemoteServiceClient;
import transport.ServiceTransport;

public final class VolumeSetCall implements RemoteCall {
   public final CastSession device;
   public final double volume;

   public VolumeSetCall(CastSession device, double volume) {
      this.device = device;
      this.volume = volume;
   }

   @Override
   public final void j(Object client, Object completion) throws RemoteException {
      RemoteServiceClient serviceClient = (ConnectedClient)client;
      TaskCompletionSource source = (TaskCompletionSource)completion;
      CastSession session = this.device;
      // Throws NullPointerException if device is null, before the service is fetched.
      session.getClass();
      ServiceTransport service = (CastDeviceService)serviceClient.getService();
      double currentVolume = session.volume;
      boolean muted = session.muted;
      Parcel parcel = service.obtainParcel();
      // The parcel holds the requested volume, the stored volume, and then mute as 1 or 0. For
      // example, setting 0.8 while the stored volume is 0.5 and muted gives 0.8, 0.5, 1.
      parcel.writeDouble(this.volume);
      parcel.writeDouble(currentVolume);
      int marker = com.google.android.gms.internal.cast.u_2.a;
      parcel.writeInt(muted ? 1 : 0);
      // This call does not change session.volume or session.muted.
      service.transact(parcel, 7);
      source.setResult((Object)null);
   }
}
