/*
 * Adapts a Kotlin coroutine continuation to a plain callback. The coroutine context is returned as
 * given, and each resumption wraps the raw result, whether a value or a failure, in a
 * ContinuationResult before invoking the stored function.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import result.ContinuationResult;

public final class CallbackContinuation implements Continuation {
    public final CoroutineContext context;
    public final Function1 callback;

    public CallbackContinuation(CoroutineContext context, Function1 callback) {
        this.context = context;
        this.callback = callback;
    }

    public CoroutineContext getContext() {
        return this.context;
    }

    // Wraps the raw result and hands it to the callback.
    public final void resumeWith(Object result) {
        ContinuationResult wrapped = new ContinuationResult(result);
        this.callback.invoke(wrapped);
    }
}
