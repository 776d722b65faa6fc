// Stands in for the app's server (Configer.SERVICE_ADDRESS): HTTP on 127.0.0.1 in front of Store.
package com.zalvobex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XkServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final Store store;
    private final AtomicInteger busy = new AtomicInteger();

    private XkServer(int port, String seedPath) throws IOException {
        store = new Store(seedPath);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                busy.incrementAndGet();
                try {
                    serve(ex);
                } finally {
                    busy.decrementAndGet();
                }
            }
        });
        http.setExecutor(pool);
        http.start();
        store.base = baseUrl();
    }

    /** Starts a server seeded from stubs/server/seed.json (relative to the working dir); port 0 picks a free port. */
    public static XkServer start(int port) throws IOException {
        return new XkServer(port, "stubs/server/seed.json");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/xk-mobile/";
    }

    /** Requests being answered now. */
    public int busy() {
        return busy.get();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Args: [port (default 8010)] [seed file]. */
    public static void main(String[] args) throws IOException {
        XkServer s = new XkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8010, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("xk stand-in server at " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String key = path.startsWith("/xk-mobile/") ? path.substring("/xk-mobile/".length()) : path;
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] b = store.file(key);
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "application/octet-stream", b);
                return;
            }
            JsonObject reply;
            try {
                Map<String, String> p = new HashMap<String, String>();
                Map<String, byte[]> parts = new HashMap<String, byte[]>();
                decode(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), p, parts);
                reply = key.startsWith("mobile/") ? store.handle(key.substring("mobile/".length()), p, parts) : Store.fail("接口不存在：" + path);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Store.fail("服务器错误：" + e);
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // form urlencoded, multipart/form-data or a JSON object; the first value of a repeated field wins
    private static void decode(byte[] body, String type, Map<String, String> p, Map<String, byte[]> parts) throws IOException {
        String t = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (t.contains("multipart/form-data")) {
            String boundary = type.substring(t.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                int start = pos + delim.length + 2, next = indexOf(body, delim, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || head < 0) break;
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher m = NAME.matcher(headers);
                if (m.find()) {
                    if (headers.contains("filename=")) {
                        if (!parts.containsKey(m.group(1))) parts.put(m.group(1), content);
                    } else if (!p.containsKey(m.group(1))) p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        } else if (t.contains("json") || text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonNull()) continue;
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!p.containsKey(k)) p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
