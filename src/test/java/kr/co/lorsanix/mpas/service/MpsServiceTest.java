/*
 * Starts MpsService under Robolectric and binds to it through a Messenger. The test checks that
 * queued entries are not sent until a later message triggers the send. The entries then reach the
 * local server as an encrypted form body carrying the device id, and the pending count drops to
 * zero afterwards. The endpoint comes from the "mpas" shared preferences, written before the
 * service is created.
 */
package kr.co.lorsanix.mpas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** Monitoring service: entries sent over its Messenger go out, encrypted, on the heartbeat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MpsServiceTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer(0, root.getRoot()).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void heartbeatSendsTheQueuedEntries() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the url is in place when create() runs.
        app.getSharedPreferences("mpas", Context.MODE_PRIVATE).edit()
                .putString("u", "http://127.0.0.1:" + server.port() + "/maxy").commit();
        MpsService service = Robolectric.buildService(MpsService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent(app, MpsService.class)));

        // The first message carries the device id that later appears as deviceId in the body; the
        // second carries one comma-separated entry line.
        messenger.send(Message.obtain(null, 56514, "dev1"));
        messenger.send(Message.obtain(null, 56511, "131076,page,detail,0,1700000000000"));
        // Delivers the messages waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing is sent before the heartbeat", 0, server.requests.size());

        messenger.send(Message.obtain(null, 565100));
        // Up to 200 rounds of 20 ms, about 4 seconds, for the send to reach the server.
        for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("POST /maxy", server.requests.get(0));
        // The local server stores each received body as a file under received/ followed by the
        // request path.
        File[] stored = new File(root.getRoot(), "received/maxy").listFiles();
        String body = new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(body, body.startsWith("encrypt=Y&mpasMsg="));
        assertTrue(body, body.contains("&deviceId=dev1&"));
        assertTrue("the entry itself is not sent in clear", !body.contains("page"));
        // The pending count can still be above zero once the request has arrived, so it is polled
        // for up to 50 x 20 ms, about a second.
        for (int i = 0; i < 50 && service.serviceCore.pendingCount() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, service.serviceCore.pendingCount());
    }
}
