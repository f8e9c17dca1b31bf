/*
 * Registers or unregisters a listener on an ApiConnection, chosen by mode: mode 0 carries a
 * ListenerRegistration and mode 1 carries a ListenerKey. The key and registration constructors set
 * the mode and target together with task type 3 or 4. The int constructor leaves mode at 0 and
 * target null. Registration starts the register call and stores the registration in the
 * connection's listener map under its key. Unregistration removes the entry, starts the unregister
 * call and clears the holder's listener. Every failure reaches the caller through the task source.
 */
package apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import apierror.StatusException;
import app.cast.SimpleResultCall;
import parcel.ParcelableNamedAction;

public final class RegistrationCall extends ApiCallTask {
    /**
     * Holds a ListenerRegistration when mode is 0 and a ListenerKey otherwise; each method casts
     * it according to mode.
     */
    public Object target;
    public final TaskCompletionSource taskSource;
    public int mode;

    @Override
    public final void failWithStatus(Status status) {
        StatusException apiException = new StatusException(status);
        taskSource.a(apiException);
    }

    @Override
    public final void failWithException(RuntimeException exception) {
        taskSource.a(exception);
    }

    @Override
    public final void track(kotlin.collections.z_2 tracker, boolean z) {
        int currentMode = this.mode;
    }

    private final void trackRegister(kotlin.collections.z_2 tracker, boolean z) {
    }

    private final void trackUnregister(kotlin.collections.z_2 tracker, boolean z) {
    }

    @Override
    public final boolean autoResolvesMissingFeatures(ApiConnection connection) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                // For unregistration, auto-resolve applies only while the key still maps to a
                // registration on this connection.
                return connection.listeners.get((ListenerKey) this.target) != null;
        }
    }

    @Override
    public final ParcelableNamedAction[] getRequiredFeatures(ApiConnection connection) {
        switch (this.mode) {
            case 0:
                ListenerRegistration registration = (ListenerRegistration) this.target;
                return registration.register.getRequiredFeatures();
            default:
                ListenerRegistration found = (ListenerRegistration) connection.listeners.get((ListenerKey) this.target);
                // Returns null when the key has no registration on this connection, for example
                // when it was already removed.
                return found == null ? null : found.register.getRequiredFeatures();
        }
    }

    @Override
    public final void run(ApiConnection connection) throws DeadObjectException {
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            execute(connection);
        } catch (DeadObjectException deadObjectException) {
            // A dead connection fails the task and is then rethrown, so the caller also learns the
            // connection was lost.
            failWithStatus(ApiCallTask.toStatus(deadObjectException));
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            failWithStatus(ApiCallTask.toStatus(remoteException));
        } catch (RuntimeException runtimeException) {
            this.taskSource.a(runtimeException);
        }
    }

    public final void execute(ApiConnection connection) {
        switch (this.mode) {
            case 0:
                ListenerRegistration registration = (ListenerRegistration) this.target;
                ListenerRegisterCall registerCall = registration.register;
                Api$Client client = connection.client;
                TaskCompletionSource source = this.taskSource;
                ((androidx.media3.extractor.mp4.f_2) registerCall.methods.registerCall).j(client, source);
                ListenerKey key = registerCall.getListenerKey();
                if (key != null) {
                    // The registration is stored only when the register call supplies a key; with
                    // a null key nothing is recorded, so it can never be removed by key later.
                    connection.listeners.put(key, registration);
                    return;
                }
                return;
            default:
                ListenerKey removedKey = (ListenerKey) this.target;
                // Removing before calling means a repeated unregister for the same key finds
                // nothing and completes with FALSE, instead of running the unregister call twice.
                ListenerRegistration removed = (ListenerRegistration) connection.listeners.remove(removedKey);
                TaskCompletionSource resultSource = this.taskSource;
                if (removed == null) {
                    resultSource.b(Boolean.FALSE);
                    return;
                }
                ListenerUnregisterCall unregisterCall = removed.unregister;
                Api$Client unregisterClient = connection.client;
                TaskCompletionSource unregisterSource = this.taskSource;
                SimpleResultCall simpleResultCall = (SimpleResultCall) unregisterCall.methods.unregisterCall;
                simpleResultCall.j(unregisterClient, unregisterSource);
                ListenerHolder holder = removed.register.holder;
                // Drops the listener reference held by the registration's holder once the
                // unregister call has been started.
                holder.listener = null;
                return;
        }
    }

    public RegistrationCall(int i, TaskCompletionSource taskSource) {
        super(i);
        this.taskSource = taskSource;
    }

    public RegistrationCall(ListenerRegistration registration, TaskCompletionSource taskSource) {
        super(3);
        this.mode = 0;
        this.taskSource = taskSource;
        this.target = registration;
    }

    public RegistrationCall(ListenerKey key, TaskCompletionSource taskSource) {
        super(4);
        this.mode = 1;
        this.taskSource = taskSource;
        this.target = key;
    }
}
