/*
 * Abstract base for local implementations of zzi, built on BaseStub with a null descriptor and
 * code zero.
 */
package media;

import com.google.android.gms.cast.framework.media.internal.zzi;

import stub.BaseStub;

public abstract class FetchBitmapBase extends BaseStub implements zzi {
    public static final int MAX_FETCH_FLAGS;

    protected FetchBitmapBase() {
        super(null, 0);
    }

    static {
        MAX_FETCH_FLAGS = 0;
    }
}
