/*
 * Runs the guide screen. In onCreate it requests storage write permission through TedPermission,
 * calls H(1), and passes two objects built with j2.c_2.b_2 to l. One uses the storage-permission
 * texts; the other uses the push-alarm texts and has a click listener that turns push on in
 * AppSettings. The overridden C fetches the Firebase token, sends it to the registration URL and
 * starts IntroActivity before returning the superclass result. A permission result with request
 * code 1 that grants everything opens the overlay-permission settings screen if overlays are still
 * off.
 */
package kr.obdafen.middle.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import i2.a_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.network.CustomHTTPClient;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import settings.AppSettings;

public class GuideActivity extends a_2 {
    private void registerPushToken() {
        // The token is fetched asynchronously. Because the listener is bound to this activity, it
        // is removed if the activity stops before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        final String token = instanceIdResult.getToken();
                        // A blank token ends registration without a retry here.
                        if(StringUtil.isBlank(token)) {
                            return;
                        }
                        String appVersion = "";
                        try {
                            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                            appVersion = info.versionName;
                        } catch (PackageManager.NameNotFoundException ignored) {}

                        // Uses the same parameter keys and sources as registerDevice in
                        // EBSFireBaseMessagingService.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", AppSettings.getInstance(getApplicationContext()).getUserId());
                        params.put("pushId", token);
                        params.put("deviceId", Lib.getAndroidID(getApplicationContext()));
                        params.put("deviceModel", android.os.Build.MODEL);
                        params.put("deviceAppver", appVersion);
                        params.put("deviceOs", "android");
                        // Reports the push flag as it stands when the token arrives.
                        params.put("use", AppSettings.getInstance(getApplicationContext()).isPushEnabled() ? "1" : "0");

                        CustomHTTPClient client = new CustomHTTPClient();
                        client.getAsync(getResources().getString(R.string.url_key_registration), null, params, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if(response.isSuccessful())
                                {
                                    String result = response.body().string();

                                    Lib.log(result);
                                } else {
                                    String result = response.message();

                                    Lib.log(result);
                                }

                                // Set after any HTTP response, whether success or error status.
                                // Only a transport failure leaves both values untouched.
                                AppSettings.getInstance(getApplicationContext()).setPushRegistered(true);
                                AppSettings.getInstance(getApplicationContext()).setPushId(token);
                            }
                        });
                    }
                });
    }

    private void goToIntro() {
        // Registration is only started here; IntroActivity launches without waiting for it to
        // finish.
        registerPushToken();

        Intent introIntent = new Intent(this, IntroActivity.class);
        startActivity(introIntent);
    }

    @Override
    public Intent C(int done) {
        goToIntro();
        // Navigation happens before the superclass handles done, and the superclass result is
        // returned unchanged.
        return super.C(done);
    }

    public boolean isOverlayPermissionGranted() {
        // Below API 23, drawing overlays needs no runtime grant, so true is returned without
        // asking Settings.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("UseCheckPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request uses the application context. Both listener callbacks are empty, so the
        // outcome is not acted on here.
        TedPermission.with(getApplicationContext())
                .setDeniedMessage(R.string.message_permission_denied)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                })
                .check();

        // 권한 확인
        H(1);
        l(new j2.c_2.b_2()
                .A(R.string.request_permission_title)
                .w(R.string.request_permission_contents)
                .v("권한 허용")
                .x(R.drawable.img_switch_s)
                .q(R.color.colorPrimary)
                .r(R.color.colorPrimaryDark)
                .z(true)
                .y(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .s());
        // 푸시 확인
        l(new j2.c_2.b_2()
                .A(R.string.request_push_alarm_title)
                .w(R.string.request_push_alarm_contents)
                .x(R.drawable.img_compass_s)
                .q(R.color.white)
                .r(R.color.white)
                .u(R.string.agree)
                .t(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Consent shows a toast and sets the push flag in AppSettings.
                        Lib.toaster(getApplicationContext(), getString(R.string.request_push_alarm_agree));
                        AppSettings.getInstance(getApplicationContext()).setPushEnabled(true);
                    }
                })
                .z(true)
                .s());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled; any other code returns with no action.
        switch(requestCode) {
            case 1: {
                boolean isGrantAllPermission = true;
                // A single denied entry marks the whole request as not granted. An empty results
                // array also fails, through the length check below.
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        isGrantAllPermission = false;
                        break;
                    }
                }
                if (grantResults.length > 0 && isGrantAllPermission) {
                    // The overlay settings screen opens only when every requested permission is
                    // granted and overlays are not yet allowed.
                    if (!isOverlayPermissionGranted()) {
                        showOverlayPermissionWindow();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @TargetApi(23)
    public void showOverlayPermissionWindow() {
        // Opens the system overlay screen for this package. onActivityResult only forwards the
        // result for request code 9999 to the superclass.
        Intent pickerIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(pickerIntent, 9999);
    }
}
