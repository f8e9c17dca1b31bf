package webclient;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import text.TextFormatter;

/**
 * The allow-list of the web screens. Entries come from the server (HomeFragment fetches them on
 * resume); an entry is "host", "*.host" (any sub-domain) or a URL whose path is a prefix, e.g.
 * "https://www.lecture.example/course". While no list is held (none fetched yet, or the fetch
 * failed and HomeFragment stored an empty one) no link is allowed.
 */
public final class UrlHelper {

    /** One parsed allow-list entry. */
    public static final class Entry {
        public final String scheme;      // "" = http or https
        public final String host;
        public final boolean subdomains; // "*.host"
        public final String pathPrefix;  // "" = any path

        Entry(String scheme, String host, boolean subdomains, String pathPrefix) {
            this.scheme = scheme;
            this.host = host;
            this.subdomains = subdomains;
            this.pathPrefix = pathPrefix;
        }

        boolean matches(String urlScheme, String urlHost, String urlPath) {
            // An entry's scheme must match exactly. isAllowed passes only http and https, so an
            // entry with another scheme never matches.
            if (!scheme.isEmpty() && !scheme.equals(urlScheme)) {
                return false;
            }
            boolean hostOk = host.equals(urlHost) || (subdomains && urlHost.endsWith("." + host));
            // A plain prefix test, so "/course" also matches "/courses".
            return hostOk && urlPath.startsWith(pathPrefix);
        }
    }

    /**
     * Replaced whole by an unmodifiable list and volatile, so readers see one complete list
     * without locking.
     */
    private static volatile List<Entry> entries = Collections.emptyList();

    private UrlHelper() {
    }

    /** Parses one entry; null when it names no host. */
    public static Entry parse(String text) {
        // Lower-cased, including the path. isAllowed lowers the URL path to compare.
        String s = TextFormatter.format(text);
        if (s.isEmpty()) {
            return null;
        }
        String scheme = "";
        int sep = s.indexOf("://");
        // sep > 0: a leading "://" leaves no scheme, and the empty host that follows is rejected
        // below.
        if (sep > 0) {
            scheme = s.substring(0, sep);
            s = s.substring(sep + 3);
        }
        int slash = s.indexOf('/');
        String host = slash < 0 ? s : s.substring(0, slash);
        String path = slash < 0 ? "" : s.substring(slash);
        int port = host.indexOf(':');
        // The port is dropped, so an entry matches any port.
        if (port >= 0) {
            host = host.substring(0, port);
        }
        boolean subdomains = host.startsWith("*.");
        if (subdomains) {
            host = host.substring(2);
        }
        if (host.isEmpty() || host.contains("*")) {
            return null;
        }
        return new Entry(scheme, host, subdomains, path);
    }

    /** Replaces the list; items are Entry or String, others and unparsable ones are dropped. */
    public static void setAllowUrlEntries(List list) {
        List<Entry> parsed = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                // Entry items are kept as they are, String items are parsed, and anything else is
                // dropped.
                Entry entry = item instanceof Entry ? (Entry) item : item instanceof String ? parse((String) item) : null;
                if (entry != null) {
                    parsed.add(entry);
                }
            }
        }
        entries = Collections.unmodifiableList(parsed);
    }

    public static List<Entry> getAllowUrlEntries() {
        return entries;
    }

    /** True when the http(s) url may load: an entry of the list matches its host and path. */
    public static boolean isAllowed(String url) {
        if (url == null) {
            return false;
        }
        URI uri;
        try {
            // A string URI rejects, such as one with unescaped spaces, counts as not allowed.
            uri = new URI(url.trim());
        } catch (Exception e) {
            return false;
        }
        String scheme = TextFormatter.format(uri.getScheme());
        // Only http and https. javascript:, file: and the like are refused.
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        // A URI without an authority has a null host, which formats to "".
        String host = TextFormatter.format(uri.getHost());
        if (host.isEmpty()) {
            return false;
        }
        // A local copy, so a concurrent replace cannot switch lists mid-loop.
        List<Entry> list = entries;
        // The raw path keeps percent-escapes undecoded. It is lower-cased like the prefixes.
        String path = uri.getRawPath() == null ? "" : uri.getRawPath().toLowerCase(java.util.Locale.ROOT);
        for (Entry entry : list) {
            if (entry.matches(scheme, host, path)) {
                return true;
            }
        }
        return false;
    }
}
