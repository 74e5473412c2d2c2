/*
 * Registers a second set of backend routes on the shared Routes table. Each handler finds the
 * caller's holder through the Store's token maps and then changes that holder's JSON in place. A
 * holder is a logged-in account, a toll-bill token, a violation token or a forgot-password token.
 * Routes wrapped by bill() hold a lock on the bill object while they run. The routes exist only
 * after register() has run; it also calls the recovery, tag, plan, closure, toll-bill and travel
 * registrations. No handler sends an e-mail or a text: every "SENT" in a reply is a fixed string.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Json;
import stubs.backend.BackendStub.Reply;

import static stubs.backend.Routes.addAlert;
import static stubs.backend.Routes.addTransaction;
import static stubs.backend.Routes.auth;
import static stubs.backend.Routes.day;
import static stubs.backend.Routes.intOr;
import static stubs.backend.Routes.last4;
import static stubs.backend.Routes.mask;
import static stubs.backend.Routes.mergeInto;
import static stubs.backend.Routes.ok;
import static stubs.backend.Routes.on;
import static stubs.backend.Routes.page;
import static stubs.backend.Routes.pick;
import static stubs.backend.Routes.same;
import static stubs.backend.Routes.today;

/**
 * The stand-in's second route table: cases, disputes, password and username recovery, first-time
 * login, correspondence, the short-term travel account, toll bills by plate and the toll-bill
 * account, tag, plan and closure extras, collections, exports, check deposit and security saves.
 * Every answer is computed from the request and the store; what a request changes is stored.
 */
final class MoreRoutes {

    private MoreRoutes() {
    }

    /** A handler for calls carrying a toll-bill token (the authorization header /authenticate gave). */
    interface BillHandler {
        Reply apply(Call c, Store s, JsonObject bill);
    }

    static JsonObject billOf(Call c, Store s) {
        String h = c.header("Authorization");
        if (h == null) {
            return null;
        }
        String key = s.anonymousTokens.get(h.replaceFirst("(?i)^bearer\\s+", "").trim());
        if (key == null) {
            return null;
        }
        for (JsonElement e : s.tollBills()) {
            JsonObject b = e.getAsJsonObject();
            if (same(key, Json.str(b, "invoiceNumber")) || same(key, Json.str(b, "plateNumber"))) {
                return b;
            }
        }
        return null;
    }

    static void bill(String method, String path, BillHandler h) {
        on(method, path, (c, s) -> {
            JsonObject b = billOf(c, s);
            if (b == null) {
                return Reply.error(401, "7031", "Your session has expired. Please log in again.");
            }
            synchronized (b) {
                return h.apply(c, s, b);
            }
        });
    }

