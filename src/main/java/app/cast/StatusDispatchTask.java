/*
 * A Runnable that branches on kind and casts first and second to the types that branch needs, so a
 * caller must pair each kind with matching objects or a ClassCastException results. Kinds 0 and 4
 * apply an application status text to a CastSession or CastSessionState, and kinds 1 and 3 apply a
 * device status to the same two holders. On a change, or on the first update, each of these calls
 * the listener, then clears the first-update flag. Kinds 5 and 6 carry the connection and sign-in
 * results that together lead to getRemoteService. Kinds 7 to 10 and the default do short unrelated
 * dispatches.
 */
package app.cast;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.squareup.picasso.Transformation;

import java.util.Set;

import apimanager.ApiConnection;
import apiclient.ApiKey;
import apimanager.ApiManager;
import apimanager.ClientConnection;
import apiclient.SignInClient;
import app.core.AudioRecorder;
import app.crashlog.AppLogger;
import castinternal.CastSessionState;
import castinternal.Logger;
import castinternal.NullableString;
import castinternal.ParcelableCastStatus;
import castinternal.ParcelableCastTextHolder;
import coroutines.CoroutineIntercepts;
import gmscommon.ParcelablePendingAction;
import gmsinternal.BinderHelper;
import gmsinternal.BinderProxy;
import gmsinternal.ParcelableMediaStatus;
import gmsinternal.Preconditions;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import requests.RequestGate;
import results.ResultFailures;
import runnables.ServiceStopTask;
import signin.SignInResponse;
import workdelay.WorkScheduler;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusDispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Stores the kind and the two payload objects in the order given.
     */
    public StatusDispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Sets the same fields from arguments in reverse order. The boolean is not stored; it only
     * gives this overload a signature distinct from the first.
     */
    public StatusDispatchTask(Object second, Object first, int kind, boolean swapped) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public void run() {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0: {
                CastSessionHolder holder = (CastSessionHolder) first;
                CastSession session = holder.session;
                Logger logger = CastSession.LOGGER;
                String status = ((ParcelableCastTextHolder) second).text;
                boolean changed;
                // Incoming text replaces the stored text only when it differs. For example, stored
                // "Idle" and incoming "Idle" leave changed false, so the listener hears of it only
                // if the first-update flag is still set.
                if (!NullableString.equalsNullable(status, session.applicationStatus)) {
                    session.applicationStatus = status;
                    changed = true;
                } else {
                    changed = false;
                }

                Object[] args = new Object[]{changed, session.firstAppStatusUpdate};
                logger.log("hasChanged=%b, mFirstApplicationStatusUpdate=%b", args);
                com.google.android.gms.internal.cast.x_2 listener = session.listener;
                // The first update notifies even without a change, so a listener present at that
                // point receives an initial value. Later identical texts stay silent.
                if (listener != null && (changed || session.firstAppStatusUpdate)) {
                    listener.g();
                }

                // Cleared whether or not a listener was present, so a listener attached later is
                // notified only on real changes.
                session.firstAppStatusUpdate = false;
                return;
            }

            case 1: {
                CastSessionHolder holder = (CastSessionHolder) first;
                CastSession session = holder.session;
                Logger logger = CastSession.LOGGER;
                ParcelableCastStatus status = (ParcelableCastStatus) second;
                PostTask metadata = status.metadata;
                boolean sameMetadata = NullableString.equalsNullable(metadata, session.lastMetadata);
                com.google.android.gms.internal.cast.x_2 listener = session.listener;
                // Metadata is stored and passed to listener.e only when it differs from the last
                // value seen.
                if (!sameMetadata) {
                    session.lastMetadata = metadata;
                    listener.e(metadata);
                }

                double volume = status.volume;
                boolean volumeChanged;
                // A NaN volume leaves the stored value alone, and differences of up to 1e-7 count
                // as no change. For example, stored 0.5 with incoming 0.50000005 is a difference
                // of 5e-8, so nothing changes, while incoming 0.6 is stored and sets
                // volumeChanged.
                if (!Double.isNaN(volume) && Math.abs(volume - session.volume) > 1.0E-7D) {
                    session.volume = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }

                boolean muted = session.muted;
                boolean newMuted = status.muted;
                // A mute flip also sets volumeChanged, so the single listener.k() call covers both
                // volume and mute changes.
                if (newMuted != muted) {
                    session.muted = newMuted;
                    volumeChanged = true;
                }

                Object[] volumeArgs = new Object[]{volumeChanged, session.firstDeviceStatusUpdate};
                logger.log("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeArgs);
                if (listener != null && (volumeChanged || session.firstDeviceStatusUpdate)) {
                    listener.k();
                }

                Double.isNaN(status.position);
                int activeInput = session.activeInput;
                int newActiveInput = status.activeInput;
                boolean inputChanged;
                if (newActiveInput != activeInput) {
                    session.activeInput = newActiveInput;
                    inputChanged = true;
                } else {
                    inputChanged = false;
                }

                // firstDeviceStatusUpdate keeps its value until the end of this branch. On the
                // first device status, the volume, input and standby notifications therefore all
                // fire.
                boolean firstUpdate = session.firstDeviceStatusUpdate;
                Object[] inputArgs = new Object[]{inputChanged, firstUpdate};
                logger.log("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", inputArgs);
                if (listener != null && (inputChanged || firstUpdate)) {
                    listener.a(session.activeInput);
                }

                int standby = session.standby;
                int newStandby = status.standby;
                boolean standbyChanged;
                if (newStandby != standby) {
                    session.standby = newStandby;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }

                boolean firstStandbyUpdate = session.firstDeviceStatusUpdate;
                Object[] standbyArgs = new Object[]{standbyChanged, firstStandbyUpdate};
                logger.log("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyArgs);
                if (listener != null && (standbyChanged || firstStandbyUpdate)) {
                    listener.i(session.standby);
                }

                // The pair is kept when it differs, but no listener call is made for it.
                ParcelablePair lastPair = session.lastPair;
                ParcelablePair pair = status.pair;
                if (!NullableString.equalsNullable(lastPair, pair)) {
                    session.lastPair = pair;
                }

                // Cleared only after all three checks, so each of them saw the same first-update
                // value.
                session.firstDeviceStatusUpdate = false;
                return;
            }
            case 2: {
                String value = "";

                try {
                    int counter = RequestGate.counter;
                    // A counter of -1 switches this branch from logging to posting a
                    // ServiceStopTask, which carries this task, to the main looper. gate.pending
                    // ensures it is posted once until something resets the flag.
                    if (counter == -1) {
                        RequestGate gate = (RequestGate) second;
                        if (!gate.pending) {
                            gate.pending = true;
                            Handler handler = new Handler(Looper.getMainLooper());
                            ServiceStopTask task = new ServiceStopTask(20, this);
                            handler.post(task);
                        }
                    } else {
                        // The counter is raised before parsing, so input that fails to parse still
                        // counts.
                        RequestGate.counter = counter + 1;
                        String json = (String) first;
                        // The payload is read at two levels. url, value, interval and isNavi come
                        // from param.param, while mapm, logtm and logtype come from param. A
                        // missing optional key keeps its default: url and value "", interval 0,
                        // logTime 0.
                        JSONObject params = (new JSONObject(json)).getJSONObject("param");
                        String empty = "";

                        String url;
                        try {
                            url = params.getJSONObject("param").getString("url");
                        } catch (JSONException e) {
                            url = empty;
                        }

                        try {
                            String paramValue = params.getJSONObject("param").getString("value");
                            value = paramValue;
                        } catch (JSONException e) {
                        }

                        int interval = 0;

                        try {
                            interval = params.getJSONObject("param").getInt("interval");
                        } catch (JSONException e) {
                        }

                        try {
                            String mapping = params.getString("mapm");
                            // With value "a" and mapm "b", value becomes "a#maxy$b". An empty mapm
                            // leaves value unchanged.
                            if (!mapping.isEmpty()) {
                                mapping = value + "#maxy$" + mapping;
                                value = mapping;
                            }
                        } catch (Exception e) {
                        }

                        long logTime = 0L;

                        try {
                            logTime = params.getLong("logtm");
                        } catch (Exception e) {
                        }

                        try {
                            // When isNavi is true, the "@maxy$" suffix is added and a separate
                            // event with a fixed type, the url and an empty value is logged before
                            // the main event.
                            if (params.getJSONObject("param").getBoolean("isNavi")) {
                                value = value + "@maxy$";
                                AppLogger.getInstance().logEvent(131108L, interval, logTime, url, empty);
                            }
                        } catch (Exception e) {
                        }

                        // logtype is required. If it is missing, getLong throws, the outer catch
                        // swallows the error and the main event is not logged, though the counter
                        // and any isNavi event have already taken effect.
                        AppLogger.getInstance().logEvent(params.getLong("logtype"), interval, logTime, url, value);
                    }

                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Follows kind 1 step by step, but applies the status to a CastSessionState.
            case 3: {
                CastSessionState state = (CastSessionState) first;
                Logger logger = CastSessionState.LOGGER;
                ParcelableCastStatus status = (ParcelableCastStatus) second;
                PostTask metadata = status.metadata;
                boolean sameMetadata = NullableString.equalsNullable(metadata, state.lastMetadata);
                com.google.android.gms.internal.cast.x_2 listener = state.listener;
                if (!sameMetadata) {
                    state.lastMetadata = metadata;
                    listener.e(metadata);
                }

                double volume = status.volume;
                boolean volumeChanged;
                if (!Double.isNaN(volume) && Math.abs(volume - state.volume) > 1.0E-7D) {
                    state.volume = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }

                boolean muted = state.muted;
                boolean newMuted = status.muted;
                if (newMuted != muted) {
                    state.muted = newMuted;
                    volumeChanged = true;
                }

                Double.isNaN(status.position);
                Object[] volumeArgs = new Object[]{volumeChanged, state.firstDeviceStatusUpdate};
                logger.log("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeArgs);
                if (listener != null && (volumeChanged || state.firstDeviceStatusUpdate)) {
                    listener.k();
                }

                int activeInput = state.activeInput;
                int newActiveInput = status.activeInput;
                boolean inputChanged;
                if (newActiveInput != activeInput) {
                    state.activeInput = newActiveInput;
                    inputChanged = true;
                } else {
                    inputChanged = false;
                }

                boolean firstUpdate = state.firstDeviceStatusUpdate;
                Object[] inputArgs = new Object[]{inputChanged, firstUpdate};
                logger.log("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", inputArgs);
                if (listener != null && (inputChanged || firstUpdate)) {
                    listener.a(state.activeInput);
                }

                int standby = state.standby;
                int newStandby = status.standby;
                boolean standbyChanged;
                if (newStandby != standby) {
                    state.standby = newStandby;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }

                boolean firstStandbyUpdate = state.firstDeviceStatusUpdate;
                Object[] standbyArgs = new Object[]{standbyChanged, firstStandbyUpdate};
                logger.log("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyArgs);
                if (listener != null && (standbyChanged || firstStandbyUpdate)) {
                    listener.i(state.standby);
                }

                ParcelablePair lastPair = state.lastPair;
                ParcelablePair pair = status.pair;
                if (!NullableString.equalsNullable(lastPair, pair)) {
                    state.lastPair = pair;
                }

                state.firstDeviceStatusUpdate = false;
                return;
            }
            // Follows kind 0, but updates a CastSessionState.
            case 4: {
                Logger logger = CastSessionState.LOGGER;
                String status = ((ParcelableCastTextHolder) second).text;
                CastSessionState state = (CastSessionState) first;
                boolean changed;
                if (!NullableString.equalsNullable(status, state.applicationStatus)) {
                    state.applicationStatus = status;
                    changed = true;
                } else {
                    changed = false;
                }

                Object[] args = new Object[]{changed, state.firstAppStatusUpdate};
                logger.log("hasChanged=%b, mFirstApplicationStatusUpdate=%b", args);
                com.google.android.gms.internal.cast.x_2 listener = state.listener;
                if (listener != null && (changed || state.firstAppStatusUpdate)) {
                    listener.g();
                }

                state.firstAppStatusUpdate = false;
                return;
            }
            case 5: {
                ClientConnection connection = (ClientConnection) second;
                // If the manager no longer maps this connection's key, the result is dropped
                // without any action.
                ApiConnection apiConnection = (ApiConnection) ((ApiManager) connection.manager).connectionMap.get((ApiKey) connection.apiKey);
                if (apiConnection != null) {
                    ParcelablePendingAction result = (ParcelablePendingAction) first;
                    // Error code 0 marks the connection as connected. Any other code is passed
                    // straight to reportResult.
                    if (result.errorCode == 0) {
                        connection.connected = true;
                        Api.Client client = (Api.Client) connection.client;
                        // When h() is true, the service is requested only once an accessor has
                        // been saved. Kind 6 saves the accessor and requests the service itself if
                        // the connection is already marked connected, so whichever of these two
                        // runs second makes the request.
                        if (client.h()) {
                            if (connection.connected) {
                                IAccountAccessor savedAccessor = (IAccountAccessor) connection.accessor;
                                if (savedAccessor != null) {
                                    client.getRemoteService(savedAccessor, (Set) connection.scopes);
                                }
                            }
                        } else {
                            try {
                                // When h() is false, the service is requested with no accessor and
                                // the connectionless scopes. A SecurityException disconnects the
                                // client and reports a result with code 10 instead of propagating.
                                client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                apiConnection.reportResult(new ParcelablePendingAction(10), null);
                            }
                        }
                    } else {
                        apiConnection.reportResult(result, null);
                    }
                }
                break;
            }
            case 6: {
                SignInResponse response = (SignInResponse) first;
                ParcelablePendingAction result = response.connectionResult;
                // Only an error code of 0 counts as sign-in success. Any other result is reported
                // to the callbacks unchanged.
                boolean succeeded = result.errorCode == 0;

                SignInClient signInClient = (SignInClient) second;
                if (succeeded) {
                    ParcelableMediaStatus status = response.status;
                    // A successful response must carry a status; Preconditions rejects a null one
                    // before its fields are read.
                    Preconditions.checkNotNull(status);
                    ParcelablePendingAction accountResult = status.connectionResult;
                    // A successful sign-in paired with a failed account result is reported as that
                    // failure, and the sign-in service is disconnected before the early return.
                    if (accountResult.errorCode != 0) {
                        String description = String.valueOf(accountResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(description), exception);
                        signInClient.callbacks.reportFailure(accountResult);
                        signInClient.signInService.disconnect();
                        return;
                    }

                    ClientConnection callbacks = signInClient.callbacks;
                    IBinder binder = status.binder;
                    IAccountAccessor accessor = null;
                    if (binder != null) {
                        int marker = BinderHelper.initMarker;
                        // queryLocalInterface yields the object directly when the binder lives in
                        // this process. Otherwise the binder is wrapped in a BinderProxy for the
                        // same interface name.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        accessor = localInterface instanceof IAccountAccessor ? (IAccountAccessor) localInterface
                                : new BinderProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                    }

                    // Throws NullPointerException here if callbacks is null, before any field of
                    // it is written.
                    callbacks.getClass();
                    Set scopes;
                    // Both an accessor and sign-in scopes are required. If either is null, a
                    // failure result with code 4 is reported and nothing is saved.
                    if (accessor != null && (scopes = signInClient.scopes) != null) {
                        callbacks.accessor = accessor;
                        callbacks.scopes = scopes;
                        if (callbacks.connected) {
                            ((Api.Client) callbacks.client).getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        callbacks.reportFailure(new ParcelablePendingAction(4));
                    }
                } else {
                    signInClient.callbacks.reportFailure(result);
                }

                // The sign-in service is disconnected on every path through this branch; the
                // early-return path disconnects on its own.
                signInClient.signInService.disconnect();
                return;
            }
            case 7: {
                Context context = (Yesterday2Activity) first;
                String detail = (String) second;
                // The message is a string resource followed by the detail in brackets on a new
                // line; for detail "E42" it ends in "\n [E42]". The positive button gets a
                // listener built with the activity.
                PlayerSolahDialog.create(context).setMessage(context.getString(2131886312) + "\n [" + detail + "]").setPositiveButton(context.getString(2131886640), new com.google.android.exoplayer2.source.rtsp.q_2(19, context)).build().show();
                return;
            }
            case 8: {
                // Resumes the intercepted continuation of first with a failure result that wraps
                // the exception held in second.
                CoroutineIntercepts.intercepted((retrofit2.s_2) first).resumeWith(ResultFailures.createFailure((Exception) second));
                return;
            }
            case 9: {
                ((AudioRecorder) second).stopRecording((BaseJavascriptInterface) first);
                return;
            }
            case 10: {
                androidx.work.Logger logger = androidx.work.Logger.get();
                String tag = WorkScheduler.TAG;
                androidx.work.impl.model.r_2 workSpec = (androidx.work.impl.model.r_2) first;
                // The work id is logged before the spec is handed to the scheduler's backend.
                logger.a(tag, "Scheduling work " + workSpec.a);
                ((WorkScheduler) second).backend.schedule(workSpec);
                return;
            }
            default:
                // Any other kind, including a negative one, throws. first must be a
                // Transformation, whose key appears in the message, and second a RuntimeException,
                // which becomes the cause.
                throw new RuntimeException("Transformation " + ((Transformation) first).key() + " crashed with exception.", (RuntimeException) second);
        }

    }
}
