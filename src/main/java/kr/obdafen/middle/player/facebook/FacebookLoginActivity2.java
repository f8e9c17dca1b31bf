/*
 * An activity that shows a dialog holding a Facebook login button and, on success, returns the
 * token, app id and user id as result code 1005 before finishing. onCreate sets the app id and
 * creates the CallbackManager, then builds the dialog; the manager must exist before
 * showLoginDialog registers the callback. onActivityResult hands results to the manager so the
 * callback fires. The cancel icon or dismissing the dialog finishes without a result, and a
 * profile Graph request is only logged.
 */
package kr.obdafen.middle.player.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.json.JSONObject;

public class FacebookLoginActivity2 extends AppCompatActivity implements BaseDialogListener {
	LoginButton loginButton;
	CallbackManager callbackManager;
	View cancelButton;

	public void showLoginDialog() {
		ViewGroup parent;
		parent = null;
		// With a null parent, the root layout params from the XML are not applied.
		View dialog = getLayoutInflater().inflate(R.layout.dialog_facebook_login, parent);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		loginButton = (LoginButton) dialog.findViewById(R.id.btn_facebook_login);
		loginButton.setReadPermissions("email", "public_profile", "user_friends");

		cancelButton = dialog.findViewById(R.id.iv_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with the default canceled result.
				finish();
			}
		});

		builder.setView(dialog);

        // Registers on the LoginManager singleton with this activity's callbackManager, which
        // onCreate creates before this runs.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Lib.log(loginResult.toString());
                AccessToken token = AccessToken.getCurrentAccessToken();
                if(token!=null) token.isExpired();
				token.getToken(); // Returns the token string.
				token.getUserId(); // Returns the user id.
				token.getApplicationId(); // Returns the App id.
				token.getPermissions();

                // Uses the token carried in the login result for the profile request and the
                // returned extras.
                fetchProfileAndFinish(loginResult.getAccessToken());
            }

            // Fires the profile request asynchronously and finishes at once, without waiting; its
            // callback only logs the JSON.
            public void fetchProfileAndFinish(AccessToken token) {
                GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("result", String.valueOf(object));
                    }
                });

                // Particular fields to request from a user's profile
                Bundle parameters = new Bundle();
                // Profile fields asked for in the Graph /me request.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();

                Intent result = new Intent();
                result.putExtra("token", token.getToken());
                result.putExtra("app_id", token.getApplicationId());
                result.putExtra("id", token.getUserId());
				// Callers must check for result code 1005, not RESULT_OK.
				setResult(1005, result);
                finish();
            }

            @Override
            public void onCancel() {
                // Cancel and error only log; the activity stays open until the dialog is
                // dismissed.
                Lib.log("result: ");
            }

            @Override
            public void onError(FacebookException exception) {
				Lib.log("result: ");
            }
        });
        // Back or an outside tap closes the dialog and ends the activity.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		Dialog loginDialog = builder.create();
		loginDialog.show();
	}

	@Override
	public void onDialog(int id, int action, int row) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass the activity result back to the Facebook SDK
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// The forwarding above is needed for the FacebookCallback to receive the login outcome.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_alert);
        // The app id is set before the callback manager and login button are used.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
		callbackManager = CallbackManager.Factory.create();
		showLoginDialog();
	}

}
