/*
 * Stand-in for the brokerage's REST server and WeChat's OAuth server (the real ones cannot be had),
 * used by the app's tests and by its start example. Not part of the app itself.
 *
 * StubServer: the HTTP side (JDK HttpServer on 127.0.0.1) and the methods tests call.
 *   POST /api/<Endpoint>            brokerage endpoints, form-encoded, JSON envelope
 *   GET  /sns/oauth2/access_token   WeChat: code -> access token
 *   GET  /sns/userinfo              WeChat: token + openid -> user
 *   GET  /img/<name>.png            the pictures banners, articles and WeChat avatars point at
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    private final Map<String, byte[]> pngCache = new HashMap<String, byte[]>();

    private StubServer(int port) throws IOException {
        backend = new Backend(Backend.readSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        backend.baseUrl = baseUrl();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from seed.json. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    /** http://127.0.0.1:<port>/ (the brokerage endpoints are under api/ below it). */
    public String baseUrl() {
        // The address is plain HTTP on the loopback interface, so WeChat's paths are reached
        // without TLS here; the real WeChat API is served over HTTPS only.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.println("brokerage API: " + s.baseUrl() + "api/   WeChat: " + s.baseUrl() + "sns/");
    }

    // ------------------------------------------------------------------------------------------
    // For tests

    /** The last OTP that SendOTP issued (any contact), or null. */
    public String lastOtp() {
        synchronized (backend) {
            return backend.lastOtp();
        }
    }

    /** The OTP waiting for this e-mail address or phone number ("+85261234567", "85261234567"), or null. */
    public String otpFor(String emailOrPhone) {
        synchronized (backend) {
            return backend.otpFor(emailOrPhone);
        }
    }

    /** Sets a system setting that GetSystemSetting reports (null removes it). StringHash is computed unless set here. */
    public void setSetting(String key, String value) {
        synchronized (backend) {
            backend.setSetting(key, value);
        }
    }

    public String setting(String key) {
        synchronized (backend) {
            return backend.setting(key);
        }
    }

    /** Forgets every issued token: the next post-login call answers R0103. */
    public void expireTokens() {
        synchronized (backend) {
            backend.expireTokens();
        }
    }

    /**
     * The next {@code times} requests to this endpoint fail at the network level: the server reads
     * the request, sends the status line and headers of a reply whose body never comes, and closes
     * the connection, so the client sees "unexpected end of stream" and nothing is processed.
     * (A connection closed before any reply byte would be retried silently by OkHttp on a pooled
     * connection, so the app would not always see it.) The endpoint is the last path segment:
     * "GetInbox", "access_token", "userinfo", "banner_ipo.png"; "*" means every request.
     */
    public void failNext(String endpoint, int times) {
        synchronized (failures) {
            if (times <= 0) failures.remove(endpoint);
            else failures.put(endpoint, times);
        }
    }

    /** How many requests reached this endpoint (dropped ones included). */
    public int requestCount(String endpoint) {
        synchronized (counts) {
            Integer n = counts.get(endpoint);
            return n == null ? 0 : n;
        }
    }

    /** Form fields (or query parameters) of the last request to this endpoint, or null. */
    public Map<String, String> lastRequest(String endpoint) {
        synchronized (counts) {
            Map<String, String> m = lastRequests.get(endpoint);
            return m == null ? null : Collections.unmodifiableMap(m);
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> fields = parseForm(ex.getRequestURI().getRawQuery());
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            synchronized (counts) {
                Integer n = counts.get(name);
                counts.put(name, n == null ? 1 : n + 1);
                lastRequests.put(name, fields);
            }
            if (Boolean.getBoolean("stubserver.log")) {
                System.err.println("[stubserver] " + ex.getRequestMethod() + " " + path + " " + fields);
            }
            if (takeFailure(name)) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(200, 128);
                return; // close() in finally drops the connection with the body unsent
            }
            String method = ex.getRequestMethod();
            if (path.startsWith("/api/") && Backend.ENDPOINTS.contains(path.substring(5))) {
                if (!"POST".equals(method)) {
                    send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject reply = backend.api(path.substring(5), fields, ex.getRequestHeaders().getFirst("Authorization"));
                sendJson(ex, 200, reply);
            } else if (path.equals("/sns/oauth2/access_token") || path.equals("/sns/userinfo")) {
                sendJson(ex, 200, backend.wechat(path, fields));
            } else if (path.startsWith("/img/") && name.endsWith(".png")
                    && backend.image(name.substring(0, name.length() - 4)) != null) {
                send(ex, 200, "image/png", png(name.substring(0, name.length() - 4)));
            } else {
                JsonObject err = new JsonObject();
                err.addProperty("ResponseCode", "R9999");
                err.addProperty("ResponseMessage", "Unknown endpoint: " + path);
                err.add("ResponseData", null);
                sendJson(ex, 404, err);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                JsonObject err = new JsonObject();
                err.addProperty("ResponseCode", "R9999");
                err.addProperty("ResponseMessage", String.valueOf(t));
                err.add("ResponseData", null);
                sendJson(ex, 500, err);
            } catch (Throwable ignored) {
                // headers already sent: the connection is closed below
            }
        } finally {
            ex.close();
        }
    }

    private boolean takeFailure(String name) {
        synchronized (failures) {
            for (String key : new String[]{name, "*"}) {
                Integer n = failures.get(key);
                if (n != null) {
                    if (n <= 1) failures.remove(key);
                    else failures.put(key, n - 1);
                    return true;
                }
            }
            return false;
        }
    }

    private void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", backend.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** a=1&b=%E4%B8%AD -> {a=1, b=中} (UTF-8, '+' is a space). */
    static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    // ------------------------------------------------------------------------------------------
    // Pictures: a solid-colour PNG per seed image, with a lighter band across the middle.

    private byte[] png(String name) throws IOException {
        synchronized (pngCache) {
            byte[] cached = pngCache.get(name);
            if (cached != null) return cached;
            JsonObject spec = backend.image(name);
            int w = spec.get("Width").getAsInt(), h = spec.get("Height").getAsInt();
            int rgb = Integer.parseInt(spec.get("Color").getAsString().replace("#", ""), 16);
            byte[] png = encodePng(w, h, rgb);
            pngCache.put(name, png);
            return png;
        }
    }

    static byte[] encodePng(int w, int h, int rgb) throws IOException {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            boolean band = y >= h * 2 / 5 && y < h * 3 / 5;
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                raw.write(band ? (r + 255) / 2 : r);
                raw.write(band ? (g + 255) / 2 : g);
                raw.write(band ? (b + 255) / 2 : b);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z, new Deflater(Deflater.BEST_COMPRESSION));
        raw.writeTo(dz);
        dz.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter method, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }
}
