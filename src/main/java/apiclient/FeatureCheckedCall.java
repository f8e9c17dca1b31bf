/*
 * A task-backed call whose required features and auto-resolve flag come from a TaskApiCallSpec.
 * run passes the connection's client and the task source to the RemoteCall stored in the spec's
 * builder. A RemoteException becomes a status-based exception and a RuntimeException goes straight
 * to the task source. track puts the task source into the map in the tracker's D field with the
 * given flag, then gives the task's a method a new z_2 built from the tracker and source.
 */
package apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import apierror.ResolvableStatusException;
import apierror.StatusException;
import callspec.TaskApiCallSpec;
import parcel.ParcelableNamedAction;

import java.util.Map;

public final class FeatureCheckedCall extends ApiCallTask {
    public final TaskApiCallSpec request;
    public final TaskCompletionSource taskSource;
    public final StatusMapper featureCheck;

    public FeatureCheckedCall(int i, TaskApiCallSpec spec, TaskCompletionSource source, StatusMapper mapper) {
        super(i);
        this.taskSource = source;
        this.request = spec;
        this.featureCheck = mapper;
        // Type 2 combined with auto-resolve is rejected at construction, so such an instance can
        // never exist.
        if (i == 2 && spec.autoResolveMissingFeatures) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean autoResolvesMissingFeatures(ApiConnection connection) {
        return this.request.autoResolveMissingFeatures;
    }

    @Override
    public final ParcelableNamedAction[] getRequiredFeatures(ApiConnection connection) {
        // The spec's payload must be a ParcelableNamedAction array; anything else fails here with
        // a ClassCastException.
        return (ParcelableNamedAction[]) this.request.payload;
    }

    @Override
    public final void failWithStatus(Status status) {
        this.featureCheck.getClass();
        // A status whose F field is non-null becomes a ResolvableStatusException; any other status
        // becomes a plain StatusException.
        StatusException exception = status.F != null ? new ResolvableStatusException(status) : new StatusException(status);
        this.taskSource.a(exception);
    }

    @Override
    public final void failWithException(RuntimeException runtimeException) {
        this.taskSource.a(runtimeException);
    }

    @Override
    public final void run(ApiConnection connection) {
        try {
            TaskCompletionSource source = this.taskSource;
            try {
                if (false) {
                    throw (DeadObjectException) null;
                }
                TaskApiCallSpec spec = this.request;
                Api$Client client = connection.client;
                ((RemoteCall) ((TaskApiCallSpec) spec.builder).payload).j(client, source);
                return;
            } catch (DeadObjectException deadObjectException) {
                // DeadObjectException is caught before the RemoteException clause, which would
                // otherwise take it as a subclass. So a dead connection propagates instead of
                // failing the task.
                throw deadObjectException;
            } catch (RemoteException remoteException) {
                failWithStatus(ApiCallTask.toStatus(remoteException));
            } catch (RuntimeException runtimeException) {
                source.a(runtimeException);
            }
        } catch (Throwable th) {
            // Any throwable that escapes the inner handlers, including the checked
            // DeadObjectException, leaves through rethrow, so run needs no throws clause.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final void track(kotlin.collections.z_2 tracker, boolean z) {
        Map map = (Map) tracker.D;
        TaskCompletionSource source = this.taskSource;
        map.put(source, Boolean.valueOf(z));
        source.getTask().a(new kotlin.collections.z_2(tracker, source, 8, false));
    }
}
