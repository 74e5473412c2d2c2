package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.backend.BackendStub.Json;

/**
 * The stand-in's in-memory data: the seed (accounts, toll bills, violations, lists) plus what
 * requests add (sessions, sign-up drafts, payments, vehicles...). Everything a request changes is
 * written here and read by later requests.
 */
public final class Store {

    static final String SEED_USER = "testdriver";
    static final String SEED_PASSWORD = "Passw0rd!";

    private static final AtomicLong IDS = new AtomicLong(1000);

    final JsonObject seed;
    /** access token → account number */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** refresh token → account number */
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** anonymous toll-bill / violation token → invoice or violation number */
    final Map<String, String> anonymousTokens = new ConcurrentHashMap<>();
    /** sign-up drafts by reference number (the AccountHolderSignUpModel fields gathered so far) */
    final Map<String, JsonObject> signups = new ConcurrentHashMap<>();
    /** MFA tokens issued after a device code was verified: token → account number */
    final Map<String, String> trustedDevices = new ConcurrentHashMap<>();
    /** forgot-password / first-time-login tokens: token → account number ("ok:" prefix once verified) */
    final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** uploaded files: url → original file name */
    final Map<String, String> files = new ConcurrentHashMap<>();
    /** what GET /api/SystemStatus answers as "state" (LIVE, MAINTENANCE, UNAVAILABLE) */
    public volatile String systemState = "LIVE";
    /** what POST /api/version answers: NONE, OPTIONAL or MAJOR (an app upgrade is available) */
    public volatile String appUpgrade = "NONE";
    /** the ApiError code the refresh-token route refuses an unknown refresh token with */
    public volatile String refreshRefusal = "8374";

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store load() {
        return new Store(BackendStub.readSeed());
    }

    static long nextId() {
        return IDS.incrementAndGet();
    }

    String otp() {
        return Json.str(seed, "otp", "123456");
    }

    JsonArray accounts() {
        return Json.arr(seed, "accounts");
    }

    public JsonObject account(String accountNumber) {
        for (JsonElement e : accounts()) {
            if (e.getAsJsonObject().get("accountNumber").getAsString().equals(accountNumber)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject accountByUsername(String username) {
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            if (Json.str(a, "username", "").equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    /** The account of the session whose token the Authorization header carries, or null. */
    JsonObject sessionAccount(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
        String number = sessions.get(token);
        return number == null ? null : account(number);
    }

    String openSession(JsonObject account) {
        String number = Json.str(account, "accountNumber");
        String access = BackendStub.jwt(number, 3600, "access");
        String refresh = BackendStub.jwt(number, 30L * 24 * 3600, "refresh");
        sessions.put(access, number);
        refreshTokens.put(refresh, number);
        account.addProperty("lastRefreshToken", refresh);
        return access;
    }

    String anonymousToken(String key) {
        String t = BackendStub.jwt(key, 3600, "anonymous");
        anonymousTokens.put(t, key);
        return t;
    }

    JsonArray tollBills() {
        return Json.arr(seed, "tollBills");
    }

    /** The toll bill account whose bill number this is, or null. */
    public JsonObject tollBill(String invoiceNumber) {
        for (JsonElement e : tollBills()) {
            if (Json.str(e.getAsJsonObject(), "invoiceNumber", "").equals(invoiceNumber)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray violations() {
        return Json.arr(seed, "violations");
    }
}
