/*
 * Holds app-specific configuration that the library reads through one process-wide instance: the
 * first non-null object passed to instance(SceneSettings) is kept and later ones are ignored.
 * Subclasses supply web view behaviour (script interface name, user agent, login/logout URL
 * classification, file-chooser and storage permission requests, a custom web layout), dialog
 * layout and view resource ids, and notification settings. A few members have fixed defaults that
 * subclasses may override.
 */
package kr.ixtevio.lib.zoneplayer.service.settings;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.gun0912.tedpermission.PermissionListener;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebLayout;

public abstract class SceneSettings {

    /**
     * Null until a non-null instance is registered; both accessors lock on the class.
     */
    private static SceneSettings INSTANCE;
    public synchronized static SceneSettings instance() {
        return INSTANCE;
    }
    /**
     * First registration wins: once set, the argument is ignored and the existing object is
     * returned, so a second subclass can't replace it. Passing null while unset leaves it null.
     */
    public synchronized static SceneSettings instance(SceneSettings sceneSetting) {
        if (INSTANCE == null) {
            INSTANCE = sceneSetting;
        }
        return INSTANCE;
    }


    public abstract String getAppName();
    public abstract void openSettingsFragment(HostActivity baseActivity);
    public abstract void webExecute(int taskNo, String command, HostActivity activity, BaseJavascriptInterface.OnInterface onInterface);
    /**
     * The default wildcard MIME pattern accepts any file type; a subclass can override it to
     * narrow the chooser.
     */
    public String getWebImageChooseFileType(){
        return "*/*";
    }
    public String getWebOpenFileType(){
        return "*/*";
    }
    public abstract void onWebShowFileChooserPermission(HostActivity activity, PermissionListener permissionListener);
    public abstract void onWebWriteExternalStoragePermission(HostActivity activity, PermissionListener permissionListener);
    public abstract String getJavascriptInterfaceName(Context c);

    // 페북 로그인
    public void openFacebookLogin(Context ctx) {}
    /**
     * Both login overloads do nothing unless overridden.
     */
    public void openFacebookLogin(Context ctx, String prefix) {}

    protected Context context;
    public SceneSettings(Context context) {
        this.context = context;
    }
    /**
     * Each constant carries a fixed int, returned by getValue: NONE 0, LOGIN 1, LOGOUT 2.
     */
    public enum LoginoutUrlType{
        NONE(0),LOGIN(1), LOGOUT(2);
        private final int value;
        LoginoutUrlType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public abstract LoginoutUrlType getWebLoginUrlType(String url);

    public abstract int getDialogNotificationLayoutId();
    public abstract int getDialogNotificationTitleId();
    public abstract int getDialogNotificationBodyId();
    public abstract int getDialogNotificationBtnOkId();
    public abstract int getDialogNotificationLayoutDialogId();

    public abstract int getFireBaseMessagingServiceNotificationSmallIconId();
    public abstract Class<?> getFireBaseMessagingServiceMainActivity();
    public abstract String getDialogMessageWaiting();
    /**
     * Package-private and stored as given, with no range check; it stays 0 until
     * setCustomWebLayoutType is called.
     */
    int mCustomWebLayoutType = 0;
    public int getCustomWebLayoutType() {
        return mCustomWebLayoutType;
    }
    public void setCustomWebLayoutType(int customWebLayoutType) {
        mCustomWebLayoutType = customWebLayoutType;
    }
    public abstract UserWebLayout createUserWebLayout(HostActivity baseActivity, int type, ViewGroup viewGroup);
    public abstract String getWebUserAgentString(Context context, WebSettings webSettings);

    public abstract void openGuide2Activity(Context context);

    public abstract String getPlayStoreUrl(Context context);

    /**
     * Defaults to false.
     */
    public boolean getCookieData(Context context) {return false;}

    /**
     * Returns a view id from the library's resources, not an elevation number.
     */
    public int getItemTouchHelperPreviousElevation(){ return R.id.item_touch_helper_previous_elevation;}

}
