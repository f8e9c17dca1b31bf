package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart;
import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;
import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.fragments.HomeFragment;

/**
 * Chatbot popup: the home page asks the main screen for it (danchooPageMove through the bridge),
 * it loads its page, and the page's camera_call link opens the camera with its upload settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotPopupRoutingTest {
    /** Opens the chatbot popup as the home page does for the user; returns its web view, page loaded. */
    static WebView openChatbot(MainActivity main, String userId) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fmain_webview_container);
        BaseJavascriptInterface bridge = (BaseJavascriptInterface) shadowOf(home.getWebView()).getJavascriptInterface("zoneapp");
        // fnBody is a JSON string nested in the outer JSON, hence the doubled escapes. It carries
        // position "1" and the user id.
        bridge.webExecute("{\"fnName\":\"danchooPageMove\",\"fnBody\":\"{\\\"position\\\":\\\"1\\\",\\\"userInfo\\\":\\\"" + userId + "\\\"}\"}");
        // Lets the popup open before main.webPopup is read.
        ShadowLooper.idleMainLooper();
        return pageOf(main.webPopup);
    }

    /** The popup's web view, with the page it loaded as the first history entry (as the web engine keeps it). */
    static WebView pageOf(ZoneWebViewPopupEBSAI popup) {
        WebView page = popup.getZoneWebView().getB().webview;
        // The loaded URL is pushed as a history entry so that code reading the first history entry
        // finds it.
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        return page;
    }

    /** The page's link, as the web view hands it to its client. */
    static Intent followLink(WebView page, String url) {
        // The return value is not checked; the test looks at the activity the link started.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        ShadowLooper.idleMainLooper();
        // This is null when the link started nothing, which the assertNotNull in the test catches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void popupLoadsItsPageAndItsCameraLinkStartsTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = openChatbot(main, "user1");
        assertEquals("https://aibot.edu.example/jhs?usd=user1&active=Y", shadowOf(page).getLastLoadedUrl());

        Intent started = followLink(page,
                "cnebsiapp://chatbot?type=camera_call&UploadChatbotImageUrl=http%3A%2F%2Flocalhost%3A18088%2FimageUpload");
        assertNotNull(started);
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraIntentStart start = started.getParcelableExtra("CameraIntentStart");
        assertEquals("user1", start.get_sUserID());
        assertEquals("http://localhost:18088/imageUpload", start.get_sUploadChatbotImageUrl());

        // other links are left to the web view
        assertFalse(main.webPopup.shouldOverrideUrlLoadingBloking("https://example.org/page"));
    }

    @Test
    public void deniedPermissionsAnswerThePagesFileChooserWithNull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = openChatbot(main, "user1");
        List<Object> answers = new ArrayList<>();
        // no media or camera permission is granted: the chooser's permission check is denied
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null));
        // Exactly one answer, and it is null.
        assertEquals("the page's file input is answered with no file", Collections.singletonList(null), answers);
    }
}
