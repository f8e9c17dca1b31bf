/*
 * Receives progress reports over Binder and forwards them to a ProgressSink.
 */
package media;

import android.os.Parcel;

import com.google.android.gms.cast.framework.media.internal.zzk;
import com.google.android.gms.internal.cast.u_2;

import stub.BaseStub;

public final class FetchProgressPublisherStub extends BaseStub implements zzk {
    public final ProgressSink sink;

    public FetchProgressPublisherStub(ProgressSink sink) {
        super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher", 1);
        this.sink = sink;
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 reads two longs and passes them on as a two-element Long array. Code 2 replies
        // with a fixed integer. Any other code returns false, which marks the transaction as not
        // handled.
        if (i == 1) {
            long readLong = parcel.readLong();
            long readLong2 = parcel.readLong();
            u_2.b(parcel);
            Long[] lArr = new Long[2];
            lArr[0] = readLong;
            lArr[1] = readLong2;
            ProgressSink.publishProgress(sink, lArr);
            // The reply records no exception, so the caller treats the call as successful.
            parcel2.writeNoException();
        } else if (i != 2) {
            return false;
        } else {
            parcel2.writeNoException();
            parcel2.writeInt(12451000);
        }
        return true;
    }
}
