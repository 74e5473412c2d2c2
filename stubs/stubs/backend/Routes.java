/*
 * Maps each "METHOD /path" to a handler that answers from the JSON account, toll-bill, violation
 * and sign-up records kept in the Store. Handlers change those records in place, so a later call
 * sees what an earlier one did. Account routes run under a lock on the account object and refuse
 * with 401 code 7031 when no account is found. Unlike a live service, many answers carry fixed
 * values (agency "1", payment limits, "Y" feature flags), and any value of the x-functions-key
 * header is accepted. A statement comes back as a generated one-line PDF.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Json;
import stubs.backend.BackendStub.Reply;

/**
 * The stand-in's route table: "METHOD /path" (as the Retrofit annotations of
 * RxJava2ApiRequestService name them, query part dropped) to a handler that reads the request and
 * the store and answers in the shape of the response model. Requests carrying an
 * "x-functions-key" header are the payment-profile host's, whatever the path. The second half of
 * the table (cases, disputes, recovery, travel account, toll-bill account, extras) is in MoreRoutes.
 */
final class Routes {

    interface Handler extends BiFunction<Call, Store, Reply> {
    }

    /** A handler that needs a logged-in session: 401 (ApiError 7031) without one. */
    interface AccountHandler {
        Reply apply(Call c, Store s, JsonObject account);
    }

    static final Map<String, Handler> TABLE = new LinkedHashMap<>();

    static void on(String method, String path, Handler h) {
        TABLE.put(method + " " + path, h);
    }

    static void auth(String method, String path, AccountHandler h) {
        auth(method, path, (c, s) -> s.sessionAccount(c.header("Authorization")), h);
    }

    /** A route for the account that {@code find} takes from the request; none is the session refusal. */
    static void auth(String method, String path, BiFunction<Call, Store, JsonObject> find, AccountHandler h) {
        on(method, path, (c, s) -> {
            JsonObject a = find.apply(c, s);
            if (a == null) {
                return Reply.error(401, "7031", "Your session has expired. Please log in again.");
            }
            synchronized (a) {
                return h.apply(c, s, a);
            }
        });
    }

    static Reply dispatch(Call c, Store s) {
        if (c.header("x-functions-key") != null) {
            return profileHost(c, s);
        }
        Handler h = TABLE.get(c.method + " " + c.path);
        if (h == null) {
            return Reply.error(404, "5250", "No stand-in route for " + c.method + " " + c.path);
        }
        try {
            return h.apply(c, s);
        } catch (IllegalStateException | ClassCastException | UnsupportedOperationException | NumberFormatException e) {
            // a body of another shape than the request model's (an element where an object belongs)
            return Reply.error(400, "5000", "The request is not in the expected form: " + e.getMessage());
        }
    }

    /** The start-up balance a new account opens with (ReplenishmentActivity), but under pay-per-trip. */
    static final double SIGNUP_STARTUP_AMOUNT = 25;
    static final SimpleDateFormat DAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /** The refusal of a wrong log-in: a code the app has no text of its own for, so it shows this message. */
    static Reply wrongLogin() {
        return Reply.error(401, "5350", "The username or password you entered is incorrect.");
    }

    static String today() {
        synchronized (DAY) {
            return DAY.format(new Date());
        }
    }

    static Date day(String s) {
        if (s == null || s.length() < 10) {
            return null;
        }
        synchronized (DAY) {
            try {
                return DAY.parse(s.substring(0, 10));
            } catch (ParseException e) {
                return null;
            }
        }
    }

