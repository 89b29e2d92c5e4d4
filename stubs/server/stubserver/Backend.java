/*
 * Stand-in for the brokerage's REST server and WeChat's OAuth server (the real ones cannot be had),
 * used by the app's tests and by its start example. Not part of the app itself.
 *
 * Backend: the in-memory state, seeded from one data file (seed.json), and the logic of every
 * endpoint. StubServer does the HTTP side and calls in here, one request at a time.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    /** Every brokerage endpoint, by the path the Retrofit interfaces give (under /api/). */
    static final Set<String> ENDPOINTS = new HashSet<String>(Arrays.asList(
            // PreLoginService
            "CheckMemberExist", "LoginCustomer", "LoginMember", "LoginGuest", "RegisterMember", "SendOTP",
            "VerifyOTP", "ResetPassword", "GetSystemSetting", "GetStringFile", "GetStockList", "GetCountryCode",
            "GetCurrencyList", "GetCustomerContact", "GetStockRating", "GetBanner", "GetArticleList",
            "GetArticleContent",
            // PostLoginService
            "ChangePassword", "RefreshToken", "GetCustomerProfile", "UpdateCustomerProfile", "GetMemberProfile",
            "UpdateMemberProfile", "GetCustomerAccount", "GetStockHolding", "GetTransaction", "GetInbox",
            "UpdateInbox", "SendCustomerMessage", "RequestCurrencyExchange", "EditCurrencyExchange",
            "CancelCurrencyExchange", "GetCurrencyExchangeHistory", "GetShareHolderMeeting",
            "AttendShareHolderMeeting", "GetYOUYUToken"));

    static final String OK = "R0000";
    static final String CUSTOMER = "CUSTOMER", MEMBER = "MEMBER", GUEST = "GUEST", OTP = "OTP";
    static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** A reply other than R0000; ResponseData is then null. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final Object[] args;

        ApiError(String code, Object... args) {
            super(code, null, false, false);
            this.code = code;
            this.args = args;
        }
    }

    /** A token the server issued, and whom it stands for. */
    static final class Session {
        String token;
        String kind;            // CUSTOMER, MEMBER, GUEST or OTP
        JsonObject user;        // customer or member record (null for GUEST / OTP)
        String contact;         // OTP: the verified e-mail or phone key
        String category;        // OTP: R, P or Y
        long lastUsed;
    }

    /** A one-time password sent to an e-mail address or phone number. */
    static final class Otp {
        String code;
        String category;
        long expires;
        int wrongTries;
    }

    /** Wrong-password count and lock-out of one login id. */
    static final class Lock {
        int wrong;
        long lockedUntil;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String> settings = new LinkedHashMap<String, String>();
    private JsonObject strings;
    private JsonObject policy;
    private JsonObject fees;
    private JsonObject templates;
    private JsonArray stocks, currencies, countryCodes, stockRatings, banners, articles, wechatUsers;
    private JsonObject wechatApp;
    private JsonObject images;
    private final List<JsonObject> customers = new ArrayList<JsonObject>();
    private final List<JsonObject> members = new ArrayList<JsonObject>();

    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Otp> otps = new HashMap<String, Otp>();
    private final Map<String, Lock> locks = new HashMap<String, Lock>();
    private final Map<String, JsonObject> wechatTokens = new HashMap<String, JsonObject>();
    private final Map<JsonObject, List<JsonObject>> sentMessages = new IdentityHashMap<JsonObject, List<JsonObject>>();
    private String lastOtp;
    private int nextId = 1;

    String baseUrl = "http://127.0.0.1/";

    // ------------------------------------------------------------------------------------------
    // Seed

    /**
     * The seed: system property stubserver.seed (a file path), else the classpath resource
     * /stubserver/seed.json, else the file stubs/server/seed.json under the working directory.
     */
    static JsonObject readSeed() {
        try {
            String path = System.getProperty("stubserver.seed");
            InputStream in = null;
            if (path != null && !path.isEmpty()) {
                in = new FileInputStream(path);
            } else {
                in = Backend.class.getResourceAsStream("/stubserver/seed.json");
                if (in == null) {
                    File f = new File("stubs/server/seed.json");
                    if (!f.isFile()) {
                        throw new IllegalStateException("seed.json not found: set -Dstubserver.seed=<path>,"
                                + " put /stubserver/seed.json on the classpath or run from the project root");
                    }
                    in = new FileInputStream(f);
                }
            }
            try {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    Backend(JsonObject seed) {
        seed = seed.deepCopy();
        resolveDates(seed, startOfToday());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("Settings").entrySet()) {
            settings.put(e.getKey(), e.getValue().getAsString());
        }
        strings = seed.getAsJsonObject("Strings");
        policy = seed.getAsJsonObject("Policy");
        fees = seed.getAsJsonObject("Fees");
        templates = seed.getAsJsonObject("Templates");
        stocks = seed.getAsJsonArray("Stocks");
        currencies = seed.getAsJsonArray("Currencies");
        countryCodes = seed.getAsJsonArray("CountryCodes");
        stockRatings = seed.getAsJsonArray("StockRatings");
        banners = seed.getAsJsonArray("Banners");
        articles = seed.getAsJsonArray("Articles");
        wechatUsers = seed.getAsJsonArray("WeChatUsers");
        wechatApp = seed.getAsJsonObject("WeChatApp");
        images = seed.getAsJsonObject("Images");
        for (JsonElement e : seed.getAsJsonArray("Customers")) customers.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("Members")) members.add(e.getAsJsonObject());
        // Ids handed out later (inbox messages, exchange requests, members) continue after the seed's.
        for (JsonObject u : users()) {
            nextId = Math.max(nextId, num(u, "Id") + 1);
            for (JsonElement m : arr(u, "Inbox")) nextId = Math.max(nextId, num(m.getAsJsonObject(), "Id") + 1);
            for (JsonElement x : arr(u, "ExchangeRequests")) {
                nextId = Math.max(nextId, Integer.parseInt(str(x.getAsJsonObject(), "Id")) + 1);
            }
        }
    }

    private List<JsonObject> users() {
        List<JsonObject> all = new ArrayList<JsonObject>(customers);
        all.addAll(members);
        return all;
    }

    /** Seed dates written "T-3 09:30" or "T-3 09:30:00" mean: 3 days before today, at that time. */
    private static final Pattern RELATIVE = Pattern.compile("T([+-]?\\d+)? (\\d\\d):(\\d\\d)(?::(\\d\\d))?");

    private void resolveDates(JsonElement e, long today) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String s = relative(v.getAsString(), today);
                    if (s != null) en.setValue(new JsonPrimitive(s));
                } else {
                    resolveDates(v, today);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String s = relative(v.getAsString(), today);
                    if (s != null) a.set(i, new JsonPrimitive(s));
                } else {
                    resolveDates(v, today);
                }
            }
        }
    }

    private String relative(String s, long today) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        if (m.group(1) != null) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
        c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
        c.set(Calendar.SECOND, m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
        return fmt(c.getTimeInMillis());
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ------------------------------------------------------------------------------------------
    // Entry points used by StubServer

    /** Runs one brokerage endpoint and returns the envelope {ResponseCode, ResponseMessage, ResponseData}. */
    synchronized JsonObject api(String endpoint, Map<String, String> fields, String authorization) {
        String lang = lang(fields.get("Language"));
        JsonObject reply = new JsonObject();
        try {
            JsonElement data = dispatch(endpoint, fields, bearer(authorization), lang);
            reply.addProperty("ResponseCode", OK);
            reply.addProperty("ResponseMessage", "Success");
            reply.add("ResponseData", data == null ? JsonNull.INSTANCE : data);
        } catch (ApiError e) {
            reply.addProperty("ResponseCode", e.code);
            reply.addProperty("ResponseMessage", message(e.code, lang, e.args));
            reply.add("ResponseData", JsonNull.INSTANCE);
        }
        return reply;
    }

    String toJson(JsonElement e) {
        return gson.toJson(e);
    }

    private JsonElement dispatch(String ep, Map<String, String> f, String token, String lang) {
        if ("CheckMemberExist".equals(ep)) return checkMemberExist(f);
        if ("LoginCustomer".equals(ep)) return loginCustomer(f);
        if ("LoginMember".equals(ep)) return loginMember(f);
        if ("LoginGuest".equals(ep)) return tokenData(newSession(GUEST, null).token);
        if ("RegisterMember".equals(ep)) return registerMember(f, token, lang);
        if ("SendOTP".equals(ep)) return sendOtp(f);
        if ("VerifyOTP".equals(ep)) return verifyOtp(f);
        if ("ResetPassword".equals(ep)) return resetPassword(f, token);
        if ("GetSystemSetting".equals(ep)) return systemSettings();
        if ("GetStringFile".equals(ep)) return strings.deepCopy();
        if ("GetStockList".equals(ep)) return stockList(lang);
        if ("GetCountryCode".equals(ep)) return countryCodeList(lang);
        if ("GetCurrencyList".equals(ep)) return currencyList(lang);
        if ("GetCustomerContact".equals(ep)) return customerContact(f);
        if ("GetStockRating".equals(ep)) return stockRatingList(lang);
        if ("GetBanner".equals(ep)) return bannerList(lang);
        if ("GetArticleList".equals(ep)) return articleList(lang);
        if ("GetArticleContent".equals(ep)) return articleContent(f, lang);

        // Post-login: every one needs a live token.
        if ("ChangePassword".equals(ep)) return changePassword(auth(ep, token, CUSTOMER, MEMBER), f);
        if ("RefreshToken".equals(ep)) return refreshToken(auth(ep, token, CUSTOMER, MEMBER, GUEST));
        if ("GetCustomerProfile".equals(ep)) return customerProfile(auth(ep, token, CUSTOMER).user, lang);
        if ("UpdateCustomerProfile".equals(ep)) return updateCustomerProfile(auth(ep, token, CUSTOMER).user, f, lang);
        if ("GetMemberProfile".equals(ep)) return memberProfile(auth(ep, token, MEMBER).user);
        if ("UpdateMemberProfile".equals(ep)) return updateMemberProfile(auth(ep, token, MEMBER).user, f, lang);
        if ("GetCustomerAccount".equals(ep)) return customerAccount(auth(ep, token, CUSTOMER).user, lang);
        if ("GetStockHolding".equals(ep)) return stockHolding(auth(ep, token, CUSTOMER).user, f, lang);
        if ("GetTransaction".equals(ep)) return transactions(auth(ep, token, CUSTOMER).user, f, lang);
        if ("GetInbox".equals(ep)) return inbox(auth(ep, token, CUSTOMER, MEMBER).user, f, lang);
        if ("UpdateInbox".equals(ep)) return updateInbox(auth(ep, token, CUSTOMER, MEMBER).user, f);
        if ("SendCustomerMessage".equals(ep)) return sendCustomerMessage(auth(ep, token, CUSTOMER, MEMBER).user, f);
        if ("RequestCurrencyExchange".equals(ep)) return requestExchange(auth(ep, token, CUSTOMER).user, f);
        if ("EditCurrencyExchange".equals(ep)) return editExchange(auth(ep, token, CUSTOMER).user, f);
        if ("CancelCurrencyExchange".equals(ep)) return cancelExchange(auth(ep, token, CUSTOMER).user, f);
        if ("GetCurrencyExchangeHistory".equals(ep)) return exchangeHistory(auth(ep, token, CUSTOMER).user);
        if ("GetShareHolderMeeting".equals(ep)) return meetings(auth(ep, token, CUSTOMER).user);
        if ("AttendShareHolderMeeting".equals(ep)) return attendMeeting(auth(ep, token, CUSTOMER).user, f, lang);
        if ("GetYOUYUToken".equals(ep)) return youyuToken(auth(ep, token, CUSTOMER), f);
        throw new IllegalArgumentException("no such endpoint: " + ep);
    }

    // ------------------------------------------------------------------------------------------
    // Sessions and tokens

    private static String bearer(String authorization) {
        if (authorization == null) return "";
        String t = authorization.trim();
        if (t.regionMatches(true, 0, "Bearer", 0, 6)) t = t.substring(6).trim();
        return "null".equals(t) ? "" : t;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private Session newSession(String kind, JsonObject user) {
        Session s = new Session();
        s.token = randomHex(24);
        s.kind = kind;
        s.user = user;
        s.lastUsed = System.currentTimeMillis();
        sessions.put(s.token, s);
        return s;
    }

    private static JsonObject tokenData(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("AccessToken", token);
        return o;
    }

    /** A live session of one of the given kinds, or R0103; a user whose password expired gets R0108. */
    private Session session(String token, String... kinds) {
        Session s = token.isEmpty() ? null : sessions.get(token);
        long now = System.currentTimeMillis();
        if (s != null && now - s.lastUsed > policyInt("TokenIdleMinutes") * 60000L) {
            sessions.remove(token);
            s = null;
        }
        if (s == null || !Arrays.asList(kinds).contains(s.kind)) throw new ApiError("R0103");
        s.lastUsed = now;
        return s;
    }

    private Session auth(String endpoint, String token, String... kinds) {
        Session s = session(token, kinds);
        if (s.user != null && bool(s.user, "PasswordExpired")
                && !"ChangePassword".equals(endpoint) && !"RefreshToken".equals(endpoint)) {
            throw new ApiError("R0108");
        }
        return s;
    }

    void expireTokens() {
        sessions.clear();
    }

    private JsonElement refreshToken(Session old) {
        // The old token stays valid until it idles out; the reply carries the new one.
        Session s = newSession(old.kind, old.user);
        return tokenData(s.token);
    }

    // ------------------------------------------------------------------------------------------
    // Login, lock-out, registration, OTP

    /** Login id -> key of the wrong-password count: e-mail in lower case, phone digits, account no. */
    private static String contactKey(String email, String phone) {
        if (email != null && !email.trim().isEmpty()) return email.trim().toLowerCase(Locale.ROOT);
        if (phone != null && !digits(phone).isEmpty()) return "tel:" + digits(phone);
        return null;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private void checkLock(String key) {
        Lock l = locks.get(key);
        long now = System.currentTimeMillis();
        if (l != null && l.lockedUntil > now) {
            throw new ApiError("R0110", (int) Math.ceil((l.lockedUntil - now) / 60000.0));
        }
    }

    /** One more wrong password: R0100, or R0110 when this one reaches the limit (the id is then locked). */
    private ApiError wrongPassword(String key) {
        Lock l = locks.get(key);
        if (l == null) locks.put(key, l = new Lock());
        l.wrong++;
        if (l.wrong >= policyInt("MaxWrongPasswords")) {
            l.wrong = 0;
            l.lockedUntil = System.currentTimeMillis() + policyInt("LockMinutes") * 60000L;
            return new ApiError("R0110", policyInt("LockMinutes"));
        }
        return new ApiError("R0100");
    }

    private JsonObject findCustomerByLogin(String id) {
        for (JsonObject c : customers) {
            if (id.equals(str(c, "CusNo"))) return c;
            for (JsonElement a : arr(c, "Accounts")) {
                if (id.equals(str(a.getAsJsonObject(), "AccountNo"))) return c;
            }
        }
        return null;
    }

    private JsonObject findCustomerByCusNo(String cusNo) {
        for (JsonObject c : customers) if (cusNo.equals(str(c, "CusNo"))) return c;
        return null;
    }

    private JsonObject findMember(String email, String phone) {
        for (JsonObject m : members) {
            if (email != null && !email.trim().isEmpty()) {
                if (email.trim().equalsIgnoreCase(str(m, "Email"))) return m;
            } else if (phone != null && !digits(phone).isEmpty()) {
                if (digits(phone).equals(digits(str(m, "PhoneNumber")))) return m;
            }
        }
        return null;
    }

    private JsonObject findMemberByWechat(String wechatId) {
        for (JsonObject m : members) if (wechatId.equals(str(m, "WechatId"))) return m;
        return null;
    }

    private JsonElement checkMemberExist(Map<String, String> f) {
        String email = f.get("Email"), phone = f.get("PhoneNumber");
        if (contactKey(email, phone) == null) throw new ApiError("R0001");
        // R0000 = free to register; the "already registered" answer is an error code.
        if (findMember(email, phone) != null) throw new ApiError("R0102");
        return null;
    }

    private JsonElement loginCustomer(Map<String, String> f) {
        String id = need(f, "AccountNo").trim();
        String pwd = need(f, "Pwd");
        JsonObject c = findCustomerByLogin(id);
        if (c == null) throw new ApiError("R0100");
        String key = "cus:" + str(c, "CusNo");
        checkLock(key);
        if (!pwd.equals(str(c, "Password"))) throw wrongPassword(key);
        locks.remove(key);
        c.addProperty("LastLoginBiometric", "true".equalsIgnoreCase(f.get("isBioMetricLogin")));
        Session s = newSession(CUSTOMER, c);
        JsonObject o = tokenData(s.token);
        o.addProperty("CusNo", str(c, "CusNo"));
        // The account the customer logged in with, or the first one when the customer number was used.
        String accountNo = str(arr(c, "Accounts").get(0).getAsJsonObject(), "AccountNo");
        for (JsonElement a : arr(c, "Accounts")) {
            if (id.equals(str(a.getAsJsonObject(), "AccountNo"))) accountNo = id;
        }
        o.addProperty("AccountNo", accountNo);
        return o;
    }

    private JsonElement loginMember(Map<String, String> f) {
        String wechatId = f.get("WechatId");
        JsonObject m;
        if (wechatId != null && !wechatId.trim().isEmpty()) {
            // WeChat login: WeChat itself vouched for the user, so no password; unknown = not registered.
            m = findMemberByWechat(wechatId.trim());
            if (m == null) throw new ApiError("R0101");
        } else {
            String email = f.get("Email"), phone = f.get("PhoneNumber");
            String key = contactKey(email, phone);
            if (key == null) throw new ApiError("R0001");
            String pwd = need(f, "Pwd");
            m = findMember(email, phone);
            if (m == null) throw new ApiError("R0100");
            checkLock(key);
            if (!pwd.equals(str(m, "Password"))) throw wrongPassword(key);
            locks.remove(key);
        }
        if (f.get("ChannelId") != null) m.addProperty("ChannelId", f.get("ChannelId"));
        Session s = newSession(MEMBER, m);
        JsonObject o = tokenData(s.token);
        o.addProperty("MemberId", num(m, "Id"));
        return o;
    }

    private JsonElement sendOtp(Map<String, String> f) {
        String email = f.get("Email"), phone = f.get("PhoneNumber");
        String key = contactKey(email, phone);
        String type = f.get("OTPType");
        if (key == null || type == null) throw new ApiError("R0001");
        if ("R".equals(type)) {
            if (findMember(email, phone) != null) throw new ApiError("R0102");
        } else if ("P".equals(type)) {
            if (findMember(email, phone) == null) throw new ApiError("R0101");
        } else if ("Y".equals(type)) {
            boolean known = false;
            for (JsonObject c : customers) {
                known |= key.equals("tel:" + digits(str(c, "AreaCode") + str(c, "PhoneNumber")));
            }
            if (!known) throw new ApiError("R0101");
        } else {
            throw new ApiError("R0001");
        }
        Otp otp = new Otp();
        otp.code = String.format("%06d", random.nextInt(1000000));
        otp.category = type;
        otp.expires = System.currentTimeMillis() + policyInt("OtpMinutes") * 60000L;
        otps.put(key, otp);
        lastOtp = otp.code;
        return null;
    }

    private JsonElement verifyOtp(Map<String, String> f) {
        String key = contactKey(f.get("Email"), f.get("PhoneNumber"));
        String code = f.get("OTP");
        if (key == null || code == null || code.trim().isEmpty()) throw new ApiError("R0001");
        Otp otp = otps.get(key);
        if (otp == null || otp.expires < System.currentTimeMillis()) {
            otps.remove(key);
            throw new ApiError("R0105");
        }
        if (!otp.code.equals(code.trim())) {
            if (++otp.wrongTries >= policyInt("OtpMaxTries")) {
                otps.remove(key);
                throw new ApiError("R0109");
            }
            throw new ApiError("R0104");
        }
        otps.remove(key);
        Session s = newSession(OTP, null);
        s.contact = key;
        s.category = otp.category;
        return tokenData(s.token);
    }

    String lastOtp() {
        return lastOtp;
    }

    /** The pending OTP of an e-mail address or phone number (any form with the same digits), or null. */
    String otpFor(String contact) {
        Otp o = otps.get(contact.contains("@") ? contactKey(contact, null) : contactKey(null, contact));
        return o == null ? null : o.code;
    }

    private JsonElement registerMember(Map<String, String> f, String token, String lang) {
        String email = blankToNull(f.get("Email")), phone = blankToNull(f.get("PhoneNumber"));
        // A dialling code with no number after it (an empty phone field) is no phone
        for (JsonElement e : countryCodes) {
            if (str(e.getAsJsonObject(), "Code").equals(phone)) phone = null;
        }
        String wechatId = blankToNull(f.get("WechatId"));
        String pwd = f.get("Pwd");
        if (email == null && phone == null) throw new ApiError("R0001");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("R0001");
        if (phone != null && digits(phone).length() < 6) throw new ApiError("R0001");
        if (wechatId == null && (pwd == null || pwd.length() < policyInt("PasswordMinLength"))) {
            throw new ApiError("R0001");
        }
        if ((email != null && findMember(email, null) != null) || (phone != null && findMember(null, phone) != null)
                || (wechatId != null && findMemberByWechat(wechatId) != null)) {
            throw new ApiError("R0102");
        }
        if (token.isEmpty()) {
            // No verification token yet: the form is checked and nothing is created; the member is
            // created by the second call, made with the token that VerifyOTP gave for its contact.
            return null;
        }
        Session s = session(token, OTP);
        boolean matches = (email != null && s.contact.equals(contactKey(email, null)))
                || (phone != null && s.contact.equals(contactKey(null, phone)));
        if (!"R".equals(s.category) || !matches) throw new ApiError("R0001");
        sessions.remove(token);

        String now = fmt(System.currentTimeMillis());
        JsonObject m = new JsonObject();
        m.addProperty("Id", nextId++);
        String type = f.get("RegistrationType");
        m.addProperty("RegistrationType", type != null ? type : wechatId != null ? "W" : email != null ? "E" : "P");
        m.addProperty("Email", email);
        m.addProperty("PhoneNumber", phone);
        m.addProperty("WechatId", wechatId);
        String name = blankToNull(f.get("UserName"));
        m.addProperty("UserName", name != null ? name : email != null ? email : phone);
        m.addProperty("Password", pwd);
        m.addProperty("IsReceivePromotion", "true".equalsIgnoreCase(f.get("IsReceivePromotion")));
        m.addProperty("IsReceivePush", true);
        m.addProperty("Language", apiLang(lang));
        m.addProperty("RegisterdOn", now);
        m.addProperty("ActivatedOn", now);
        m.addProperty("UpdatedOn", now);
        m.add("Inbox", new JsonArray());
        addInbox(m, templates.getAsJsonObject("Welcome"));
        members.add(m);
        return null;
    }

    private JsonElement resetPassword(Map<String, String> f, String token) {
        Session s = session(token, OTP);
        if (!"P".equals(s.category)) throw new ApiError("R0001");
        String pwd = need(f, "Pwd");
        if (pwd.length() < policyInt("PasswordMinLength")) throw new ApiError("R0001");
        JsonObject m = null;
        for (JsonObject x : members) {
            if (s.contact.equals(contactKey(str(x, "Email"), null))
                    || s.contact.equals(contactKey(null, str(x, "PhoneNumber")))) {
                m = x;
            }
        }
        if (m == null) throw new ApiError("R0101");
        if (pwd.equals(str(m, "Password"))) throw new ApiError("R0106");
        sessions.remove(token);
        m.addProperty("Password", pwd);
        m.addProperty("UpdatedOn", fmt(System.currentTimeMillis()));
        locks.remove(s.contact);
        // The member is logged in with the new password.
        return tokenData(newSession(MEMBER, m).token);
    }

    private JsonElement changePassword(Session s, Map<String, String> f) {
        String oldPwd = need(f, "OldPwd"), newPwd = need(f, "NewPwd");
        if (!oldPwd.equals(str(s.user, "Password"))) throw new ApiError("R0100");
        if (newPwd.length() < policyInt("PasswordMinLength")) throw new ApiError("R0001");
        if (newPwd.equals(oldPwd)) throw new ApiError("R0106");
        s.user.addProperty("Password", newPwd);
        s.user.addProperty("PasswordExpired", false);
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Reference data

    private JsonElement systemSettings() {
        Map<String, String> all = new LinkedHashMap<String, String>(settings);
        if (!all.containsKey("StringHash")) all.put("StringHash", stringHash());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : all.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Key", e.getKey());
            o.addProperty("Value", e.getValue());
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("SettingList", list);
        return d;
    }

    /** SHA-1 (hex) of the string table's JSON, so it changes whenever a text changes. */
    String stringHash() {
        try {
            byte[] h = MessageDigest.getInstance("SHA-1").digest(gson.toJson(strings).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void setSetting(String key, String value) {
        if (value == null) settings.remove(key);
        else settings.put(key, value);
    }

    String setting(String key) {
        return "StringHash".equals(key) && !settings.containsKey(key) ? stringHash() : settings.get(key);
    }

    private JsonElement stockList(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : stocks) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("StockCode", str(s, "StockCode"));
            o.addProperty("StockName", loc(s.get("Name"), lang));
            list.add(o);
        }
        return wrap("StockList", list);
    }

    private JsonElement countryCodeList(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : countryCodes) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Code", str(c, "Code"));
            o.addProperty("Name", loc(c.get("Name"), lang));
            list.add(o);
        }
        return wrap("CountryCodeList", list);
    }

    private JsonElement currencyList(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : currencies) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("CurrencyCode", str(c, "CurrencyCode"));
            o.addProperty("CurrencyName", loc(c.get("Name"), lang));
            o.addProperty("IsInteger", bool(c, "IsInteger"));
            list.add(o);
        }
        return wrap("CurrencyList", list);
    }

    private JsonObject currency(String code) {
        for (JsonElement e : currencies) {
            if (e.getAsJsonObject().get("CurrencyCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private double rateToHkd(String ccy) {
        JsonObject c = currency(ccy);
        if (c == null) throw new IllegalStateException("seed: unknown currency " + ccy);
        return c.get("RateToHKD").getAsDouble();
    }

    private JsonObject stock(String code) {
        for (JsonElement e : stocks) if (code.equals(str(e.getAsJsonObject(), "StockCode"))) return e.getAsJsonObject();
        return null;
    }

    private JsonElement customerContact(Map<String, String> f) {
        JsonObject c = findCustomerByCusNo(need(f, "CusNo").trim());
        if (c == null) throw new ApiError("R0101");
        JsonObject o = new JsonObject();
        o.addProperty("AreaCode", str(c, "AreaCode"));
        o.addProperty("PhoneNumber", str(c, "PhoneNumber"));
        return o;
    }

    private JsonElement stockRatingList(String lang) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : stockRatings) {
            JsonObject r = e.getAsJsonObject();
            JsonObject s = stock(str(r, "StockCode"));
            JsonObject o = new JsonObject();
            o.addProperty("CreateDate", str(r, "CreateDate"));
            o.addProperty("StockName", str(r, "StockCode") + " " + (s == null ? "" : loc(s.get("Name"), lang)));
            o.addProperty("StockRating", loc(r.get("Rating"), lang));
            o.addProperty("TargetPrice", String.format(Locale.ROOT, "%.2f", r.get("TargetPrice").getAsDouble()));
            o.addProperty("Title", loc(r.get("Title"), lang));
            rows.add(o);
        }
        return wrap("StockRatingList", newestFirst(rows, "CreateDate"));
    }

    private String imageUrl(String name) {
        return baseUrl + "img/" + name + ".png";
    }

    /** Image spec {Color, Width, Height} by name (as used in /img/<name>.png), or null. */
    synchronized JsonObject image(String name) {
        return images.has(name) ? images.getAsJsonObject(name) : null;
    }

    private JsonElement bannerList(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(b, "Id"));
            o.addProperty("Title", loc(b.get("Title"), lang));
            o.addProperty("ImageUrl", imageUrl(str(b, "Image")));
            o.addProperty("Link", str(b, "Link"));
            list.add(o);
        }
        return wrap("BannerList", list);
    }

    private JsonObject article(JsonObject a, String lang, boolean content) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", num(a, "Id"));
        o.addProperty("Title", loc(a.get("Title"), lang));
        o.addProperty("Summary", loc(a.get("Summary"), lang));
        if (content) o.addProperty("Content", loc(a.get("Content"), lang));
        o.addProperty("ImageUrl", imageUrl(str(a, "Image")));
        o.addProperty("CreateDate", str(a, "CreateDate"));
        return o;
    }

    private JsonElement articleList(String lang) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : articles) rows.add(article(e.getAsJsonObject(), lang, false));
        return wrap("ArticleList", newestFirst(rows, "CreateDate"));
    }

    private JsonElement articleContent(Map<String, String> f, String lang) {
        String id = need(f, "Id").trim();
        for (JsonElement e : articles) {
            if (id.equals(str(e.getAsJsonObject(), "Id"))) return article(e.getAsJsonObject(), lang, true);
        }
        throw new ApiError("R0002");
    }

    // ------------------------------------------------------------------------------------------
    // Profiles and accounts

    private JsonElement customerProfile(JsonObject c, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("CusNo", str(c, "CusNo"));
        o.addProperty("Name", loc(c.get("Name"), lang));
        o.addProperty("Email", str(c, "Email"));
        o.addProperty("AreaCode", str(c, "AreaCode"));
        o.addProperty("PhoneNumber", str(c, "PhoneNumber"));
        o.addProperty("IsReceivePush", bool(c, "IsReceivePush"));
        o.addProperty("IsPIForbidden", bool(c, "IsPIForbidden"));
        o.addProperty("Language", str(c, "Language"));
        o.addProperty("UpdatedOn", str(c, "UpdatedOn"));
        return o;
    }

    private JsonElement updateCustomerProfile(JsonObject c, Map<String, String> f, String lang) {
        if (f.get("IsReceivePush") != null) c.addProperty("IsReceivePush", parseBool(f.get("IsReceivePush")));
        // The language change rides on the Language field every request carries.
        c.addProperty("Language", apiLang(lang));
        c.addProperty("UpdatedOn", fmt(System.currentTimeMillis()));
        return customerProfile(c, lang);
    }

    private JsonElement memberProfile(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", String.valueOf(num(m, "Id")));
        for (String k : new String[]{"RegistrationType", "PhoneNumber", "Email", "WechatId", "UserName"}) {
            o.addProperty(k, str(m, k));
        }
        o.addProperty("IsReceivePromotion", bool(m, "IsReceivePromotion"));
        o.addProperty("IsReceivePush", bool(m, "IsReceivePush"));
        for (String k : new String[]{"Language", "RegisterdOn", "ActivatedOn", "UpdatedOn"}) {
            o.addProperty(k, str(m, k));
        }
        return o;
    }

    private JsonElement updateMemberProfile(JsonObject m, Map<String, String> f, String lang) {
        if (f.get("IsReceivePush") != null) m.addProperty("IsReceivePush", parseBool(f.get("IsReceivePush")));
        if (f.get("IsReceivePromotion") != null) {
            m.addProperty("IsReceivePromotion", parseBool(f.get("IsReceivePromotion")));
        }
        if (blankToNull(f.get("UserName")) != null) m.addProperty("UserName", f.get("UserName").trim());
        m.addProperty("Language", apiLang(lang));
        m.addProperty("UpdatedOn", fmt(System.currentTimeMillis()));
        return null;
    }

    private JsonArray accountInfoList(JsonObject c, String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement a : arr(c, "Accounts")) list.add(accountInfo(a.getAsJsonObject()));
        return list;
    }

    /** Totals in HKD: holdings at market price (SumPrice), cash with interest (AccountBalance), and both. */
    private JsonObject accountInfo(JsonObject acc) {
        double investment = 0;
        for (JsonElement h : arr(acc, "Holdings")) {
            JsonObject ho = h.getAsJsonObject();
            JsonObject s = stock(str(ho, "StockCode"));
            investment += num(ho, "Qty") * s.get("Price").getAsDouble() * rateToHkd(str(s, "Ccy"));
        }
        double funds = 0;
        JsonArray details = new JsonArray();
        for (JsonElement e : arr(acc, "Cash")) {
            JsonObject cash = e.getAsJsonObject();
            String ccy = str(cash, "Ccy");
            double avail = cash.get("Available").getAsDouble();
            double interest = cash.has("AccruedInterest") ? cash.get("AccruedInterest").getAsDouble() : 0;
            double gross = avail + interest, rate = rateToHkd(ccy), hkd = r2(gross * rate);
            funds += hkd;
            JsonObject d = new JsonObject();
            d.addProperty("OriginalCcy", ccy);
            d.addProperty("SumTAvailBal", r2(avail));
            d.addProperty("SumAccruedDrAndCrInterest", r2(interest));
            d.addProperty("GrossCurrencyValue", r2(gross));
            d.addProperty("LastRate", rate);
            d.addProperty("SumHkdDollar", hkd);
            details.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("AccountNo", str(acc, "AccountNo"));
        o.addProperty("AccountType", str(acc, "AccountType"));
        o.addProperty("TotalPrice", r2(investment + funds));
        o.addProperty("SumPrice", r2(investment));
        o.addProperty("AccountBalance", r2(funds));
        o.add("AccountDetail", details);
        return o;
    }

    private JsonElement customerAccount(JsonObject c, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("CusNo", str(c, "CusNo"));
        o.addProperty("Name", loc(c.get("Name"), lang));
        o.add("AccountInfoList", accountInfoList(c, lang));
        return o;
    }

    private JsonObject account(JsonObject c, Map<String, String> f) {
        String no = need(f, "AccountNo").trim();
        for (JsonElement a : arr(c, "Accounts")) {
            if (no.equals(str(a.getAsJsonObject(), "AccountNo"))) return a.getAsJsonObject();
        }
        throw new ApiError("R0002");
    }

    /** English name, and the Chinese one of the request's script (TC unless SC was asked). */
    private String[] names(JsonElement name, String lang) {
        return new String[]{loc(name, "en"), loc(name, "sc".equals(lang) ? "sc" : "tc")};
    }

    private JsonElement stockHolding(JsonObject c, Map<String, String> f, String lang) {
        JsonObject acc = account(c, f);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(acc, "Holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject s = stock(str(h, "StockCode"));
            int qty = num(h, "Qty");
            double price = s.get("Price").getAsDouble();
            String[] n = names(s.get("Name"), lang);
            JsonObject o = new JsonObject();
            o.addProperty("AvgStockPrice", h.get("AvgPrice").getAsDouble());
            o.addProperty("ClosePrice", s.get("PrevClose").getAsDouble());
            o.addProperty("MarketPrice", price);
            o.addProperty("ProductCode", str(s, "StockCode"));
            o.addProperty("ProductName", n[0]);
            o.addProperty("ProductName2", n[1]);
            o.addProperty("ProductCcy", str(s, "Ccy"));
            o.addProperty("investmentBalance", Math.round(qty * price));
            o.addProperty("TnLedgerQty", qty);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("AccountNo", str(acc, "AccountNo"));
        d.add("ProductHoldingList", list);
        return d;
    }

    private JsonElement transactions(JsonObject c, Map<String, String> f, String lang) {
        JsonObject acc = account(c, f);
        long from = f.get("DateFrom") == null || f.get("DateFrom").isEmpty() ? Long.MIN_VALUE : parseDate(f.get("DateFrom"));
        long to = f.get("DateTo") == null || f.get("DateTo").isEmpty() ? Long.MAX_VALUE : parseDate(f.get("DateTo"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : arr(acc, "Trades")) {
            JsonObject t = e.getAsJsonObject();
            long when = parseDate(str(t, "TradeDate"));
            if (when < from || when > to) continue;
            JsonObject s = stock(str(t, "ProductCode"));
            JsonElement name = t.has("ProductName") ? t.get("ProductName") : s.get("Name");
            String ccy = t.has("Ccy") ? str(t, "Ccy") : str(s, "Ccy");
            String[] n = names(name, lang);
            double qty = t.get("Qty").getAsDouble(), price = t.get("Price").getAsDouble();
            double multiplier = t.has("Multiplier") ? t.get("Multiplier").getAsDouble() : 1;
            double amount = r2(qty * price * multiplier);
            boolean stamp = t.has("StampDuty") ? t.get("StampDuty").getAsBoolean() : true;
            JsonObject o = new JsonObject();
            o.addProperty("BrokerCommissionAmount",
                    r2(Math.max(amount * fees.get("CommissionRate").getAsDouble(), fees.get("MinCommission").getAsDouble())));
            o.addProperty("BuySell", str(t, "BuySell"));
            o.addProperty("CurrencyName", ccy);
            o.addProperty("ExchangeCode", t.has("ExchangeCode") ? str(t, "ExchangeCode") : "HKEX");
            o.addProperty("ProductCode", str(t, "ProductCode"));
            o.addProperty("ProductName", n[0]);
            o.addProperty("ProductName2", n[1]);
            // A trade may give its own settlement date (null: none yet); otherwise T+2.
            o.add("SettlementDate", t.has("SettlementDate") ? t.get("SettlementDate") : new JsonPrimitive(fmt(settlementDay(when))));
            // Hong Kong stamp duty is charged in whole dollars, rounded up.
            o.addProperty("StampDutyAmount", stamp ? Math.ceil(amount * fees.get("StampDutyRate").getAsDouble()) : 0.0);
            o.addProperty("TradeAmount", amount);
            o.addProperty("TradeDate", str(t, "TradeDate"));
            o.addProperty("TradeId", str(t, "TradeId"));
            o.addProperty("TradePrice", price);
            o.addProperty("TradeQty", qty);
            o.addProperty("TradingFeeAmount", r2(amount * fees.get("TradingFeeRate").getAsDouble()));
            rows.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("AccountNo", str(acc, "AccountNo"));
        d.add("TradeList", newestFirst(rows, "TradeDate"));
        return d;
    }

    /** T+2: two weekdays after the trade day, at midnight. */
    private static long settlementDay(long tradeDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(tradeDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int days = 0;
        while (days < 2) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) days++;
        }
        return c.getTimeInMillis();
    }

    // ------------------------------------------------------------------------------------------
    // Inbox

    private void addInbox(JsonObject user, JsonObject template) {
        JsonObject m = new JsonObject();
        m.addProperty("Id", nextId++);
        m.add("Title", template.get("Title").deepCopy());
        m.add("Content", template.get("Content").deepCopy());
        m.addProperty("DateTime", fmt(System.currentTimeMillis()));
        m.addProperty("IsRead", false);
        if (!user.has("Inbox")) user.add("Inbox", new JsonArray());
        user.getAsJsonArray("Inbox").add(m);
    }

    private JsonElement inbox(JsonObject user, Map<String, String> f, String lang) {
        int size = policyInt("InboxPageSize");
        int page = 0;
        String p = f.get("PageIndex");
        if (p != null && !p.trim().isEmpty() && !"null".equals(p.trim())) {
            try {
                page = Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                throw new ApiError("R0001");
            }
            if (page < 0) throw new ApiError("R0001");
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        int unread = 0;
        for (JsonElement e : arr(user, "Inbox")) {
            JsonObject m = e.getAsJsonObject();
            all.add(m);
            if (!bool(m, "IsRead")) unread++;
        }
        JsonArray sorted = newestFirst(all, "DateTime");
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(sorted.size(), (page + 1) * size); i++) {
            JsonObject m = sorted.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Id", num(m, "Id"));
            o.addProperty("Title", loc(m.get("Title"), lang));
            o.addProperty("Content", loc(m.get("Content"), lang));
            o.addProperty("DateTime", str(m, "DateTime"));
            o.addProperty("IsRead", bool(m, "IsRead"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("InboxList", list);
        d.addProperty("CurrentPageIndex", page);
        d.addProperty("MaxPageIndex", Math.max(0, (sorted.size() + size - 1) / size - 1));
        d.addProperty("UnreadCount", unread);
        return d;
    }

    private JsonElement updateInbox(JsonObject user, Map<String, String> f) {
        String id = need(f, "Id").trim();
        String action = need(f, "Action").trim();
        JsonArray box = arr(user, "Inbox");
        for (int i = 0; i < box.size(); i++) {
            JsonObject m = box.get(i).getAsJsonObject();
            if (!id.equals(str(m, "Id"))) continue;
            if ("R".equals(action)) m.addProperty("IsRead", true);
            else if ("U".equals(action)) m.addProperty("IsRead", false);
            else if ("D".equals(action)) box.remove(i);
            else throw new ApiError("R0001");
            return null;
        }
        throw new ApiError("R0002");
    }

    private JsonElement sendCustomerMessage(JsonObject user, Map<String, String> f) {
        String text = null;
        for (String k : new String[]{"Message", "Content", "Subject", "Title"}) {
            if (text == null) text = blankToNull(f.get(k));
        }
        if (text == null) throw new ApiError("R0001");
        JsonObject sent = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) sent.addProperty(e.getKey(), e.getValue());
        sent.addProperty("SentOn", fmt(System.currentTimeMillis()));
        List<JsonObject> list = sentMessages.get(user);
        if (list == null) sentMessages.put(user, list = new ArrayList<JsonObject>());
        list.add(sent);
        // Customer service acknowledges every message in the sender's inbox.
        addInbox(user, templates.getAsJsonObject("MessageReceived"));
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Currency exchange requests (Status: P pending, I processing, C completed, R rejected)

    private double amount(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            double d = Double.parseDouble(v.trim().replace(",", ""));
            if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw new ApiError("R0001");
            return d;
        } catch (NumberFormatException e) {
            throw new ApiError("R0001");
        }
    }

    /** Checks the pair and amounts; exactly one side carries an amount. */
    private void fillExchange(JsonObject x, Map<String, String> f) {
        String sell = need(f, "SellCurrency").trim(), buy = need(f, "BuyCurrency").trim();
        JsonObject sc = currency(sell), bc = currency(buy);
        if (sc == null || bc == null || sell.equals(buy)) throw new ApiError("R0001");
        double sellAmt = amount(f, "SellAmount"), buyAmt = amount(f, "BuyAmount");
        if ((sellAmt > 0) == (buyAmt > 0)) throw new ApiError("R0001");
        if ((sellAmt > 0 && bool(sc, "IsInteger") && sellAmt != Math.rint(sellAmt))
                || (buyAmt > 0 && bool(bc, "IsInteger") && buyAmt != Math.rint(buyAmt))) {
            throw new ApiError("R0001");
        }
        x.addProperty("SellCurrency", sell);
        x.addProperty("SellAmount", r2(sellAmt));
        x.addProperty("BuyCurrency", buy);
        x.addProperty("BuyAmount", r2(buyAmt));
    }

    private JsonElement requestExchange(JsonObject c, Map<String, String> f) {
        JsonObject x = new JsonObject();
        x.addProperty("Id", String.valueOf(nextId++));
        x.addProperty("RequestTime", fmt(System.currentTimeMillis()));
        fillExchange(x, f);
        x.addProperty("Status", "P");
        if (!c.has("ExchangeRequests")) c.add("ExchangeRequests", new JsonArray());
        c.getAsJsonArray("ExchangeRequests").add(x);
        JsonObject d = new JsonObject();
        d.addProperty("Id", str(x, "Id"));
        return d;
    }

    private int pendingExchange(JsonObject c, Map<String, String> f) {
        String id = need(f, "Id").trim();
        JsonArray list = arr(c, "ExchangeRequests");
        for (int i = 0; i < list.size(); i++) {
            JsonObject x = list.get(i).getAsJsonObject();
            if (!id.equals(str(x, "Id"))) continue;
            if (!"P".equals(str(x, "Status"))) throw new ApiError("R0107");
            return i;
        }
        throw new ApiError("R0002");
    }

    private JsonElement editExchange(JsonObject c, Map<String, String> f) {
        JsonObject x = arr(c, "ExchangeRequests").get(pendingExchange(c, f)).getAsJsonObject();
        JsonObject changed = x.deepCopy();
        fillExchange(changed, f);
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) x.add(e.getKey(), e.getValue());
        return null;
    }

    private JsonElement cancelExchange(JsonObject c, Map<String, String> f) {
        arr(c, "ExchangeRequests").remove(pendingExchange(c, f));
        return null;
    }

    private JsonElement exchangeHistory(JsonObject c) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : arr(c, "ExchangeRequests")) rows.add(e.getAsJsonObject().deepCopy());
        return wrap("CurrencyExchangeHistoryList", newestFirst(rows, "RequestTime"));
    }

    // ------------------------------------------------------------------------------------------
    // Shareholder meetings (Status: P pending, C completed, R rejected)

    private JsonElement meetings(JsonObject c) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : arr(c, "Meetings")) {
            JsonObject m = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"CusNo", "CusName", "StockCode", "StockName", "MeetingDate", "ReceiveOn", "Status"}) {
                o.addProperty(k, str(m, k));
            }
            rows.add(o);
        }
        return wrap("MeetingHistoryList", newestFirst(rows, "ReceiveOn"));
    }

    private JsonElement attendMeeting(JsonObject c, Map<String, String> f, String lang) {
        String code = need(f, "StockCode").trim();
        need(f, "MeetingType");
        long date = parseDate(need(f, "MeetingDate"));
        String rights = need(f, "Rights"), choice = need(f, "AttendanceChoice");
        if (!"A".equals(rights) && !"P".equals(rights)) throw new ApiError("R0001");
        if ("P".equals(rights)) {
            try {
                if (Long.parseLong(need(f, "NumberOfShares").trim()) <= 0) throw new ApiError("R0001");
            } catch (NumberFormatException e) {
                throw new ApiError("R0001");
            }
        }
        if (!Arrays.asList("S", "A", "N").contains(choice)) throw new ApiError("R0001");
        if ("A".equals(choice)) need(f, "AuthorizerName");
        JsonObject s = stock(code);
        String stockName = blankToNull(f.get("StockName"));
        if (stockName == null && s == null) throw new ApiError("R0001");
        JsonObject m = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) m.addProperty(e.getKey(), e.getValue());
        m.addProperty("CusNo", str(c, "CusNo"));
        String cusName = blankToNull(f.get("CusName"));
        m.addProperty("CusName", cusName != null ? cusName : loc(c.get("Name"), lang));
        m.addProperty("StockCode", code);
        m.addProperty("StockName", stockName != null ? stockName.trim() : loc(s.get("Name"), lang));
        m.addProperty("MeetingDate", fmt(date));
        m.addProperty("ReceiveOn", fmt(System.currentTimeMillis()));
        m.addProperty("Status", "P");
        if (!c.has("Meetings")) c.add("Meetings", new JsonArray());
        c.getAsJsonArray("Meetings").add(m);
        return null;
    }

    private JsonElement youyuToken(Session s, Map<String, String> f) {
        String type = need(f, "TokenType");
        if (!Arrays.asList("A", "P", "T").contains(type)) throw new ApiError("R0001");
        JsonObject d = new JsonObject();
        d.addProperty("Token", randomHex(16));
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // WeChat OAuth (GET, query parameters, WeChat's own JSON: no envelope; errors as errcode/errmsg)

    synchronized JsonObject wechat(String path, Map<String, String> q) {
        if (path.endsWith("/access_token")) {
            // only the app's own WeChat registration (seed "WeChatApp") gets tokens
            if (!str(wechatApp, "AppId").equals(q.get("appid"))) return wxError(40013, "invalid appid");
            if (!str(wechatApp, "AppSecret").equals(q.get("secret"))) return wxError(40125, "invalid appsecret");
            if (blankToNull(q.get("code")) == null) return wxError(41008, "missing code");
            if (!"authorization_code".equals(q.get("grant_type"))) return wxError(40002, "invalid grant_type");
            for (JsonElement e : wechatUsers) {
                JsonObject u = e.getAsJsonObject();
                if (!q.get("code").equals(str(u, "AuthCode"))) continue;
                String token = randomHex(20);
                // The code is not used up when it is exchanged, so the same AuthCode gives a new
                // access token on every call in this stub, unlike WeChat, which accepts an
                // authorization code only once.
                wechatTokens.put(token, u);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", token);
                // expires_in reports 7200 seconds, but entries in wechatTokens are never removed,
                // so in this stub the token keeps working for the life of the Backend, unlike
                // WeChat, where the access token stops working after that time.
                o.addProperty("expires_in", 7200);
                // This refresh_token is random and stored nowhere. A refresh request's path does
                // not end in /access_token, so it falls to the user-info branch and fails there
                // with 40001. Unlike WeChat, where it renews the access token, the refresh token
                // here cannot be used.
                o.addProperty("refresh_token", randomHex(20));
                o.addProperty("openid", str(u, "OpenId"));
                o.addProperty("scope", "snsapi_userinfo");
                o.addProperty("unionid", str(u, "UnionId"));
                return o;
            }
            return wxError(40029, "invalid code");
        }
        // Every path other than one ending in /access_token is answered as the user-info call.
        // Unlike WeChat, the path is not checked further, so any other OAuth call given a valid
        // access_token and openid also returns the profile.
        JsonObject u = wechatTokens.get(q.get("access_token") == null ? "" : q.get("access_token"));
        if (u == null) return wxError(40001, "invalid credential, access_token is invalid or not latest");
        if (!str(u, "OpenId").equals(q.get("openid"))) return wxError(40003, "invalid openid");
        JsonObject o = new JsonObject();
        o.addProperty("openid", str(u, "OpenId"));
        o.addProperty("nickname", str(u, "Nickname"));
        o.addProperty("sex", num(u, "Sex"));
        // The request's lang parameter is ignored and the seed's Language is returned as stored,
        // unlike WeChat, where lang chooses the language of the country, province and city fields.
        o.addProperty("language", str(u, "Language"));
        o.addProperty("city", str(u, "City"));
        o.addProperty("province", str(u, "Province"));
        o.addProperty("country", str(u, "Country"));
        // The avatar URL points at this server's own /img/ path rather than at WeChat's image
        // host.
        o.addProperty("headimgurl", imageUrl(str(u, "HeadImage")));
        // privilege is always an empty array here, whatever the seed user holds.
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", str(u, "UnionId"));
        return o;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    /** Request Language (EN | TC | SC) to the string table's key (en | tc | sc); anything else is English. */
    static String lang(String language) {
        if (language == null) return "en";
        String l = language.trim().toLowerCase(Locale.ROOT).replace('_', '-');
        if (l.equals("sc") || l.startsWith("zh-cn") || l.startsWith("zh-hans") || l.equals("cn")) return "sc";
        if (l.equals("tc") || l.startsWith("zh-hk") || l.startsWith("zh-tw") || l.startsWith("zh-hant")
                || l.equals("tw") || l.equals("zh")) return "tc";
        return "en";
    }

    private static String apiLang(String lang) {
        return lang.toUpperCase(Locale.ROOT);
    }

    /** The error text in the request's language, from the same string table the app shows. */
    private String message(String code, String lang, Object[] args) {
        JsonElement e = strings.get("error_" + code);
        String text = e == null ? code : loc(e, lang);
        return args == null || args.length == 0 ? text : String.format(text, args);
    }

    /** A text that is either plain or {"en","tc","sc"}. */
    private static String loc(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        JsonElement v = o.has(lang) ? o.get(lang) : o.get("en");
        return v == null ? "" : v.getAsString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    private static boolean parseBool(String s) {
        String v = s.trim().toLowerCase(Locale.ROOT);
        if (v.equals("true") || v.equals("1") || v.equals("y")) return true;
        if (v.equals("false") || v.equals("0") || v.equals("n")) return false;
        throw new ApiError("R0001");
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String need(Map<String, String> f, String k) {
        String v = f.get(k);
        if (v == null || v.trim().isEmpty()) throw new ApiError("R0001");
        return v;
    }

    private int policyInt(String k) {
        return policy.get(k).getAsInt();
    }

    private static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private static JsonArray newestFirst(List<JsonObject> rows, final String dateKey) {
        List<JsonObject> copy = new ArrayList<JsonObject>(rows);
        Collections.sort(copy, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(str(b, dateKey)).compareTo(String.valueOf(str(a, dateKey)));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : copy) out.add(o);
        return out;
    }

    private static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String fmt(long millis) {
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(millis);
    }

    /** yyyy-MM-dd'T'HH:mm:ss, or a bare yyyy-MM-dd; anything else is R0001. */
    private static long parseDate(String s) {
        String v = s.trim();
        try {
            if (v.length() == 10) return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(v).getTime();
            SimpleDateFormat p = new SimpleDateFormat(DATE, Locale.ENGLISH);
            p.setLenient(false);
            return p.parse(v).getTime();
        } catch (ParseException e) {
            throw new ApiError("R0001");
        }
    }
}
