/*
 * Local stand-in for the app's API server (the JSON-over-POST API behind APIInterface.kt), for
 * tests and manual runs. Nothing here talks to the outside world:
 *  - e-mail delivery (verification and password-reset links) is replaced by this server's log;
 *  - SMS delivery (phone sign-up codes) is replaced by this server's log;
 *  - Google and Apple sign-in verification is replaced: the idToken / authorization code the app
 *    sends is taken as the identity itself (same token -> same account);
 *  - Google Play purchase verification is replaced: every purchase answers "unpaid" unless test
 *    code has put its purchaseToken into paidPurchaseTokens;
 *  - the Stripe customer portal is replaced by a small HTML page served by this server.
 * State lives in memory only and is guarded by this object's lock. Uses only the JDK, Gson and
 * com.wireguard.crypto.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wireguard.crypto.KeyPair;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class ApiServer {
    private static final String HOST = "127.0.0.1";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");
    private static final Pattern LANG = Pattern.compile("^[A-Za-z]{2,3}([-_][A-Za-z0-9]{2,8})?$");
    private static final DateTimeFormatter CHAT_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final long PLAN_SECONDS = 30L * 24 * 3600;
    private static final long VERIFY_LINK_SECONDS = 24 * 3600, RESET_LINK_SECONDS = 3600;
    private static final long SMS_CODE_SECONDS = 600, PORTAL_SECONDS = 3600;
    private static final int USER_CHAT = 2; // ChatsListAdapter.USER_MESSAGE; 1 = support
    private static final String NOT_FOUND = "\u0000404"; // marks a page() result as "not found"

    /** Purchase tokens Google Play would report as paid. Only test code adds to this set. */
    public final Set<String> paidPurchaseTokens = ConcurrentHashMap.newKeySet();

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final long tokenLifetime = Long.getLong("stubs.tokenLifetimeSeconds", 3600);
    private final int wgPort = Integer.getInteger("stubs.wgPort", 51820);
    private final KeyPair serverKeys = new KeyPair();
    private final Map<String, Promo> promos = new HashMap<>();
    private boolean stopped;

    // In-memory store, guarded by `this`.
    private final Map<String, Account> accounts = new LinkedHashMap<>();     // id -> account
    private final Map<String, Expiring> sessions = new HashMap<>();          // access token
    private final Map<String, Expiring> verifyLinks = new HashMap<>();       // link token
    private final Map<String, Expiring> resetLinks = new HashMap<>();        // link token
    private final Map<String, Expiring> portalSessions = new HashMap<>();    // session id
    private final Map<String, SmsCode> smsCodes = new HashMap<>();           // phone number
    private final Map<String, Peer> peers = new LinkedHashMap<>();           // client pubKey
    private final Map<String, String> purchases = new HashMap<>();           // purchaseToken -> account id
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();       // ticketID

    private static final class Account {
        final String id;
        String email = "", phone = "", loginType, identity = "";
        byte[] salt, passwordHash;
        boolean verified;
        long planEnd;
        String language = "", languageSetBy = "notset";
        String verifyToken;
        Account(String id, String loginType) { this.id = id; this.loginType = loginType; }
    }
    private record Expiring(String accountId, long expiry) {}
    private record SmsCode(String code, long expiry, String lang) {}
    private record Peer(String accountId, String deviceId, int hostNumber) {}
    private record Promo(String code, String productCode, LocalDate expiry) {}
    private static final class Chat { // a plain class: Gson 2.8 predates record support
        final String msg; final int by; final String date;
        Chat(String msg, int by, String date) { this.msg = msg; this.by = by; this.date = date; }
    }
    private static final class Ticket {
        final String ticketID, userID, title;
        final List<Chat> chat = new ArrayList<>();
        int status = 1; // 1 = open
        final long createdAt;
        long closedAt; // 0 while open
        Ticket(String id, String userID, String title, long createdAt) {
            this.ticketID = id; this.userID = userID; this.title = title; this.createdAt = createdAt;
        }
    }

    /** A refusal: HTTP status plus the APIError body the app reads. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int status; final String errType;
        Refusal(int status, String errType, String msg) { super(msg); this.status = status; this.errType = errType; }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.loadPromoCodes(Paths.get(System.getProperty("stubs.promoCodes", "stubs/host/promo_codes.tsv")));
        s.http.start();
        s.log("API stub listening at " + s.baseUrl());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return root() + "/v1/"; }
    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
    }
    /** Every log line written so far (a snapshot). */
    public List<String> log() { return Collections.unmodifiableList(new ArrayList<>(log)); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", 8080);
        ApiServer server = start(port);
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    private String root() { return "http://" + HOST + ":" + port(); }

    private void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/v1/")) {
                int status = 200;
                String body;
                try {
                    if (!method.equals("POST")) throw new Refusal(405, "MethodNotAllowed", "Only POST is supported here.");
                    JsonObject req = parseBody(ex.getRequestBody().readAllBytes());
                    Object result;
                    synchronized (this) { result = api(path.substring(4), req); }
                    body = GSON.toJson(result);
                } catch (Refusal r) {
                    status = r.status;
                    body = GSON.toJson(apiError(r.getMessage(), r.errType));
                }
                log(method + " " + path + " -> " + status);
                send(ex, status, "application/json; charset=utf-8", body);
            } else if (method.equals("GET") && path.matches("/(verify|reset|portal)/[^/]+")) {
                String[] parts = path.split("/");
                String html;
                synchronized (this) { html = page(parts[1], parts[2], query(ex, "newPassword")); }
                boolean missing = html.startsWith(NOT_FOUND);
                send(ex, missing ? 404 : 200, "text/html; charset=utf-8", missing ? html.substring(NOT_FOUND.length()) : html);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found");
            }
        } catch (Exception e) {
            log("internal error: " + e);
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        GSON.toJson(apiError("Something went wrong on the server. Please try again.", "ServerError")));
            } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonObject parseBody(byte[] body) throws Refusal {
        try {
            JsonElement e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        throw new Refusal(400, "BadRequest", "The request could not be read.");
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).equals(name))
                return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A string field as sent (missing or null: ""); anything but a JSON primitive is refused. */
    private static String raw(JsonObject o, String key) throws Refusal {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonPrimitive()) throw new Refusal(400, "BadRequest", "The request could not be read.");
        return e.getAsString();
    }

    private static String str(JsonObject o, String key) throws Refusal { return raw(o, key).trim(); }

    private static Map<String, Object> apiError(String msg, String errType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", msg);
        m.put("errType", errType);
        m.put("ts", now());
        return m;
    }

    /** A success body: the given fields plus the model's (empty) error field. */
    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("msg", ""); err.put("errType", ""); err.put("ts", 0);
        m.put("error", err);
        return m;
    }

    // ---------------------------------------------------------------- API endpoints

    private Object api(String name, JsonObject req) throws Refusal {
        return switch (name) {
            case "signup" -> signup(req);
            case "emailLogin" -> emailLogin(req);
            case "getUserStatus" -> { Account a = auth(req); yield ok("userStatus", status(a), "endTime", endTime(a)); }
            case "refreshToken" -> refreshToken(req);
            case "resendSignupEmail" -> resendSignupEmail(req);
            case "sendResetPassEmail" -> sendResetPassEmail(req);
            case "updateEmail" -> updateEmail(req);
            case "updateLang" -> updateLang(req);
            case "signupPhone" -> signupPhone(req);
            case "checkSMS" -> checkSMS(req);
            case "signupGoogle" -> externalSignIn("GOOGLE", str(req, "gToken"), str(req, "lang"));
            case "signupApple" -> externalSignIn("APPLE", str(req, "authCode"), str(req, "lang"));
            case "getVPNConfig" -> getVPNConfig(req);
            case "removeVPNConfig" -> removeVPNConfig(req);
            case "playstore/verifySubscription" -> verifySubscription(req);
            case "buyFailed" -> buyFailed(req);
            case "applyPromoCode" -> applyPromoCode(req);
            case "stripe/createPortalSession" -> createPortalSession(req);
            case "getTickets" -> getTickets(req);
            case "createTicket" -> createTicket(req);
            case "addTicketChat" -> addTicketChat(req);
            default -> throw new Refusal(404, "NotFound", "This request is not supported.");
        };
    }

    private Object signup(JsonObject req) throws Refusal {
        String email = str(req, "email"), password = raw(req, "password");
        checkEmail(email, null);
        if (password.isEmpty()) throw new Refusal(400, "InvalidPassword", "Please enter a password.");
        Account a = newAccount("EMAIL", str(req, "lang"));
        a.email = email;
        setPassword(a, password);
        log("account created for " + email);
        sendVerificationLink(a);
        return authResponse(a);
    }

    private Object emailLogin(JsonObject req) throws Refusal {
        String email = str(req, "email"), password = raw(req, "password");
        Account a = byEmail(email);
        if (a == null || a.passwordHash == null || !java.security.MessageDigest.isEqual(a.passwordHash, hash(password, a.salt)))
            throw new Refusal(401, "WrongPassword", "The e-mail address or password is incorrect.");
        return authResponse(a);
    }

    private Object refreshToken(JsonObject req) throws Refusal {
        Account a = auth(req);
        String token = newSession(a); // the old token stays valid until its own expiry
        return ok("accessToken", token, "tokenExpiry", (int) sessions.get(token).expiry());
    }

    private Object resendSignupEmail(JsonObject req) throws Refusal {
        Account a = byEmail(str(req, "email"));
        if (a == null) throw new Refusal(404, "UnknownEmail", "No account uses this e-mail address.");
        if (a.verified) throw new Refusal(409, "AlreadyVerified", "This e-mail address is already verified.");
        sendVerificationLink(a);
        return ok();
    }

    private Object sendResetPassEmail(JsonObject req) throws Refusal {
        Account a = byEmail(str(req, "email"));
        if (a == null) throw new Refusal(404, "UnknownEmail", "No account uses this e-mail address.");
        String token = randomToken();
        resetLinks.put(token, new Expiring(a.id, now() + RESET_LINK_SECONDS));
        log("password reset link for " + a.email + ": " + root() + "/reset/" + token);
        return ok();
    }

    private Object updateEmail(JsonObject req) throws Refusal {
        Account a = auth(req);
        String email = str(req, "email");
        checkEmail(email, a);
        log("e-mail changed from '" + a.email + "' to '" + email + "'");
        a.email = email;
        return ok();
    }

    private Object updateLang(JsonObject req) throws Refusal {
        Account a = auth(req);
        String lang = str(req, "lang");
        if (!LANG.matcher(lang).matches()) throw new Refusal(400, "InvalidLanguage", "This language is not supported.");
        a.language = lang;
        a.languageSetBy = "user";
        return ok();
    }

    private Object signupPhone(JsonObject req) throws Refusal {
        String phone = phone(str(req, "phoneNumber"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new SmsCode(code, now() + SMS_CODE_SECONDS, str(req, "lang")));
        log("SMS code for " + phone + ": " + code);
        return ok();
    }

    private Object checkSMS(JsonObject req) throws Refusal {
        String phone = phone(str(req, "phoneNumber"));
        SmsCode c = smsCodes.get(phone);
        if (c == null || c.expiry() <= now() || !c.code().equals(str(req, "code")))
            throw new Refusal(401, "InvalidCode", "The code is wrong or has expired. Please request a new one.");
        smsCodes.remove(phone);
        Account a = find(x -> x.phone.equals(phone));
        if (a == null) {
            a = newAccount("PHONENUMBER", c.lang());
            a.phone = phone;
            a.verified = true;
            log("account created for " + phone);
        }
        return authResponse(a);
    }

    /** Google/Apple stand-in: the token itself is the identity. */
    private Object externalSignIn(String loginType, String token, String lang) throws Refusal {
        if (token.isEmpty()) throw new Refusal(400, "BadRequest",
                "Sign-in with " + (loginType.equals("GOOGLE") ? "Google" : "Apple") + " failed. Please try again.");
        String identity = loginType + ":" + token;
        Account a = find(x -> x.identity.equals(identity));
        if (a == null) {
            a = newAccount(loginType, lang);
            a.identity = identity;
            a.verified = true;
            log("account created for " + loginType + " sign-in " + a.id);
        }
        return authResponse(a);
    }

    private Object getVPNConfig(JsonObject req) throws Refusal {
        Account a = auth(req);
        requirePlan(a);
        String deviceId = str(req, "deviceID");
        if (!deviceId.isEmpty()) { // a device holds one peer: a new config replaces the old one
            peers.entrySet().removeIf(e -> e.getValue().accountId().equals(a.id) && e.getValue().deviceId().equals(deviceId));
        }
        TreeSet<Integer> used = new TreeSet<>();
        peers.values().forEach(p -> used.add(p.hostNumber()));
        int n = 2; // 10.8.0.1 is the server
        while (used.contains(n)) n++;
        if (n > 254) throw new Refusal(409, "NoAddress", "The VPN server is full. Please try again later.");
        KeyPair client = new KeyPair();
        String pubKey = client.getPublicKey().toBase64();
        peers.put(pubKey, new Peer(a.id, deviceId, n));
        String config = "[Interface]\n"
                + "PrivateKey = " + client.getPrivateKey().toBase64() + "\n"
                + "Address = 10.8.0." + n + "/32\n"
                + "DNS = 1.1.1.1\n\n"
                + "[Peer]\n"
                + "PublicKey = " + serverKeys.getPublicKey().toBase64() + "\n"
                + "AllowedIPs = 0.0.0.0/0\n"
                + "Endpoint = " + HOST + ":" + wgPort + "\n";
        log("VPN peer added for " + who(a) + ": " + pubKey + " 10.8.0." + n + "/32 (device '" + str(req, "deviceName")
                + "', region '" + str(req, "region") + "/" + str(req, "subRegion") + "')");
        return ok("pubKey", pubKey, "vpnConfig", config);
    }

    private Object removeVPNConfig(JsonObject req) throws Refusal {
        Account a = auth(req);
        String pubKey = str(req, "pubKey");
        Peer p = peers.get(pubKey);
        if (p == null || !p.accountId().equals(a.id))
            throw new Refusal(404, "UnknownPeer", "This VPN configuration was not found.");
        peers.remove(pubKey);
        log("VPN peer removed for " + who(a) + ": " + pubKey);
        return ok();
    }

    private Object verifySubscription(JsonObject req) throws Refusal {
        Account a = auth(req);
        String token = str(req, "purchaseToken");
        if (token.isEmpty()) throw new Refusal(400, "BadRequest", "The purchase details are missing.");
        if (!paidPurchaseTokens.contains(token)) {
            log("purchase not verified for " + who(a) + ": order '" + str(req, "orderId") + "'");
            throw new Refusal(402, "NotPaid", "The purchase could not be verified.");
        }
        String owner = purchases.get(token);
        if (owner != null && !owner.equals(a.id))
            throw new Refusal(409, "PurchaseInUse", "This purchase belongs to another account.");
        if (owner == null) { // a purchase counts once; verifying it again changes nothing
            purchases.put(token, a.id);
            a.planEnd = Math.max(now(), a.planEnd) + PLAN_SECONDS;
            log("purchase verified for " + who(a) + ": order '" + str(req, "orderId") + "', active until "
                    + ISO_DATE.format(Instant.ofEpochSecond(a.planEnd)));
        }
        return ok("userStatus", status(a), "endTime", endTime(a));
    }

    private Object buyFailed(JsonObject req) throws Refusal {
        Account a = auth(req);
        String code;
        try { code = String.valueOf(req.has("code") ? req.get("code").getAsInt() : 0); }
        catch (RuntimeException e) { throw new Refusal(400, "BadRequest", "The request could not be read."); }
        log("purchase failed for " + who(a) + ": code " + code + ": " + str(req, "msg"));
        return ok();
    }

    private Object applyPromoCode(JsonObject req) throws Refusal {
        Account a = auth(req);
        Promo p = promos.get(str(req, "code").toUpperCase());
        if (p == null) throw new Refusal(404, "InvalidPromoCode", "This promo code is not valid.");
        if (p.expiry().isBefore(LocalDate.now(ZoneOffset.UTC)))
            throw new Refusal(400, "PromoCodeExpired", "This promo code has expired.");
        long expiresAt = p.expiry().plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond() - 1;
        log("promo code " + p.code() + " applied by " + who(a) + ": product " + p.productCode());
        return ok("productCode", p.productCode(), "promoCode", p.code(), "promoDiscountRate", 0,
                "promoCodeExpiresAt", (int) Math.min(expiresAt, Integer.MAX_VALUE));
    }

    private Object createPortalSession(JsonObject req) throws Refusal {
        Account a = auth(req);
        requirePlan(a);
        String id = randomToken();
        portalSessions.put(id, new Expiring(a.id, now() + PORTAL_SECONDS));
        return ok("url", root() + "/portal/" + id);
    }

    private Object getTickets(JsonObject req) throws Refusal {
        Account a = auth(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ticket t : tickets.values()) {
            if (!t.userID.equals(a.id)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userID", t.userID);
            m.put("ticketID", t.ticketID);
            m.put("title", t.title);
            m.put("chat", new ArrayList<>(t.chat));
            m.put("status", t.status);
            m.put("createdAt", ISO_DATE.format(Instant.ofEpochSecond(t.createdAt)));
            m.put("closedAt", ISO_DATE.format(Instant.ofEpochSecond(t.closedAt)));
            list.add(m);
        }
        return ok("tickets", list);
    }

    private Object createTicket(JsonObject req) throws Refusal {
        Account a = auth(req);
        String title = str(req, "title"), msg = str(req, "msg");
        if (title.isEmpty() || msg.isEmpty()) throw new Refusal(400, "BadRequest", "Please enter a title and a message.");
        Ticket t = new Ticket(randomToken(), a.id, title, now());
        t.chat.add(new Chat(msg, USER_CHAT, CHAT_DATE.format(Instant.ofEpochSecond(t.createdAt))));
        tickets.put(t.ticketID, t);
        log("ticket " + t.ticketID + " opened by " + who(a) + ": " + title);
        return ok("ticketID", t.ticketID);
    }

    private Object addTicketChat(JsonObject req) throws Refusal {
        Account a = auth(req);
        String msg = str(req, "msg");
        Ticket t = tickets.get(str(req, "ticketID"));
        if (t == null || !t.userID.equals(a.id)) throw new Refusal(404, "UnknownTicket", "This support ticket was not found.");
        if (msg.isEmpty()) throw new Refusal(400, "BadRequest", "Please enter a message.");
        if (t.status != 1) throw new Refusal(409, "TicketClosed", "This support ticket is closed.");
        t.chat.add(new Chat(msg, USER_CHAT, CHAT_DATE.format(Instant.ofEpochSecond(now()))));
        log("ticket " + t.ticketID + ": new message from " + who(a));
        return ok();
    }

    // ---------------------------------------------------------------- GET pages

    private String page(String kind, String token, String newPassword) {
        switch (kind) {
            case "verify": {
                Expiring link = verifyLinks.remove(token);
                Account a = link == null ? null : accounts.get(link.accountId());
                if (a == null || link.expiry() <= now() || !token.equals(a.verifyToken))
                    return notFound("This verification link is invalid or has expired.");
                a.verified = true;
                a.verifyToken = null;
                log("account verified: " + a.email);
                return html("E-mail verified", "<p>Your e-mail address " + esc(a.email)
                        + " is verified. You can go back to the app.</p>");
            }
            case "reset": {
                Expiring link = resetLinks.get(token);
                Account a = link == null ? null : accounts.get(link.accountId());
                if (a == null || link.expiry() <= now()) return notFound("This password reset link is invalid or has expired.");
                if (newPassword == null || newPassword.isEmpty())
                    return html("Reset password", "<p>Choose a new password for " + esc(a.email) + ":</p>"
                            + "<form method=\"get\"><input type=\"password\" name=\"newPassword\">"
                            + "<button type=\"submit\">Save</button></form>");
                resetLinks.remove(token);
                setPassword(a, newPassword);
                log("password changed for " + a.email);
                return html("Password changed", "<p>The password for " + esc(a.email) + " has been changed. You can log in in the app.</p>");
            }
            default: { // portal
                Expiring s = portalSessions.get(token);
                Account a = s == null ? null : accounts.get(s.accountId());
                if (a == null || s.expiry() <= now()) return notFound("This portal session is invalid or has expired.");
                String end = a.planEnd == 0 ? "none" : ISO_DATE.format(Instant.ofEpochSecond(a.planEnd));
                return html("Your subscription", "<p>Account: " + esc(who(a)) + "</p><p>Status: " + status(a)
                        + "</p><p>Plan ends: " + end + "</p><p>(Local stand-in for the payment portal.)</p>");
            }
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String notFound(String msg) { return NOT_FOUND + html("Link not valid", "<p>" + msg + "</p>"); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- store helpers

    private static long now() { return Instant.now().getEpochSecond(); }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private Account newAccount(String loginType, String lang) {
        Account a = new Account(randomToken(), loginType);
        a.language = lang;
        a.languageSetBy = lang.isEmpty() ? "notset" : "system";
        accounts.put(a.id, a);
        return a;
    }

    private Account find(java.util.function.Predicate<Account> p) {
        return accounts.values().stream().filter(p).findFirst().orElse(null);
    }

    private Account byEmail(String email) {
        return email.isEmpty() ? null : find(x -> x.email.equalsIgnoreCase(email));
    }

    private static String who(Account a) {
        return !a.email.isEmpty() ? a.email : !a.phone.isEmpty() ? a.phone : a.loginType + " account " + a.id;
    }

    private void checkEmail(String email, Account self) throws Refusal {
        if (!EMAIL.matcher(email).matches()) throw new Refusal(400, "InvalidEmail", "Please enter a valid e-mail address.");
        Account other = byEmail(email);
        if (other != null && other != self) throw new Refusal(409, "EmailTaken", "This e-mail address is already in use.");
    }

    private static String phone(String raw) throws Refusal {
        String p = raw.replaceAll("[\\s()\\-]", "");
        if (!PHONE.matcher(p).matches()) throw new Refusal(400, "InvalidPhoneNumber", "Please enter a valid phone number.");
        return p;
    }

    private void sendVerificationLink(Account a) {
        if (a.verifyToken != null) verifyLinks.remove(a.verifyToken); // only the latest link works
        a.verifyToken = randomToken();
        verifyLinks.put(a.verifyToken, new Expiring(a.id, now() + VERIFY_LINK_SECONDS));
        log("verification link for " + a.email + ": " + root() + "/verify/" + a.verifyToken);
    }

    private void setPassword(Account a, String password) {
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.passwordHash = hash(password, a.salt);
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newSession(Account a) {
        String token = randomToken();
        sessions.put(token, new Expiring(a.id, now() + tokenLifetime));
        return token;
    }

    private Map<String, Object> authResponse(Account a) {
        String token = newSession(a);
        return ok("email", a.email, "phoneNumber", a.phone, "accessToken", token, "language", a.language,
                "languageSetBy", a.languageSetBy, "loginType", a.loginType,
                "tokenExpiry", (int) sessions.get(token).expiry());
    }

    private Account auth(JsonObject req) throws Refusal {
        String token = str(req, "accessToken");
        Expiring s = sessions.get(token);
        if (s != null && s.expiry() <= now()) { sessions.remove(token); s = null; }
        Account a = s == null ? null : accounts.get(s.accountId());
        if (a == null) throw new Refusal(401, "InvalidToken", "Your session has expired. Please log in again.");
        return a;
    }

    private static boolean hasPlan(Account a) { return a.planEnd > now(); }

    private static String status(Account a) { return !a.verified ? "unverified" : hasPlan(a) ? "active" : "inactive"; }

    private static int endTime(Account a) { return hasPlan(a) ? (int) a.planEnd : 0; }

    private static void requirePlan(Account a) throws Refusal {
        if (!a.verified) throw new Refusal(403, "NotVerified", "Please verify your e-mail address first.");
        if (!hasPlan(a)) throw new Refusal(403, "NotActive", "You have no active subscription.");
    }

    private void loadPromoCodes(Path file) {
        if (!Files.isRegularFile(file)) {
            log("promo code file not found: " + file.toAbsolutePath() + " (no promo codes)");
            return;
        }
        try {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                try {
                    if (f.length != 3) throw new DateTimeParseException("expected 3 fields", line, 0);
                    Promo p = new Promo(f[0].trim().toUpperCase(), f[1].trim(), LocalDate.parse(f[2].trim()));
                    promos.put(p.code(), p);
                } catch (DateTimeParseException e) {
                    log("promo code file " + file + " line " + (i + 1) + " ignored: " + line);
                }
            }
            log("loaded " + promos.size() + " promo codes from " + file);
        } catch (IOException e) {
            log("promo code file " + file + " could not be read: " + e.getMessage());
        }
    }
}
