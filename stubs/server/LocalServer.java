// Stand-in for the app's servers (app version and push-token APIs, info-url lecture data, media,
// subtitle and image files, allow-list, video quality, LMS and chatbot uploads), which can't be had:
// a small HTTP server on this machine that answers from the files under its root and keeps what it
// is sent. The app reaches it through the one setting server.url (pom.xml).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalServer {
    public final File root;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    /**
     * GET answers with the file at the request's path under root (404 when there is none);
     * /api/push/getAppVersion answers with the version written in root/app-version.txt, and a path
     * under /drm/ (the DRM licence server) always with a refusal. Any other
     * method stores its body (a multipart upload: its file) under root/received/ and answers with
     * what it stored, or 500 when it can't store it.
     */
    public LocalServer(int port, File root) throws IOException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public LocalServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.equals("/api/push/getAppVersion")) {
                    File version = new File(root, "app-version.txt");
                    if (!version.isFile()) {
                        send(exchange, 404, "text/plain", new byte[0]);
                        return;
                    }
                    String appVer = new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim();
                    send(exchange, 200, "application/json", ("{\"appVer\":\"" + appVer + "\"}").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.startsWith("/drm/")) {
                    // the DRM licence server: it always refuses
                    send(exchange, 200, "application/json",
                            "{\"code\":\"0\",\"message\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                File file = new File(root, path);
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                File dir = new File(root, "received" + path);
                dir.mkdirs();
                // a multipart upload (the chatbot picture) keeps its file part, under its file name
                String[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                File storedFile = new File(dir, requests.size() + (file == null ? ".body" : "-" + file[0]));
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
        } finally {
            exchange.close();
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
