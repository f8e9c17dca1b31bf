/*
 * Checks that a certificate error on the home page's WebView raises a dialog and that each button
 * reaches the error handler. The handler records each call in answers. answer raises one error
 * with a null SslError, clicks a button on the newest dialog and idles, so two calls leave the two
 * answers in click order.
 */
package webclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.fragments.HomeFragment;

/** A certificate error on the home page asks the user, and the answer goes to the page's handler. */
@RunWith(RobolectricTestRunner.class)
public class SslErrorDialogTest {
    final StringBuilder answers = new StringBuilder();

    final SslErrorHandler handler = new SslErrorHandler() {
        @Override
        public void proceed() {
            answers.append("proceed ");
        }

        @Override
        public void cancel() {
            answers.append("cancel ");
        }
    };

    void answer(WebViewClient client, WebView view, int button) {
        client.onReceivedSslError(view, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void continueProceedsAndCancelCancels() {
        // A fixed ANDROID_ID, set before MainActivity is built, as in the other screen tests.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView view = ((HomeFragment) main.getLastPaperCompat()).getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        answer(client, view, DialogInterface.BUTTON_POSITIVE);
        answer(client, view, DialogInterface.BUTTON_NEGATIVE);
        // Each error gets its own dialog, so the positive click is recorded first and the negative
        // second, each followed by a space.
        assertEquals("proceed cancel ", answers.toString());
    }
}
