/*
 * Dispatches pending-result messages on the given looper. Message what 1 carries a Pair of
 * callback and result, and the callback's a is called with the result. Message what 2 carries a
 * BasePendingResult, whose c is called with Status.I. Any other what is reported through Log.wtf
 * under the BasePendingResult tag, with a fresh Exception for the stack trace.
 */
package apiclient;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import apihandler.ApiHandler;

public final class ResultHandler extends ApiHandler {
    public ResultHandler(Looper looper, int i, boolean z) {
        super(looper, i, z);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Pair pair = (Pair) message.obj;
                ResultCallback resultCallback = (ResultCallback) pair.first;
                Result result = (Result) pair.second;
                try {
                    resultCallback.a(result);
                    return;
                } catch (RuntimeException e) {
                    // If the callback throws, the result is first passed to BasePendingResult.g
                    // and the same exception is then rethrown.
                    BasePendingResult.g(result);
                    throw e;
                }
            case 2:
                ((BasePendingResult) message.obj).c(Status.I);
                return;
            default:
                int what = message.what;
                StringBuilder sb = new StringBuilder(45);
                sb.append("Don't know how to handle message: ");
                sb.append(what);
                Exception exc = new Exception();
                Log.wtf("BasePendingResult", sb.toString(), exc);
                return;
        }
    }
}
