package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend hosts (the account API behind RxJavaServiceGenerator, the
 * refresh-token URL, the payment-profile host, the plans CMS and the analytics collector). It is
 * okhttp's MockWebServer (which takes any request target, the refresh URL's "//" included) with a
 * dispatcher over the routes, on a loopback port with an in-memory account store seeded from seed.json
 * beside this file. The app is pointed at it by the system property {@value #PROPERTY}, which
 * {@link #start()} sets to the server's base URL.
 *
 * Routes live in {@link Routes}: one handler per "METHOD /path". Each answer is built from the
 * request and the store in the shape of the app's response model; refusals carry the ApiError
 * shape ({"statusCode","message","error","error_description"}).
 */
public final class BackendStub {

    /** The one setting the app reads for every backend URL (base URL ending in "/"). */
    public static final String PROPERTY = "ezpass.backend";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static MockWebServer server;
    /** MockWebServer logs each request at INFO; the tests read {@link #received()} instead. */
    private static final java.util.logging.Logger SERVER_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static String baseUrl;
    static Store store;
    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();

    private BackendStub() {
    }

    /** Starts on a free loopback port, sets {@value #PROPERTY} and returns the base URL. */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            store = Store.load();
            SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return handle(request);
                }
            });
            s.start(InetAddress.getLoopbackAddress(), port);
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getPort() + "/";
            System.setProperty(PROPERTY, baseUrl);
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
            baseUrl = null;
            System.clearProperty(PROPERTY);
        }
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Reloads the seed data and forgets the received requests. */
    public static synchronized void reset() {
        store = Store.load();
        RECEIVED.clear();
    }

    /** Every request received since start or reset, oldest first. */
    public static List<Received> received() {
        return Collections.unmodifiableList(new ArrayList<>(RECEIVED));
    }

    /** The last received request on this path (method ignored), or null. */
    public static Received lastReceived(String path) {
        for (int i = RECEIVED.size() - 1; i >= 0; i--) {
            if (RECEIVED.get(i).path.equals(path)) {
                return RECEIVED.get(i);
            }
        }
        return null;
    }

    /** The in-memory store (for tests that check what a request changed). */
    public static Store store() {
        return store;
    }

    /** Runs the server in the foreground: {@code java stubs.backend.BackendStub [port]}. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String url = start(port);
        System.out.println("backend stub listening on " + url);
        System.out.println("seeded login: " + Store.SEED_USER + " / " + Store.SEED_PASSWORD);
        System.out.println("travel account: traveler / Trav3ler! (or plate TRV2024); first-time login: account 100200400, ZIP 12401,"
                + " temporary password TempPass1; toll bill T012345678 / plate TBM4321; codes " + store.otp());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------

    /** One received request, as the tests may inspect it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public JsonElement json() {
            try {
                return JsonParser.parseString(body);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + body;
        }
    }

    /** A parsed request handed to a route. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers;
        final String rawBody;
        final JsonObject body;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, String rawBody) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.rawBody = rawBody;
            JsonObject parsed = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(rawBody);
                if (e != null && e.isJsonObject()) {
                    parsed = e.getAsJsonObject();
                } else if (e != null && e.isJsonArray()) {
                    parsed.add("list", e);
                }
            } catch (RuntimeException ignored) {
                // not JSON (multipart, empty): routes read rawBody if they need it
            }
            this.body = parsed;
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String str(String name) {
            return Json.str(body, name);
        }
    }

    /** What a route answers. */
    static final class Reply {
        final int status;
        final byte[] bytes;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        static Reply json(JsonElement element) {
            return new Reply(200, GSON.toJson(element).getBytes(StandardCharsets.UTF_8), "application/json");
        }

        static Reply ok() {
            return new Reply(200, new byte[0], "application/json");
        }

        static Reply bytes(byte[] data, String contentType) {
            return new Reply(200, data, contentType);
        }

        /** A refusal in the ApiError shape the app's BaseViewModel/ErrorState read. */
        static Reply error(int status, String statusCode, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", statusCode);
            o.addProperty("message", message);
            o.addProperty("error", statusCode);
            o.addProperty("error_description", message);
            o.addProperty("httpStatusCode", String.valueOf(status));
            return new Reply(status, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json");
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    // ---------------------------------------------------------------------------------------

    private static MockResponse handle(RecordedRequest request) {
        Reply reply;
        try {
            String method = request.getMethod().toUpperCase();
            String target = request.getPath();
            int q = target.indexOf('?');
            String path = normalise(q < 0 ? target : target.substring(0, q));
            Map<String, String> query = parseQuery(q < 0 ? null : target.substring(q + 1));
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : request.getHeaders().names()) {
                headers.put(name.toLowerCase(), request.getHeader(name));
            }
            String body = request.getBody().readUtf8();
            RECEIVED.add(new Received(method, path, query, headers, body));
            reply = Routes.dispatch(new Call(method, path, query, headers, body), store);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "7031", "stub failure: " + e);
        }
        MockResponse response = new MockResponse().setResponseCode(reply.status)
                .setBody(new Buffer().write(reply.bytes));
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            response.addHeader(h.getKey(), h.getValue());
        }
        return response.setHeader("Content-Type", reply.contentType);
    }

    /** Collapses repeated slashes (the refresh URL is built with "//") and drops a trailing one. */
    static String normalise(String rawPath) {
        String p = rawPath == null ? "/" : rawPath.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** An unsigned JWT: the app decodes only its "exp" claim (seconds). */
    static String jwt(String subject, long lifetimeSeconds, String kind) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", subject);
        claims.addProperty("kind", kind);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + lifetimeSeconds);
        claims.addProperty("jti", Store.nextId());
        return enc.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".stub";
    }

    /** Small JSON helpers shared by the store and the routes. */
    static final class Json {
        private Json() {
        }

        static String str(JsonObject o, String name) {
            if (o == null) {
                return null;
            }
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        static String str(JsonObject o, String name, String fallback) {
            String s = str(o, name);
            return s == null || s.isEmpty() ? fallback : s;
        }

        static double num(JsonObject o, String name) {
            String s = str(o, name);
            try {
                return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.replace("$", "").replace(",", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.add((String) kv[i], toJson(kv[i + 1]));
            }
            return o;
        }

        static JsonElement toJson(Object v) {
            if (v == null) {
                return com.google.gson.JsonNull.INSTANCE;
            }
            if (v instanceof JsonElement) {
                return (JsonElement) v;
            }
            if (v instanceof Number) {
                return new JsonPrimitive((Number) v);
            }
            if (v instanceof Boolean) {
                return new JsonPrimitive((Boolean) v);
            }
            return new JsonPrimitive(String.valueOf(v));
        }

        static JsonArray arr(JsonObject o, String name) {
            JsonElement e = o.get(name);
            if (e == null || !e.isJsonArray()) {
                JsonArray a = new JsonArray();
                o.add(name, a);
                return a;
            }
            return e.getAsJsonArray();
        }

        static JsonObject sub(JsonObject o, String name) {
            JsonElement e = o == null ? null : o.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Every string value in the tree (used to find credentials whatever the field names). */
        static List<String> strings(JsonElement e) {
            List<String> out = new ArrayList<>();
            collect(e, out);
            return out;
        }

        private static void collect(JsonElement e, List<String> out) {
            if (e == null || e.isJsonNull()) {
                return;
            }
            if (e.isJsonPrimitive()) {
                out.add(e.getAsString());
            } else if (e.isJsonArray()) {
                e.getAsJsonArray().forEach(x -> collect(x, out));
            } else {
                e.getAsJsonObject().entrySet().forEach(x -> collect(x.getValue(), out));
            }
        }

        static String money(double v) {
            return String.format(java.util.Locale.US, "%.2f", v);
        }
    }

    /** Reads seed.json from the class path, else from stubs/stubs/backend/ under the working dir. */
    static JsonObject readSeed() {
        String override = System.getProperty(PROPERTY + ".seed");
        try {
            if (override != null) {
                return parse(Files.newBufferedReader(Paths.get(override), StandardCharsets.UTF_8));
            }
            InputStream in = BackendStub.class.getResourceAsStream("seed.json");
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            Path here = Paths.get(System.getProperty("user.dir"));
            for (Path dir = here; dir != null; dir = dir.getParent()) {
                Path p = dir.resolve("stubs/stubs/backend/seed.json");
                if (Files.exists(p)) {
                    return parse(Files.newBufferedReader(p, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend seed", e);
        }
        throw new IllegalStateException("backend seed.json not found (set -D" + PROPERTY + ".seed=path)");
    }

    private static JsonObject parse(Reader r) throws IOException {
        try (Reader reader = r) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
