/*
 * Sets user, push token and a disabled push switch in PreferenceStore, then calls
 * SendFCMToken.registrationKey. A LocalServer on port 18088 records the request lines it receives.
 * The request is sent off the test thread, so the test polls for up to 100 × 50 ms, about 5 s,
 * before asserting exactly one GET with the expected query.
 */
package kr.obdafen.middle.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import app.core.PreferenceStore;
import server.LocalServer;

/** Push-token registration reaches ${server.url} with the user, the token and the push switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendFCMTokenTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // The port is fixed at 18088, so the server must be stopped after each test before another
        // can bind it.
        server = new LocalServer(18088, root.getRoot()).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registrationSendsUserTokenAndSwitch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore prefs = PreferenceStore.get(context);
        prefs.setUserID("user1");
        prefs.setPushKey("token-1");
        // Push turned off is expected to appear in the query as use=0.
        prefs.setUsePush(false);

        SendFCMToken.registrationKey(context);

        // Polling stops as soon as the first request arrives, or after about 5 s.
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        // The trailing & means more parameters follow the token; deviceOs and use are checked
        // separately on the next line.
        assertTrue(request, request.startsWith("GET /api/push/registration?userId=user1&pushId=token-1&"));
        assertTrue(request, request.contains("&deviceOs=android&use=0"));
    }
}
