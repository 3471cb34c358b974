/*
 * Stand-in for the app's HTTP server (Config.APP_SERVER_HOST and the IM server's HTTP API), which
 * can't be had here: a small server on the JDK's com.sun.net.httpserver, on loopback, over the
 * in-memory Store. Each part of the app registers its endpoints in its own routes class; replies
 * have the JSON shape that ZchatResponse parses: {"code": 0, "message": ..., "result": ...}.
 * start() points the app at it through the system property that AppUtil reads.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {

    /** The system property that AppUtil reads: host:port of the server. */
    public static final String SERVER_PROPERTY = "prinelio.server";

    public static final int CODE_OK = 0;
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_BAD_REQUEST = 400;

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refused request: the reply carries the code and message. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not JSON, such as a page or a file. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        private final HttpExchange exchange;
        private final byte[] body;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public byte[] body() {
            return body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            String text = text();
            return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(text(), type);
        }

        /**
         * The user whose token the request carries (X-uid and X-Token), or null.
         */
        public String uid() {
            String uid = header("X-uid");
            return uid != null && uid.equals(Store.get().uidForToken(header("X-Token"))) ? uid : null;
        }

        /**
         * As uid, but a request without a valid token is refused.
         */
        public String requireUid() {
            String uid = uid();
            if (uid == null) {
                throw new Failure(CODE_NOT_LOGGED_IN, "not logged in");
            }
            return uid;
        }
    }

    private static final Gson GSON = new Gson();
    private static AppServer running;

    private final HttpServer server;
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        // routes: each part of the app registers its endpoints here
        ContactRoutes.register(this);
        MomentRoutes.register(this);
        AccountRoutes.register(this);
        SettingRoutes.register(this);
        AppletRoutes.register(this);
        ComplainRoutes.register(this);
        FileRoutes.register(this);
        TagRoutes.register(this);
        GroupSendRoutes.register(this);
        PcLoginRoutes.register(this);
        VoipRoutes.register(this);
        server.start();
    }

    /**
     * Starts the server once on a free loopback port and points the app at it.
     */
    public static synchronized AppServer start() {
        if (running == null) {
            try {
                running = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(SERVER_PROPERTY, "127.0.0.1:" + running.port());
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /**
     * Adds an endpoint; {name} in the pattern matches one path segment, read from call.params.
     */
    public void route(String method, String pattern, Handler handler) {
        patterns.add(new String[]{method, pattern});
        handlers.add(handler);
    }

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", CODE_OK);
        reply.put("message", "success");
        reply.put("result", result);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call(exchange, body);
        Object reply;
        int status = 200;
        try {
            Handler handler = find(call);
            if (handler == null) {
                status = 404;
                reply = failure(CODE_NOT_FOUND, "no such endpoint: " + call.method + " " + call.path);
            } else {
                reply = handler.handle(call);
            }
        } catch (Failure f) {
            reply = failure(f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = failure(500, String.valueOf(e));
        }
        byte[] out;
        String contentType;
        if (reply instanceof Raw) {
            out = ((Raw) reply).body;
            contentType = ((Raw) reply).contentType;
            // as a file server does, a byte range asked for (the update's downloader does) is sent alone
            Matcher range = RANGE.matcher(String.valueOf(call.header("Range")));
            if (status == 200 && range.matches() && Integer.parseInt(range.group(1)) < out.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(range.group(2)), out.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
                out = Arrays.copyOfRange(out, from, to + 1);
                status = 206;
            }
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Handler find(Call call) {
        String[] segments = call.path.split("/");
        for (int i = 0; i < patterns.size(); i++) {
            String[] route = patterns.get(i);
            if (!route[0].equals(call.method)) {
                continue;
            }
            String[] parts = route[1].split("/");
            if (parts.length != segments.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int j = 0; j < parts.length && match; j++) {
                if (parts[j].startsWith("{") && parts[j].endsWith("}")) {
                    params.put(parts[j].substring(1, parts[j].length() - 1), decode(segments[j]));
                } else {
                    match = parts[j].equals(segments[j]);
                }
            }
            if (match) {
                call.params.putAll(params);
                return handlers.get(i);
            }
        }
        return null;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
