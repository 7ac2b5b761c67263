// Stand-in for the app's backend REST server, which cannot be had here (see the class comment).
package com.pelmevan.obm.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend REST server, which cannot be had here. It serves every endpoint
 * the app calls (login, user details, actions, forms, uploads, notifications, configuration,
 * contents, documents) on localhost, with state in memory seeded from /seed.json (stubs/server).
 * The user of a request is the one its Authorization token (raw or "Bearer ...") was issued to.
 * Start in-process with {@link #start(int)} (0 = a free port), or alone: {@code StubServer [port]}.
 */
public class StubServer {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, Account> accounts = new HashMap<>();   // by lower-case userName
    private final Map<String, Account> sessions = new HashMap<>();   // by token
    private final List<Part> files = new ArrayList<>();              // served at api/mobile/files/{index}

    /** One seeded user and everything the server keeps about them. */
    private static class Account {
        JsonObject profile;                          // User keys as the app reads them
        String password;
        LocalDate startDay;
        JsonObject actions = new JsonObject();       // action id -> {actionId, status, approval, message}
        JsonArray notifications = new JsonArray();
        JsonObject documents;                        // IdDocuments, null until uploaded
        JsonObject stored = new JsonObject();        // what the app sent: kind -> list of entries
    }

    /** One part of a multipart/form-data body; fileName is null for a text part. */
    private static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.getUrl());
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            Account account = account(element.getAsJsonObject());
            accounts.put(account.profile.get("userName").getAsString().toLowerCase(), account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What the server has stored for a user: device token and telemetry, details-change requests,
     * form submissions and uploads (files as {fileName, contentType, size, url}), feedback answers
     * and get-in-touch messages, each kind a list under its endpoint's last path segment.
     */
    public synchronized JsonObject getStored(String userName) {
        return accounts.get(userName.toLowerCase()).stored.deepCopy();
    }

    /** An administrator's review of one side ("primary" or "secondary") of the user's ID documents on file. */
    public synchronized void reviewDocuments(String userName, String side, String status) {
        accounts.get(userName.toLowerCase()).documents.addProperty(side + "Status", status);
    }

    /** Sets a value of the user's profile, as the backend's staff would (e.g. termsAccepted 2: terms updated). */
    public synchronized void setProfile(String userName, String key, JsonElement value) {
        accounts.get(userName.toLowerCase()).profile.add(key, value);
    }

    /** Leaves the user only these of the seed's actions, as a backend that assigns actions per user would. */
    public synchronized void keepActions(String userName, int... actionIds) {
        Account account = accounts.get(userName.toLowerCase());
        JsonObject kept = new JsonObject();
        for (int id : actionIds) {
            kept.add(String.valueOf(id), account.actions.get(String.valueOf(id)));
        }
        account.actions = kept;
    }

    private Account account(JsonObject seeded) {
        Account account = new Account();
        account.profile = seeded.getAsJsonObject("profile");
        account.password = seeded.get("password").getAsString();
        account.startDay = LocalDate.now().plusDays(seeded.get("startInDays").getAsLong());
        JsonObject statuses = seeded.getAsJsonObject("actions");
        for (JsonElement element : seed.getAsJsonArray("actions")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            JsonObject status = new JsonObject();
            status.addProperty("actionId", Integer.parseInt(id));
            status.addProperty("status", "Incomplete");
            status.addProperty("approval", "");
            status.addProperty("message", "");
            if (statuses.has(id)) {
                for (Map.Entry<String, JsonElement> entry : statuses.getAsJsonObject(id).entrySet()) {
                    status.add(entry.getKey(), entry.getValue());
                }
            }
            account.actions.add(id, status);
        }
        for (JsonElement element : seeded.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject().deepCopy();
            long daysAgo = notification.remove("createdDaysAgo").getAsLong();
            notification.addProperty("createdAt", LocalDateTime.now().withNano(0).minusDays(daysAgo).format(DATE_FORMAT));
            account.notifications.add(notification);
        }
        return account;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            route(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), readBody(ex));
        } catch (RuntimeException e) {
            error(ex, 400, "BadRequest", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String request, byte[] body) throws IOException {
        String tail = request.substring(request.lastIndexOf('/') + 1);
        switch (request) {
            case "POST /api/login/user":
                login(ex, json(body).getAsJsonObject());
                return;
            case "POST /api/resetpassword":
                if (accounts.containsKey(text(json(body), "userName").toLowerCase())) {
                    send(ex, 200, JSON, new byte[0]);
                } else {
                    error(ex, 404, "ItemFindError", "No user with this name");
                }
                return;
            case "POST /getconfig":
            case "POST /api/mobile/getconfig":
                sendSeed(ex, "config", text(json(body), "type"));
                return;
            case "POST /api/mobile/features/getnewfeatures":
                newFeatures(ex, json(body).getAsJsonObject());
                return;
            case "GET /api/mobile/tnc":
                send(ex, 200, "application/pdf", pdf(seed.getAsJsonObject("documents").getAsJsonArray("tnc")));
                return;
            case "GET /api/mobile/users/pdflink":
                send(ex, 200, "text/plain; charset=UTF-8", withBase(seed.get("pdsLink").getAsString()).getBytes(StandardCharsets.UTF_8));
                return;
            case "POST /api/mobile/users/logout":
                logout(ex);
                return;
        }
        if (request.startsWith("GET /api/deviceinformation/getlatestappversion/")) {
            JsonElement version = seed.getAsJsonObject("latestVersion").get(tail);
            if (version == null) {
                error(ex, 404, "noVersionFoundError", "No version for platform " + tail);
                return;
            }
            JsonObject feature = new JsonObject();
            feature.add("version", version);
            feature.addProperty("platform", tail);
            sendJson(ex, 200, feature);
        } else if (request.startsWith("GET /api/mobile/contents/getcontents/")) {
            sendSeed(ex, "contents", tail);
        } else if (request.startsWith("GET /api/web/signurl/redirect/documents/")) {
            JsonElement pages = seed.getAsJsonObject("documents").get(tail);
            if (pages == null) {
                error(ex, 404, "ItemFindError", "No document " + tail);
            } else {
                send(ex, 200, "application/pdf", pdf(pages.getAsJsonArray()));
            }
        } else if (request.startsWith("GET /pages/")) {
            JsonElement page = seed.getAsJsonObject("pages").get(tail);
            if (page == null) {
                error(ex, 404, "ItemFindError", "No page " + tail);
            } else {
                send(ex, 200, "text/html; charset=UTF-8", withBase(page.getAsString()).getBytes(StandardCharsets.UTF_8));
            }
        } else if (request.startsWith("GET /api/mobile/files/")) {
            if (!tail.matches("\\d+") || Integer.parseInt(tail) >= files.size()) {
                error(ex, 404, "ItemFindError", "No file " + tail);
            } else {
                Part file = files.get(Integer.parseInt(tail));
                send(ex, 200, file.contentType, file.bytes);
            }
        } else {
            Account account = sessions.get(token(ex));
            if (account == null) {
                error(ex, 401, "Unauthorized", "Missing or unknown token");
            } else {
                routeSignedIn(ex, request, tail, body, account);
            }
        }
    }

    private void routeSignedIn(HttpExchange ex, String request, String tail, byte[] body, Account account) throws IOException {
        switch (request) {
            case "POST /api/mobile/users/termsaccepted":
                account.profile.addProperty("termsAccepted", 1);
                send(ex, 200, JSON, new byte[0]);
                return;
            case "GET /api/mobile/users/notifications":
                sendJson(ex, 200, account.notifications);
                return;
            case "POST /api/mobile/users/feedback":
            case "POST /api/mobile/deviceinformation/savedevicetelemetry":
                store(account, tail, json(body));
                send(ex, 200, JSON, new byte[0]);
                return;
            case "POST /api/mobile/questions/feedbackanswers":
                store(account, tail, json(body));
                sendJson(ex, 200, ok());
                return;
            case "POST /api/mobile/actions/confirm":
            case "POST /api/mobile/actions/getuserstatus":
                JsonObject status = account.actions.getAsJsonObject(text(json(body), "actionId"));
                if (status == null) {
                    error(ex, 404, "ItemFindError", "No action " + text(json(body), "actionId"));
                } else if (tail.equals("confirm")) {
                    sendJson(ex, 200, setAction(account, status.get("actionId").getAsInt(), "Approved"));
                } else {
                    sendJson(ex, 200, userStatus(status));
                }
                return;
            case "POST /api/mobile/actions/userdetailschangerequest":
                store(account, tail, json(body));
                sendJson(ex, 200, setAction(account, 1, "Pending Approval"));
                return;
            case "POST /api/mobile/users/headshot":
            case "POST /api/mobile/users/provideid":
            case "POST /api/mobile/users/standardchoiceform":
            case "POST /api/mobile/users/tfnform":
            case "POST /api/mobile/users/kiwiform":
            case "POST /api/mobile/users/taxcodeform":
                submitForm(ex, tail, multipart(ex, body), account);
                return;
            case "GET /api/mobile/users/provideid":
                if (account.documents == null) {
                    error(ex, 404, "ItemFindError", "No documents on file");
                } else {
                    sendJson(ex, 200, account.documents);
                }
                return;
        }
        if (request.startsWith("GET /api/mobile/users/getfulldetails/")) {
            if (tail.equalsIgnoreCase(account.profile.get("userName").getAsString())) {
                sendJson(ex, 200, user(account));
            } else {
                error(ex, 403, "Forbidden", "The token belongs to another user");
            }
        } else if (request.startsWith("POST /api/mobile/notifications/read/")) {
            for (JsonElement notification : account.notifications) {
                if (notification.getAsJsonObject().get("id").getAsString().equals(tail)) {
                    notification.getAsJsonObject().addProperty("read", true);
                    send(ex, 200, JSON, new byte[0]);
                    return;
                }
            }
            error(ex, 404, "ItemFindError", "No notification " + tail);
        } else {
            error(ex, 404, "NotFound", "No endpoint " + request);
        }
    }

    private void login(HttpExchange ex, JsonObject credentials) throws IOException {
        Account account = accounts.get(text(credentials, "username").toLowerCase());
        String password;
        try {
            password = new String(Base64.getDecoder().decode(text(credentials, "password")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            password = null;
        }
        if (account == null || !account.password.equals(password)) {
            error(ex, 401, "InvalidLogin", "The username or password is not correct");
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        account.stored.addProperty("deviceToken", text(credentials, "deviceToken"));
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("refreshToken", UUID.randomUUID().toString());
        sendJson(ex, 200, login);
    }

    private void logout(HttpExchange ex) throws IOException {
        Account account = sessions.remove(token(ex));
        if (account == null) {
            error(ex, 404, "ItemFindError", "No session for this token");
            return;
        }
        account.stored.addProperty("deviceToken", "");
        send(ex, 200, JSON, new byte[0]);
    }

    private void newFeatures(HttpExchange ex, JsonObject wanted) throws IOException {
        for (JsonElement feature : seed.getAsJsonArray("features")) {
            JsonObject candidate = feature.getAsJsonObject();
            if (text(candidate, "version").equals(text(wanted, "version"))
                    && text(candidate, "platform").equals(text(wanted, "platform"))) {
                sendJson(ex, 200, candidate);
                return;
            }
        }
        error(ex, 404, "noFeaturesFoundError", "No new features for " + text(wanted, "version"));
    }

    /** Stores a multipart submission; the headshot and the ID documents also complete their action. */
    private void submitForm(HttpExchange ex, String kind, List<Part> parts, Account account) throws IOException {
        if (parts.isEmpty() || kind.equals("headshot") && !hasFile(parts, "headshot")) {
            error(ex, 400, "InvalidFormSubmission", parts.isEmpty() ? "The form has no parts" : "No headshot file");
            return;
        }
        JsonObject form = new JsonObject();
        for (Part part : parts) {
            JsonElement value = new JsonPrimitive(new String(part.bytes, StandardCharsets.UTF_8));
            if (part.fileName != null) {
                JsonObject file = new JsonObject();
                file.addProperty("fileName", part.fileName);
                file.addProperty("contentType", part.contentType);
                file.addProperty("size", part.bytes.length);
                file.addProperty("url", getUrl() + "api/mobile/files/" + files.size());
                files.add(part);
                value = file;
            }
            if (!form.has(part.name)) {
                form.add(part.name, value);
            } else {
                JsonArray values = form.get(part.name).isJsonArray() ? form.getAsJsonArray(part.name) : new JsonArray();
                if (values.size() == 0) {
                    values.add(form.get(part.name));
                }
                values.add(value);
                form.add(part.name, values);
            }
        }
        store(account, kind, form);
        if (kind.equals("headshot")) {
            account.profile.add("headshot", form.getAsJsonObject("headshot").get("url"));
            setAction(account, 2, "Pending Approval");
            sendJson(ex, 200, user(account));
        } else if (kind.equals("provideid")) {
            if (account.documents == null) {
                account.documents = new JsonObject();
            }
            if (form.has("type")) {
                account.documents.add("type", form.get("type"));
            }
            for (String side : new String[] {"primary", "secondary"}) {
                if (form.has(side) && form.get(side).isJsonObject()) {
                    account.documents.add(side, form.getAsJsonObject(side).get("url"));
                    account.documents.addProperty(side + "Status", "Submitted");
                }
            }
            sendJson(ex, 200, setAction(account, 37, "Pending Approval"));
        } else {
            sendJson(ex, 200, ok());
        }
    }

    private static boolean hasFile(List<Part> parts, String name) {
        for (Part part : parts) {
            if (name.equals(part.name) && part.fileName != null) {
                return true;
            }
        }
        return false;
    }

    /** The user as getfulldetails returns it, with the dates and percentages worked out now. */
    private JsonObject user(Account account) {
        JsonObject user = account.profile.deepCopy();
        user.addProperty("startDate", account.startDay.atStartOfDay().format(DATE_FORMAT));
        user.addProperty("daysremain", ChronoUnit.DAYS.between(LocalDate.now(), account.startDay));
        JsonArray actions = new JsonArray();
        int done = 0;
        int preDay1 = 0;
        int preDay1Done = 0;
        for (JsonElement element : seed.getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject().deepCopy();
            JsonObject status = account.actions.getAsJsonObject(action.get("id").getAsString());
            if (status == null) {
                continue;
            }
            action.add("userAction", status.deepCopy());
            actions.add(action);
            boolean completed = status.get("status").getAsString().equals("Completed");
            boolean isPreDay1 = action.get("type").getAsString().equals("PRE_DAY_1");
            done += completed ? 1 : 0;
            preDay1 += isPreDay1 ? 1 : 0;
            preDay1Done += completed && isPreDay1 ? 1 : 0;
        }
        user.addProperty("completion", percent(done, actions.size()));
        user.addProperty("completionPreDay1", percent(preDay1Done, preDay1));
        user.add("userActions", actions);
        user.add("notificationList", account.notifications.deepCopy());
        return user;
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(10000.0 * part / whole) / 100.0;
    }

    private static JsonObject setAction(Account account, int actionId, String approval) {
        JsonObject status = account.actions.getAsJsonObject(String.valueOf(actionId));
        status.addProperty("status", "Completed");
        status.addProperty("approval", approval);
        status.addProperty("message", "");
        return userStatus(status);
    }

    private static JsonObject userStatus(JsonObject status) {
        JsonObject userStatus = new JsonObject();
        userStatus.add("actionId", status.get("actionId"));
        userStatus.add("status", status.get("status"));
        userStatus.add("approval", status.get("approval"));
        return userStatus;
    }

    private static void store(Account account, String kind, JsonElement entry) {
        if (!account.stored.has(kind)) {
            account.stored.add(kind, new JsonArray());
        }
        account.stored.getAsJsonArray(kind).add(entry);
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "ok");
        return ok;
    }

    private void sendSeed(HttpExchange ex, String section, String key) throws IOException {
        JsonElement value = seed.getAsJsonObject(section).get(key);
        if (value == null) {
            error(ex, 404, "ItemFindError", "No " + section + " for " + key);
        } else {
            send(ex, 200, JSON, withBase(value.toString()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Seed links are written against "{base}", this server's own base URL. */
    private String withBase(String text) {
        return text.replace("{base}", getUrl());
    }

    private static String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header == null ? "" : header.replaceFirst("^Bearer ", "");
    }

    private static String text(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonElement json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int code, String exception, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", code);
        error.addProperty("exception", exception);
        error.addProperty("error", message);
        sendJson(ex, code, error);
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Splits a multipart/form-data body into its parts; any other body gives none. */
    private static List<Part> multipart(HttpExchange ex, byte[] body) {
        List<Part> parts = new ArrayList<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // Prefixing CRLF lets the first delimiter be found like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(data, delimiter, headersStart);
            int headersEnd = indexOf(data, blankLine, headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = find(headers, ";\\s*name=\"([^\"]*)\"");
            part.fileName = find(headers, ";\\s*filename=\"([^\"]*)\"");
            part.contentType = find(headers, "(?im)^Content-Type:\\s*(.+?)\\s*$");
            part.bytes = Arrays.copyOfRange(data, headersEnd + blankLine.length, next);
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /** A minimal PDF with one page per seed string, each line of it in Helvetica. */
    static byte[] pdf(JsonArray pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (JsonElement page : pages) {
            StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 72 740 Td");
            for (String line : page.getAsString().split("\n")) {
                text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
            }
            text.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objects.size() + 2) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