    /** "yyyy-MM-dd ..." as "MM/dd/yyyy" (null when it is not of that shape). */
    static String fromStamp(String s) {
        return s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}.*") ? null : s.substring(5, 7) + "/" + s.substring(8, 10) + "/" + s.substring(0, 4);
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = Json.obj(kv);
        if (!o.has("statusCode")) {
            o.addProperty("statusCode", "200");
        }
        if (!o.has("message")) {
            o.addProperty("message", "SUCCESS");
        }
        o.addProperty("httpStatusCode", "200");
        return o;
    }

    /** The body value under the first of these keys (case-insensitive, also one level down). */
    static String pick(JsonObject body, String... keys) {
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonPrimitive()) {
                    return e.getValue().getAsString();
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonObject()) {
                String v = pick(e.getValue().getAsJsonObject(), keys);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static int intOr(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonArray page(JsonArray all, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && out.size() < count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String last4(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("\\D", "");
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    // ------------------------------------------------------------------ account views

    static JsonObject overview(JsonObject a) {
        JsonObject personal = Json.sub(a, "personal").deepCopy();
        personal.addProperty("pin", Json.str(a, "pin"));
        personal.addProperty("userName", Json.str(a, "username"));
        personal.addProperty("accountName", Json.str(Json.sub(a, "personal"), "firstName") + " "
                + Json.str(Json.sub(a, "personal"), "lastName"));
        personal.add("communicationList", Json.arr(a, "communicationList"));
        JsonObject financial = Json.sub(a, "financial").deepCopy();
        financial.addProperty("currentBalance", Json.money(Json.num(Json.sub(a, "financial"), "currentBalance")));
        return Json.obj(
                "accountInformation", Json.obj(
                        "accountNumber", Json.str(a, "accountNumber"),
                        "number", Json.str(a, "accountNumber"),
                        "type", Json.str(a, "accountType"),
                        "status", Json.str(a, "accountStatus"),
                        "accountType", Json.str(a, "accountType"),
                        "accountStatus", Json.str(a, "accountStatus"),
                        "challengeQuestions", Json.str(a, "challengeQuestion"),
                        "challengeQuestion", Json.str(a, "challengeQuestion"),
                        "challengeAnswer", Json.str(a, "challengeAnswer")),
                "financialInformation", financial,
                "replenishmentInformation", Json.sub(a, "replenishment"),
                "personalInformation", personal);
    }

    static JsonObject statusCall(JsonObject a) {
        JsonObject p = Json.sub(a, "personal");
        JsonArray cards = new JsonArray();
        for (JsonElement e : Json.arr(a, "paymentMethods")) {
            JsonObject m = e.getAsJsonObject();
            if (Json.str(m, "cardNumber") != null) {
                cards.add(Json.obj("isPrimary", m.get("primary").getAsBoolean() ? "Y" : "N",
                        "last4digits", Json.str(m, "lastFourDigits"), "isCreditCardExpiring", "N"));
            }
        }
        return ok("accountLogin", Json.str(a, "username"), "agencyId", "1",
                "accountType", Json.str(a, "accountType"),
                "emailAddress", Json.str(p, "emailAddress"), "cellPhone", Json.str(p, "cellPhone"),
                "maskedEmail", mask(Json.str(p, "emailAddress")), "maskedcellphone", mask(Json.str(p, "cellPhone")),
                "emailOptflag", "Y", "smsoptions", "OPT-IN".equals(Json.str(p, "mobileAlerts")) ? "Y" : "N",
                "firstTimeLogin", a.has("firstTimeLogin") && a.get("firstTimeLogin").getAsBoolean() ? "Y" : "N", "mfaFlag", a.get("mfa").getAsBoolean() ? "Y" : "N",
                "settingsReviewFlag", Json.str(a, "settingsReviewFlag", "N"), "licenseReviewFlag", Json.str(a, "licenseReviewFlag", "N"), "passwordCompliance", true,
                "nsfLockFlag", false, "achLockFlag", "Y".equals(Json.str(a, "achLockFlag", "N")), "chargeBackFlag", "Y".equals(Json.str(a, "chargeBackFlag", "N")), "srFlag", false, "alertFlag", false,
                "nixieFlag", Json.str(a, "nixieFlag", "N"), "closeAccountFlag", Json.str(a, "closeAccountFlag", "Y") /* "Y" open; the app reads "N" as closing */, "payPerTrip", Json.str(Json.sub(a, "financial"), "pptFlag", "N"), "postpaidFlag", "N",
                "transactionHistory", "Y", "addressUpdate", "Y", "activitiesView", "Y", "statementHistory", "Y",
                "payTypeChange", "Y", "payTypeChangeRepln", "Y", "planMaintenance", "Y", "residentDiscounted", Json.str(a, "residentDiscounted", "N"),
                "creditCardAddUpdate", "Y", "vehicleInserts", "Y", "vehicleUpdates", "Y", "vehicleDeletes", "Y",
                "lostorStolen", "Y", "deviceRequest", "Y", "viewInvoices", "Y", "pushNotifications", "Y",
                "planDeletion", "Y", "planSuspension", "Y", "planRestriction", "N", "otgAllowed", Json.str(a, "otgAllowed", "N"),
                "oneTimePayment", "Y", "suppliesEligible", "Y", "statementsOptionsUpdate", "Y", "communicationPrefFlag", Json.str(a, "communicationPrefFlag", "Y"),
                "transactionDateRange", "90", "maximumTransactionAllowedDays", "365", "statementDateRange", "365",
                "maximumAllowedStatementDays", "365", "correspondenceDateRange", "365", "maximumAllowedCorrespondenceDays", "365",
                "transponderMaximumAllowed", "10", "tranpsonderMaximumAllowedPrivate", "10",
                "vehicleMaximumAllowed", "10", "vehicleMaximumAllowedPrivate", "10",
                "transponderPartialSearch", "Y", "vehiclePartialSearch", "Y", "sessionInactivity", "15",
                "minimumAmountOneTimePayment", "10.00", "maximumAmountOneTimePayment", "1000.00",
                "minimumAmountOneTimePaymentForAch", "10.00", "maximumAmountOneTimePaymentForAch", "1000.00",
                "minimumAmountOneTimePaymentForCc", "10.00", "maximumAmountOneTimePaymentForCc", "1000.00",
                "validationThresholdOneTimePayment", "500.00", "achInitialLimit", "500.00",
                "hasNumberOfPaymentsPerDayLimitReached", Json.str(a, "paymentsPerDayLimitReached", "N"), "displayCashCheckMessage", "N",
                "activeDeviceCount", 1, "suggestedAmount", (int) Json.num(Json.sub(a, "replenishment"), "suggestedReplenishmentAmount"),
                "surveyOptin", false, "govtAgency", false,
                "collectionStatus", collectionDue(a) > 0 ? "Y" : "N", "collectionAmount", Json.money(collectionDue(a)),
                "suspensionList", new JsonArray(), "commercialEmailList", new JsonArray(), "creditCards", cards);
    }

    static double collectionDue(JsonObject a) {
        double due = 0;
        for (JsonElement e : Json.arr(a, "collections")) {
            due += Json.num(e.getAsJsonObject(), "amountDue");
        }
        return due;
    }

    static String mask(String s) {
        int at = s == null ? -1 : s.indexOf('@');
        if (at > 0) { // an e-mail as the app masks it: the name's first and last letters, and the domain
            return s.charAt(0) + (at <= 2 ? "*" : "*".repeat(at - 2) + s.charAt(at - 1)) + s.substring(at);
        }
        if (s == null || s.length() < 4) {
            return s;
        }
        return "****" + s.substring(s.length() - 4);
    }

    /** Stores a payment at the head of the account's transactions and returns it. */
    static JsonObject addTransaction(JsonObject a, String activity, double amount, String payType, String cardMask) {
        JsonObject fin = Json.sub(a, "financial");
        double balance = Json.num(fin, "currentBalance") + amount;
        fin.addProperty("currentBalance", balance);
        a.add("financial", fin);
        String id = String.valueOf(Store.nextId());
        JsonObject t = Json.obj("laneTransactionId", "LT-" + id, "compositeId", "C-" + id,
                "isTollorPayment", "PAYMENT", "type", activity, "activity", activity, "tagOrPlateNumber", "",
                "transactionDate", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS", Locale.US).format(new Date()), // as the seed's rows
                "postingDate", today(), "amount", Json.money(amount),
                "balance", Json.money(balance), "prepaid", true, "payType", payType, "maskedCardNumber", cardMask,
                "paymentRefNo", "PAY-" + id, "isDisputeAllowed", "N");
        JsonArray old = Json.arr(a, "transactions");
        JsonArray list = new JsonArray();
        list.add(t);
        list.addAll(old);
        a.add("transactions", list);
        addAlert(a, "PAYMENT", "Payment of $" + Json.money(amount) + " received.");
        return t;
    }

    static void addAlert(JsonObject a, String category, String message) {
        JsonArray alerts = Json.arr(a, "alerts");
        alerts.add(Json.obj("cscLookUpKey", "AL-" + Store.nextId(), "category", category, "subCategory", category,
                "type", "INFO", "index", String.valueOf(alerts.size()), "message", message, "startDate", today(),
                "endDate", "12/31/2099", "isViewed", "N", "isDeleted", "N"));
    }

    // ------------------------------------------------------------------ the table

    static {
        // --- start: system status, dynamic cache, app upgrade, push registration
        on("GET", "/api/SystemStatus", (c, s) -> Reply.json(Json.obj(
                "state", s.systemState, "isActive", "Y", "title", null, "message", null,
                "startTime", null, "endTime", null)));
        on("GET", "/anonymous/dynamicCache", (c, s) -> Reply.json(Json.obj(
                "dynamicRes", Json.sub(s.seed, "dynamicCache"), "httpStatus", "OK", "statusCode", "200")));
        on("POST", "/api/version", (c, s) -> Reply.json(Json.obj(
                "appUpgradeAvailable", !"NONE".equals(s.appUpgrade), "majorVersionUpgradeAvailable", "MAJOR".equals(s.appUpgrade),
                "cmVersion", "3.13.2")));
        Handler push = (c, s) -> Reply.json(ok("success", true));
        on("POST", "/mobileapps/api/account/pushService", push);
        on("POST", "/mobileapps/api/account/userUpdatePushService", push);

        // --- login, MFA, session
        on("POST", "/mobileapp/api/account/login", Routes::login);
        Handler sendDeviceCode = (c, s) -> Reply.json(ok("successful", true, "otpExpiryInSeconds", "120",
                "referenceId", "DV-" + Store.nextId(), "emailStatus", "SENT", "smsStatus", "SENT"));
        on("POST", "/mobileapp/api/account/deviceVerification", sendDeviceCode);
        on("POST", "/api/mobileapp/account/V2/deviceVerification", sendDeviceCode);
        on("POST", "/mobileapp/api/account/loginDeviceOtpVerify", (c, s) -> {
            if (!Json.strings(c.body).contains(s.otp())) {
                return Reply.error(400, "6202", "The verification code is not valid.");
            }
            JsonObject a = s.sessionAccount(c.header("Authorization"));
            String mfaToken = BackendStub.jwt(a == null ? "device" : Json.str(a, "accountNumber"), 90L * 24 * 3600, "mfa");
            s.trustedDevices.put(mfaToken, a == null ? "" : Json.str(a, "accountNumber"));
            return Reply.json(ok("mfaToken", mfaToken, "statusCode", "0"));
        });
        on("POST", "/mobileapp/api/V1/account/refreshToken", (c, s) -> {
            String number = s.refreshTokens.get(c.q("refresh_token") == null ? "" : c.q("refresh_token"));
            JsonObject a = number == null ? null : s.account(number);
            if (a == null) {
                return Reply.error(401, s.refreshRefusal, "Your session has expired. Please log in again.");
            }
            String access = s.openSession(a);
            String refresh = Json.str(a, "lastRefreshToken");
            return Reply.json(Json.obj("access_token", access, "token", access, "accessToken", access,
                    "refresh_token", refresh, "refreshToken", refresh, "expires_in", 3600, "expiresIn", 3600,
                    "token_type", "bearer"));
        });
        auth("POST", "/mobileapp/api/account/logout", (c, s, a) -> {
            s.sessions.remove(c.header("Authorization").replaceFirst("(?i)^bearer\\s+", "").trim());
            return Reply.json(Json.obj("success", true, "message", "SUCCESS"));
        });
        auth("GET", "/mobileapp/api/account/statusCall", (c, s, a) -> Reply.json(statusCall(a)));
        auth("GET", "/mobileapp/api/account/overview", (c, s, a) -> Reply.json(overview(a)));
        auth("GET", "/mobileapp/api/account/details", (c, s, a) -> Reply.json(ok(
                "challengeQuestion", Json.str(a, "challengeQuestion"))));
        auth("GET", "/payments/api/account/isNsfLocked", (c, s, a) -> Reply.json(Json.obj("success", false, "message", "N")));

        // --- notifications
        auth("GET", "/mobileapps/api/account/alerts", (c, s, a) -> Reply.json(alerts(a, c.q("category"),
                intOr(c.q("startIndex"), 0), intOr(c.q("count"), 50))));
        auth("POST", "/mobileapps/api/account/alerts/markAsRead", (c, s, a) -> {
            String key = c.str("cscLookUp");
            for (JsonElement e : Json.arr(a, "alerts")) {
                if (key == null || key.isEmpty() || same(key, Json.str(e.getAsJsonObject(), "cscLookUpKey"))) {
                    e.getAsJsonObject().addProperty("isViewed", "Y");
                }
            }
            return Reply.json(alerts(a, null, 0, 50));
        });
        auth("POST", "/mobileapps/api/account/alerts/dismiss", (c, s, a) -> {
            String key = c.str("cscLookUp");
            // a dismissed alert stays in the list marked deleted (the app drops isDeleted "Y" entries)
            for (JsonElement e : Json.arr(a, "alerts")) {
                if (key == null || key.isEmpty() || same(key, Json.str(e.getAsJsonObject(), "cscLookUpKey"))) {
                    e.getAsJsonObject().addProperty("isDeleted", "Y");
                }
            }
            return Reply.json(alerts(a, null, 0, 50));
        });

        // --- transactions and statements
        auth("POST", "/mobileapp/api/transactions", (c, s, a) -> {
            // the list's filter names the kind of row in "type" (the export uses "type" for its file format)
            JsonObject q = c.body.deepCopy();
            if (!Json.str(q, "type", "").isEmpty()) {
                q.addProperty("transactionType", Json.str(q, "type"));
            }
            String tagOrPlate = Json.str(q, "transponderOrPlateNumber", "");
            if (!tagOrPlate.isEmpty() && !holdsTagOrPlate(a, tagOrPlate)) {
                return Reply.error(400, "5669", "The tag or plate is not on this account.");
            }
            JsonArray all = filterTransactions(a, q);
            int start = Math.max(0, intOr(c.str("startIndex"), 1) - 1); // the app counts from 1
            int count = intOr(c.str("numberOfResults"), 20);
            return Reply.json(Json.obj("transactionList", page(all, start, count == 0 ? 20 : count),
                    "count", Math.min(all.size() - Math.min(start, all.size()), count == 0 ? 20 : count),
                    "totalCount", all.size(), "transactionItemTypes", new JsonArray()));
        });
        auth("GET", "/mobileapp/api/account/recentTransactions", (c, s, a) -> {
            JsonArray recent = new JsonArray();
            int i = 0;
            for (JsonElement e : page(Json.arr(a, "transactions"), 0, 5)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("agency", Json.str(t, "agencyName"));
                t.addProperty("index", i++);
                recent.add(t);
            }
            return Reply.json(ok("transactionList", Json.obj("count", recent.size(),
                    "totalCount", Json.arr(a, "transactions").size(), "transaction", recent)));
        });
        auth("POST", "/mobileapp/api/account/statement", (c, s, a) -> {
            Date from = day(pick(c.body, "startDate", "fromDate"));
            Date to = day(pick(c.body, "endDate", "toDate"));
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(a, "statements")) {
                Date d = day(fromStamp(Json.str(e.getAsJsonObject(), "statementDate"))); // "yyyy-MM-dd HH:mm:ss"
                if (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to)))) {
                    list.add(e);
                }
            }
            return Reply.json(ok("accountStmtCount", list.size(), "statementResponse", Json.obj("statementList", list)));
        });
        auth("GET", "/mobileapp/api/account/viewStatement", (c, s, a) -> {
            for (JsonElement e : Json.arr(a, "statements")) {
                if (same(c.q("fileId"), Json.str(e.getAsJsonObject(), "fileName"))) {
                    return Reply.bytes(pdf("Statement " + Json.str(e.getAsJsonObject(), "statementPeriod")
                            + " account " + Json.str(a, "accountNumber")), "application/pdf");
                }
            }
            return Reply.error(400, "5675", "The statement could not be found.");
        });

        // --- vehicles
        auth("GET", "/mobileapp/api/account/vehicle", (c, s, a) -> {
            String plate = c.q("plateNumber");
            JsonArray all = new JsonArray();
            for (JsonElement e : Json.arr(a, "vehicles")) {
                String n = Json.str(Json.sub(e.getAsJsonObject(), "plateInfo"), "number", "");
                if (plate == null || plate.isEmpty() || n.toUpperCase().contains(plate.toUpperCase())) {
                    all.add(e);
                }
            }
            int start = Math.max(0, intOr(c.q("startIndex"), 1) - 1); // the app counts from 1
            JsonArray pg = page(all, start, intOr(c.q("count"), 50));
            return Reply.json(ok("vehicleList", pg, "count", pg.size(), "totalCount", all.size()));
        });
        auth("POST", "/mobileapp/api/account/vehicle", (c, s, a) -> {
            JsonObject plate = Json.sub(c.body, "plateInfo");
            String number = Json.str(plate, "number", Json.str(plate, "plateNumber", ""));
            if (number.isEmpty()) {
                return Reply.error(400, "5492", "Please enter a license plate.");
            }
            for (JsonElement e : Json.arr(a, "vehicles")) {
                JsonObject p = Json.sub(e.getAsJsonObject(), "plateInfo");
                if (same(number, Json.str(p, "number")) && same(Json.str(plate, "state"), Json.str(p, "state"))) {
                    return Reply.error(400, "5401", "This license plate is already registered.");
                }
            }
            JsonObject info = Json.sub(c.body, "vehicleInfo").deepCopy();
            info.addProperty("rowId", "VH-" + Store.nextId());
            info.addProperty("createdDate", today());
            if (!info.has("residentEligible")) {
                info.addProperty("residentEligible", "");
            }
            if (info.has("vehicleStartdate")) {
                info.add("rentalStartDate", info.get("vehicleStartdate"));
            }
            if (info.has("vehicleEnddate")) {
                info.add("rentalEndDate", info.get("vehicleEnddate"));
            }
            Json.arr(a, "vehicles").add(Json.obj("plateInfo", plate, "vehicleInfo", info));
            return Reply.ok();
        });
        auth("PUT", "/mobileapp/api/account/vehicle", (c, s, a) -> {
            JsonObject v = findByRowId(Json.arr(a, "vehicles"), c.body, "vehicleInfo");
            if (v == null) {
                return Reply.error(400, "5493", "The vehicle could not be updated.");
            }
            mergeInto(Json.sub(v, "plateInfo"), Json.sub(c.body, "plateInfo"));
            mergeInto(Json.sub(v, "vehicleInfo"), Json.sub(c.body, "vehicleInfo"));
            return Reply.json(ok());
        });
        auth("POST", "/mobileapp/api/account/deleteVehicle", (c, s, a) -> {
            JsonObject v = findByRowId(Json.arr(a, "vehicles"), c.body, "vehicleInfo");
            if (v == null) {
                return Reply.error(400, "5490", "The vehicle could not be deleted.");
            }
            Json.arr(a, "vehicles").remove(v);
            return Reply.json(ok());
        });

        // --- tags
        auth("GET", "/mobileapp/api/account/transponder", (c, s, a) -> {
            String number = c.q("transponderNumber");
            boolean activeOnly = "Y".equalsIgnoreCase(c.q("activeSearch")) || "true".equalsIgnoreCase(c.q("activeSearch"));
            JsonArray all = new JsonArray();
            int active = 0;
            for (JsonElement e : Json.arr(a, "tags")) {
                JsonObject t = e.getAsJsonObject();
                boolean isActive = "ACTIVE".equalsIgnoreCase(Json.str(t, "transponderStatus"));
                active += isActive ? 1 : 0;
                if ((number == null || number.isEmpty() || Json.str(t, "transponderNumber", "").contains(number))
                        && (!activeOnly || isActive)) {
                    all.add(t);
                }
            }
            JsonArray pg = page(all, Math.max(0, intOr(c.q("startIndex"), 1) - 1), intOr(c.q("count"), 50)); // from 1
            return Reply.json(Json.obj("transponderList", pg, "count", pg.size(), "totalCount", all.size(),
                    "activeCount", active, "requestedTagsCount", a.get("requestedTagsCount").getAsInt()));
        });
        AccountHandler lost = (c, s, a) -> {
            List<String> values = Json.strings(c.body);
            String status = values.stream().anyMatch(v -> v.toUpperCase().contains("STOLEN")) ? "STOLEN" : "LOST";
            for (JsonElement e : Json.arr(a, "tags")) {
                JsonObject t = e.getAsJsonObject();
                if (values.contains(Json.str(t, "transponderNumber"))) {
                    t.addProperty("transponderStatus", status);
                    t.addProperty("transponderStatusDate", today());
                    if ("Y".equalsIgnoreCase(Json.str(c.body, "isReplacementRequired"))) { // a replacement is a requested tag
                        a.addProperty("requestedTagsCount", a.get("requestedTagsCount").getAsInt() + 1);
                    }
                    return Reply.ok();
                }
            }
            return Reply.error(400, "5664", "The tag could not be reported.");
        };
        auth("POST", "/mobileapp/api/account/transponder/loststolen", lost);
        auth("POST", "/mobileapp/api/account/transponder/v1/loststolen", lost);
        auth("POST", "/mobileapp/api/account/transponder", (c, s, a) -> {
            int qty = 0;
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                // a private order (QuantityToOrderModel) also carries vehicleTypeId, which is no count
                if (e.getValue().isJsonPrimitive() && !e.getKey().equals("vehicleTypeId")) {
                    qty += intOr(e.getValue().getAsString(), 0);
                }
            }
            if (qty <= 0) {
                return Reply.error(400, "5635", "Please choose how many tags to request.");
            }
            a.addProperty("requestedTagsCount", a.get("requestedTagsCount").getAsInt() + qty);
            return Reply.ok();
        });

        // --- plans
        auth("GET", "/mobileapps/api/account/plans", (c, s, a) -> {
            JsonArray plans = Json.arr(a, "plans");
            return Reply.json(ok("noOfPlans", plans.size(), "planList", Json.obj("plans", plans)));
        });
        auth("DELETE", "/mobileapps/api/account/plans", (c, s, a) -> {
            JsonObject p = findByRowId(Json.arr(a, "plans"), c.body, null);
            if (p == null) { // the plan detail screen sends the plan's planUniqueId as "rowId"
                p = MoreRoutes.plan(a, Json.str(c.body, "rowId"), null);
            }
            if (p == null) {
                return Reply.error(400, "5311", "The plan could not be removed.");
            }
            Json.arr(a, "plans").remove(p);
            return Reply.ok();
        });
        auth("POST", "/mobileapps/api/account/suspendPlan", (c, s, a) -> planStatus(c, a, "SUSPENDED"));
        auth("POST", "/mobileapps/api/account/cancelSuspendedPlan", (c, s, a) -> planStatus(c, a, "ACTIVE"));
        on("POST", "/graphql", (c, s) -> Reply.json(Json.obj("data", Json.obj("plans",
                Json.obj("data", Json.arr(s.seed, "cmsPlans"))))));

        // --- payment methods and add funds
        auth("GET", "/mobileapp/api/account/paymentmethods", (c, s, a) -> Reply.json(paymentMethods(a)));
        auth("POST", "/mobileapp/api/account/paymentmethod/primary", (c, s, a) -> addPayment(c, a, true));
        auth("POST", "/mobileapp/api/account/paymentmethod/secondary", (c, s, a) -> addPayment(c, a, false));
        auth("PUT", "/mobileapp/api/account/paymentmethod/primary", (c, s, a) -> editPayment(c, a, true));
        auth("PUT", "/mobileapp/api/account/paymentmethod/secondary", (c, s, a) -> editPayment(c, a, false));
        auth("DELETE", "/mobileapp/api/account/paymentmethod/primary", (c, s, a) -> deletePayment(c, a, true));
        auth("DELETE", "/mobileapp/api/account/paymentmethod/secondary", (c, s, a) -> deletePayment(c, a, false));
        auth("POST", "/mobileapp/api/account/secondaryToPrimary", (c, s, a) -> swapPayment(c, a, true));
        auth("PUT", "/payments/api/account/secondaryAsPrimary", (c, s, a) -> swapPayment(c, a, false));
        auth("POST", "/mobileapp/api/account/replenishExisting", (c, s, a) -> {
            double amount = Json.num(c.body, "transactionAmount");
            JsonObject method = null;
            for (JsonElement e : Json.arr(a, "paymentMethods")) {
                if (same(c.str("paymentRowId"), Json.str(e.getAsJsonObject(), "paymentRowId"))) {
                    method = e.getAsJsonObject();
                }
            }
            if (method == null) {
                return Reply.error(400, "5591", "The payment method was not found.");
            }
            if (amount <= 0) {
                return Reply.error(400, "5591", "Please enter an amount.");
            }
            return payment(a, amount, Json.str(method, "payType"),
                    Json.str(method, "maskedCardNumber", Json.str(method, "maskedBankAccountNumber", "")));
        });
        auth("POST", "/mobileapp/api/account/replenishment", (c, s, a) -> {
            double amount = Json.num(c.body, "transactionAmount");
            if (amount <= 0) {
                return Reply.error(400, "5591", "Please enter an amount.");
            }
            JsonObject info = Json.sub(c.body, "paymentInfo");
            String l4 = Json.str(info, "lastFourDigits", Json.str(info, "last4digits", last4(Json.str(info, "accountNumber"))));
            if ("Y".equalsIgnoreCase(Json.str(info, "saveCard"))) {
                JsonObject m = paymentFrom(Json.sub(c.body, "billingInfo"), info);
                m.addProperty("primary", Json.arr(a, "paymentMethods").size() == 0);
                Json.arr(a, "paymentMethods").add(m);
            }
            // an account in collection: the payment settles its collection items first (oldest first)
            return MoreRoutes.collectionPayment(a, amount, Json.str(info, "accountType", "VISA"), "************" + l4);
        });
        auth("POST", "/mobileapps/api/account/achPay/validation", (c, s, a) -> {
            // A bank payment is refused with the account's lock (10011), a bar on bank payments (8396),
            // above the one-time maximum (10012) or above the initial bank limit (10010).
            double amount = Json.num(c.body, "amount");
            String code = "Y".equals(Json.str(a, "achLockFlag", "N")) ? "10011"
                    : "N".equals(Json.str(a, "achAllowed", "Y")) ? "8396"
                    : amount > 1000 ? "10012" : amount > 500 ? "10010" : null;
            return Reply.json(code == null ? ok("achPaymentFlag", "Y")
                    : Json.obj("achPaymentFlag", "N", "statusCode", code, "message", "The bank payment was refused."));
        });
        auth("GET", "/payments/api/account/paytypes/paymentInformation", (c, s, a) -> Reply.json(paymentInformation(a)));

        // --- toll bills (anonymous look-up by number and plate, or by plate)
        on("POST", "/mobileapp/api/authenticate", (c, s) -> {
            String number = c.str("invoiceNumber");
            if (number == null || number.trim().isEmpty()) {
                number = c.str("login"); // the app sends the typed or scanned bill number as the login
            }
            String plate = c.str("licensePlate");
            for (JsonElement e : s.tollBills()) {
                JsonObject b = e.getAsJsonObject();
                if (same(number, Json.str(b, "invoiceNumber")) && same(plate, Json.str(b, "plateNumber"))) {
                    return Reply.json(Json.obj("res", tollBillView(b)))
                            .header("authorization", "Bearer " + s.anonymousToken(Json.str(b, "invoiceNumber")));
                }
            }
            return Reply.error(400, "6203", "We could not find a toll bill with that number and plate.");
        });
        on("POST", "/tbm/api/12/invoice/details/anonymous", (c, s) -> {
            String plate = c.str("licensePlateNumber");
            String state = c.str("licenseState");
            for (JsonElement e : s.tollBills()) {
                JsonObject b = e.getAsJsonObject();
                if (same(plate, Json.str(b, "plateNumber")) && (state == null || state.isEmpty() || same(state, Json.str(b, "plateState")))) {
                    return Reply.json(tollBillView(b))
                            .header("authorization", "Bearer " + s.anonymousToken(Json.str(b, "invoiceNumber")));
                }
            }
            // no toll bill: the violations of that plate (the violation search by plate posts here too)
            JsonObject v = MoreRoutes.violationByPlate(s, plate, state);
            if (v != null) {
                return Reply.json(Json.obj("transactionReferenceNumber", "REF-" + Json.str(v, "violationNumber"),
                        "firstName", Json.str(v, "ownerFirstName"), "lastName", Json.str(v, "ownerLastName"),
                        "invoices", new JsonArray(), "invoicesCount", 0, "count", 0, "totalCount", 0, "totalDue", 0.0, "eligible", true))
                        .header("authorization", "Bearer " + s.anonymousToken(Json.str(v, "violationNumber")));
            }
            return Reply.error(400, "6103", "No unpaid toll bills were found for this plate.");
        });
        on("GET", "/mobileapp/invoice/plateDetails", (c, s) -> {
            for (JsonElement e : s.tollBills()) {
                JsonObject b = e.getAsJsonObject();
                if (same(c.q("tollBillNumber"), Json.str(b, "invoiceNumber"))) {
                    JsonArray plates = new JsonArray();
                    plates.add(Json.obj("plateNumber", Json.str(b, "plateNumber"), "plateState", Json.str(b, "plateState")));
                    return Reply.json(Json.obj("statusCode", 200, "message", "SUCCESS", "plateList", plates));
                }
            }
            return Reply.error(400, "6203", "We could not find a toll bill with that number.");
        });
        on("POST", "/mobileapp/api/payInvoices", (c, s) -> {
            List<String> ids = Json.strings(c.body);
            double paid = 0;
            for (JsonElement e : s.tollBills()) {
                for (JsonElement i : Json.arr(e.getAsJsonObject(), "invoices")) {
                    JsonObject inv = i.getAsJsonObject();
                    if (ids.contains(Json.str(inv, "rowId")) || ids.contains(Json.str(inv, "tollBillNumber"))) {
                        paid += Json.num(inv, "totalAmountDue");
                        inv.addProperty("amountPaid", Json.num(inv, "amountPaid") + Json.num(inv, "totalAmountDue"));
                        inv.addProperty("totalAmountDue", 0.0);
                        inv.addProperty("paidInFull", true);
                        inv.addProperty("invoiceStatus", "PAID");
                    }
                }
            }
            if ("EXCLUDE".equalsIgnoreCase(c.str("mode"))) { // collection items: all of the payer's but those listed
                paid += MoreRoutes.payCollectionsExcept(MoreRoutes.holder(c, s), Json.strings(c.body.get("violationList")));
            } else {
                paid += MoreRoutes.payCollections(s, ids, c.str("collectionAgency"));
            }
            if (paid <= 0) {
                return Reply.error(400, "9999", "There was nothing to pay.");
            }
            String id = String.valueOf(Store.nextId());
            return Reply.json(Json.obj("transactionId", "TX-" + id, "compositeId", "C-" + id));
        });

        // --- violations
        on("POST", "/customer-notices/api/account/external/violations", (c, s) -> violationSearch(c, s,
                c.str("violationNumber"), c.str("licensePlateNumber"), c.str("licenseState")));
        on("POST", "/customer-notices/api/account/external/violationsByPlate", (c, s) -> violationSearch(c, s,
                null, c.str("licensePlateNumber"), c.str("licenseState")));
        on("POST", "/customer-notices/api/account/external/payViolations", (c, s) -> {
            List<String> ids = Json.strings(c.body);
            double paid = 0;
            for (JsonElement e : s.violations()) {
                JsonObject v = e.getAsJsonObject();
                if (ids.contains(Json.str(v, "violationNumber")) || ids.contains(Json.str(v, "rowId"))) {
                    paid += Json.num(v, "amountDue");
                    v.addProperty("amountDue", 0.0);
                }
            }
            if (paid <= 0) {
                return Reply.error(400, "9999", "There was nothing to pay.");
            }
            String id = String.valueOf(Store.nextId());
            return Reply.json(Json.obj("transactionId", "TX-" + id, "compositeId", "C-" + id));
        });

        // --- sign-up steps
        on("POST", "/anonymous/username/available", (c, s) -> {
            String name = pick(c.body, "userName", "username", "value");
            boolean taken = name != null && s.accountByUsername(name) != null;
            return Reply.json(ok("success", taken, "message", taken ? "USERNAME_NOT_AVAILABLE" : "AVAILABLE"));
        });
        on("POST", "/anonymous/addressStandardization", (c, s) -> {
            JsonObject addr = Json.obj(
                    "address1", pick(c.body, "address1", "addressLine1", "address"),
                    "address2", pick(c.body, "address2", "addressLine2"),
                    "city", pick(c.body, "city"), "state", pick(c.body, "state"),
                    "country", pick(c.body, "country"), "zipcode", pick(c.body, "zipcode", "zipCode"),
                    "zipcodePlus", pick(c.body, "zipcodePlus", "zipCodePlus"));
            JsonObject std = addr.deepCopy();
            for (String k : new String[]{"address1", "address2", "city", "state", "country"}) {
                std.addProperty(k, upper(Json.str(addr, k)));
            }
            std.addProperty("indicator", "Y");
            std.addProperty("addressValidation", "VALID");
            return Reply.json(Json.obj("status", true, "httpStatus", "OK", "message", "SUCCESS",
                    "addressStandardization", std, "currentAddress", addr));
        });
        Handler sendCode = (c, s) -> {
            JsonObject draft = draft(s, c.str("referenceNumber"));
            for (String k : new String[]{"emailAddress", "email", "cellPhoneNumber", "cellPhone"}) {
                if (c.str(k) != null && !c.str(k).isEmpty()) {
                    draft.addProperty(k.startsWith("email") ? "email" : "cellPhone", c.str(k));
                }
            }
            return Reply.json(ok("referenceNumber", Json.str(draft, "referenceNumber"), "otpExpiryInSeconds", "120"));
        };
        on("POST", "/anonymous/signup/cellPhoneValidateSignup", sendCode);
        on("POST", "/anonymous/signup/v1/emailAddressValidateSignup", sendCode);
        on("POST", "/anonymous/signup/emailAddressValidateSignup", sendCode);
        on("POST", "/anonymous/signup/emailOrPhoneValidation", sendCode);
        Handler checkCode = (c, s) -> {
            if (!s.otp().equals(c.str("securityCode"))) {
                return Reply.error(400, "6202", "The verification code is not valid.");
            }
            JsonObject draft = draft(s, c.str("referenceNumber"));
            draft.addProperty(c.path.contains("phone") ? "isPhoneVerified" : "isEmailVerified", true);
            return Reply.json(ok("referenceNumber", Json.str(draft, "referenceNumber")));
        };
        on("POST", "/anonymous/signup/phoneNumberValidationVerification", checkCode);
        on("POST", "/anonymous/signup/emailValidationVerification", checkCode);
        on("POST", "/anonymous/signup/v1/accountHolderSignup", (c, s) -> {
            String user = c.str("userName");
            if (user != null && !user.isEmpty() && s.accountByUsername(user) != null) {
                return Reply.error(400, "5381", "This username is not available.");
            }
            JsonObject draft = draft(s, pick(c.body, "referenceNumber"));
            mergeInto(draft, c.body);
            // the sign-up steps answer statusCode "0" with message SUCCESS (AccountHolderSignupResponse)
            return Reply.json(ok("statusCode", "0", "accountId", Json.str(draft, "accountId"), "referenceNumber", Json.str(draft, "referenceNumber")));
        });
        on("POST", "/anonymous/signup/vehicleSignup", (c, s) -> {
            JsonObject draft = draftByAccountId(s, c.str("accountId"));
            if (draft == null) {
                return Reply.error(400, "5409", "The sign-up could not be found.");
            }
            draft.add("vehiclesList", Json.sub(c.body, "vehiclesList"));
            return Reply.json(ok());
        });
        on("GET", "/anonymous/signup/plansForSignup", (c, s) -> {
            JsonObject o = Json.sub(s.seed, "plansForSignup").deepCopy();
            o.addProperty("statusCode", "200");
            o.addProperty("message", "SUCCESS");
            o.addProperty("httpStatusCode", "200");
            return Reply.json(o);
        });
        on("POST", "/anonymous/signup/residencyPlan", (c, s) -> Reply.json(Json.obj("message", "SUCCESS",
                "residencyEligibleCount", "0", "reasonCodeList", new JsonArray(), "planId", null,
                "planAmount", "0.00", "planName", null, "planDescription", null)));
        on("POST", "/anonymous/signup/transpondersAndPlansSignup", (c, s) -> {
            JsonObject draft = draftByAccountId(s, c.str("accountId"));
            if (draft == null) {
                return Reply.error(400, "6023", "The sign-up could not be found.");
            }
            mergeInto(draft, c.body);
            // The total the sign-up's payment step shows and charges: the start-up amount the tags screen adds for every
            // pay type but pay-per-trip (ReplenishmentActivity), the prepaid amount, the fees of the plans the plan
            // screens price (tag-specific NYSBA and annual NY12 plans by their tags; other commuter plans show $0.00)
            // and the discount plans.
            double total = ("PPT".equals(c.str("replenishmentType")) ? 0 : SIGNUP_STARTUP_AMOUNT) + Json.num(c.body, "additionalAmount");
            for (JsonElement e : Json.arr(Json.sub(c.body, "commuterList"), "commuterplan")) {
                JsonObject p = e.getAsJsonObject();
                if (List.of("NYSBA", "NY12").contains(Json.str(p, "transponderTypes", "").toUpperCase(Locale.US))) {
                    total += Json.num(p, "transponderAmount") * intOr(Json.str(p, "tagCount"), 0);
                }
            }
            for (JsonElement e : Json.arr(Json.sub(c.body, "standardList"), "standardplan")) {
                total += Json.num(e.getAsJsonObject(), "transponderAmount");
            }
            draft.addProperty("totalAmount", Json.money(total));
            return Reply.json(ok("statusCode", "0", "totalAmount", Json.money(total)));
        });
        on("POST", "/anonymous/signup/getAgencyIdByGuid", (c, s) -> Reply.json(ok("agencyId", "1")));
        on("POST", "/anonymous/merchantId", (c, s) -> Reply.json(ok("merchantId",
                Json.str(Json.sub(s.seed, "dynamicCache"), "safeTechMerchantId"))));
        on("POST", "/anonymous/signup/v1/paymentSignup", (c, s) -> {
            JsonObject draft = draftByAccountId(s, c.str("accountId"));
            if (draft == null) {
                return Reply.error(400, "6023", "The sign-up could not be found.");
            }
            draft.add("payment", c.body);
            return Reply.json(ok());
        });
        on("POST", "/anonymous/signup/v1/accountSignupConfirmation", Routes::confirmSignup);
        on("GET", "/anonymous/signup/refrenceNumberSignup", (c, s) -> {
            JsonObject draft = s.signups.get(c.q("referenceNumber") == null ? "" : c.q("referenceNumber"));
            if (draft == null || !same(c.q("lastName"), Json.str(draft, "lastName"))) {
                return Reply.error(400, "6023", "We could not find a sign-up with that reference number.");
            }
            JsonObject o = ok();
            o.add("accountHolderSignup", draft);
            JsonObject data = draft.deepCopy();
            JsonArray vehicles = new JsonArray();
            // the vehicles vehicleSignup saved, in SignupData's vehicles shape (reference Vehicle: vehicleClass for vehicleType)
            for (JsonElement e : Json.arr(Json.sub(draft, "vehiclesList"), "vehicle")) {
                JsonObject v = e.getAsJsonObject();
                vehicles.add(Json.obj("plateNumber", pick(v, "plateNumber"), "plateState", pick(v, "plateState"),
                        "plateCountry", pick(v, "plateCountry"), "plateType", pick(v, "plateType"),
                        "vehicleMake", pick(v, "vehicleMake"), "vehicleModel", pick(v, "vehicleModel"),
                        "vehicleYear", pick(v, "vehicleYear"), "vehicleClass", pick(v, "vehicleType"),
                        "rentalFlag", Boolean.parseBoolean(pick(v, "rentalFlag")),
                        "startDate", pick(v, "startDate"), "endDate", pick(v, "endDate")));
            }
            data.add("vehicles", vehicles);
            o.add("signupData", data); // SignupReferenceResponse reads the saved applicant here
            mergeInto(o, draft);
            return Reply.json(o);
        });

        // --- profile, security, preferences (one accountProfile path for several body types)
        auth("POST", "/mobileapp/api/account/accountProfile", (c, s, a) -> {
            String newPin = c.str("newPin");
            if (newPin != null) {
                if (!same(c.str("oldPin"), Json.str(a, "pin"))) {
                    return Reply.error(400, "5366", "The current PIN is not correct.");
                }
                if (!newPin.matches("\\d{4}") || (c.str("confirmPin") != null && !newPin.equals(c.str("confirmPin")))) {
                    return Reply.error(400, "5367", "The new PIN must be 4 digits and match its confirmation.");
                }
                a.addProperty("pin", newPin);
            }
            updateProfile(a, c.body);
            return Reply.json(ok());
        });
        auth("POST", "/mobileapps/api/account/updateCustomerPreference", (c, s, a) -> {
            a.add("preferences", c.body);
            MoreRoutes.mergePreferences(a, c.body);
            return Reply.json(ok());
        });
        auth("POST", "/api/account/changePassword", (c, s, a) -> {
            String old = pickLike(c.body, "old", "current");
            String neu = pickLike(c.body, "new");
            if (old != null && !old.equals(Json.str(a, "password"))) {
                return Reply.error(400, "5354", "The current password is not correct.");
            }
            if (neu == null || neu.isEmpty()) {
                return Reply.error(400, "5375", "Please enter a new password.");
            }
            String confirm = pick(c.body, "confirmNewPassword", "confirmPassword");
            if (confirm != null && !confirm.equals(neu)) {
                return Reply.error(400, "5377", "The new passwords do not match.");
            }
            if (neu.equals(Json.str(a, "password"))) {
                return Reply.error(400, "5376", "The new password must differ from the current one.");
            }
            a.addProperty("password", neu);
            a.addProperty("passwordCompliant", true);
            return Reply.json(ok());
        });
        // a logged-in session, or the reset token of a forgot-password account without e-mail or phone
        MoreRoutes.sessionOrReset("POST", "/mobileapp/api/account/emailorPhoneValidation", MoreRoutes::sendContactCode);
        MoreRoutes.sessionOrReset("POST", "/mobileapp/api/account/emailorPhoneVerification", MoreRoutes::checkContactCode);

        // --- analytics collector (any of its three paths)
        on("POST", "/formAnalytics", (c, s) -> Reply.json(ok()));

        // --- Target delivery server (the host SDK's Target extension): prefetched views from seed
        // "targetViews" ({backend} becomes this server's address), notifications acknowledged by id
        on("POST", "/rest/v1/delivery", (c, s) -> {
            JsonObject answer = Json.obj("status", 200, "client", c.q("client"));
            if (c.body.has("prefetch")) {
                String views = BackendStub.GSON.toJson(s.seed.get("targetViews")).replace("{backend}", "http://" + c.header("Host") + "/");
                answer.add("prefetch", Json.obj("views", com.google.gson.JsonParser.parseString(views)));
            }
            if (c.body.has("notifications")) {
                JsonArray ids = new JsonArray();
                for (JsonElement n : c.body.getAsJsonArray("notifications")) {
                    ids.add(Json.obj("id", n.getAsJsonObject().get("id")));
                }
                answer.add("notifications", ids);
            }
            return Reply.json(answer);
        });
        on("GET", "/target/banner.png", (c, s) -> Reply.bytes(java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="), "image/png"));

        MoreRoutes.register();
    }

    // ------------------------------------------------------------------ handlers

    static Reply login(Call c, Store s) {
        List<String> values = Json.strings(c.body);
        JsonObject account = null;
        for (JsonElement e : s.accounts()) {
            JsonObject a = e.getAsJsonObject();
            boolean userGiven = values.stream().anyMatch(v -> v.equalsIgnoreCase(Json.str(a, "username")));
            if (userGiven && values.contains(Json.str(a, "password"))) {
                account = a;
            }
        }
        if (account == null) {
            return wrongLogin();
        }
        if ("CLOSED".equals(Json.str(account, "accountStatus"))) {
            return Reply.error(401, "5355", "This account is closed.");
        }
        String mfaToken = pick(c.body, "mfaToken");
        boolean trusted = mfaToken != null && s.trustedDevices.containsKey(mfaToken);
        boolean mfaNeeded = account.get("mfa").getAsBoolean() && !trusted;
        String access = s.openSession(account);
        JsonObject p = Json.sub(account, "personal");
        return Reply.json(Json.obj("token", access, "refresh_token", Json.str(account, "lastRefreshToken"),
                "token_type", "bearer", "scope", "mobile", "expires_in", 3600,
                "passwordCompliant", !account.has("passwordCompliant") || account.get("passwordCompliant").getAsBoolean(), "isPasswordExpired", false,
                "mfaNeeded", mfaNeeded, "mfaTokenExpiresIn", mfaNeeded ? "300" : null,
                "AgencyId", 1, "FirstName", Json.str(p, "firstName"), "LastName", Json.str(p, "lastName"),
                "statusCode", "200", "message", "SUCCESS", "httpStatusCode", "200"));
    }

    static JsonObject alerts(JsonObject a, String category, int start, int count) {
        JsonArray all = new JsonArray();
        int unread = 0;
        for (JsonElement e : Json.arr(a, "alerts")) {
            JsonObject n = e.getAsJsonObject();
            unread += "N".equals(Json.str(n, "isViewed")) && !"Y".equals(Json.str(n, "isDeleted")) ? 1 : 0;
            if (category == null || category.isEmpty() || "ALL".equalsIgnoreCase(category) || same(category, Json.str(n, "category"))) {
                all.add(n);
            }
        }
        JsonArray pg = page(all, start, count);
        return Json.obj("getAlerts", Json.obj("count", pg.size(), "totalCount", all.size(),
                "unreadCount", unread, "getAlertsList", pg));
    }

    /** The list's tag or plate filter ("STATE-PLATE" for a plate) names one of the account's tags or vehicles. */
    static boolean holdsTagOrPlate(JsonObject a, String tagOrPlate) {
        for (JsonElement e : Json.arr(a, "tags")) {
            if (tagOrPlate.equals(Json.str(e.getAsJsonObject(), "transponderNumber", ""))) {
                return true;
            }
        }
        for (JsonElement e : Json.arr(a, "vehicles")) {
            JsonObject plate = e.getAsJsonObject().getAsJsonObject("plateInfo");
            if (plate != null && tagOrPlate.equalsIgnoreCase(Json.str(plate, "state", "") + "-" + Json.str(plate, "number", ""))) {
                return true;
            }
        }
        return false;
    }

    static JsonArray filterTransactions(JsonObject a, JsonObject q) {
        String type = Json.str(q, "transactionType", "ALL");
        String tagOrPlate = Json.str(q, "transponderOrPlateNumber", Json.str(q, "tagNumber", Json.str(q, "licenseNumber", "")));
        Date from = day(Json.str(q, "startDate"));
        Date to = day(Json.str(q, "endDate"));
        boolean byPosting = Json.str(q, "searchDateType", "").toUpperCase().startsWith("POST"); // "POSTING" or the list's "Posted date"
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(a, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!"ALL".equalsIgnoreCase(type) && !type.isEmpty() && !same(type, Json.str(t, "type"))) {
                continue;
            }
            // a plate comes as "STATE-PLATE" (the filter's "STATE PLATE" with its space made a dash)
            String[] plate = tagOrPlate.split("-", 2);
            if (!tagOrPlate.isEmpty() && !(Json.str(t, "tagOrPlateNumber", "").contains(plate[plate.length - 1])
                    && (plate.length == 1 || Json.str(t, "plateState", plate[0]).equalsIgnoreCase(plate[0])))) {
                continue;
            }
            Date d = day(Json.str(t, byPosting ? "postingDate" : "transactionDate"));
            if (d != null && ((from != null && d.before(from)) || (to != null && d.after(to)))) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    static Reply payment(JsonObject a, double amount, String payType, String mask) {
        return payment(a, amount, payType, mask, null);
    }

    /** collectType: the collection outcome ("collection", "reactivate", "paidfull"), else the pay type. */
    static Reply payment(JsonObject a, double amount, String payType, String mask, String collectType) {
        addTransaction(a, "PAYMENT", amount, payType, mask);
        JsonObject last = Json.arr(a, "transactions").get(0).getAsJsonObject();
        return Reply.json(Json.obj("transactionId", Json.str(last, "paymentRefNo"), "compositeId",
                Json.str(last, "compositeId"), "collectType", collectType != null ? collectType : payType, "paymentMessage", "SUCCESS"));
    }

    static JsonObject paymentMethods(JsonObject a) {
        JsonArray list = Json.arr(a, "paymentMethods");
        int i = 0;
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("index", String.valueOf(i++));
        }
        return ok("payTypeList", Json.obj("payType", list, "count", list.size()), "paymentTypeList", list);
    }

    static boolean isBank(String type) {
        return type != null && (type.equalsIgnoreCase("CHECKING") || type.equalsIgnoreCase("SAVINGS")
                || type.toUpperCase().startsWith("ACH") || type.equalsIgnoreCase("Bank Account"));
    }

    /** A stored PaymentTypeModel made from an EditPaymentRequestModel-like or PaymentInfo-like body. */
    static JsonObject paymentFrom(JsonObject address, JsonObject req) {
        String type = Json.str(req, "accountType", "VISA").toUpperCase();
        String number = Json.str(req, "accountNumber", "");
        String l4 = Json.str(req, "last4digit", Json.str(req, "lastFourDigits", Json.str(req, "last4digits", last4(number))));
        JsonObject m = Json.obj("paymentRowId", "PM-" + Store.nextId(), "payType", type, "lastFourDigits", l4, "accountNumber", number,
                "firstName", pick(address, "firstName"), "middleName", pick(address, "middleName", "middleInitial"),
                "lastName", pick(address, "lastName"), "addressLine1", pick(address, "addressLine1", "billingAddressLine", "billingAddressLine1"),
                "addressLine2", pick(address, "addressLine2", "billingAddressLine2"), "city", pick(address, "city"),
                "state", pick(address, "state"), "zipCode", pick(address, "zipCode"), "country", pick(address, "country"));
        if (isBank(type)) {
            m.addProperty("bankAccountNumber", number);
            m.addProperty("maskedBankAccountNumber", "******" + l4);
            m.addProperty("maskedAccountNumber", "******" + l4);
            m.addProperty("bankRoutingNumber", Json.str(req, "bankRoutingNumber"));
            m.addProperty("maskedCardNumber", "");
        } else {
            m.addProperty("cardNumber", number);
            m.addProperty("maskedCardNumber", "************" + l4);
            m.addProperty("expMonth", Json.str(req, "expMonth", Json.str(req, "expirationMonth")));
            m.addProperty("expYear", Json.str(req, "expYear", Json.str(req, "expirationYear")));
        }
        return m;
    }

    static JsonObject role(JsonObject a, boolean primary) {
        for (JsonElement e : Json.arr(a, "paymentMethods")) {
            if (e.getAsJsonObject().get("primary").getAsBoolean() == primary) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Stores a chosen pay type as the app reads it back: manual as a CASH type, pay-per-trip as the PPT flag, else
     * auto pay by the primary method's type ({@code otherwise} when there is none).
     */
    static void storePayType(JsonObject a, boolean manual, boolean payPerTrip, String otherwise) {
        JsonObject primary = role(a, true);
        Json.sub(a, "replenishment").addProperty("type", manual ? "CASH" : primary != null ? Json.str(primary, "payType") : otherwise);
        Json.sub(a, "financial").addProperty("pptFlag", payPerTrip ? "Y" : "N");
    }

    static Reply addPayment(Call c, JsonObject a, boolean primary) {
        if (Json.str(c.body, "accountNumber", "").isEmpty()) {
            return Reply.error(400, primary ? "9999" : "9999", "Please enter the account or card number.");
        }
        JsonObject old = role(a, primary);
        if (old != null) {
            Json.arr(a, "paymentMethods").remove(old);
        }
        JsonObject m = paymentFrom(c.body, c.body);
        m.addProperty("primary", primary);
        Json.arr(a, "paymentMethods").add(m);
        return Reply.json(ok());
    }

    static Reply editPayment(Call c, JsonObject a, boolean primary) {
        JsonObject named = namedPayment(c, a);
        JsonObject old = named != null ? named : role(a, primary);
        if (old == null) {
            return Reply.error(400, "9999", "There is no payment method to edit.");
        }
        JsonObject m = paymentFrom(c.body, c.body);
        if (Json.str(c.body, "accountNumber", "").isEmpty()) {
            for (String k : new String[]{"accountNumber", "cardNumber", "maskedCardNumber", "lastFourDigits", "bankAccountNumber",
                    "maskedBankAccountNumber", "bankRoutingNumber", "payType"}) {
                m.remove(k);
            }
        }
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty() && !"paymentRowId".equals(e.getKey())) {
                old.add(e.getKey(), e.getValue());
            }
        }
        return Reply.ok();
    }

    /** The stored method the body's paymentRowid/rowId (an edit's paymentrowId) names, if any. */
    static JsonObject namedPayment(Call c, JsonObject a) {
        String id = c.body == null ? null : Json.str(c.body, "rowId", Json.str(c.body, "paymentRowid", Json.str(c.body, "paymentrowId")));
        for (JsonElement e : Json.arr(a, "paymentMethods")) {
            if (id != null && id.equals(Json.str(e.getAsJsonObject(), "paymentRowId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Reply deletePayment(Call c, JsonObject a, boolean primary) {
        JsonObject named = namedPayment(c, a);
        JsonObject old = named != null ? named : role(a, primary);
        if (old == null) {
            return Reply.error(400, primary ? "5518" : "5521", "There is no payment method to delete.");
        }
        Json.arr(a, "paymentMethods").remove(old);
        return Reply.ok();
    }

    static Reply swapPayment(Call c, JsonObject a, boolean withBody) {
        JsonObject p = role(a, true);
        JsonObject named = namedPayment(c, a);
        JsonObject sec = named != null && named != p ? named : role(a, false);
        if (sec == null) {
            return Reply.error(400, "5593", "There is no secondary payment method.");
        }
        sec.addProperty("primary", true);
        if (p != null) {
            p.addProperty("primary", false);
        }
        return withBody ? Reply.json(ok()) : Reply.ok();
    }

    static JsonObject paymentInformation(JsonObject a) {
        JsonObject p = Json.sub(a, "personal");
        JsonObject billing = Json.obj("firstName", Json.str(p, "firstName"), "middleInitial", Json.str(p, "middleInitial"),
                "lastName", Json.str(p, "lastName"), "billingAddressLine", Json.str(p, "addressLine1"),
                "billingAddressLine2", Json.str(p, "addressLine2"), "city", Json.str(p, "city"), "state", Json.str(p, "state"),
                "zipCode", Json.str(p, "zipCode"), "zipCodePlus", Json.str(p, "zipCodePlus"), "country", Json.str(p, "country"),
                "isSameAsMailingAddress", "Y");
        JsonObject o = Json.obj("currentPayType", Json.str(Json.sub(a, "replenishment"), "type"),
                "accountNumber", Json.str(a, "accountNumber"),
                "replenishmentThreshold", Json.num(Json.sub(a, "replenishment"), "automaticReplenishmentThreshold"),
                "currentAccountBalance", Json.num(Json.sub(a, "financial"), "currentBalance"),
                "suggestedReplenishmentAmount", Json.num(Json.sub(a, "replenishment"), "suggestedReplenishmentAmount"),
                "billingInfo", billing);
        JsonObject prim = role(a, true);
        if (prim != null) {
            o.add("primaryPaymentMethodInfo", Json.obj("accountType", Json.str(prim, "payType"),
                    "accountNumber", "XXXXXXXX" + Json.str(prim, "lastFourDigits"), "last4digits", Json.str(prim, "lastFourDigits"), "expirationMonth", Json.str(prim, "expMonth"),
                    "expirationYear", Json.str(prim, "expYear"), "bankRoutingNumber", Json.str(prim, "bankRoutingNumber"),
                    "firstName", Json.str(prim, "firstName"), "lastName", Json.str(prim, "lastName"),
                    "isSameAsMailingAddress", "Y"));
        }
        JsonObject sec = role(a, false);
        if (sec != null) {
            o.add("secondaryCardInfo", Json.obj("cardType", Json.str(sec, "payType"),
                    "accountNumber", "XXXXXXXX" + Json.str(sec, "lastFourDigits"), "last4digits", Json.str(sec, "lastFourDigits"), "expirationMonth", Json.str(sec, "expMonth"),
                    "expirationYear", Json.str(sec, "expYear")));
        }
        return o;
    }

    static Reply planStatus(Call c, JsonObject a, String status) {
        JsonObject p = findByRowId(Json.arr(a, "plans"), c.body, null);
        if (p == null) {
            return Reply.error(400, "5311", "The plan could not be found.");
        }
        p.addProperty("planStatus", status);
        p.addProperty("status", status);
        p.addProperty("activeStatus", "ACTIVE".equals(status));
        if ("SUSPENDED".equals(status)) {
            p.addProperty("suspensionStartDate", pick(c.body, "startDate", "suspensionStartDate"));
            p.addProperty("suspensionEndDate", pick(c.body, "endDate", "suspensionEndDate"));
            p.addProperty("suspendedPlanStartDate", pick(c.body, "startDt")); // what the plan screens read
        } else {
            p.remove("suspendedPlanStartDate");
        }
        return Reply.ok();
    }

    static JsonObject tollBillView(JsonObject b) {
        JsonObject o = b.deepCopy();
        for (String internal : new String[]{"transactions", "collections", "cases", "preferences", "pendingCellPhone"}) {
            o.remove(internal);
        }
        o.addProperty("accountType", "TBM");
        o.addProperty("transactionReferenceNumber", "REF-" + Json.str(b, "invoiceNumber"));
        o.addProperty("contactName", Json.str(b, "firstName") + " " + Json.str(b, "lastName"));
        JsonArray invoices = Json.arr(o, "invoices");
        double due = 0;
        for (JsonElement e : invoices) {
            due += Json.num(e.getAsJsonObject(), "totalAmountDue");
        }
        o.addProperty("invoicesCount", invoices.size());
        o.addProperty("count", invoices.size());
        o.addProperty("totalCount", invoices.size());
        o.addProperty("totalDue", due);
        o.addProperty("violationTotalDue", 0.0);
        o.add("violations", new JsonArray());
        o.addProperty("violationsCount", 0);
        o.addProperty("returnInvoiceInformation", true);
        o.addProperty("isFullPayAllowed", "Y");
        o.addProperty("isAnyTBMPaymentAllowed", "Y");
        o.addProperty("allowEzPassTransfer", "Y");
        o.addProperty("payAllAgencyId", "1");
        o.addProperty("achLockFlag", false);
        o.addProperty("nsfLockFlag", false);
        o.addProperty("eligible", true);
        return o;
    }

    static Reply violationSearch(Call c, Store s, String number, String plate, String state) {
        JsonArray found = new JsonArray();
        double due = 0;
        JsonObject first = null;
        for (JsonElement e : s.violations()) {
            JsonObject v = e.getAsJsonObject();
            boolean numberOk = number == null || number.isEmpty() || same(number, Json.str(v, "violationNumber"));
            boolean plateOk = plate == null || plate.isEmpty() || same(plate, Json.str(v, "plateNumber"));
            boolean stateOk = state == null || state.isEmpty() || same(state, Json.str(v, "plateState"));
            boolean anyKey = (number != null && !number.isEmpty()) || (plate != null && !plate.isEmpty());
            if (anyKey && numberOk && plateOk && stateOk && Json.num(v, "amountDue") > 0) {
                found.add(v);
                due += Json.num(v, "amountDue");
                first = first == null ? v : first;
            }
        }
        if (first == null) {
            return Reply.error(400, "6209", "No unpaid violations were found.");
        }
        return Reply.json(Json.obj("firstName", Json.str(first, "ownerFirstName"), "lastName", Json.str(first, "ownerLastName"),
                "transactionReferenceNumber", "REF-" + Store.nextId(), "numberOfViolations", found.size(),
                "totalAmountDue", due, "violations", found))
                .header("authorization", "Bearer " + s.anonymousToken(Json.str(first, "violationNumber")));
    }

    static JsonObject draft(Store s, String reference) {
        if (reference != null && s.signups.containsKey(reference)) {
            return s.signups.get(reference);
        }
        String ref = "REF" + Store.nextId();
        JsonObject d = Json.obj("referenceNumber", ref, "accountId", "SU-" + Store.nextId());
        s.signups.put(ref, d);
        return d;
    }

    static JsonObject draftByAccountId(Store s, String accountId) {
        for (JsonObject d : s.signups.values()) {
            if (same(accountId, Json.str(d, "accountId")) || same(accountId, Json.str(d, "referenceNumber"))) {
                return d;
            }
        }
        return null;
    }

    /** Creates the account from the sign-up draft (plus this last request); it can then log in. */
    static Reply confirmSignup(Call c, Store s) {
        JsonObject draft = draftByAccountId(s, c.str("accountId"));
        if (draft == null) {
            draft = s.signups.get(c.str("referenceNumber") == null ? "" : c.str("referenceNumber"));
        }
        if (draft == null) {
            return Reply.error(400, "5381", "The sign-up could not be found.");
        }
        mergeInto(draft, c.body);
        String user = Json.str(draft, "userName");
        if (user == null || user.isEmpty() || Json.str(draft, "password") == null) {
            return Reply.error(400, "5381", "The account holder details are incomplete.");
        }
        if (s.accountByUsername(user) != null) {
            return Reply.error(400, "5381", "This username is not available.");
        }
        String number = String.valueOf(100200300 + Store.nextId());
        JsonObject a = new JsonObject();
        a.addProperty("username", user);
        a.addProperty("password", Json.str(draft, "password"));
        a.addProperty("accountNumber", number);
        a.addProperty("accountType", "PRIVATE");
        a.addProperty("accountStatus", "ACTIVE");
        a.addProperty("mfa", false);
        a.addProperty("pin", Json.str(draft, "pin"));
        a.addProperty("challengeQuestion", Json.str(draft, "securityQuestion"));
        a.addProperty("challengeAnswer", Json.str(draft, "securityAnswer"));
        a.add("personal", Json.obj("firstName", Json.str(draft, "firstName"), "middleInitial", Json.str(draft, "mi"),
                "lastName", Json.str(draft, "lastName"), "addressLine1", Json.str(draft, "addressLine1"),
                "addressLine2", Json.str(draft, "addressLine2"), "city", Json.str(draft, "city"),
                "state", Json.str(draft, "state"), "zipCode", Json.str(draft, "zipCode"),
                "zipCodePlus", Json.str(draft, "zipCodePlus"), "country", Json.str(draft, "country"),
                "emailAddress", Json.str(draft, "email"), "cellPhone", Json.str(draft, "cellPhone")));
        double prepaid = Json.num(draft, "totalAmount");
        a.add("financial", Json.obj("currentBalance", prepaid, "financialStatus", "ACTIVE",
                "statementDeliveryMethod", Json.str(draft, "statementDelivery"),
                "statementDeliveryInterval", Json.str(draft, "statementFrequency")));
        a.add("replenishment", Json.obj("type", Json.str(draft, "replenishmentType", "CREDIT"),
                "suggestedReplenishmentAmount", 25.0, "automaticReplenishmentThreshold", 10.0));
        a.add("communicationList", new JsonArray());
        JsonArray methods = new JsonArray();
        JsonObject pay = Json.sub(draft, "payment");
        // every method the sign-up sent: the primary one, then the backup ones (secondaryList), not primary
        List<JsonObject> sent = new ArrayList<>();
        if (pay.size() > 0) {
            sent.add(pay);
            Json.arr(pay, "secondaryList").forEach(e -> sent.add(e.getAsJsonObject()));
        }
        for (JsonObject p : sent) {
            String role = p == pay ? "primary" : "secondary";
            JsonObject req = Json.obj("accountType", Json.str(p, role + "AccountType"),
                    "accountNumber", Json.str(p, role + "CreditCardNumber", Json.str(p, role + "BankAccountNumber", "")),
                    "lastFourDigits", Json.str(p, role + "LastFourDigits"), "expMonth", Json.str(p, role + "ExpiryMonth"),
                    "expYear", Json.str(p, role + "ExpiryYear"), "bankRoutingNumber", Json.str(p, role + "BankRoutingNumber"));
            JsonObject addr = Json.obj("firstName", Json.str(p, "billingFirstName"), "lastName", Json.str(p, "billingLastName"),
                    "addressLine1", Json.str(p, "billingAddressLine1"), "addressLine2", Json.str(p, "billingAddressLine2"),
                    "city", Json.str(p, "billingCity"), "state", Json.str(p, "billingState"),
                    "zipCode", Json.str(p, "billingZipCode"), "country", Json.str(p, "billingCountry"));
            JsonObject m = paymentFrom(addr, req);
            m.addProperty("primary", p == pay);
            methods.add(m);
        }
        a.add("paymentMethods", methods);
        // the sign-up sends AUTOPAY, PPT or MANUAL
        String chosen = Json.str(draft, "replenishmentType", "");
        storePayType(a, "MANUAL".equalsIgnoreCase(chosen), "PPT".equalsIgnoreCase(chosen), Json.str(draft, "replenishmentType", "CREDIT"));
        JsonArray vehicles = new JsonArray();
        for (JsonElement e : Json.arr(Json.sub(draft, "vehiclesList"), "vehicle")) {
            JsonObject v = e.getAsJsonObject();
            // VehicleHttp (the sign-up vehicle): plateNumber/plateState/plateCountry/plateType, vehicleMake...
            JsonObject plate = Json.obj("number", pick(v, "plateNumber"), "state", pick(v, "plateState"),
                    "country", pick(v, "plateCountry"), "type", pick(v, "plateType"));
            JsonObject info = Json.obj("make", pick(v, "vehicleMake"), "model", pick(v, "vehicleModel"),
                    "year", pick(v, "vehicleYear"), "typeId", pick(v, "vehicleType"), "vehicleClass", pick(v, "vehicleType"),
                    "isRental", pick(v, "rentalFlag"), "rentalStartDate", pick(v, "startDate"),
                    "rentalEndDate", pick(v, "endDate"), "residentEligible", "");
            info.addProperty("rowId", "VH-" + Store.nextId());
            info.addProperty("createdDate", today());
            vehicles.add(Json.obj("plateInfo", plate, "vehicleInfo", info));
        }
        a.add("vehicles", vehicles);
        a.add("tags", new JsonArray());
        a.addProperty("requestedTagsCount", intOr(Json.str(draft, "interiorTollTagsNo"), 0) + intOr(Json.str(draft, "exteriorTollTagsNo"), 0));
        a.add("plans", new JsonArray());
        a.add("transactions", new JsonArray());
        a.add("statements", new JsonArray());
        a.add("alerts", new JsonArray());
        a.add("cases", new JsonArray());
        addAlert(a, "ACCOUNT", "Welcome! Your account " + number + " is open.");
        s.accounts().add(a);
        draft.addProperty("accountNumber", number);
        return Reply.json(ok("accountNumber", number, "emailStatus", "SENT", "smsStatus", "NOT_SENT"));
    }

    static void updateProfile(JsonObject a, JsonObject body) {
        JsonObject p = Json.sub(a, "personal");
        String[][] personal = {{"firstName"}, {"middleInitial", "mi", "middleName"}, {"lastName"},
                {"addressLine1", "address1"}, {"addressLine2", "address2"}, {"city"}, {"state"},
                {"zipCode", "zipcode"}, {"zipCodePlus", "zipcodePlus"}, {"country"},
                {"emailAddress", "email"}, {"cellPhone", "phone", "phoneNumber"}, {"dayTimePhone"}, {"eveningPhone"}, {"dbaName"}};
        for (String[] keys : personal) {
            String v = pick(body, keys);
            if (v != null) {
                p.addProperty(keys[0], v);
            }
        }
        String sms = pick(body, "sms");
        if (sms != null) {
            p.addProperty("mobileAlerts", Boolean.parseBoolean(sms) ? "OPT-IN" : "OPT-OUT");
        }
        a.add("personal", p);
        String pin = pick(body, "pin");
        if (pin != null && !pin.isEmpty()) {
            a.addProperty("pin", pin);
        }
        String q = pick(body, "securityQuestion", "challengeQuestion", "question");
        if (q != null && !q.isEmpty()) {
            a.addProperty("challengeQuestion", q);
        }
        String ans = pick(body, "securityAnswer", "challengeAnswer", "answer");
        if (ans != null && !ans.isEmpty()) {
            a.addProperty("challengeAnswer", ans);
        }
        JsonObject fin = Json.sub(a, "financial");
        String method = pick(body, "statementDeliveryMethod", "statementDelivery", "statementDeliveryMode");
        if (method != null) {
            fin.addProperty("statementDeliveryMethod", method);
        }
        String interval = pick(body, "statementDeliveryInterval", "statementFrequency", "statementDeliveryFrequency");
        if (interval != null) {
            fin.addProperty("statementDeliveryInterval", interval);
        }
        a.add("financial", fin);
    }

    static Reply profileHost(Call c, Store s) {
        if ("GET".equals(c.method)) {
            return Reply.json(Json.obj("token", BackendStub.jwt("profile", 600, "profile"),
                    "accessToken", BackendStub.jwt("profile", 600, "profile"), "expiresIn", 600,
                    "statusCode", "200", "message", "SUCCESS"));
        }
        String number = c.str("accountNum");
        if (number == null || number.replaceAll("\\D", "").length() < 4) {
            return Reply.error(400, "5512", "The account or card number is not valid.");
        }
        return Reply.json(ok("profileId", "PRF" + Store.nextId() + last4(number), "last4Digits", last4(number)));
    }

    // ------------------------------------------------------------------ small helpers

    static JsonObject findByRowId(JsonArray items, JsonObject body, String inner) {
        List<String> values = Json.strings(body);
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            JsonObject holder = inner == null ? o : Json.sub(o, inner);
            for (String k : new String[]{"rowId", "acctPlanId", "vehicleId"}) {
                String id = Json.str(holder, k);
                if (id != null && values.contains(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    static void mergeInto(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            if (!e.getValue().isJsonNull() && !(e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty())) {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    static String pickLike(JsonObject body, String... fragments) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            for (String f : fragments) {
                if (e.getKey().toLowerCase().contains(f) && !e.getKey().toLowerCase().contains("confirm")
                        && e.getValue().isJsonPrimitive()) {
                    return e.getValue().getAsString();
                }
            }
        }
        return null;
    }

    static String upper(String s) {
        return s == null ? null : s.toUpperCase(Locale.US);
    }

    /** A one-page PDF carrying one line of text. */
    static byte[] pdf(String text) {
        String t = text.replace("(", "[").replace(")", "]");
        String stream = "BT /F1 12 Tf 40 750 Td (" + t + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private Routes() {
    }
}
