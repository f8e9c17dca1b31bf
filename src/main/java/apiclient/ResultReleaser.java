/*
 * Holds a BasePendingResult, and when the garbage collector finalizes this object it passes that
 * result's g field to BasePendingResult.g.
 */
package apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultReleaser {
    public final BasePendingResult result;

    public ResultReleaser(BasePendingResult basePendingResult) {
        this.result = basePendingResult;
    }

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.g(this.result.g);
        super.finalize();
    }
}
