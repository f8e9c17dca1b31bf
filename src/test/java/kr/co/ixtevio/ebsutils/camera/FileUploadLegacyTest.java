/*
 * Runs FileUploadLegacy.uploadChatbot against a JDK HttpServer on a free loopback port. The
 * server's /imageUpload handler records the query and the raw body, then answers with fixed JSON
 * and whatever status the status field holds. One test checks the multipart parts, the answer and
 * the last progress value; the other sets status 500 and expects null.
 */
package kr.co.ixtevio.ebsutils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kr.co.ixtevio.ebsutils.camera.legacy.FileUploadLegacy;

/** The chatbot image upload: multipart body, answer, error status, progress. */
public class FileUploadLegacyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * These fields are written on the server's handler thread and read on the test thread, hence
     * the atomic references and the volatile status.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private final AtomicReference<String> query = new AtomicReference<>();
    private volatile int status = 200;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/imageUpload", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            // ISO-8859-1 maps each byte to exactly one char, so the JPEG's 0xFF bytes survive
            // unchanged into the compared string.
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] answer = "{\"filepath\":\"/chatbot/q1.jpg\"}".getBytes(StandardCharsets.UTF_8);
            // The JSON body is sent even with an error status, so the null answer in the second
            // test comes from the status, not from an empty reply.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/imageUpload?m_app_yn=Y&user_id=u1";
    }

    @Test
    public void postsTheFileAndReturnsTheAnswer() throws Exception {
        File image = tmp.newFile("crop.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        List<Integer> progress = new ArrayList<>();

        String answer = new FileUploadLegacy().uploadChatbot(url(), "u1", image.getAbsolutePath(), image, p -> {
            progress.add(p);
            // The callback is a Kotlin function type, so it has to return Unit.
            return kotlin.Unit.INSTANCE;
        });

        assertEquals("{\"filepath\":\"/chatbot/q1.jpg\"}", answer);
        assertEquals("m_app_yn=Y&user_id=u1", query.get());
        String body = received.get();
        assertTrue(body, body.contains("name=\"user_id\"\r\n\r\nu1\r\n"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"crop.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n"
                + new String(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9}, StandardCharsets.ISO_8859_1)));
        // Only the last progress report is checked, and it must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void errorStatusGivesNoAnswer() throws Exception {
        status = 500;
        File image = tmp.newFile("crop.jpg");
        assertNull(new FileUploadLegacy().uploadChatbot(url(), "u1", image.getAbsolutePath(), image, p -> kotlin.Unit.INSTANCE));
    }
}