    /** Either a logged-in account or a toll-bill session (cases, downloads, disputes serve both). */
    static JsonObject holder(Call c, Store s) {
        JsonObject a = s.sessionAccount(c.header("Authorization"));
        if (a != null) {
            return a;
        }
        JsonObject b = billOf(c, s);
        if (b != null) {
            return b;
        }
        String key = s.anonymousTokens.get(bearer(c));
        for (JsonElement e : s.violations()) {
            if (key != null && same(key, Json.str(e.getAsJsonObject(), "violationNumber"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void either(String method, String path, Routes.AccountHandler h) {
        Routes.auth(method, path, MoreRoutes::holder, h);
    }

    /** A logged-in session or a forgot-password reset token (an account without e-mail or phone adds one). */
    static void sessionOrReset(String method, String path, Routes.AccountHandler h) {
        Routes.auth(method, path, (c, s) -> {
            JsonObject a = s.sessionAccount(c.header("Authorization"));
            return a != null ? a : resetAccount(c, s, false);
        }, h);
    }

    static String bearer(Call c) {
        String h = c.header("Authorization");
        return h == null ? "" : h.replaceFirst("(?i)^bearer\\s+", "").trim();
    }

    static String id() {
        return String.valueOf(Store.nextId());
    }

    static JsonObject dyn(Store s) {
        return Json.sub(s.seed, "dynamicCache");
    }

    /** The display value of "KEY~Value" entries for a key, else the key. */
    static String label(JsonArray list, String key) {
        for (JsonElement e : list) {
            String v = e.getAsString();
            if (v.startsWith(key + "~")) {
                return v.substring(key.length() + 1);
            }
        }
        return key;
    }

    static String csv(String... cells) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            String v = cells[i] == null ? "" : cells[i];
            sb.append(i == 0 ? "" : ",").append(v.contains(",") || v.contains("\"") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
        }
        return sb.append("\r\n").toString();
    }

    /** The export in the asked "type": PDF gives a PDF of the rows, anything else the CSV text. */
    static Reply exportReply(Call c, StringBuilder sb, String base) {
        String type = c.q("type") != null ? c.q("type") : Json.str(c.body, "type");
        if (type != null && type.equalsIgnoreCase("PDF")) {
            return Reply.bytes(pdfLines(sb.toString().split("\r\n")), "application/pdf")
                    .header("Content-Disposition", "attachment; filename=" + base + ".pdf");
        }
        String ext = type == null || type.isEmpty() ? "csv" : type.toLowerCase();
        return Reply.bytes(sb.toString().getBytes(StandardCharsets.UTF_8), "text/csv")
                .header("Content-Disposition", "attachment; filename=" + base + "." + ext);
    }

    /** A one-page PDF with one text line per row. */
    static byte[] pdfLines(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 30 760 Td 12 TL");
        for (String l : lines) {
            text.append(" (").append(l.replace("\\", "/").replace("(", "[").replace(")", "]")).append(") Tj T*");
        }
        String stream = text.append(" ET").toString();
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

    /** The file names of a multipart body, stored; answers their URLs. */
    static JsonArray storeFiles(Call c, Store s) {
        JsonArray urls = new JsonArray();
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(c.rawBody);
        while (m.find()) {
            String url = BackendStub.baseUrl() + "files/" + id() + "/" + m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            s.files.put(url, m.group(1));
            urls.add(url);
        }
        return urls;
    }

    // ------------------------------------------------------------------ cases

    static JsonObject newCase(JsonObject holder, String category, String sub, String description, String by, List<String> files) {
        String number = "CS-" + id();
        JsonObject att = new JsonObject();
        for (int i = 0; files != null && i < files.size() && i < 4; i++) {
            att.addProperty("fileUrl" + (i + 1), files.get(i));
            att.addProperty("fileName" + (i + 1), files.get(i).substring(files.get(i).lastIndexOf('/') + 1));
        }
        JsonArray history = new JsonArray();
        history.add(Json.obj("comments", description, "createdBy", by, "createdDate", today(), "attachments", att));
        JsonArray cases = Json.arr(holder, "cases");
        JsonObject sr = Json.obj("caseNumber", number, "category", category, "subcategory", sub,
                "createdDate", today(), "description", description, "expectedResolveDate", plusDays(10),
                "status", "OPEN", "resolution", "", "index", String.valueOf(cases.size()), "attachments", att,
                "history", history);
        JsonArray list = new JsonArray();
        list.add(sr);
        list.addAll(cases);
        holder.add("cases", list);
        return sr;
    }

    static String plusDays(int days) {
        synchronized (Routes.DAY) {
            return Routes.DAY.format(new Date(System.currentTimeMillis() + days * 86400000L));
        }
    }

    static JsonObject findCase(JsonObject holder, String number) {
        for (JsonElement e : Json.arr(holder, "cases")) {
            if (same(number, Json.str(e.getAsJsonObject(), "caseNumber"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Reply caseList(Call c, JsonObject holder) {
        JsonArray all = new JsonArray();
        for (JsonElement e : Json.arr(holder, "cases")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("history");
            all.add(o);
        }
        JsonArray pg = page(all, Math.max(0, intOr(c.q("startIndex"), 1) - 1), intOr(c.q("count"), 50)); // from 1
        return Reply.json(ok("count", String.valueOf(pg.size()), "totalCount", String.valueOf(all.size()),
                "serviceRequestList", Json.obj("serviceRequest", pg)));
    }

    static Reply caseDetails(Call c, JsonObject holder) {
        JsonObject sr = findCase(holder, c.q("caseNumber"));
        if (sr == null) {
            return Reply.error(400, "5701", "The case could not be found.");
        }
        JsonArray h = Json.arr(sr, "history");
        return Reply.json(ok("totalCount", String.valueOf(h.size()), "srHistoryList", Json.obj(
                "category", Json.str(sr, "category"), "subcategory", Json.str(sr, "subcategory"), "srHistory", h)));
    }

    static Reply comment(Call c, JsonObject holder) {
        JsonObject sr = findCase(holder, c.str("srNumber"));
        if (sr == null) {
            return Reply.error(400, "5701", "The case could not be found.");
        }
        String text = c.str("description");
        if (text == null || text.trim().isEmpty()) {
            return Reply.error(400, "5702", "Please enter a comment.");
        }
        JsonObject att = new JsonObject();
        for (int i = 1; i <= 4; i++) {
            if (c.str("fileUrl" + i) != null) {
                att.addProperty("fileUrl" + i, c.str("fileUrl" + i));
                if (!c.str("fileUrl" + i).isEmpty()) { // named as newCase names them
                    att.addProperty("fileName" + i, c.str("fileUrl" + i).substring(c.str("fileUrl" + i).lastIndexOf('/') + 1));
                }
            }
        }
        Json.arr(sr, "history").add(Json.obj("comments", text, "createdBy", "CUSTOMER", "createdDate", today(), "attachments", att));
        return Reply.json(ok("emailStatus", "SENT", "smsStatus", "NOT_SENT"));
    }

    static String ownerName(JsonObject holder) {
        JsonObject p = Json.sub(holder, "personal");
        String n = Json.str(p, "firstName", Json.str(holder, "firstName", ""));
        return n.isEmpty() ? "CUSTOMER" : n.toUpperCase();
    }

    static List<String> fileUrls(JsonObject body) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String u = Json.str(body, "fileUrl" + i);
            if (u != null && !u.isEmpty()) {
                out.add(u);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ forgot password / first-time login

    static JsonObject resetAccount(Call c, Store s, boolean verified) {
        String number = s.resetTokens.get(bearer(c));
        if (number == null) {
            return null;
        }
        if (verified && !number.startsWith("ok:")) {
            return null;
        }
        return s.account(number.replaceFirst("^ok:", ""));
    }

    static String verifiedToken(Store s, JsonObject a) {
        String t = BackendStub.jwt(Json.str(a, "accountNumber"), 900, "reset-verified");
        s.resetTokens.put(t, "ok:" + Json.str(a, "accountNumber"));
        return t;
    }

    static void registerRecovery() {
        for (String pre : new String[]{"/mobileapp/api/forgotPassword", "/mobileapps/api/registerOnline"}) {
            boolean first = pre.contains("registerOnline");
            String p2 = first ? pre : "/mobileapps/api/forgotPassword";
            on("POST", pre + "/confirmOptions", (c, s) -> {
                String ident = c.str("identifier");
                String zip = c.str("zipCode");
                JsonObject found = null;
                for (JsonElement e : s.accounts()) {
                    JsonObject a = e.getAsJsonObject();
                    if ((same(ident, Json.str(a, "username")) || same(ident, Json.str(a, "accountNumber"))
                            || same(ident, Json.str(Json.sub(a, "personal"), "emailAddress")))
                            && (zip == null || zip.isEmpty() || same(zip, Json.str(Json.sub(a, "personal"), "zipCode")))) {
                        found = a;
                    }
                }
                if (found == null) {
                    return Reply.error(400, "5354", "We could not find an account with those details.");
                }
                boolean hasLogin = !Json.str(found, "username", "").isEmpty();
                if (first && hasLogin) {
                    return Reply.error(400, "7021", "This account already has an online login. Please use Forgot Password.");
                }
                if (!first && !hasLogin) {
                    return Reply.error(400, "5383", "This account has no online login yet. Please use First Time Login.");
                }
                String t = BackendStub.jwt(Json.str(found, "accountNumber"), 900, "reset");
                s.resetTokens.put(t, Json.str(found, "accountNumber"));
                JsonObject p = Json.sub(found, "personal");
                return Reply.json(Json.obj("email", mask(Json.str(p, "emailAddress")), "phone", mask(Json.str(p, "cellPhone")),
                        "accessToken", t));
            });
            on("POST", pre + "/requestReset", (c, s) -> {
                JsonObject a = resetAccount(c, s, false);
                if (a == null) {
                    return Reply.error(401, "7031", "Your session has expired. Please start again.");
                }
                return Reply.json(ok("successful", true, "referenceId", "RS-" + id(), "otpExpiryInSeconds", "120",
                        "accessToken", bearer(c), "emailStatus", "SENT", "smsStatus", "SENT",
                        "securityQuestion", question(a)));
            });
            on("POST", pre + "/verifyOTP", (c, s) -> {
                JsonObject a = resetAccount(c, s, false);
                if (a == null) {
                    return Reply.error(401, "7031", "Your session has expired. Please start again.");
                }
                // first-time login: the temporary password the account was issued also passes
                boolean temp = first && c.str("otp") != null && c.str("otp").equals(Json.str(a, "password"));
                // Every account checks against one store-wide code from s.otp(); the
                // first-time-login route also accepts the account's password. No code is generated
                // or expired per request, though the replies report otpExpiryInSeconds of 120.
                if (!s.otp().equals(c.str("otp")) && !temp) {
                    return Reply.error(400, "6202", "The verification code is not valid.");
                }
                return Reply.json(ok("success", true, "accessToken", verifiedToken(s, a)));
            });
            on("GET", p2 + "/userSecurityQuestion", (c, s) -> {
                JsonObject a = resetAccount(c, s, false);
                if (a == null) {
                    return Reply.error(401, "7031", "Your session has expired. Please start again.");
                }
                return Reply.json(Json.obj("securityQuestion", question(a), "accessToken", bearer(c)));
            });
            on("POST", p2 + "/verifySecurityAnswerOrPin", (c, s) -> {
                JsonObject a = resetAccount(c, s, false);
                if (a == null) {
                    return Reply.error(401, "7031", "Your session has expired. Please start again.");
                }
                return answerOrPin(c, s, a);
            });
            on("POST", pre + "/saveContactInformation", (c, s) -> {
                JsonObject a = resetAccount(c, s, false);
                if (a == null) {
                    return Reply.error(401, "7031", "Your session has expired. Please start again.");
                }
                JsonObject p = Json.sub(a, "personal");
                if (c.str("email") != null && !c.str("email").isEmpty()) {
                    p.addProperty("emailAddress", c.str("email"));
                }
                if (c.str("phoneNumber") != null && !c.str("phoneNumber").isEmpty()) {
                    p.addProperty("cellPhone", c.str("phoneNumber").replaceAll("\\D", ""));
                }
                a.add("personal", p);
                return Reply.json(ok("success", true, "accessToken", bearer(c), "emailStatus", "SENT", "smsStatus", "SENT"));
            });
            on("POST", pre + "/setNewPassword", (c, s) -> {
                JsonObject a = resetAccount(c, s, true);
                if (a == null) {
                    return Reply.error(401, "7031", "Please verify your identity first.");
                }
                String pw = c.str("newPassword");
                if (pw == null || pw.length() < 8) {
                    return Reply.error(400, "5375", "The new password does not meet the rules.");
                }
                if (pw.equals(Json.str(a, "password"))) {
                    return Reply.error(400, "5376", "The new password must differ from the current one.");
                }
                String user = c.str("newUserName");
                if (first && user != null && !user.isEmpty()) {
                    JsonObject other = s.accountByUsername(user);
                    if (other != null && other != a) {
                        return Reply.error(400, "5381", "This username is not available.");
                    }
                    a.addProperty("username", user);
                }
                a.addProperty("password", pw);
                a.addProperty("firstTimeLogin", false);
                s.resetTokens.remove(bearer(c));
                return Reply.json(ok("successful", true, "emailStatus", "SENT", "smsStatus", "NOT_SENT"));
            });
        }
        auth("POST", "/mobileapp/api/account/validateSecurityDetails", (c, s, a) -> {
            Reply r = answerOrPin(c, s, a);
            return r.status == 200 ? Reply.json(ok("success", true, "accessToken", bearer(c))) : r;
        });
        on("POST", "/mobileapp/api/account/updateEmailorPhone", (c, s) -> {
            JsonObject a = s.sessionAccount(c.header("Authorization"));
            if (a == null) {
                a = resetAccount(c, s, false);
            }
            if (a == null) {
                return Reply.error(401, "7031", "Your session has expired. Please log in again.");
            }
            JsonObject p = Json.sub(a, "personal");
            if (c.str("email") != null && !c.str("email").isEmpty()) {
                p.addProperty("emailAddress", c.str("email"));
            }
            if (c.str("phoneNumber") != null && !c.str("phoneNumber").isEmpty()) {
                p.addProperty("cellPhone", c.str("phoneNumber").replaceAll("\\D", ""));
            }
            a.add("personal", p);
            return Reply.json(ok("success", true, "emailStatus", "SENT", "smsStatus", "SENT"));
        });
        on("POST", "/mobileapp/api/account/forgotUsername", (c, s) -> {
            for (JsonElement e : s.accounts()) {
                JsonObject a = e.getAsJsonObject();
                JsonObject p = Json.sub(a, "personal");
                if (same(c.str("emailAddress"), Json.str(p, "emailAddress")) && same(c.str("zipCode"), Json.str(p, "zipCode"))) {
                    if (Json.str(a, "username", "").isEmpty()) {
                        return Reply.error(400, "5383", "This account has no online login yet. Please use First Time Login.");
                    }
                    addAlert(a, "ACCOUNT", "Your username is " + Json.str(a, "username") + ".");
                    return Reply.json(ok("emailStatus", "SENT", "smsStatus", "NOT_SENT"));
                }
            }
            return Reply.error(400, "5380", "We could not find an account with that e-mail and ZIP code.");
        });
    }

    static String question(JsonObject a) {
        String q = Json.str(a, "challengeQuestion", "");
        return q.contains("~") ? q.substring(q.indexOf('~') + 1) : q;
    }

    static Reply answerOrPin(Call c, Store s, JsonObject a) {
        String ans = c.str("securityAnswer");
        String pin = c.str("pin");
        boolean good = (ans != null && !ans.isEmpty() && same(ans, Json.str(a, "challengeAnswer")))
                || (pin != null && !pin.isEmpty() && pin.equals(Json.str(a, "pin")));
        if (!good) {
            return Reply.error(400, (pin != null && !pin.isEmpty()) ? "5366" : "5365",
                    (pin != null && !pin.isEmpty()) ? "The PIN is not correct." : "The security answer is not correct.");
        }
        return Reply.json(ok("success", true, "accessToken", verifiedToken(s, a), "emailStatus", "NOT_SENT", "smsStatus", "NOT_SENT"));
    }

    // ------------------------------------------------------------------ the table

    static void register() {
        // --- categories, sub-categories, cases
        on("GET", "/anonymous/category", (c, s) -> {
            JsonArray list = new JsonArray();
            list.addAll(Json.arr(dyn(s), "privateCategoryList"));
            return Reply.json(ok("categoryList", list, "cateogryList", list));
        });
        on("GET", "/mobileapp/api/account/subCategory", (c, s) -> {
            JsonObject all = Json.sub(s.seed, "subCategories");
            String cat = c.q("category");
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                if (cat == null || cat.isEmpty() || same(cat, e.getKey()) || e.getKey().contains("DISPUTE")) {
                    out.add(e.getKey(), e.getValue());
                }
            }
            return Reply.json(out);
        });
        either("GET", "/mobileapps/api/account/case", (c, s, h) -> caseList(c, h));
        either("GET", "/mobileapp/api/invoice/case", (c, s, h) -> caseList(c, h));
        either("GET", "/mobileapps/api/accounts/caseDetails", (c, s, h) -> caseDetails(c, h));
        either("GET", "/mobileapp/api/invoice/caseDetails", (c, s, h) -> caseDetails(c, h));
        either("PUT", "/mobileapps/api/accounts/case", (c, s, h) -> comment(c, h));
        either("PUT", "/inv/accounts/case", (c, s, h) -> comment(c, h));
        either("POST", "/mobileapps/api/account/case", (c, s, h) -> {
            String cat = c.str("category");
            String sub = c.str("subCategory");
            String text = c.str("description");
            if (cat == null || cat.isEmpty() || text == null || text.trim().isEmpty()) {
                return Reply.error(400, "5700", "Please choose a reason and describe your inquiry.");
            }
            List<String> files = new java.util.ArrayList<>();
            for (String url : c.str("files") == null ? new String[0] : c.str("files").split(",")) { // the uploaded files' addresses
                if (!url.trim().isEmpty()) {
                    files.add(url.trim());
                }
            }
            JsonObject sr = newCase(h, cat, sub, text, ownerName(h), files);
            String n = Json.str(sr, "caseNumber");
            addAlert(h, "ACCOUNT", "Case " + n + " was created.");
            return Reply.json(ok("caseNumber", n, "caseResponse", Json.obj("caseNumber", n)));
        });
        on("POST", "/customer-notices/api/account/parameters", (c, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(dyn(s), "issueCategoryList")) {
                String[] kv = e.getAsString().split("~", 2);
                list.add(Json.obj("parameterKey", kv[0], "parameterValue", kv.length > 1 ? kv[1] : kv[0],
                        "key", kv[0], "value", kv.length > 1 ? kv[1] : kv[0]));
            }
            return Reply.json(Json.obj("processParametersList", list, "language", c.str("language"),
                    "groupId", c.str("group"), "subgroupId", c.str("subgroup")));
        });

        // --- disputes
        either("POST", "/mobileapps/api/transaction/dispute", (c, s, h) -> dispute(c, s, h, false));
        either("POST", "/mobileapps/invoice/appeal/dispute", (c, s, h) -> dispute(c, s, h, true));
        Routes.Handler plazas = (c, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(s.seed, "plazas")) {
                String v = e.getAsString();
                if (c.q("plazaId") == null || c.q("plazaId").isEmpty() || !v.startsWith(c.q("plazaId") + "~")) {
                    list.add(v);
                }
            }
            return Reply.json(Json.obj("plazaId_plazaName", list));
        };
        on("GET", "/mobileapps/api/accounts/allowedPlazaList", plazas);
        on("GET", "/inv/invoice/allowedPlazaList", plazas);
        on("POST", "/api/file/upload", (c, s) -> {
            JsonArray urls = storeFiles(c, s);
            if (urls.size() == 0) {
                return Reply.error(400, "5710", "Please attach a file.");
            }
            return Reply.json(Json.obj("fileUrl", urls, "statusCode", "200", "message", "SUCCESS", "httpStatusCode", "200"));
        });
        on("POST", "/anonymous/fileUpload", (c, s) -> {
            JsonArray urls = storeFiles(c, s);
            if (urls.size() == 0) {
                return Reply.error(400, "5710", "Please attach a file.");
            }
            return Reply.json(Json.obj("fileUrl", urls, "statusCode", "200", "message", "SUCCESS", "httpStatusCode", "200"));
        });
        on("POST", "/upload-ms/api/uploadFile", (c, s) -> {
            JsonArray urls = storeFiles(c, s);
            if (urls.size() == 0) {
                return Reply.error(400, "5710", "Please attach a file.");
            }
            String url = urls.get(0).getAsString();
            return Reply.json(Json.obj("fileName", url, "originalFileName", s.files.get(url), "pathForVector", url, "uploaded", true));
        });
        auth("POST", "/mobileapps/api/account/maxToll/request", (c, s, a) -> {
            JsonObject t = transaction(a, c.str("laneTxId"));
            if (t == null) {
                return Reply.error(400, "5720", "The trip could not be found.");
            }
            if (c.str("entryPlaza") == null || c.str("entryPlaza").isEmpty()) {
                return Reply.error(400, "5721", "Please choose the entry plaza.");
            }
            t.addProperty("entryPlazaName", label(Json.arr(s.seed, "plazas"), c.str("entryPlaza")));
            t.addProperty("maxtollDisputed", "Y");
            t.addProperty("isDisputeAllowed", "N");
            newCase(a, "DISPUTE", "MAXTOLL", "Missing entry plaza for " + c.str("laneTxId"), ownerName(a), null);
            return Reply.json(ok("emailStatus", "SENT", "smsStatus", "NOT_SENT"));
        });
        bill("POST", "/inv/invoice/maxToll/request", (c, s, b) -> {
            JsonArray list = Json.arr(c.body, "list");
            int n = 0;
            for (JsonElement e : list) {
                JsonObject r = e.getAsJsonObject();
                for (JsonElement t : Json.arr(b, "transactions")) {
                    JsonObject tx = t.getAsJsonObject();
                    if (same(Json.str(r, "laneTransactionId"), Json.str(tx, "laneTransactionId"))) {
                        tx.addProperty("entryPlazaId", Json.str(r, "entryPlaza"));
                        tx.addProperty("entryPlazaIdName", label(Json.arr(s.seed, "plazas"), Json.str(r, "entryPlaza")));
                        tx.addProperty("maxtollDisputed", "Y");
                        n++;
                    }
                }
            }
            if (n == 0) {
                return Reply.error(400, "5720", "The trips could not be found.");
            }
            newCase(b, "DISPUTE", "MAXTOLL", n + " trip(s) with a missing entry plaza", ownerName(b), null);
            return Reply.json(ok("updated", n));
        });
        bill("POST", "/mobileapp/maxtoll/details", (c, s, b) -> {
            JsonArray list = new JsonArray();
            double total = 0;
            for (JsonElement e : Json.arr(b, "transactions")) {
                JsonObject t = e.getAsJsonObject();
                if ("Y".equals(Json.str(t, "maxToll")) && !"Y".equals(Json.str(t, "maxtollDisputed"))) {
                    list.add(t);
                    total += Json.num(t, "tollAmount");
                }
            }
            JsonArray pg = page(list, Math.max(0, intOr(c.q("startIndex"), 1) - 1), intOr(c.q("count"), 50)); // from 1
            return Reply.json(Json.obj("count", pg.size(), "totalCount", list.size(), "totalAmount", total,
                    "maxTollList", pg, "transactionItemTypes", new JsonArray()));
        });
        auth("GET", "/mobileapp/api/transactions/childTransactions", (c, s, a) -> {
            JsonObject t = transaction(a, c.q("laneTxid"));
            return Reply.json(ok("childTransactions", t == null ? new JsonArray() : Json.arr(t, "childTransactions")));
        });

        registerRecovery();

        // --- correspondence and account downloads
        auth("POST", "/mobileapp/api/account/correspondence", (c, s, a) -> {
            Date from = day(c.str("startDate"));
            Date to = day(c.str("endDate"));
            JsonArray all = new JsonArray();
            for (JsonElement e : Json.arr(a, "correspondence")) {
                Date d = day(Json.str(e.getAsJsonObject(), "createDate"));
                if (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to)))) {
                    all.add(e);
                }
            }
            JsonArray pg = page(all, Math.max(0, intOr(c.str("startIndex"), 1) - 1), intOr(c.str("count"), 20) == 0 ? 20 : intOr(c.str("count"), 20)); // from 1
            return Reply.json(ok("totalCount", all.size(), "correspondencelist", Json.obj("correspondence", pg, "count", pg.size())));
        });
        either("GET", "/mobileapps/api/account/downloadFile", (c, s, h) -> download(c, s, h, c.q("fileId")));
        either("GET", "/mobileapps/invoice/api/account/downloadFile", (c, s, h) ->
                download(c, s, h, c.q("fileId") != null ? c.q("fileId") : c.q("imgId")));
        auth("GET", "/api/accounts/stva/downloadFile", (c, s, a) -> download(c, s, a, c.q("imgId")));

        // --- exports (CSV bytes)
        auth("POST", "/mobileapps/api/account/transactionExport", (c, s, a) -> {
            StringBuilder sb = new StringBuilder(csv("Posting Date", "Transaction Date", "Tag/Plate", "Agency",
                    "Entry Plaza", "Exit Plaza", "Activity", "Amount", "Balance"));
            for (JsonElement e : Routes.filterTransactions(a, c.body)) {
                JsonObject t = e.getAsJsonObject();
                sb.append(csv(Json.str(t, "postingDate"), Json.str(t, "transactionDate"), Json.str(t, "tagOrPlateNumber"),
                        Json.str(t, "agencyName"), Json.str(t, "entryPlazaName"), Json.str(t, "exitPlazaName"),
                        Json.str(t, "activity"), Json.str(t, "amount"), Json.str(t, "balance")));
            }
            return exportReply(c, sb, "transactions");
        });
        auth("POST", "/mobileapps/api/account/vehicleExport", (c, s, a) -> {
            StringBuilder sb = new StringBuilder(csv("Plate", "State", "Make", "Model", "Year", "Class", "Added"));
            String plate = c.q("plateNumber");
            for (JsonElement e : Json.arr(a, "vehicles")) {
                JsonObject p = Json.sub(e.getAsJsonObject(), "plateInfo");
                JsonObject v = Json.sub(e.getAsJsonObject(), "vehicleInfo");
                if (plate == null || plate.isEmpty() || Json.str(p, "number", "").toUpperCase().contains(plate.toUpperCase())) {
                    sb.append(csv(Json.str(p, "number"), Json.str(p, "state"), Json.str(v, "make"), Json.str(v, "model"),
                            Json.str(v, "year"), Json.str(v, "vehicleClass"), Json.str(v, "createdDate")));
                }
            }
            return exportReply(c, sb, "vehicles");
        });
        auth("POST", "/api/accounts/transponder/export", (c, s, a) -> {
            StringBuilder sb = new StringBuilder(csv("Tag", "Status", "Status Date", "Vehicle Class", "Plans"));
            String number = c.q("transponderNumber");
            boolean activeOnly = "Y".equalsIgnoreCase(c.q("activeSearch")) || "true".equalsIgnoreCase(c.q("activeSearch"));
            for (JsonElement e : Json.arr(a, "tags")) {
                JsonObject t = e.getAsJsonObject();
                if ((number == null || number.isEmpty() || Json.str(t, "transponderNumber", "").contains(number))
                        && (!activeOnly || "ACTIVE".equalsIgnoreCase(Json.str(t, "transponderStatus")))) {
                    StringBuilder plans = new StringBuilder();
                    for (JsonElement p : Json.arr(t, "planList")) {
                        plans.append(plans.length() == 0 ? "" : " ").append(p.getAsString());
                    }
                    sb.append(csv(Json.str(t, "transponderNumber"), Json.str(t, "transponderStatus"),
                            Json.str(t, "transponderStatusDate"), Json.str(t, "vehicleTypeDescription"), plans.toString()));
                }
            }
            return exportReply(c, sb, "tags");
        });

        registerTags();
        registerPlans();
        registerClosureAndMisc();
        registerTollBills();
        registerTravel();
    }

    /** CustomerPreference.correspondenceList rows replace the holder's communicationList rows of the same group. */
    static void mergePreferences(JsonObject holder, JsonObject body) {
        JsonArray list = Json.arr(holder, "communicationList");
        for (JsonElement e : Json.arr(Json.sub(body, "customerPreference"), "correspondenceList")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject have = null;
            for (JsonElement h : list) {
                if (same(Json.str(row, "groupName"), Json.str(h.getAsJsonObject(), "groupName"))) {
                    have = h.getAsJsonObject();
                }
            }
            if (have == null) {
                list.add(row.deepCopy());
            } else {
                mergeInto(have, row);
            }
        }
    }

    static JsonObject transaction(JsonObject a, String laneTxId) {
        for (JsonElement e : Json.arr(a, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (laneTxId != null && (same(laneTxId, Json.str(t, "laneTransactionId")) || same(laneTxId, Json.str(t, "compositeId")))) {
                return t;
            }
        }
        return null;
    }

    static Reply dispute(Call c, Store s, JsonObject h, boolean invoice) {
        String reason = c.str("disputeReason");
        if (reason == null || reason.isEmpty()) {
            return Reply.error(400, "5730", "Please choose a dispute reason.");
        }
        List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : Json.arr(c.body, "transactionIdList")) {
            ids.add(e.getAsString());
        }
        for (String k : new String[]{"laneTransactionId", "laneTxId"}) {
            if (c.str(k) != null && !c.str(k).isEmpty()) {
                ids.add(c.str(k));
            }
        }
        // selected plates come as "STATE_NUMBER,STATE_NUMBER"
        List<String> plates = new java.util.ArrayList<>();
        for (String p : Json.str(c.body, "plateNumber", "").split(",")) {
            if (!p.trim().isEmpty()) {
                plates.add(p.trim().toUpperCase());
            }
        }
        int marked = 0;
        for (JsonElement e : Json.arr(h, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement ch : Json.arr(t, "childTransactions")) {
                if (ids.contains(Json.str(ch.getAsJsonObject(), "cbdCreditTxnId"))) {
                    ch.getAsJsonObject().addProperty("disputeAllowed", "N");
                    marked++;
                }
            }
            String plateKey = (Json.str(t, "plateState", "") + "_" + Json.str(t, "plateNumber", "")).toUpperCase();
            if (ids.contains(Json.str(t, "laneTransactionId")) || ids.contains(Json.str(t, "transactionNumber"))
                    || plates.contains(plateKey)) {
                t.addProperty("isDisputeAllowed", "N");
                t.addProperty("isDisputable", "N");
                t.addProperty("disputed", "Y");
                marked++;
            }
        }
        if (invoice) {
            for (JsonElement e : Json.arr(h, "invoices")) {
                JsonObject inv = e.getAsJsonObject();
                if (same(c.str("invoiceNo"), Json.str(inv, "tollBillNumber"))) {
                    inv.addProperty("disputeAllowed", "N");
                    inv.addProperty("invoiceStatus", "DISPUTED");
                    marked++;
                }
            }
        }
        if (marked == 0) {
            return Reply.error(400, "5731", "Nothing to dispute was found.");
        }
        String text = c.str("decription") == null ? reason : c.str("decription");
        JsonObject sr = newCase(h, "DISPUTE", invoice ? "INVOICE DISPUTE" : "TRANSACTION DISPUTE", text, ownerName(h), fileUrls(c.body));
        return Reply.json(ok("caseNumber", Json.str(sr, "caseNumber")));
    }

    static Reply download(Call c, Store s, JsonObject h, String fileId) {
        if (fileId == null || fileId.isEmpty()) {
            return Reply.error(400, "5675", "The file could not be found.");
        }
        for (JsonElement e : Json.arr(h, "correspondence")) {
            JsonObject o = e.getAsJsonObject();
            if (same(fileId, Json.str(o, "pdfFile")) || same(fileId, Json.str(o, "noticeId"))) {
                // The PDF is built from a title line made of the correspondence name and date. No
                // stored document is returned.
                return Reply.bytes(Routes.pdf(Json.str(o, "correspondenceName") + " " + Json.str(o, "createDate")), "application/pdf");
            }
        }
        for (JsonElement e : Json.arr(h, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            // fileUrl holds "front,back" image ids; each answers a small picture
            for (String part : Json.str(t, "fileUrl", "").split(",")) {
                if (same(fileId, part.trim())) {
                    boolean back = part.trim().toUpperCase().endsWith("-R");
                    // Trip images are made on request as solid-colour 48×24 PNGs. An id ending
                    // "-R" gets one colour and any other id another; no stored picture is read.
                    return Reply.bytes(png(48, 24, back ? 0x5A6B7C : 0x7C6B5A), "image/png");
                }
            }
        }
        for (JsonElement e : Json.arr(h, "invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (same(fileId, Json.str(inv, "pdfFileName"))) {
                return Reply.bytes(Routes.pdf("Toll bill " + Json.str(inv, "tollBillNumber")), "application/pdf");
            }
        }
        for (Map.Entry<String, String> f : s.files.entrySet()) {
            if (f.getKey().equals(fileId) || f.getKey().endsWith("/" + fileId)) {
                String n = f.getValue().toLowerCase();
                String named = "attachment; filename=\"" + f.getValue() + "\""; // the name it was uploaded under
                if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) {
                    return Reply.bytes(png(32, 32, 0x3C8C5A), "image/png").header("Content-Disposition", named);
                }
                return Reply.bytes(Routes.pdf("Attachment " + f.getValue()), "application/pdf").header("Content-Disposition", named);
            }
        }
        return Reply.error(400, "5675", "The file could not be found.");
    }

    /** A solid-colour RGB PNG (for trip images and picture attachments). */
    static byte[] png(int w, int h, int rgb) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xFF);
                    raw.write((rgb >> 8) & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
            ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ tags

    static JsonObject inventory(Store s, String number) {
        for (JsonElement e : Json.arr(s.seed, "tagInventory")) {
            if (same(number, Json.str(e.getAsJsonObject(), "transponderNumber"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject owner(Store s, String tag) {
        for (JsonElement e : s.accounts()) {
            for (JsonElement t : Json.arr(e.getAsJsonObject(), "tags")) {
                if (same(tag, Json.str(t.getAsJsonObject(), "transponderNumber"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** null when the tag may be registered, else the refusal (8104 unknown, 8234 on an account, 8235 inactive, 8530 not eligible). */
    static Reply tagRefusal(Store s, String number) {
        if (number == null || number.trim().isEmpty()) {
            return Reply.error(400, "8104", "This tag number was not found. Please check the number and try again.");
        }
        if (owner(s, number) != null) {
            return Reply.error(400, "8234", "This tag is already registered to an account.");
        }
        JsonObject inv = inventory(s, number);
        if (inv == null) {
            return Reply.error(400, "8104", "This tag number was not found. Please check the number and try again.");
        }
        String st = Json.str(inv, "status", "");
        if (st.equalsIgnoreCase("INACTIVE") || st.equalsIgnoreCase("LOST") || st.equalsIgnoreCase("STOLEN")) {
            return Reply.error(400, "8235", "This tag is inactive and cannot be registered.");
        }
        if (!st.equalsIgnoreCase("AVAILABLE")) {
            return Reply.error(400, "8530", "This tag is not eligible for registration.");
        }
        return null;
    }

    static void registerTags() {
        auth("GET", "/mobileapp/api/account/validateTransponderSupplies", (c, s, a) -> {
            boolean any = false;
            for (JsonElement e : Json.arr(a, "tags")) {
                any |= "ACTIVE".equalsIgnoreCase(Json.str(e.getAsJsonObject(), "transponderStatus"));
            }
            String yn = any ? "Y" : "N";
            return Reply.json(Json.obj("isPreventionBag", yn, "isScrews", yn, "isVelcroStrips", yn));
        });
        auth("POST", "/mobileapp/api/account/transponderSupplies", (c, s, a) -> {
            int bags = intOr(c.str("numberOfReadPreventionBagsToOrder"), 0);
            int strips = intOr(c.str("numberOfVelcroStripsToOrder"), 0);
            int screws = intOr(c.str("numberOfScrewsToOrder"), 0);
            if (bags + strips + screws <= 0) {
                return Reply.error(400, "5636", "Please choose the supplies to order.");
            }
            Json.arr(a, "supplyOrders").add(Json.obj("date", today(), "bags", bags, "strips", strips, "screws", screws));
            addAlert(a, "TAG", "Your order for tag supplies was received.");
            return Reply.ok();
        });
        on("POST", "/api/account/registerTagValidation", (c, s) -> {
            Reply r = tagRefusal(s, c.str("transponderNumber"));
            return r != null ? r : Reply.json(ok("transponderNumber", c.str("transponderNumber")));
        });
        auth("POST", "/mobileapps/api/accounts/addExistingTransponder", (c, s, a) -> {
            String number = c.str("transponderNumber");
            Reply r = tagRefusal(s, number);
            if (r != null) {
                return r;
            }
            JsonObject inv = inventory(s, number);
            inv.addProperty("status", "ASSIGNED");
            double before = Json.num(Json.sub(a, "financial"), "currentBalance");
            double credit = Json.num(inv, "prepaidBalance");
            Json.arr(a, "tags").add(Json.obj("transponderNumber", number, "transponderStatus", "ACTIVE",
                    "transponderStatusDate", today(), "startDate", today(), "endDate", "", "speedSuspended", false,
                    "vehicleType", Json.str(inv, "vehicleType", "2"), "vehicleTypeDescription", Json.str(inv, "vehicleTypeDescription", "2 Axle Passenger"),
                    "planList", Json.arr(inv, "planList"), "basePrice", 0.0));
            if (credit > 0) {
                addTransaction(a, "TAG BALANCE TRANSFER", credit, "TRANSFER", "");
            }
            return Reply.json(ok("previousAccountBalance", Json.money(before),
                    "newAccountBalance", Json.money(Json.num(Json.sub(a, "financial"), "currentBalance"))));
        });
        auth("POST", "/mobileapps/api/account/transponders/business/calculate", (c, s, a) -> {
            int qty = intOr(c.str("tagQuantity"), 0);
            if (qty <= 0) {
                return Reply.error(400, "5635", "Please choose how many tags to request.");
            }
            double per = 10.0 + 5.0 * Math.max(0, intOr(c.str("noOfAxles"), 2) - 2);
            return Reply.json(ok("prepaidAmountPerTag", Json.money(per), "totalPrepaidAmount", Json.money(per * qty)));
        });
        auth("POST", "/mobileapps/api/account/business/transponder", (c, s, a) -> {
            int qty = intOr(c.str("tagQuantity"), 0);
            if (qty <= 0) {
                return Reply.error(400, "5635", "Please choose how many tags to request.");
            }
            double amount = Json.num(c.body, "totalAmount");
            a.addProperty("requestedTagsCount", a.get("requestedTagsCount").getAsInt() + qty);
            if (amount > 0) {
                addTransaction(a, "TAG DEPOSIT", amount, Json.str(c.body, "payType", "CARD"), "************" + last4(Json.str(c.body, "cardNumber")));
            }
            String n = id();
            return Reply.json(ok("transactionId", "TX-" + n, "compositeId", "C-" + n, "emailDescription", "SENT", "smsDescription", "NOT_SENT"));
        });
        auth("POST", "/mobileapp/api/account/residencyAccountEligibility", (c, s, a) -> {
            // adding a tag or removing a plate on an account holding a residency-zone plan: a warning naming the zone
            for (JsonElement e : Json.arr(a, "plans")) {
                String zone = Json.str(e.getAsJsonObject(), "planName", "");
                if (java.util.Arrays.asList("SIR", "RR", "BR", "QR", "GIR", "MCR").contains(zone)
                        && java.util.Arrays.asList("TAGADD", "DELETEPLATE").contains(Json.str(c.body, "action", ""))) {
                    return Reply.json(ok("status", "WARNING", "residencyZone", zone, "reasonCodeList", new JsonArray()));
                }
            }
            boolean resident = isResidentZip(s, Json.str(Json.sub(a, "personal"), "zipCode"));
            return Reply.json(ok("status", resident ? "ELIGIBLE" : "NOT_ELIGIBLE", "residencyZone", resident ? "ZONE1" : null,
                    "reasonCodeList", new JsonArray()));
        });
    }

    static boolean isResidentZip(Store s, String zip) {
        for (JsonElement e : Json.arr(s.seed, "residentZipCodes")) {
            if (same(zip, e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ plans

    static JsonObject cmsPlan(Store s, String code) {
        for (JsonElement e : Json.arr(s.seed, "planPrices")) {
            if (same(code, Json.str(e.getAsJsonObject(), "planCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static double planTotal(Store s, JsonArray addPlans) {
        double total = 0;
        for (JsonElement e : addPlans) {
            JsonObject p = e.getAsJsonObject();
            String code = Json.str(p, "transponderPlanType", Json.str(p, "accountPlanType"));
            JsonObject price = cmsPlan(s, code);
            total += price == null ? 0 : Json.num(price, "amount");
        }
        return total;
    }

    static void registerPlans() {
        auth("GET", "/mobileapps/api/account/allowedTransponders", (c, s, a) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(a, "tags")) {
                if ("ACTIVE".equalsIgnoreCase(Json.str(e.getAsJsonObject(), "transponderStatus"))) {
                    list.add(Json.obj("transponder", Json.str(e.getAsJsonObject(), "transponderNumber")));
                }
            }
            return Reply.json(Json.obj("allowedTransponderList", list));
        });
        auth("POST", "/mobileapps/api/account/getplansforSignup", (c, s, a) -> {
            JsonObject o = Json.sub(s.seed, "plansForSignup").deepCopy();
            // the residency plan the account's address qualifies for; an account's "residencyStatus"
            // (SUCCESS, WARNING, FILEUPLOAD) stands for the backend's other answers
            boolean resident = isResidentZip(s, Json.str(Json.sub(a, "personal"), "zipCode"));
            String status = Json.str(a, "residencyStatus", resident ? "SUCCESS" : "");
            if (!status.isEmpty() && plan(a, "RESIDENT", null) == null) {
                o.add("residencyPlan", Json.obj("status", status, "planName", "RESIDENT", "planId", "RESIDENT",
                        "planAmount", "5.00", "planDescription", "Resident discount plan.", "reasonCodeList", new JsonArray()));
            }
            if ("Y".equals(Json.str(a, "vehicleDiscount"))) { // an account offered a vehicle discount plan
                JsonArray vehicle = new JsonArray();
                vehicle.add(Json.obj("transDescription", "Clean air vehicle", "transponderTypes", "CLEANAIR"));
                o.add("vehicleDiscoundPlanList", Json.obj("vehiclediscountList", vehicle));
            }
            String mcr = Json.str(a, "mcrStatus", ""); // an account offered the MCR tag plan: SUCCESS, or WARNING (partly eligible, code 8500)
            if (!mcr.isEmpty()) {
                JsonArray codes = new JsonArray();
                if (!"SUCCESS".equals(mcr)) {
                    codes.add("8500");
                }
                Json.arr(Json.sub(o, "devicespecificSpecificPlanList"), "deviceSpecificPlan").add(Json.obj("id", "MCR",
                        "reasonCodeList", codes, "signupRestricted", "N", "status", mcr, "transDescription", "MCR",
                        "transponderAmount", "0.00", "transponderTypes", "MCR"));
            }
            if ("Y".equals(Json.str(a, "ny12Offer"))) { // an account offered the NY12 tag plan, paid for when added
                Json.arr(Json.sub(o, "devicespecificSpecificPlanList"), "deviceSpecificPlan").add(Json.obj("id", "NY12",
                        "reasonCodeList", new JsonArray(), "signupRestricted", "N", "status", "ACTIVE", "transDescription", "NY12",
                        "transponderAmount", "12.00", "transponderTypes", "NY12"));
            }
            return Reply.json(mergeOk(o));
        });
        auth("POST", "/mobileapps/api/account/addPlan/calculate", (c, s, a) -> {
            JsonArray list = Json.arr(c.body, "addPlanlist");
            if (list.size() == 0) {
                return Reply.error(400, "5320", "Please choose a plan.");
            }
            return Reply.json(ok("totalAmount", Json.money(planTotal(s, list))));
        });
        auth("POST", "/mobileapps/api/account/V2/addplans", (c, s, a) -> {
            JsonArray list = Json.arr(c.body, "addPlanlist");
            if (list.size() == 0) {
                return Reply.error(400, "5320", "Please choose a plan.");
            }
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                String code = Json.str(p, "transponderPlanType", Json.str(p, "accountPlanType"));
                for (JsonElement x : Json.arr(a, "plans")) {
                    JsonObject have = x.getAsJsonObject();
                    if (same(code, Json.str(have, "planUniqueId")) && same(Json.str(p, "transponderNumber"), Json.str(have, "transponderNumber"))) {
                        return Reply.error(400, "5321", "This plan is already on the account.");
                    }
                }
            }
            double total = planTotal(s, list);
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                String code = Json.str(p, "transponderPlanType", Json.str(p, "accountPlanType"));
                JsonObject price = cmsPlan(s, code);
                String rid = "PL-" + id();
                Json.arr(a, "plans").add(Json.obj("rowId", rid, "acctPlanId", rid.substring(3) /* the app parses it as a number */, "planUniqueId", code, "planName", code,
                        "planDescription", price == null ? code : Json.str(price, "description"), "planStatus", "ACTIVE",
                        "status", "ACTIVE", "activeStatus", true, "dateAdded", today(), "endDate", plusDays(365),
                        "transponderNumber", Json.str(p, "transponderNumber"), "deletable", true, "isSuspendable", true,
                        "isRenewable", true, "isDeviceSpecific", Json.str(p, "transponderNumber") != null, "defaultPlan", "N",
                        "index", String.valueOf(Json.arr(a, "plans").size())));
                for (JsonElement t : Json.arr(a, "tags")) {
                    if (same(Json.str(p, "transponderNumber"), Json.str(t.getAsJsonObject(), "transponderNumber"))) {
                        Json.arr(t.getAsJsonObject(), "planList").add(code);
                    }
                }
            }
            String ref = id();
            if (total > 0 && "EZPASS".equalsIgnoreCase(Json.str(c.body, "payType"))) {
                JsonObject fin = Json.sub(a, "financial");
                fin.addProperty("currentBalance", Json.num(fin, "currentBalance") - total);
            }
            return Reply.json(ok("compositieId", "C-" + ref, "paymentRefNumber", "PAY-" + ref, "emailStatus", "SENT", "smsStatus", "NOT_SENT"));
        });
        auth("POST", "/mobileapps/api/account/renewPlan", (c, s, a) -> {
            JsonObject p = plan(a, c.str("planUniqueId"), c.str("planName"));
            if (p == null) {
                return Reply.error(400, "5311", "The plan could not be found.");
            }
            JsonObject price = cmsPlan(s, Json.str(p, "planUniqueId"));
            return Reply.json(ok("planRenewalAmount", Json.money(price == null ? 0 : Json.num(price, "amount"))));
        });
        auth("POST", "/mobileapps/api/account/V2/renewPlanVerification", (c, s, a) -> {
            JsonObject p = plan(a, c.str("planUniqueId"), c.str("planName"));
            if (p == null) {
                return Reply.error(400, "5311", "The plan could not be found.");
            }
            JsonObject price = cmsPlan(s, Json.str(p, "planUniqueId"));
            double amount = Json.num(c.body, "planRenewalAmount") > 0 ? Json.num(c.body, "planRenewalAmount")
                    : (price == null ? 0 : Json.num(price, "amount"));
            if (amount > 0 && "EZPASS".equalsIgnoreCase(Json.str(c.body, "payType"))) {
                JsonObject fin = Json.sub(a, "financial");
                if (Json.num(fin, "currentBalance") < amount) {
                    return Reply.error(400, "5322", "The balance is too low to renew this plan.");
                }
                fin.addProperty("currentBalance", Json.num(fin, "currentBalance") - amount);
            }
            p.addProperty("endDate", plusDays(365));
            p.addProperty("planStatus", "ACTIVE");
            p.addProperty("status", "ACTIVE");
            p.addProperty("activeStatus", true);
            String ref = id();
            return Reply.json(ok("transactionId", "TX-" + ref, "compositeId", "C-" + ref, "paymentMessage", "SUCCESS",
                    "collectType", Json.str(c.body, "payType"), "saveCardStatus", "N", "emailDescription", "SENT", "smsDescription", "NOT_SENT"));
        });
        auth("GET", "/mobileapps/api/account/suspendPlan", (c, s, a) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(a, "plans")) {
                JsonObject p = e.getAsJsonObject();
                if ("SUSPENDED".equals(Json.str(p, "planStatus"))) {
                    list.add(Json.obj("suspendedPlanName", Json.str(p, "planName"), "suspensionStartDate", Json.str(p, "suspensionStartDate"),
                            "suspensionEndDate", Json.str(p, "suspensionEndDate"), "suspensionStatus", "SUSPENDED"));
                }
            }
            return Reply.json(ok("totalCount", String.valueOf(list.size()), "suspendPlanList", Json.obj("suspendPlansList", list)));
        });
        auth("POST", "/api/account/residencyEligibility", (c, s, a) -> {
            boolean resident = isResidentZip(s, c.str("zipCode"));
            String has = "";
            for (JsonElement e : Json.arr(a, "plans")) {
                if ("RESIDENT".equalsIgnoreCase(Json.str(e.getAsJsonObject(), "planUniqueId"))) {
                    has = Json.str(e.getAsJsonObject(), "planName", "RESIDENT");
                }
            }
            // the screens read the two plan fields as plan names (empty: none), the eligibility as Y/N
            return Reply.json(Json.obj("existingResidencyPlan", has,
                    "existingResidencyPlanEligible", !has.isEmpty() && resident ? "Y" : "N", "eligibleNewResidencyPlan", has.isEmpty() && resident ? "RESIDENT" : ""));
        });
        auth("POST", "/mobileapps/api/accounts/addResidencyPlan", (c, s, a) -> {
            boolean resident = isResidentZip(s, Json.str(Json.sub(a, "personal"), "zipCode"));
            if (resident && plan(a, "RESIDENT", null) == null) { // the account gets the residency plan
                String rid = "PL-" + id();
                Json.arr(a, "plans").add(Json.obj("rowId", rid, "acctPlanId", rid.substring(3), "planUniqueId", "RESIDENT",
                        "planName", "RESIDENT", "planDescription", "Resident discount plan.", "planStatus", "ACTIVE", "status", "ACTIVE",
                        "activeStatus", true, "dateAdded", today(), "endDate", plusDays(365), "transponderNumber", "NA",
                        "deletable", true, "isSuspendable", false, "isRenewable", true, "isDeviceSpecific", false, "defaultPlan", "N",
                        "index", String.valueOf(Json.arr(a, "plans").size())));
            }
            return Reply.json(ok("residencyEligible", resident));
        });
        AccountHandler residencyCase = (c, s, a) -> {
            List<String> files = fileUrls(c.body);
            if (files.isEmpty()) {
                return Reply.error(400, "5710", "Please attach proof of residency.");
            }
            JsonObject sr = newCase(a, "PLANS", c.path.contains("discount") ? "VEHICLE DISCOUNT" : "RESIDENCY",
                    "Request for plan " + Json.str(c.body, "planName", "") + ", vehicle " + Json.str(c.body, "plateNumber", ""), ownerName(a), files);
            return Reply.json(ok("caseNumber", Json.str(sr, "caseNumber")));
        };
        auth("POST", "/mobileapps/api/accounts/ResidencyCaseCreation", residencyCase);
        auth("POST", "/mobileapp/accounts/vehicle/discount", residencyCase);
    }

    interface AccountHandler extends Routes.AccountHandler {
    }

    static JsonObject mergeOk(JsonObject o) {
        o.addProperty("statusCode", "200");
        o.addProperty("message", "SUCCESS");
        o.addProperty("httpStatusCode", "200");
        return o;
    }

    static JsonObject plan(JsonObject a, String uniqueId, String name) {
        for (JsonElement e : Json.arr(a, "plans")) {
            JsonObject p = e.getAsJsonObject();
            if ((uniqueId != null && same(uniqueId, Json.str(p, "planUniqueId"))) || (uniqueId == null && same(name, Json.str(p, "planName")))) {
                return p;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ closure, collections, checks, security, preferences

    static void registerClosureAndMisc() {
        auth("POST", "/mobileapps/api/account/transpondersPrice", (c, s, a) -> {
            double total = 0;
            for (JsonElement e : Json.arr(c.body, "transponderReturnList")) {
                if (!"Y".equalsIgnoreCase(Json.str(e.getAsJsonObject(), "retunFlag"))) {
                    total += tagPrice(a, Json.str(e.getAsJsonObject(), "transponderNum"));
                }
            }
            return Reply.json(Json.obj("totalTranspondersPrice", Json.money(total)));
        });
        auth("POST", "/mobileapps/api/account/V2/accountClosure", (c, s, a) -> {
            if ("CLOSED".equals(Json.str(a, "accountStatus"))) {
                return Reply.error(400, "5800", "This account is already closed.");
            }
            String reason = c.str("closeReason");
            if (reason == null || reason.isEmpty()) {
                return Reply.error(400, "5801", "Please choose why you are closing the account.");
            }
            // the list names the tags kept (flag "N"); an active tag it does not keep is returned
            for (JsonElement t : Json.arr(a, "tags")) {
                JsonObject tag = t.getAsJsonObject();
                boolean kept = false;
                for (JsonElement e : Json.arr(c.body, "transponderReturnList")) {
                    JsonObject r = e.getAsJsonObject();
                    kept |= same(Json.str(r, "transponderNum"), Json.str(tag, "transponderNumber")) && !"Y".equalsIgnoreCase(Json.str(r, "retunFlag"));
                }
                if ("ACTIVE".equalsIgnoreCase(Json.str(tag, "transponderStatus"))) {
                    tag.addProperty("transponderStatus", kept ? "INACTIVE" : "RETURN PENDING");
                    tag.addProperty("transponderStatusDate", today());
                }
            }
            double amount = Json.num(c.body, "transactionAmount");
            // what is owed comes with a new card or bank (last digits, no paymentRowId); with a saved
            // method or none the amount is the balance to refund, which is no payment
            JsonObject info = Json.sub(c.body, "paymentInfo");
            boolean owed = Json.str(info, "paymentRowId", "").isEmpty() && !Json.str(info, "last4digits", "").isEmpty();
            if (amount > 0 && owed) {
                addTransaction(a, "PAYMENT", amount, Json.str(Json.sub(c.body, "paymentInfo"), "payType", "CARD"),
                        "************" + Json.str(Json.sub(c.body, "paymentInfo"), "last4digits", ""));
            }
            a.addProperty("accountStatus", "CLOSED");
            a.addProperty("closeAccountFlag", "N");
            a.addProperty("closeReason", reason);
            Json.sub(a, "financial").addProperty("financialStatus", "CLOSED");
            // the open session stays until logout; a new login is refused (see Routes.login)
            return Reply.json(ok("compositeId", "C-" + id(), "emailStatus", "SENT", "smsStatus", "NOT_SENT"));
        });
        either("POST", "/mobileapp/invoice/collectionDetails", (c, s, h) -> {
            JsonArray list = new JsonArray();
            double total = 0;
            Date from = day(c.str("startDate"));
            Date to = day(c.str("endDate"));
            String tp = c.str("tagOrPlateNumber");
            for (JsonElement e : Json.arr(h, "collections")) {
                JsonObject t = e.getAsJsonObject();
                Date d = day(Json.str(t, "transactionDate"));
                if (Json.num(t, "amountDue") > 0 && (tp == null || tp.isEmpty() || Json.str(t, "plateNumber", "").contains(tp))
                        && (c.str("agency") == null || c.str("agency").isEmpty() || "ALL".equalsIgnoreCase(c.str("agency")) || same(c.str("agency"), Json.str(t, "agencyId")))
                        && (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to))))) {
                    t.addProperty("totalDue", String.valueOf(Json.num(t, "amountDue"))); // the row's amount (InvoiceTransaction.totalDue)
                    t.addProperty("exitDate", Json.str(t, "transactionDate")); // the row's date (InvoiceTransaction.exitDate)
                    list.add(t);
                    total += Json.num(t, "amountDue");
                }
            }
            JsonArray pg = page(list, Math.max(0, intOr(c.str("startIndex"), 1) - 1), intOr(c.str("count"), 50) == 0 ? 50 : intOr(c.str("count"), 50)); // from 1
            return Reply.json(Json.obj("count", pg.size(), "totalCount", String.valueOf(list.size()), "totalAmount", Json.money(total),
                    "plateList", new JsonArray(), "transactionList", pg, "transactionItemTypes", new JsonArray()));
        });
        either("POST", "/mobileapp/invoice/invoiceAgency", (c, s, h) -> {
            JsonArray coll = Json.arr(h, "collections");
            String agency = coll.size() > 0 ? Json.str(coll.get(0).getAsJsonObject(), "agencyId", "1") : "1";
            return Reply.json(ok("agencyId", agency, "processCategory", "COLLECTION"));
        });
        either("POST", "/mobileapps/api/check/insert", (c, s, h) -> {
            String img = c.str("base64Image");
            if (img == null || img.length() < 8) {
                return Reply.json(Json.obj("insertImageResult", Json.obj("requestResult", 1, "token", null,
                        "error", "IMAGE", "error_description", "The check image could not be read."), "error", null, "error_description", null));
            }
            String token = "CHK-" + id() + "-" + upperOr(c.str("side"), "FRONT");
            s.files.put(token, "check " + c.str("side"));
            return Reply.json(Json.obj("insertImageResult", Json.obj("requestResult", 0, "token", token, "error", null, "error_description", null)));
        });
        either("POST", "/mobileapps/api/check/deposit/tokens", (c, s, h) -> {
            if (!s.files.containsKey(Json.str(c.body, "frontImageToken", "")) || !s.files.containsKey(Json.str(c.body, "rearImageToken", ""))) {
                return Reply.error(400, "5910", "Please capture both sides of the check.");
            }
            double amount = intOr(c.str("amountInCents"), 0) / 100.0;
            if (amount <= 0) {
                return Reply.error(400, "5911", "Please enter the check amount.");
            }
            String confirmation = null;
            if (h.has("accountNumber")) {
                confirmation = Json.str(addTransaction(h, "PAYMENT", amount, "CHECK", ""), "compositeId");
            } else if (h.has("violationNumber")) {
                for (JsonElement e : s.violations()) {
                    JsonObject v = e.getAsJsonObject();
                    if (v == h || same(Json.str(v, "plateNumber"), Json.str(h, "plateNumber"))) {
                        double pay = Math.min(amount, Json.num(v, "amountDue"));
                        v.addProperty("amountDue", Json.num(v, "amountDue") - pay);
                        amount -= pay;
                    }
                }
            } else {
                for (JsonElement e : Json.arr(h, "invoices")) {
                    JsonObject inv = e.getAsJsonObject();
                    double pay = Math.min(amount, Json.num(inv, "totalAmountDue"));
                    inv.addProperty("totalAmountDue", Json.num(inv, "totalAmountDue") - pay);
                    inv.addProperty("amountPaid", Json.num(inv, "amountPaid") + pay);
                    inv.addProperty("paidInFull", Json.num(inv, "totalAmountDue") <= 0);
                    amount -= pay;
                }
            }
            return Reply.json(Json.obj("compTxnId", confirmation != null ? confirmation : "C-" + id()));
        });
        auth("PUT", "/mobileapps/api/account/nixie", (c, s, a) -> {
            if (Json.str(c.body, "addressLine1", "").isEmpty() || Json.str(c.body, "city", "").isEmpty()) {
                return Reply.error(400, "5410", "Please enter the full address.");
            }
            JsonObject p = Json.sub(a, "personal");
            for (String k : new String[]{"addressLine1", "addressLine2", "city", "state", "zipCode", "zipCodePlus", "country"}) {
                p.add(k, c.body.has(k) ? c.body.get(k) : com.google.gson.JsonNull.INSTANCE);
            }
            a.add("personal", p);
            a.addProperty("nixieFlag", "N");
            return Reply.ok();
        });
        auth("PUT", "/bosuser/api/account/securityQuestions", (c, s, a) -> {
            if (Json.str(c.body, "question", "").isEmpty() || Json.str(c.body, "answer", "").isEmpty()) {
                return Reply.error(400, "5365", "Please choose a question and enter an answer.");
            }
            a.addProperty("challengeQuestion", c.str("question"));
            a.addProperty("challengeAnswer", c.str("answer"));
            return Reply.ok();
        });
        // The PIN length is a fixed 4 for every account, not read from the account.
        auth("GET", "/bosuser/api/account/pin/length", (c, s, a) -> Reply.json(Json.obj("pinLength", 4)));
        auth("PUT", "/bosuser/api/account/pin", (c, s, a) -> {
            String pin = c.str("pin");
            if (pin == null || !pin.matches("\\d{4}")) {
                return Reply.error(400, "5366", "The PIN must be 4 digits.");
            }
            a.addProperty("pin", pin);
            return Reply.ok();
        });
        auth("POST", "/mobileapps/api/account/emailOpt", (c, s, a) -> {
            a.addProperty("emailOpt", Json.str(c.body, "emailOpt", "N"));
            return Reply.json(ok());
        });
        auth("POST", "/mobileapps/api/account/payTypes/switchPayType", (c, s, a) -> {
            String to = c.str("toPayType");
            if (to == null || to.isEmpty()) {
                return Reply.error(400, "5590", "Please choose a pay type.");
            }
            switchMethod(a, c.str("primaryPaymentAction"), Json.sub(c.body, "primaryPaymentMethodInfo"), true);
            switchMethod(a, c.str("secondaryPaymentAction"), Json.sub(c.body, "secondaryCardInfo"), false);
            Routes.storePayType(a, "MANUAL".equalsIgnoreCase(to), "PAYPERTRIP".equalsIgnoreCase(to),
                    Json.str(Json.sub(a, "replenishment"), "type"));
            double amount = Json.num(Json.sub(c.body, "oneTimePaymentInfo"), "transactionAmount");
            if (amount > 0) {
                addTransaction(a, "PAYMENT", amount, to, "");
            }
            return Reply.json(Json.obj("success", true));
        });
        auth("POST", "/mobileapps/api/account/replenish/GooglePay", (c, s, a) -> {
            double amount = Json.num(c.body, "transactionAmount");
            if (amount <= 0) {
                amount = Json.num(c.body, "amount");
            }
            if (amount <= 0) {
                return Reply.error(400, "5591", "Please enter an amount.");
            }
            return collectionPayment(a, amount, "GOOGLEPAY", ""); // as a card payment does (Routes, replenishment)
        });
    }

    /** A pay-type switch's ADD/REPLACE (with the method given) or DELETE of the primary or secondary method. */
    static void switchMethod(JsonObject a, String action, JsonObject info, boolean primary) {
        if (!"ADD".equals(action) && !"REPLACE".equals(action) && !"DELETE".equals(action)) {
            return;
        }
        JsonObject old = Routes.role(a, primary);
        if (old != null) {
            Json.arr(a, "paymentMethods").remove(old);
        }
        if (!"DELETE".equals(action) && info.size() > 0) {
            JsonObject req = info.deepCopy();
            if (!req.has("accountType")) {
                req.add("accountType", info.get("cardType")); // CreditCardInfo names its type cardType
            }
            JsonObject m = Routes.paymentFrom(info, req);
            m.addProperty("primary", primary);
            Json.arr(a, "paymentMethods").add(m);
        }
    }

    static String upperOr(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s.toUpperCase();
    }

    /** A tag kept on closing costs what the closure notice says: $22.00 an exterior tag (mountType EXTERIOR), else $16.00. */
    static double tagPrice(JsonObject a, String number) {
        for (JsonElement t : Json.arr(a, "tags")) {
            if (same(number, Json.str(t.getAsJsonObject(), "transponderNumber")) && "EXTERIOR".equalsIgnoreCase(Json.str(t.getAsJsonObject(), "mountType"))) {
                return 22.0;
            }
        }
        return 16.0;
    }

    // ------------------------------------------------------------------ toll bills by plate and the toll-bill account

    static JsonObject billByPlate(Store s, String plate, String state) {
        for (JsonElement e : s.tollBills()) {
            JsonObject b = e.getAsJsonObject();
            if (same(plate, Json.str(b, "plateNumber")) && (state == null || state.isEmpty() || same(state, Json.str(b, "plateState")))) {
                return b;
            }
        }
        return null;
    }

    /** The first unpaid violation of this plate (and state, when given), or null. */
    static JsonObject violationByPlate(Store s, String plate, String state) {
        for (JsonElement e : s.violations()) {
            JsonObject v = e.getAsJsonObject();
            if (same(plate, Json.str(v, "plateNumber")) && (state == null || state.isEmpty() || same(state, Json.str(v, "plateState")))
                    && Json.num(v, "amountDue") > 0) {
                return v;
            }
        }
        return null;
    }

    static Reply anonToken(Store s, JsonObject b, String stage, Object... extra) {
        String t = s.anonymousToken(Json.str(b, "invoiceNumber"));
        JsonObject o = ok("accessToken", t, "token_type", "bearer", "expires_in", "3600", "refresh_token", null);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            o.add((String) extra[i], Json.toJson(extra[i + 1]));
        }
        return Reply.json(o).header("authorization", "Bearer " + t);
    }

    static void registerTollBills() {
        on("POST", "/mobileapp/api/invoice/loginAnonymous", (c, s) -> {
            JsonObject b = billByPlate(s, c.str("plateNumber"), c.str("plateState"));
            if (b == null) {
                return Reply.error(400, "7828", "No toll bills were found for this plate.");
            }
            return anonToken(s, b, "plate");
        });
        bill("POST", "/mobileapp/api/invoice/loginAnonymousAddress", (c, s, b) -> {
            if (!same(c.str("lastname"), Json.str(b, "lastName")) || !same(c.str("zipCode"), Json.str(b, "zipCode"))) {
                return Reply.error(400, "6104", "The name and ZIP code do not match our records.");
            }
            return anonToken(s, b, "verified");
        });
        bill("POST", "/mobileapp/api/invoice/loginAnonymousCellPhone", (c, s, b) -> {
            String phone = c.str("cellPhone") == null ? "" : c.str("cellPhone").replaceAll("\\D", "");
            if (phone.length() < 10) {
                return Reply.error(400, "6105", "Please enter a valid cell phone number.");
            }
            b.addProperty("pendingCellPhone", phone);
            return Reply.json(ok("accessToken", bearer(c), "otpExpiryInSeconds", "120"));
        });
        bill("POST", "/mobileapp/api/invoice/loginAnonymousCellOTP", (c, s, b) -> {
            if (!s.otp().equals(c.str("securityCode"))) {
                return Reply.error(400, "6202", "The verification code is not valid.");
            }
            if (b.has("pendingCellPhone")) {
                b.add("cellPhone", b.get("pendingCellPhone"));
            }
            return anonToken(s, b, "verified");
        });
        on("POST", "/mobileapp/api/invoice/textMe", (c, s) -> {
            String phone = c.str("cellPhoneNumber") == null ? "" : c.str("cellPhoneNumber").replaceAll("\\D", "");
            if (phone.length() < 10) {
                return Reply.error(400, "6105", "Please enter a valid cell phone number.");
            }
            // asked for when no bill is found yet: the text goes out once one is
            Json.arr(s.seed, "textMessages").add(Json.obj("to", phone, "plate", c.str("plateNumber"), "date", today()));
            return Reply.json(Json.obj("success", true, "message", "SUCCESS"));
        });
        on("POST", "/tbm/api/12/invoice/details/anonymous/requestValidationCode", (c, s) -> {
            String phone = c.str("cellPhone") == null ? "" : c.str("cellPhone").replaceAll("\\D", "");
            JsonObject b = billByPlate(s, c.str("licensePlateNumber"), c.str("licensePlateState"));
            for (JsonElement e : s.tollBills()) {
                if (b == null && same(c.str("transactionReferenceNumber"), "REF-" + Json.str(e.getAsJsonObject(), "invoiceNumber"))) {
                    b = e.getAsJsonObject();
                }
            }
            JsonObject v = b != null ? null : violationByPlate(s, c.str("licensePlateNumber"), c.str("licensePlateState"));
            if (b == null && v == null) {
                return Reply.error(400, "6103", "No toll bills were found for this plate.");
            }
            if (phone.length() < 10) {
                return Reply.error(400, "6105", "Please enter a valid cell phone number.");
            }
            s.signups.put("TBMCODE:" + phone, Json.obj("key", b != null ? Json.str(b, "invoiceNumber") : Json.str(v, "violationNumber")));
            // the reply model carries the code as well; the code screens send the typed one to validateCode
            return Reply.json(Json.obj("successful", true, "code", s.otp(), "error", null, "otpExpiryInSeconds", 120));
        });
        on("POST", "/tbm/api/12/invoice/details/anonymous/validateCode", (c, s) -> {
            String phone = c.str("cellPhone") == null ? "" : c.str("cellPhone").replaceAll("\\D", "");
            JsonObject pending = s.signups.get("TBMCODE:" + phone);
            if (pending == null) {
                return Reply.error(400, "6106", "Please request a code first.");
            }
            if (!s.otp().equals(c.str("securityCode"))) {
                return Reply.error(400, "6202", "The verification code is not valid.");
            }
            s.signups.remove("TBMCODE:" + phone);
            String t = s.anonymousToken(Json.str(pending, "key"));
            return Reply.json(Json.obj("successful", true, "code", "VALID", "error", null, "otpExpiryInSeconds", 0))
                    .header("authorization", "Bearer " + t);
        });
        bill("GET", "/mobileapp/invoice/details", (c, s, b) -> {
            JsonObject v = Routes.tollBillView(b);
            JsonArray inv = Json.arr(v, "invoices");
            int start = intOr(c.q("startIndex"), 0);
            int count = intOr(c.q("count"), 50);
            v.add("invoices", page(inv, start, count <= 0 ? 50 : count));
            return Reply.json(v);
        });
        bill("GET", "/inv/invoice/statusCall", (c, s, b) -> {
            JsonArray coll = Json.arr(b, "collections");
            double collAmount = 0;
            for (JsonElement e : coll) {
                collAmount += Json.num(e.getAsJsonObject(), "amountDue");
            }
            // Most of these flags and limits are fixed values. Only the contact fields and the
            // collection amount come from the bill: collectionStatus is "Y" when its collection
            // items owe more than zero.
            return Reply.json(ok("accountType", "TBM", "enabled", "Y", "emailAddress", Json.str(b, "emailAddress"),
                    "cellPhone", Json.str(b, "cellPhone"), "maskedEmail", mask(Json.str(b, "emailAddress")),
                    "maskedcellphone", mask(Json.str(b, "cellPhone")), "emailOptflag", Json.str(b, "emailOpt", "Y"),
                    "smsoptions", Json.str(b, "smsOpt", "N"), "transactionDateRange", "90", "maximumTransactionAllowedDays", "365",
                    "statementDateRange", "365", "maximumAllowedStatementDays", "365", "minimumAmountOneTimePayment", "1.00",
                    "maximumAmountOneTimePayment", "1000.00", "addressUpdate", "Y", "oneTimePayment", "Y", "statementHistory", "Y",
                    "srUpdate", "Y", "transactionHistory", "Y", "pushNotifications", "Y", "nixieFlag", "N", "postpaidFlag", "N",
                    "sessionInactivity", "15", "nsfLockFlag", false, "achLockFlag", false, "chargeBackFlag", false, "srFlag", false,
                    "collectionStatus", collAmount > 0 ? "Y" : "N", "collectionAmount", collAmount, "collectionAgencyContacts", new JsonArray(),
                    "invAgencyId", "1", "suspensionFlag", "N", "emailStatus", "VERIFIED", "cellPhoneStatus", "VERIFIED",
                    "contactUsNumber", "5555550100"));
        });
        // Every bill gets an empty suspension list.
        bill("GET", "/mobileapp/inv/suspension", (c, s, b) -> Reply.json(Json.obj("suspensionList", new JsonArray())));
        bill("POST", "/mobileapp/api/invoice/transactions", (c, s, b) -> invoiceTransactions(c, b, false));
        bill("POST", "/mobileapp/api/invoice/dispute/transactionList", (c, s, b) -> invoiceTransactions(c, b, true));
        bill("POST", "/mobileapp/invoice/TransactionDetail", (c, s, b) -> {
            Date from = day(c.str("startDate"));
            Date to = day(c.str("endDate"));
            JsonArray all = new JsonArray();
            for (JsonElement e : Json.arr(b, "transactions")) {
                JsonObject t = e.getAsJsonObject();
                Date d = day(Json.str(t, "transactionDate"));
                if ((c.str("licensePlate") == null || c.str("licensePlate").isEmpty() || same(c.str("licensePlate"), Json.str(t, "plateNumber")))
                        && (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to))))) {
                    all.add(Json.obj("date", Json.str(t, "transactionDate"), "time", Json.str(t, "exitTime"),
                            "amount", Json.num(t, "amountDue"), "agency", Json.str(t, "agencyName"), "licencePlate", Json.str(t, "plateNumber"),
                            "plateState", Json.str(t, "plateState"), "exitPlaza", Json.str(t, "plazaName"),
                            "entryPlaza", Json.str(t, "entryPlazaIdName"), "laneTxId", Json.str(t, "laneTransactionId"),
                            "invoiceNumber", Json.str(t, "invoiceNumber"), "fileUrl", Json.str(t, "fileUrl"), "status", Json.str(t, "status"),
                            "type", Json.str(t, "type"), "activity", Json.str(t, "type"), "externVehicleClass", Json.str(t, "externVehicleClass"),
                            "isTollorPayment", "TOLL".equals(Json.str(t, "type")) ? "TOLL" : "PAYMENT", "invorViolType", "INVOICE"));
                }
            }
            JsonArray pg = page(all, Math.max(0, intOr(c.str("startIndex"), 1) - 1), intOr(c.str("count"), 50) == 0 ? 50 : intOr(c.str("count"), 50)); // from 1
            return Reply.json(ok("transactionList", Json.obj("transaction", pg, "count", pg.size(), "totalCount", all.size()),
                    "transactionItemTypes", new JsonArray()));
        });
        bill("GET", "/mobileapps/api/invoice/pdf", (c, s, b) -> {
            for (JsonElement e : Json.arr(b, "invoices")) {
                JsonObject inv = e.getAsJsonObject();
                if (same(c.q("pdfFileName"), Json.str(inv, "pdfFileName"))) {
                    return Reply.bytes(Routes.pdf("Toll bill " + Json.str(inv, "tollBillNumber") + " due "
                            + Json.money(Json.num(inv, "totalAmountDue"))), "application/pdf");
                }
            }
            return Reply.error(400, "5675", "The toll bill PDF could not be found.");
        });
        bill("POST", "/mobileapp/api/inv/invoiceStatement", (c, s, b) -> {
            JsonArray list = new JsonArray();
            Date from = day(c.str("startDate"));
            Date to = day(c.str("endDate"));
            for (JsonElement e : Json.arr(b, "invoices")) {
                JsonObject inv = e.getAsJsonObject();
                Date d = day(Json.str(inv, "invoiceDate"));
                if (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to)))) {
                    list.add(Json.obj("displayIndex", String.valueOf(list.size() + 1), "fileId", Json.str(inv, "pdfFileName"),
                            "invoiceDate", Json.str(inv, "invoiceDate"),
                            "statementPeriod", Json.str(inv, "invoiceDate") + " - " + Json.str(inv, "invoiceDueDate")));
                }
            }
            return Reply.json(ok("invoiceStmtCount", list.size(), "invoiceStatementResponse", Json.obj("invoiceStatementList", list,
                    "count", list.size())));
        });
        on("POST", "/mobileapp/api/inv/invoiceDispute/Login", (c, s) -> {
            JsonObject b = billOf(c, s);
            JsonObject a = null;
            for (JsonElement e : s.accounts()) {
                JsonObject x = e.getAsJsonObject();
                if ((same(c.str("accountNumber"), Json.str(x, "accountNumber")) || same(c.str("accountNumber"), Json.str(x, "username")))
                        && c.str("password") != null && c.str("password").equals(Json.str(x, "password"))
                        && !"CLOSED".equals(Json.str(x, "accountStatus"))) {
                    a = x;
                }
            }
            if (a == null) {
                return Routes.wrongLogin();
            }
            String access = s.openSession(a);
            // the toll bill's plates, handed back by the app to invoice/home/dispute
            JsonArray vehicles = new JsonArray();
            if (b != null) {
                vehicles.add(Json.obj("plateNumber", Json.str(b, "plateNumber"), "plateState", Json.str(b, "plateState"),
                        "invoiceNumber", Json.str(b, "invoiceNumber")));
            }
            JsonObject login = Json.obj("token", access, "refresh_token", Json.str(a, "lastRefreshToken"),
                    "expires_in", "3600", "passwordCompliant", true);
            JsonObject o = login.deepCopy();
            o.add("login", login);
            o.add("vehicleList", vehicles);
            return Reply.json(o);
        });
        on("POST", "/mobileapp/api/inv/invoice/home/dispute", (c, s) -> {
            JsonObject a = s.sessionAccount(c.header("Authorization"));
            JsonObject b0 = billOf(c, s);
            if (a == null && b0 == null) {
                return Reply.error(401, "7031", "Your session has expired.");
            }
            JsonArray vehicles = Json.arr(c.body, "vehicleList");
            if (vehicles.size() == 0) {
                return Reply.error(400, "6110", "There are no vehicles to move to your account.");
            }
            JsonObject target = a != null ? a : b0;
            for (JsonElement e : vehicles) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject v = e.getAsJsonObject();
                for (JsonElement x : s.tollBills()) {
                    JsonObject b = x.getAsJsonObject();
                    if (same(Json.str(v, "invoiceNumber"), Json.str(b, "invoiceNumber"))) {
                        for (JsonElement i : Json.arr(b, "invoices")) {
                            i.getAsJsonObject().addProperty("invoiceStatus", "TRANSFER REQUESTED");
                            i.getAsJsonObject().addProperty("disputeAllowed", "N");
                        }
                    }
                }
                if (a != null) {
                    boolean have = false;
                    for (JsonElement h : Json.arr(a, "vehicles")) {
                        have |= same(Json.str(v, "plateNumber"), Json.str(Json.sub(h.getAsJsonObject(), "plateInfo"), "number"));
                    }
                    if (!have && Json.str(v, "plateNumber") != null) {
                        Json.arr(a, "vehicles").add(Json.obj("plateInfo", Json.obj("number", Json.str(v, "plateNumber"),
                                "state", Json.str(v, "plateState"), "country", "USA", "type", "PASSENGER"),
                                "vehicleInfo", Json.obj("rowId", "VH-" + id(), "make", "OTHER", "model", "OTHER", "typeId", "2",
                                        "vehicleClass", "2", "isRental", "N", "residentEligible", "", "createdDate", today())));
                    }
                }
            }
            newCase(target, "DISPUTE", "TRANSFER TO ACCOUNT", vehicles.size() + " toll bill vehicle(s) to move to the account",
                    ownerName(target), null);
            return Reply.json(ok());
        });
        bill("POST", "/mobileapps/api/invoice/account/updateCustomerPreference", (c, s, b) -> {
            b.add("preferences", c.body);
            mergePreferences(b, c.body);
            return Reply.json(ok());
        });
        bill("POST", "/mobileapps/invoice/api/account/accountProfile", (c, s, b) -> {
            for (String[] k : new String[][]{{"addressLine", "addressLine1", "address1"}, {"addressLine2", "address2"}, {"city"},
                    {"state"}, {"zipCode", "zipcode"}, {"country"}, {"emailAddress", "email"}, {"cellPhone", "phone"}}) {
                String v = pick(c.body, k);
                if (v != null) {
                    b.addProperty(k[0], v);
                }
            }
            return Reply.json(ok());
        });
        bill("POST", "/mobileapp/api/invoice/emailorPhoneValidation", MoreRoutes::sendContactCode);
        bill("POST", "/mobileapp/api/invoice/emailorPhoneVerification", MoreRoutes::checkContactCode);
        on("POST", "/mobileapp/api/invoicePayment/GooglePay", (c, s) -> {
            JsonObject b = billOf(c, s);
            if (b == null) {
                return Reply.error(401, "7031", "Your session has expired.");
            }
            double paid = 0;
            for (JsonElement e : Json.arr(b, "invoices")) {
                JsonObject inv = e.getAsJsonObject();
                paid += Json.num(inv, "totalAmountDue");
                inv.addProperty("amountPaid", Json.num(inv, "amountPaid") + Json.num(inv, "totalAmountDue"));
                inv.addProperty("totalAmountDue", 0.0);
                inv.addProperty("paidInFull", true);
                inv.addProperty("invoiceStatus", "PAID");
            }
            if (paid <= 0) {
                return Reply.error(400, "9999", "There was nothing to pay.");
            }
            String n = id();
            return Reply.json(Json.obj("transactionId", "TX-" + n, "compositeId", "C-" + n));
        });
        on("GET", "/mobileapp/api/decode", (c, s) -> {
            String url = c.q("url");
            if (url == null || url.isEmpty()) {
                return Reply.error(400, "6120", "The code could not be read.");
            }
            // The url is returned unchanged as decodedUrl; nothing is decoded. Only a missing or
            // empty url is refused.
            return Reply.json(Json.obj("decodedUrl", url));
        });
        on("POST", "/customer-notices/api/account/external/violation/details", (c, s) -> {
            for (JsonElement e : s.violations()) {
                JsonObject v = e.getAsJsonObject();
                if (same(c.str("citationNumber"), Json.str(v, "citationNumber")) || same(c.str("citationNumber"), Json.str(v, "violationNumber"))) {
                    return Reply.json(Json.obj("firstName", Json.str(v, "ownerFirstName"), "lastName", Json.str(v, "ownerLastName"),
                            "streetAddress", Json.str(v, "ownerStreet"), "streetAddress2", null, "city", Json.str(v, "ownerCity"),
                            "state", Json.str(v, "ownerState"), "postalCode", Json.str(v, "ownerZip"), "country", "USA"));
                }
            }
            return Reply.error(400, "6209", "The violation could not be found.");
        });
    }

    /** OtpModel (optionType EMAIL/PHONE, optionValue): a code is "sent"; the value waits for the code. */
    static Reply sendContactCode(Call c, Store s, JsonObject h) {
        String value = c.str("optionValue");
        if (value == null || value.isEmpty()) {
            return Reply.error(400, "6201", "Please enter an e-mail address or phone number.");
        }
        String ref = "OTP-" + id();
        h.addProperty("pendingContact", ref + "~" + Json.str(c.body, "optionType", "") + "~" + value);
        return Reply.json(ok("otpExpiryInSeconds", "120", "referenceNumber", ref));
    }

    /** SignupOtpRequest (referenceNumber, securityCode): a good code stores the waiting e-mail or phone. */
    static Reply checkContactCode(Call c, Store s, JsonObject h) {
        if (!s.otp().equals(c.str("securityCode"))) {
            return Reply.error(400, "6202", "The verification code is not valid.");
        }
        String pending = Json.str(h, "pendingContact");
        if (pending != null) {
            String[] p = pending.split("~", 3);
            boolean email = p[1].toUpperCase().contains("MAIL") || p[2].contains("@");
            JsonObject target = h.has("personal") ? Json.sub(h, "personal") : h;
            target.addProperty(email ? "emailAddress" : "cellPhone", email ? p[2] : p[2].replaceAll("\\D", ""));
            if (h.has("personal")) {
                h.add("personal", target);
            }
            h.remove("pendingContact");
        }
        return Reply.json(ok("statusCode", "0", "referenceNumber", c.str("referenceNumber"))); // the code screen accepts "0"
    }

    /** A payment that settles the account's collection items first (oldest first) and answers the collection outcome. */
    static Reply collectionPayment(JsonObject a, double amount, String payType, String mask) {
        double settled = settleCollections(a, amount);
        Reply r = Routes.payment(a, amount, payType, mask, collectType(a, amount, settled));
        Json.sub(a, "financial").addProperty("currentBalance", Json.num(Json.sub(a, "financial"), "currentBalance") - settled);
        return r;
    }

    /** Settles the account's collection items in order while the amount covers each; answers the sum settled. */
    static double settleCollections(JsonObject a, double amount) {
        double settled = 0;
        for (JsonElement e : Json.arr(a, "collections")) {
            JsonObject t = e.getAsJsonObject();
            double due = Json.num(t, "amountDue");
            if (due > 0 && settled + due <= amount + 0.001) {
                settled += due;
                t.addProperty("amountDue", 0.0);
                t.addProperty("status", "PAID");
            }
        }
        return settled;
    }

    /**
     * The outcome of a payment on an account in collection: "collection" while items stay due;
     * "reactivate" when the items are settled but less than the replenishment amount is left over
     * (the account waits for its minimum to activate); "paidfull" when the rest covers it, or when
     * a waiting account pays its minimum. Null for an account with no collection.
     */
    static String collectType(JsonObject a, double amount, double settled) {
        double replenish = Json.num(Json.sub(a, "replenishment"), "suggestedReplenishmentAmount");
        if (Routes.collectionDue(a) > 0) {
            return "collection";
        }
        boolean waiting = "Y".equals(Json.str(a, "reactivationPending"));
        if (settled <= 0 && !waiting) {
            return null;
        }
        if (amount - settled + 0.001 >= replenish) {
            a.remove("reactivationPending");
            return "paidfull";
        }
        a.addProperty("reactivationPending", "Y");
        return "reactivate";
    }

    /** Pays every collection item of the payer except the ones named (the app's EXCLUDE mode); answers the sum paid. */
    static double payCollectionsExcept(JsonObject h, List<String> except) {
        double paid = 0;
        for (JsonElement e : h == null ? new JsonArray() : Json.arr(h, "collections")) {
            JsonObject t = e.getAsJsonObject();
            boolean named = except.contains(Json.str(t, "invoiceNumber")) || except.contains(Json.str(t, "transactionNumber"))
                    || except.contains(Json.str(t, "laneTransactionId"));
            if (!named && Json.num(t, "amountDue") > 0) {
                paid += Json.num(t, "amountDue");
                t.addProperty("amountDue", 0.0);
                t.addProperty("status", "PAID");
            }
        }
        return paid;
    }

    /** Pays the collection items (of toll bills and accounts) named in a pay-invoices body; answers the sum paid. */
    static double payCollections(Store s, List<String> ids, String agency) {
        List<JsonObject> holders = new java.util.ArrayList<>();
        for (JsonElement e : s.tollBills()) {
            holders.add(e.getAsJsonObject());
        }
        for (JsonElement e : s.accounts()) {
            holders.add(e.getAsJsonObject());
        }
        double paid = 0;
        for (JsonObject h : holders) {
            for (JsonElement e : Json.arr(h, "collections")) {
                JsonObject t = e.getAsJsonObject();
                boolean named = ids.contains(Json.str(t, "invoiceNumber")) || ids.contains(Json.str(t, "transactionNumber"))
                        || ids.contains(Json.str(t, "laneTransactionId"));
                if (named && Json.num(t, "amountDue") > 0) {
                    paid += Json.num(t, "amountDue");
                    t.addProperty("amountDue", 0.0);
                    t.addProperty("status", "PAID");
                }
            }
        }
        return paid;
    }

    static Reply invoiceTransactions(Call c, JsonObject b, boolean disputable) {
        if (b.has("transactionsError")) { // a list the server cannot give: a 200 whose body names the error
            return Reply.json(Json.obj("error", "server_error", "error_description", Json.str(b, "transactionsError")));
        }
        JsonArray all = new JsonArray();
        double total = 0;
        Date from = day(c.str("startDate"));
        Date to = day(c.str("endDate"));
        JsonArray plates = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : Json.arr(b, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (seen.add(Json.str(t, "plateNumber", ""))) {
                plates.add(Json.obj("plateNumber", Json.str(t, "plateNumber")));
            }
            Date d = day(Json.str(t, "transactionDate"));
            if ((c.str("invoiceNumber") == null || c.str("invoiceNumber").isEmpty() || same(c.str("invoiceNumber"), Json.str(t, "invoiceNumber")))
                    && (c.str("plateNumber") == null || c.str("plateNumber").isEmpty() || same(c.str("plateNumber"), Json.str(t, "plateNumber")))
                    && (!disputable || "Y".equals(Json.str(t, "isDisputable")))
                    && (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to))))) {
                t.addProperty("totalDue", String.valueOf(Json.num(t, "amountDue"))); // the row's amount (InvoiceTransaction.totalDue,
                t.addProperty("totalAmount", String.valueOf(Json.num(t, "amountDue"))); // .totalAmount on the dispute form)
                all.add(t);
                total += Json.num(t, "amountDue");
            }
        }
        JsonArray pg = page(all, Math.max(0, intOr(c.q("startIndex"), 1) - 1), intOr(c.q("count"), 50)); // from 1
        return Reply.json(Json.obj("count", pg.size(), "totalCount", String.valueOf(all.size()), "totalAmount", Json.money(total),
                "plateList", plates, "transactionList", pg, "transactionItemTypes", new JsonArray()));
    }

    // ------------------------------------------------------------------ travel account (short-term visitor account)

    static JsonObject stvaDetails(JsonObject a) {
        JsonObject p = Json.sub(a, "personal");
        return Json.obj("name", (Json.str(p, "firstName", "") + " " + Json.str(p, "lastName", "")).trim(),
                "emailAddress", Json.str(p, "emailAddress"), "mobilePhone", Json.str(p, "cellPhone"),
                "userName", Json.str(a, "username"), "stvaVehicles", Json.arr(a, "stvaVehicles"),
                "paymentInfo", Json.sub(a, "stvaPayment"), "optInFlag", Json.str(a, "optInFlag", "N"),
                "accountNumber", Json.str(a, "accountNumber"), "vehicleEligible", Json.arr(a, "stvaVehicles").size() < 5 ? "Y" : "N");
    }

    /** The travel account's trips that the request's dates, plate and transaction type keep. */
    static JsonArray stvaTrips(Call c, JsonObject a) {
        JsonArray all = new JsonArray();
        Date from = day(c.str("startDate"));
        Date to = day(c.str("endDate"));
        String type = Json.str(c.body, "transactionType", "ALL");
        for (JsonElement e : Json.arr(a, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            Date d = day(Json.str(t, "transactionDate"));
            if ((type.isEmpty() || "ALL".equalsIgnoreCase(type) || same(type, Json.str(t, "type")))
                    && (c.str("plateNumber") == null || c.str("plateNumber").isEmpty() || same(c.str("plateNumber"), Json.str(t, "plateNumber")))
                    && (d == null || ((from == null || !d.before(from)) && (to == null || !d.after(to))))) {
                all.add(t);
            }
        }
        return all;
    }

    static JsonObject stvaVehicle(JsonObject v) {
        JsonObject o = Json.obj("licensePlateNumber", upperOr(pick(v, "licensePlateNumber", "plateNumber"), ""),
                "countryCode", pick(v, "countryCode", "vehicleCountry"), "plateState", pick(v, "plateState"),
                "rentalVehicle", pick(v, "rentalVehicle", "isRental"), "startDate", pick(v, "startDate", "vehicleStartdate"),
                "endDate", pick(v, "endDate", "vehicleEnddate"), "starttime", pick(v, "starttime", "vehicleStartTime"),
                "endtime", pick(v, "endtime", "vehicleEndTime"), "vehicleType", pick(v, "vehicleType"),
                "vehicleModel", pick(v, "vehicleModel"), "vehicleMake", pick(v, "vehicleMake"), "vehicleYear", pick(v, "vehicleYear"),
                "plateType", pick(v, "plateType"));
        o.addProperty("vehicleId", "SV-" + id());
        return o;
    }

    static Reply stvaDraftReply(Store s, JsonObject draft) {
        return Reply.json(ok("result", Json.obj("accessToken", Json.str(draft, "token"))));
    }

    static JsonObject stvaDraft(Call c, Store s, boolean create) {
        JsonObject d = s.signups.get("STVA:" + bearer(c));
        if (d == null && create) {
            String t = BackendStub.jwt("stva-signup", 3600, "stva-signup");
            d = Json.obj("token", t);
            s.signups.put("STVA:" + t, d);
        }
        return d;
    }

    static void registerTravel() {
        on("POST", "/api/accounts/stva/login", (c, s) -> {
            String login = pick(c.body, "login", "userName", "accountNumber");
            String secret = pick(c.body, "passwordOrPlate", "password", "licensePlate");
            JsonObject found = null;
            for (JsonElement e : s.accounts()) {
                JsonObject a = e.getAsJsonObject();
                if (!"STVA".equals(Json.str(a, "accountType"))) {
                    continue;
                }
                if (!(same(login, Json.str(a, "username")) || same(login, Json.str(a, "accountNumber")))) {
                    continue;
                }
                boolean good = secret != null && secret.equals(Json.str(a, "password"));
                for (JsonElement v : Json.arr(a, "stvaVehicles")) {
                    good |= same(secret, Json.str(v.getAsJsonObject(), "licensePlateNumber"));
                }
                if (good) {
                    found = a;
                }
            }
            if (found == null) {
                return Routes.wrongLogin();
            }
            if ("CLOSED".equals(Json.str(found, "accountStatus"))) {
                return Reply.error(401, "5355", "This account is closed.");
            }
            String access = s.openSession(found);
            JsonObject p = Json.sub(found, "personal");
            return Reply.json(Json.obj("token", access, "refresh_token", Json.str(found, "lastRefreshToken"),
                    "token_type", "bearer", "scope", "stva", "expires_in", 3600, "passwordCompliant", true, "isPasswordExpired", false,
                    "mfaNeeded", false, "AgencyId", 1, "FirstName", Json.str(p, "firstName"), "LastName", Json.str(p, "lastName"),
                    "statusCode", "200", "message", "SUCCESS", "httpStatusCode", "200"));
        });
        auth("GET", "/api/accounts/stva/overview", (c, s, a) -> Reply.json(ok("accountDetails", stvaDetails(a))));
        auth("POST", "/api/accounts/stva/tollTransactions", (c, s, a) -> {
            JsonArray all = stvaTrips(c, a);
            double tolls = 0;
            double pays = 0;
            for (JsonElement e : all) {
                JsonObject t = e.getAsJsonObject();
                if ("TOLL".equalsIgnoreCase(Json.str(t, "type"))) {
                    tolls += Json.num(t, "amount");
                } else {
                    pays += Json.num(t, "amount");
                }
            }
            int count = intOr(c.str("count"), 20);
            // the travel account pages from startIndex 1
            JsonArray pg = page(all, Math.max(0, intOr(c.str("startIndex"), 1) - 1), count <= 0 ? 20 : count);
            return Reply.json(ok("transactionList", pg, "stvaTransactionItemTypes", new JsonArray(), "count", pg.size(),
                    "totalCount", all.size(), "sumOfTollAmount", tolls, "sumOfPaymentAmount", pays,
                    "accountBalance", Json.num(Json.sub(a, "financial"), "currentBalance"),
                    "accountNumber", Json.str(a, "accountNumber"), "accountCreationDate", Json.str(a, "createdDate"),
                    "accountDurationFromDate", Json.str(a, "createdDate"), "accountDurationToDate", Json.str(a, "expiryDate")));
        });
        auth("POST", "/api/accounts/stva/Export", (c, s, a) -> {
            StringBuilder sb = new StringBuilder(csv("Transaction Date", "Plate", "Agency", "Plaza", "Type", "Amount", "Balance"));
            for (JsonElement e : stvaTrips(c, a)) {
                JsonObject t = e.getAsJsonObject();
                sb.append(csv(Json.str(t, "transactionDate"), Json.str(t, "plateNumber"), Json.str(t, "agencyName"),
                        Json.str(t, "exitPlazaName"), Json.str(t, "type"), Json.str(t, "amount"), Json.str(t, "balance")));
            }
            return exportReply(c, sb, "travel-transactions");
        });
        auth("POST", "/api/accounts/stva/vehicle", (c, s, a) -> {
            String plate = c.str("plateNumber");
            if (plate == null || plate.isEmpty()) {
                return Reply.error(400, "5492", "Please enter a license plate.");
            }
            for (JsonElement e : Json.arr(a, "stvaVehicles")) {
                if (same(plate, Json.str(e.getAsJsonObject(), "licensePlateNumber"))) {
                    return Reply.error(400, "5401", "This license plate is already registered.");
                }
            }
            Json.arr(a, "stvaVehicles").add(stvaVehicle(c.body));
            return Reply.ok();
        });
        auth("DELETE", "/api/accounts/stva/vehicle", (c, s, a) -> {
            List<String> values = Json.strings(c.body);
            JsonArray keep = new JsonArray();
            boolean gone = false;
            for (JsonElement e : Json.arr(a, "stvaVehicles")) {
                JsonObject v = e.getAsJsonObject();
                if (values.contains(Json.str(v, "vehicleId")) || values.contains(Json.str(v, "licensePlateNumber"))) {
                    gone = true;
                } else {
                    keep.add(v);
                }
            }
            if (!gone) {
                return Reply.error(400, "5490", "The vehicle could not be deleted.");
            }
            a.add("stvaVehicles", keep);
            return Reply.ok();
        });
        auth("PUT", "/api/accounts/stva/v1/profile", (c, s, a) -> {
            JsonObject p = Json.sub(a, "personal");
            if (c.str("emailAddress") != null) {
                p.addProperty("emailAddress", c.str("emailAddress"));
            }
            if (c.str("mobilePhone") != null) {
                p.addProperty("cellPhone", c.str("mobilePhone"));
            }
            a.add("personal", p);
            if (c.str("newPassword") != null && !c.str("newPassword").isEmpty()) {
                a.addProperty("password", c.str("newPassword"));
            }
            if (c.str("optInFlag") != null) {
                a.addProperty("optInFlag", c.str("optInFlag"));
            }
            if (c.body.has("paymentInfo") && c.body.get("paymentInfo").isJsonObject()) {
                JsonObject pay = c.body.getAsJsonObject("paymentInfo").deepCopy();
                String number = Json.str(pay, "cardNumber");
                if (number != null && number.replaceAll("\\D", "").length() >= 12) {
                    pay.addProperty("lastFourDigits", last4(number));
                    pay.addProperty("cardNumber", "************" + last4(number));
                }
                mergeInto(Json.sub(a, "stvaPayment"), pay);
                a.add("stvaPayment", Json.sub(a, "stvaPayment").size() == 0 ? pay : Json.sub(a, "stvaPayment"));
            }
            if (c.body.has("stvaVehicles") && c.body.get("stvaVehicles").isJsonArray()) {
                for (JsonElement e : c.body.getAsJsonArray("stvaVehicles")) {
                    JsonObject v = e.getAsJsonObject();
                    for (JsonElement h : Json.arr(a, "stvaVehicles")) {
                        if (same(Json.str(v, "vehicleId"), Json.str(h.getAsJsonObject(), "vehicleId"))) {
                            mergeInto(h.getAsJsonObject(), v);
                        }
                    }
                }
            }
            return Reply.ok();
        });
        auth("POST", "/api/accounts/stva/emailorPhoneValidation", (c, s, a) -> {
            if (c.str("optionValue") == null || c.str("optionValue").isEmpty()) {
                return Reply.error(400, "6201", "Please enter an e-mail address or phone number.");
            }
            a.addProperty("pendingContact", c.str("optionType") + "~" + c.str("optionValue"));
            return Reply.json(ok("referenceNumber", "OTP-" + id(), "otpExpiryInSeconds", "120"));
        });
        auth("POST", "/api/accounts/stva/emailorPhoneVerification", (c, s, a) -> {
            if (!s.otp().equals(c.str("securityCode"))) {
                return Reply.error(400, "6202", "The verification code is not valid.");
            }
            String pending = Json.str(a, "pendingContact");
            if (pending != null) {
                String[] kv = pending.split("~", 2);
                Json.sub(a, "personal").addProperty(kv[0].toLowerCase().contains("mail") ? "emailAddress" : "cellPhone", kv[1]);
                a.remove("pendingContact");
            }
            return Reply.json(ok("referenceNumber", c.str("referenceNumber")));
        });

        // sign-up: vehicles first (issues the sign-up token), then contact, payment, confirmation
        on("POST", "/api/stva/signup/emailOrPhoneValidation", (c, s) -> {
            JsonObject d = draft(s, c.str("referenceNumber"));
            if (c.str("email") != null) {
                d.addProperty("email", c.str("email"));
            }
            if (c.str("cellPhone") != null) {
                d.addProperty("cellPhone", c.str("cellPhone"));
            }
            return Reply.json(ok("referenceNumber", Json.str(d, "referenceNumber"), "otpExpiryInSeconds", "120"));
        });
        on("POST", "/api/stva/signup/emailOrPhoneVerification", (c, s) -> {
            if (!s.otp().equals(c.str("securityCode"))) {
                return Reply.error(400, "6202", "The verification code is not valid.");
            }
            JsonObject d = draft(s, c.str("referenceNumber"));
            d.addProperty("verified", true);
            return Reply.json(ok("referenceNumber", Json.str(d, "referenceNumber")));
        });
        on("POST", "/api/stva/vehicle", (c, s) -> {
            JsonArray vs = Json.arr(c.body, "stvaVehicles");
            if (vs.size() == 0) {
                return Reply.error(400, "5492", "Please add a vehicle.");
            }
            JsonObject d = stvaDraft(c, s, true);
            JsonArray list = new JsonArray();
            for (JsonElement e : vs) {
                list.add(stvaVehicle(e.getAsJsonObject()));
            }
            d.add("stvaVehicles", list);
            return stvaDraftReply(s, d);
        });
        on("POST", "/api/stva/contact", (c, s) -> {
            JsonObject d = stvaDraft(c, s, false);
            if (d == null) {
                return Reply.error(401, "7031", "Your sign-up session has expired. Please start again.");
            }
            String user = c.str("username");
            if (user != null && !user.isEmpty() && s.accountByUsername(user) != null) {
                return Reply.error(400, "5381", "This username is not available.");
            }
            mergeInto(d, c.body);
            return stvaDraftReply(s, d);
        });
        on("POST", "/api/stva/replenishment", (c, s) -> {
            JsonObject d = stvaDraft(c, s, false);
            if (d == null) {
                return Reply.error(401, "7031", "Your sign-up session has expired. Please start again.");
            }
            String number = Json.str(c.body, "cardNumber", "");
            // the card goes as the profile id the card host gave it (or a token), not as digits
            if (number.isEmpty() && Json.str(c.body, "tokenNumber", "").isEmpty()) {
                return Reply.error(400, "5512", "The card number is not valid.");
            }
            JsonObject pay = c.body.deepCopy();
            String l4 = Json.str(c.body, "last4digit", last4(number));
            pay.addProperty("lastFourDigits", l4);
            pay.addProperty("cardNumber", "************" + l4);
            pay.remove("cvv");
            d.add("payment", pay);
            return stvaDraftReply(s, d);
        });
        on("POST", "/api/stva/confirmation", (c, s) -> {
            JsonObject d = stvaDraft(c, s, false);
            if (d == null) {
                d = Json.obj("token", bearer(c));
            }
            mergeInto(d, c.body);
            String user = Json.str(d, "username");
            String pw = Json.str(d, "password");
            if (user == null || user.isEmpty() || pw == null || pw.isEmpty()) {
                return Reply.error(400, "5381", "The account details are incomplete.");
            }
            if (s.accountByUsername(user) != null) {
                return Reply.error(400, "5381", "This username is not available.");
            }
            if (Json.arr(d, "stvaVehicles").size() == 0) {
                return Reply.error(400, "5492", "Please add a vehicle.");
            }
            String number = String.valueOf(700800900 + Store.nextId());
            JsonObject a = new JsonObject();
            a.addProperty("username", user);
            a.addProperty("password", pw);
            a.addProperty("accountNumber", number);
            a.addProperty("accountType", "STVA");
            a.addProperty("accountStatus", "ACTIVE");
            a.addProperty("mfa", false);
            a.addProperty("createdDate", today());
            a.addProperty("expiryDate", plusDays(30));
            a.addProperty("optInFlag", Json.str(d, "optInFlag", "N"));
            a.add("personal", Json.obj("firstName", Json.str(d, "firstName"), "middleInitial", Json.str(d, "middleInitial"),
                    "lastName", Json.str(d, "lastName"), "emailAddress", Json.str(d, "emailAddress"), "cellPhone", Json.str(d, "cellPhone")));
            a.add("financial", Json.obj("currentBalance", 0.0, "financialStatus", "ACTIVE"));
            JsonArray vs = new JsonArray();
            for (JsonElement e : Json.arr(d, "stvaVehicles")) {
                JsonObject v = e.getAsJsonObject();
                vs.add(v.has("vehicleId") ? v : stvaVehicle(v));
            }
            a.add("stvaVehicles", vs);
            JsonObject pay = Json.sub(d, "payment");
            if (pay.size() == 0 && d.has("paymentInfo") && d.get("paymentInfo").isJsonObject()) {
                pay = d.getAsJsonObject("paymentInfo").deepCopy();
                String cn = Json.str(pay, "cardNumber", "");
                pay.addProperty("lastFourDigits", last4(cn));
                pay.addProperty("cardNumber", "************" + last4(cn));
                pay.remove("cvv");
            }
            a.add("stvaPayment", pay);
            for (String k : new String[]{"vehicles", "tags", "plans", "transactions", "statements", "alerts", "cases", "paymentMethods"}) {
                a.add(k, new JsonArray());
            }
            a.addProperty("requestedTagsCount", 0);
            s.accounts().add(a);
            s.signups.remove("STVA:" + Json.str(d, "token"));
            return Reply.json(ok("accountNumber", number, "emailStatus", "SENT", "smsStatus", "NOT_SENT"));
        });
    }

    static JsonObject draft(Store s, String ref) {
        return Routes.draft(s, ref);
    }
}
