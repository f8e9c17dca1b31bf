/*
 * Client-side Binder proxy that asks a remote service for a bitmap given a Uri.
 */
package media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.media.internal.zzi;
import com.google.android.gms.internal.cast.u_2;

import proxy.BaseProxy;

public final class BitmapFetchProxy extends BaseProxy implements zzi {
    public BitmapFetchProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final Bitmap B(Uri uri) throws RemoteException {
        // The Uri is written into a request parcel and sent as transaction code 1. The Bitmap is
        // read from the reply through Bitmap.CREATOR, and the reply is recycled before the result
        // is returned.
        Parcel request = obtainRequest();
        u_2.c(request, uri);
        Parcel reply = transactAndReadReply(request, 1);
        Bitmap bitmap = (Bitmap) u_2.a(reply, Bitmap.CREATOR);
        reply.recycle();
        return bitmap;
    }
}
