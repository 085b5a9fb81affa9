// Part of the replacement backend in stubs/server, a stand-in for the app's real server.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement backend for the app: the REST API of MainApiInterface / LoginApiInterface over HTTP/1.1
 * and the socket.io pushes ("user_<id>" events), all data in memory.
 * Start: {@code java -jar stub-server-1.0.jar [httpPort] [socketPort]} or in-process {@link #start(int, int)}.
 */
public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final ObjectMapper JACKSON = new ObjectMapper();

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** One parsed request. Values are looked up in the form body first, then the query string. */
    static final class Req {
        String method, path, base;
        Map<String, String> pathParams = new HashMap<>();
        Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>();
        Map<String, List<String>> headers;
        Store.User user;

        String str(String name) {
            List<String> v = form.containsKey(name) ? form.get(name) : query.get(name);
            if (v == null || v.isEmpty()) return pathParams.get(name);
            return v.get(0);
        }

        String str(String name, String def) {
            String v = str(name);
            return v == null ? def : v;
        }

        int integer(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw new IllegalArgumentException("missing " + name);
            return (int) Math.round(Double.parseDouble(v.trim()));
        }

        int integer(String name, int def) {
            String v = str(name);
            return v == null || v.trim().isEmpty() ? def : integer(name);
        }

        long lng(String name, long def) {
            String v = str(name);
            return v == null || v.trim().isEmpty() ? def : Math.round(Double.parseDouble(v.trim()));
        }

        double dbl(String name, double def) {
            String v = str(name);
            return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim());
        }

        List<String> all(String name) {
            List<String> v = form.get(name);
            return v != null ? v : query.getOrDefault(name, new ArrayList<>());
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            return null;
        }

        String apiKey() {
            String k = header("X-Api-Key");
            if (k == null || k.isEmpty()) k = str("api_key");
            return k;
        }
    }

    static final class Reply {
        int status = 200;
        JsonElement json;
        byte[] bytes;
        String type;
    }

    static Reply ok(JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) o.add(e.getKey(), e.getValue());
        Reply r = new Reply();
        r.json = o;
        return r;
    }

    static Reply ok() {
        return ok(new JsonObject());
    }

    static Reply okData(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return ok(o);
    }

    /** success:false with an error text, at the given HTTP status (200 when the caller reads the body). */
    static Reply fail(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", error);
        Reply r = new Reply();
        r.status = status;
        r.json = o;
        return r;
    }

    private record Route(String method, String[] parts, boolean auth, Handler handler) {
    }

    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private SocketIOServer socket;
    private ExecutorService pool;
    private String host;
    private int socketPort;

    void route(String method, String pattern, boolean auth, Handler h) {
        routes.add(new Route(method, pattern.substring(1).split("/"), auth, h));
    }

    /** Starts both servers on 127.0.0.1 (or -Dbind.host); port 0 picks a free port. */
    public static Server start(int httpPort, int socketPort) throws IOException {
        Server s = new Server();
        s.host = System.getProperty("bind.host", "127.0.0.1");
        new AccountHandlers(s).register();
        new CircleHandlers(s).register();
        new LocationHandlers(s).register();
        new ChatHandlers(s).register();

        s.socketPort = socketPort != 0 ? socketPort : freePort();
        Configuration cfg = new Configuration();
        cfg.setHostname(s.host);
        cfg.setPort(s.socketPort);
        cfg.getSocketConfig().setReuseAddress(true);
        s.socket = new SocketIOServer(cfg);
        s.socket.addConnectListener(c -> log("socket connected " + c.getSessionId()));
        s.socket.addDisconnectListener(c -> log("socket disconnected " + c.getSessionId()));
        s.socket.start();

        s.http = HttpServer.create(new InetSocketAddress(s.host, httpPort), 64);
        s.pool = Executors.newFixedThreadPool(8);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        log("REST on " + s.baseUrl() + "/api/v1/ , socket.io on " + s.socketUrl());
        return s;
    }

    private static int freePort() throws IOException {
        try (ServerSocket ss = new ServerSocket(0)) {
            return ss.getLocalPort();
        }
    }

    /** The host root, e.g. http://127.0.0.1:8080 (the app's BASE_URL form; the API lives under /api/v1/). */
    public String baseUrl() {
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    /** The URL for the app's socket.io client, e.g. http://127.0.0.1:8081. */
    public String socketUrl() {
        return "http://" + host + ":" + socketPort;
    }

    /** The FCM token the server holds for a user (null for no such user); tests read it, no API returns it. */
    public String fcmTokenOf(int userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u == null ? null : u.fcmToken;
        }
    }

    /** Tests stand in for time passing: the user's last update moves back by the given seconds. */
    public void backdateLastUpdate(int userId, long seconds) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            if (u != null) u.updatedAt -= seconds;
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (socket != null) socket.stop();
        log("stopped");
    }

    static void log(String msg) {
        System.out.println("[backend " + LocalTime.now().withNano(0) + "] " + msg);
    }

    /** Sends a socket.io event "user_<uid>" with a JSON object payload to every connected client. */
    void push(int uid, JsonObject payload) {
        try {
            socket.getBroadcastOperations().sendEvent("user_" + uid, JACKSON.readTree(GSON.toJson(payload)));
        } catch (IOException e) {
            log("push failed: " + e);
        }
    }

    // ---------------- HTTP plumbing ----------------

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (IllegalArgumentException | java.time.DateTimeException e) {
            reply = fail(400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            reply = fail(500, "Server error");
        }
        byte[] body = reply.bytes != null ? reply.bytes : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        r.headers = ex.getRequestHeaders();
        String hostHeader = r.header("Host");
        r.base = "http://" + (hostHeader != null ? hostHeader : host + ":" + httpPort());
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = in.readAllBytes();
            String ct = r.header("Content-Type");
            if (b.length > 0 && (ct == null || ct.startsWith("application/x-www-form-urlencoded")))
                parseForm(new String(b, StandardCharsets.UTF_8), r.form);
        }
        if (r.method.equals("GET") && r.path.startsWith("/uploads/avatars/")) return avatar(r.path.substring(17));

        String[] parts = r.path.substring(1).split("/");
        for (Route rt : routes) {
            if (!rt.method.equals(r.method) || rt.parts.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String p = rt.parts[i];
                if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                else match = p.equals(parts[i]);
            }
            if (!match) continue;
            r.pathParams = params;
            synchronized (store) {
                if (rt.auth) {
                    r.user = store.userByKey(r.apiKey());
                    if (r.user == null) return fail(401, "Invalid api key");
                }
                return rt.handler.handle(r);
            }
        }
        return fail(404, "No such endpoint: " + r.method + " " + r.path);
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private Reply avatar(String file) {
        synchronized (store) {
            try {
                int uid = Integer.parseInt(file.substring(0, file.indexOf('-')));
                Store.User u = store.users.get(uid);
                if (u != null && u.picture != null) {
                    Reply r = new Reply();
                    r.bytes = u.picture;
                    r.type = (u.picture.length > 3 && (u.picture[0] & 0xff) == 0x89) ? "image/png" : "image/jpeg";
                    return r;
                }
            } catch (RuntimeException ignored) {
                // falls through to 404
            }
        }
        return fail(404, "No such picture");
    }

    /** Args or -Dhttp.port / -Dsocket.port; defaults 8080 and 8081. */
    public static void main(String[] args) throws IOException {
        int httpPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("http.port", "8080"));
        int socketPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("socket.port", "8081"));
        Server s = start(httpPort, socketPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }
}
