/*
 * Checks UrlHelper.isAllowed against its static allow list. An empty list refuses everything. A
 * list built from a server JSON answer admits only matching hosts, wildcard subdomains and
 * scheme-and-path prefixes. The 42 and null entries in a mixed list do not stop its string entry
 * from working. reset empties the shared static list after each test. The last test serves a
 * temporary folder with LocalServer and expects AllowUrlFetcher to give null before the list file
 * exists and the entries after it is written.
 */
package webclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import web.AllowUrlEntryConsumer;
import web.AllowUrlFetcher;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlHelperTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @After
    public void reset() {
        UrlHelper.setAllowUrlEntries(Collections.emptyList());
    }

    @Test
    public void noListOrAFailedFetchAllowsNothing() {
        // HomeFragment stores an empty list when the fetch fails
        assertFalse(UrlHelper.isAllowed("https://anywhere.example/x"));
        // Even with the host listed, a javascript: URL and text that is not a URL must both be
        // refused.
        UrlHelper.setAllowUrlEntries(Collections.singletonList("anywhere.example"));
        assertFalse(UrlHelper.isAllowed("javascript:alert(1)"));
        assertFalse(UrlHelper.isAllowed("not a url"));
    }

    @Test
    public void serverListRestrictsHostsAndPaths() throws Exception {
        // as HomeFragment builds it from the server's answer
        JSONArray list = new JSONObject("{\"allowUrlList\":[\"www.lecture.example\",\"*.portal.example\","
                + "{\"url\":\"https://cdn.example/pub\"},\"*\"]}").getJSONArray("allowUrlList");
        ArrayList<Object> entries = new ArrayList<>();
        // Each index from 0 to 3 goes to AllowUrlEntryConsumer, which fills entries from the JSON
        // array, including the {url} object.
        IntStream.range(0, list.length()).forEach(new AllowUrlEntryConsumer(entries, list));
        UrlHelper.setAllowUrlEntries(entries);

        // Host case is ignored, and a bare host entry accepts plain http.
        assertTrue(UrlHelper.isAllowed("http://WWW.Lecture.example/course?id=1"));
        assertTrue(UrlHelper.isAllowed("https://sso.portal.example/login"));
        // The object entry pins both https and the /pub path prefix, as the two checks below show.
        assertTrue(UrlHelper.isAllowed("https://cdn.example/pub/a.pdf"));
        assertFalse(UrlHelper.isAllowed("http://cdn.example/pub/a.pdf"));   // scheme pinned
        assertFalse(UrlHelper.isAllowed("https://cdn.example/private"));
        // Despite the "*" entry, look-alikes stay refused: the listed host as the start of a
        // longer host, as user info before @, or only inside the query.
        assertFalse(UrlHelper.isAllowed("https://www.lecture.example.evil.example/"));
        assertFalse(UrlHelper.isAllowed("https://www.lecture.example@evil.example/"));
        assertFalse(UrlHelper.isAllowed("https://evil.example/?u=www.lecture.example"));
        // *.portal.example covers subdomains of portal.example, not a host that merely begins with
        // portal.example.
        assertFalse(UrlHelper.isAllowed("https://portal.example.evil/"));
    }

    @Test
    public void stringEntriesAreParsedToo() {
        UrlHelper.setAllowUrlEntries(Arrays.asList("https://only.example", 42, null));
        assertTrue(UrlHelper.isAllowed("https://only.example/"));
        assertFalse(UrlHelper.isAllowed("https://other.example/"));
    }

    @Test
    public void listIsFetchedFromTheServerAndNullWithoutIt() throws Exception {
        LocalServer server = new LocalServer(18088, root.getRoot()).start();
        try {
            assertTrue(AllowUrlFetcher.fetchAllowUrlList(RuntimeEnvironment.getApplication()) == null);   // 404
            File list = new File(root.getRoot(), AllowUrlFetcher.PATH);
            list.getParentFile().mkdirs();
            Files.write(list.toPath(), "{\"allowUrlList\":[\"a.example\"]}".getBytes(StandardCharsets.UTF_8));
            assertTrue(AllowUrlFetcher.fetchAllowUrlList(RuntimeEnvironment.getApplication()).contains("a.example"));
        } finally {
            // Stopping in finally frees port 18088 even when an assertion above fails.
            server.stop();
        }
    }
}
