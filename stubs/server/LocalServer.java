// Stand-in for the app's servers (app version and push-token APIs, info-url lecture data, media,
// subtitle and image files, allow-list, video quality, LMS and chatbot uploads, the DRM licence
// server), which can't be had: a small HTTP server on this machine that answers from the files
// under its root and keeps what it is sent. The app reaches it through the one setting server.url
// (pom.xml).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public final File root;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final ExecutorService exchanges = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "LocalServer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Answers requests side by side. A GET answers with the file held for its path and query
     * under root: root/PATH?NAME=VALUE for the first query parameter that has such a file (so
     * /info?data=lec2&device-id=… gets the file "info?data=lec2"), else root/PATH (404 when
     * neither is there); a Range "bytes=FROM-[TO]" gets 206 and that part of the file.
     * /api/push/getAppVersion answers with the version written in root/app-version.txt, and every
     * request under /drm/ (the DRM licence server) with a refusal. Any other method with a form
     * body mode=set holds the other fields, as JSON, in root/PATH and mode=get answers with them;
     * otherwise its body (a multipart upload: its file) is stored under root/received/ and answered
     * with where it is stored, or 500 when it can't be stored.
     */
    public LocalServer(int port, File root) throws IOException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(exchanges);
    }

    public LocalServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        exchanges.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        int number;
        synchronized (requests) {
            requests.add(method + " " + path + (query == null ? "" : "?" + query));
            number = requests.size();
        }
        try {
            if (path.startsWith("/drm/")) {
                // the DRM licence server refuses, as the app reads a refusal: a status other than
                // 200 with "CODE MESSAGE" (3060: the device is not registered)
                send(exchange, 403, "text/plain; charset=utf-8",
                        "3060 device not registered".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.equals("/api/push/getAppVersion")) {
                File version = new File(root, "app-version.txt");
                if (!version.isFile()) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                String appVer = new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim();
                send(exchange, 200, "application/json", ("{\"appVer\":\"" + appVer + "\"}").getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                File file = held(path, query);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendFile(exchange, file, contentType(path), exchange.getRequestHeaders().getFirst("Range"));
                }
            } else {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                        ? form(new String(body, StandardCharsets.UTF_8)) : Collections.emptyMap();
                File values = new File(root, path);
                if ("set".equals(form.get("mode")) && inRoot(values)) {
                    form.remove("mode");
                    values.getParentFile().mkdirs();
                    Files.write(values.toPath(), json(form).getBytes(StandardCharsets.UTF_8));
                    send(exchange, 200, "application/json", "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
                } else if ("get".equals(form.get("mode"))) {
                    if (inRoot(values) && values.isFile()) {
                        send(exchange, 200, "application/json", Files.readAllBytes(values.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", new byte[0]);
                    }
                } else {
                    File dir = new File(root, "received" + path);
                    dir.mkdirs();
                    // a multipart upload (the chatbot picture) keeps its file part, under its file name
                    String[] file = filePart(type, body);
                    File storedFile = new File(dir, number + (file == null ? ".body" : "-" + file[0]));
                    try {
                        Files.write(storedFile.toPath(), file == null ? body : file[1].getBytes(StandardCharsets.ISO_8859_1));
                    } catch (IOException e) {
                        send(exchange, 500, "text/plain", new byte[0]); // it can't keep it: it refuses
                        return;
                    }
                    String stored = "/received" + path + "/" + storedFile.getName();
                    send(exchange, 200, "application/json", ("{\"result\":\"ok\",\"size\":" + body.length
                            + ",\"filepath\":\"" + stored + "\"}").getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The file held for a GET: root/PATH?NAME=VALUE for the first query parameter that has one, else root/PATH. */
    private File held(String path, String query) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                File file = new File(root, path + "?" + URLDecoder.decode(pair, StandardCharsets.UTF_8));
                if (inRoot(file) && file.isFile()) {
                    return file;
                }
            }
        }
        File file = new File(root, path);
        return inRoot(file) && file.isFile() ? file : null;
    }

    private boolean inRoot(File file) throws IOException {
        return file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
    }

    /** The whole file with 200, or with a Range "bytes=FROM-[TO]" that part with 206 (416 past its end). */
    private static void sendFile(HttpExchange exchange, File file, String type, String range) throws IOException {
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int code = 200;
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        if (matcher != null && matcher.matches()) {
            from = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(matcher.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", type);
        long count = to - from + 1;
        exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            for (int n; count > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, count))) > 0; count -= n) {
                out.write(buf, 0, n);
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** The file name and bytes (as ISO-8859-1 text) of a multipart body's file part, or null. */
    private static String[] filePart(String type, byte[] body) {
        String prefix = "multipart/form-data; boundary=";
        if (type == null || !type.startsWith(prefix)) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("; filename=\"");
        int nameEnd = name < 0 ? -1 : text.indexOf('"', name + 12);
        int start = nameEnd < 0 ? -1 : text.indexOf("\r\n\r\n", nameEnd);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + type.substring(prefix.length()), start);
        if (end < 0) return null;
        return new String[]{new File(text.substring(name + 12, nameEnd)).getName(), text.substring(start + 4, end)};
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String json(Map<String, String> fields) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            out.append(out.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        return out.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** By the request path's ending, so a file held for a query has its path's type. */
    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".smi")) return "text/plain; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
