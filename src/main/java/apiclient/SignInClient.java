/*
 * Sign-in callback binder that also receives GoogleApiClient connection events. The constructor
 * takes its scopes from the client settings and uses the shared default factory as its options.
 * signInService and callbacks are assigned from outside and must be set before any callback that
 * uses them arrives. postResponse wraps a response in a StatusDispatchTask and posts it, so it
 * runs on the handler's looper.
 */
package apiclient;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.signin.zae;

import apihandler.ApiHandler;
import app.cast.StatusDispatchTask;
import common.ClientConfig;
import parcel.ParcelablePendingAction;
import signinapi.SignInClientFactory;
import signinapi.SignInDefaults;
import signincallbacks.SignInCallbacksStub;
import signincallbacks.SignInResponse;

import java.util.Set;

public final class SignInClient extends SignInCallbacksStub implements GoogleApiClient$ConnectionCallbacks,
        GoogleApiClient$OnConnectionFailedListener {
    public static final SignInClientFactory defaultOptions = SignInDefaults.DEFAULT_FACTORY;
    public final Context context;
    public final ApiHandler handler;
    public final Set scopes;
    public final ClientConfig clientSettings;
    public final SignInClientFactory options;
    public zae signInService;
    public SignInListener callbacks;

    public SignInClient(Context context, ApiHandler handler,
                       ClientConfig clientSettings) {
        // Attaching under this descriptor makes queryLocalInterface for it return this object.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        Set scopes2 = clientSettings.getRequiredScopes();
        this.scopes = scopes2;
        this.options = defaultOptions;
    }

    @Override
    public final void A0() {
        signInService.g(this);
    }

    public final void postResponse(SignInResponse response) {
        StatusDispatchTask task = new StatusDispatchTask(this, response, 6, false);
        handler.post(task);
    }

    @Override
    public final void k(ParcelablePendingAction ep) {
        callbacks.onSignInFailed(ep);
    }

    @Override
    public final void l(int i) {
        // Whatever the int argument, the sign-in service is disconnected.
        signInService.disconnect();
    }
}
