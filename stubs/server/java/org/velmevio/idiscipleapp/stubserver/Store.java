package org.velmevio.idiscipleapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stand-in for the web API's data store (part of the stand-in web API server, see StubServer): an in-memory
 * store seeded from stubs/server/seed.json, and the server's own work on it (accounts, sessions, profiles,
 * feed and pages, posts, channels, inbox, Bible, purchases). Every answer is built from this store and from
 * what the app sent. Callers hold the store's lock (StubServer synchronizes on it).
 */
final class Store {

    /** A failed call: HTTP status, and the envelope's Status.Error texts. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String details;
        final String userMessage;

        ApiError(final int code, final String message, final String details, final String userMessage) {
            super(message);
            this.code = code;
            this.details = details;
            this.userMessage = userMessage;
        }

        ApiError(final int code, final String message) {
            this(code, message, message, message);
        }
    }

    static final String BAD_LOGIN = "Invalid e-mail or password";
    private static final String SEED_BASE = "http://localhost:18080";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** User fields served (models/User), without Password/OldPassword; HasPassword is computed. */
    private static final List<String> USER_FIELDS = Arrays.asList("Id", "UserName", "FirstName", "LastName", "Emails",
            "Status", "TimeZone", "LanguageId", "Gender", "DayOfBirth", "MonthOfBirth", "YearOfBirth", "Age",
            "MaritalStatus", "HasChildren", "ChildrenAgeRanges", "HasSeenQuestionnaire", "Terms", "Contributors",
            "Answers", "ShareToken", "DoveChannelCode", "IsUserAssociatedWithFacebook", "ShouldReceivePushNotifications",
            "ShouldReceivePushPromoAnnouncement", "ShouldReceivePushFeed", "ShouldReceivePushTrending",
            "ShouldReceivePushVerseOfTheDay", "ShouldReceivePushTopSermons", "IsSubscribediDiscipleUpdates",
            "IsSubscribedPartnerEmail", "IsSubscribediDiscipleNewsletter", "IsSubscribedVodNewsletter", "HasSetVodNL",
            "UnsubscribeFromAllEmails", "UnsubscribeFromAllEmailsReason");
    /** Fields a profile PUT may change (Terms only when ShouldUpdateCategories is true). */
    private static final Set<String> USER_WRITABLE = new HashSet<>(Arrays.asList("FirstName", "LastName", "TimeZone",
            "LanguageId", "Gender", "DayOfBirth", "MonthOfBirth", "YearOfBirth", "Age", "MaritalStatus", "HasChildren",
            "ChildrenAgeRanges", "HasSeenQuestionnaire", "Contributors", "Answers", "ShouldReceivePushNotifications",
            "ShouldReceivePushPromoAnnouncement", "ShouldReceivePushFeed", "ShouldReceivePushTrending",
            "ShouldReceivePushVerseOfTheDay", "ShouldReceivePushTopSermons", "IsSubscribediDiscipleUpdates",
            "IsSubscribedPartnerEmail", "IsSubscribediDiscipleNewsletter", "IsSubscribedVodNewsletter", "HasSetVodNL",
            "UnsubscribeFromAllEmails", "UnsubscribeFromAllEmailsReason"));

    final String base;
    final Path filesDir;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, String> passwordHashes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Long> deviceTokens = new HashMap<>();
    private final List<JsonObject> todo = new ArrayList<>();
    private final Set<String> receipts = new HashSet<>();
    private final Map<String, JsonObject> channelResume = new HashMap<>();
    private final Map<Integer, Map<Integer, JsonObject>> markers = new HashMap<>();
    private final Map<String, Set<Integer>> favoriteCharities = new HashMap<>();
    private final Map<String, String> shortUrls = new LinkedHashMap<>();
    final List<JsonObject> contentEvents = new ArrayList<>();
    final List<JsonObject> applicationEvents = new ArrayList<>();
    final List<JsonObject> outbox = new ArrayList<>();

    final JsonObject deviceSettings;
    final JsonObject sitePages;
    private final JsonArray categories;
    private final Map<Integer, JsonObject> categoryById = new HashMap<>();
    private final Map<Integer, Integer> parentCategory = new HashMap<>();
    final List<JsonObject> authors = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, JsonObject> media = new HashMap<>();
    /** Channels, devotionals and growth plans share one id space (ChannelItem). */
    final Map<Integer, JsonObject> channelItems = new LinkedHashMap<>();
    private final Map<Integer, String> channelKind = new HashMap<>();
    private final Map<Integer, JsonObject> radioChannels = new LinkedHashMap<>();
    private final JsonObject feed;
    private final JsonObject pages;
    private final JsonArray topSermons;
    private final JsonObject tutorials;
    private final List<JsonObject> messages = new ArrayList<>();
    private final JsonArray questionnaires;
    private final JsonArray donations;
    private final JsonArray translations;

    Store(final Path seedFile, final int port) throws Exception {
        base = "http://localhost:" + port;
        filesDir = seedFile.toAbsolutePath().getParent().resolve("files");
        final String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace(SEED_BASE, base);
        final JsonObject seed = JsonParser.parseString(text).getAsJsonObject();

        for (final JsonElement e : seed.getAsJsonArray("Accounts")) {
            final JsonObject u = e.getAsJsonObject();
            final JsonElement pw = u.remove("Password");
            if (pw != null && !pw.isJsonNull()) {
                passwordHashes.put(num(u, "Id", 0), hash(pw.getAsString()));
            }
            users.put(num(u, "Id", 0), u);
        }
        for (final JsonElement e : seed.getAsJsonArray("ToDo")) {
            todo.add(e.getAsJsonObject());
        }
        deviceSettings = seed.getAsJsonObject("DeviceSettings");
        sitePages = seed.getAsJsonObject("SitePages");
        categories = seed.getAsJsonArray("Categories");
        for (final JsonElement e : categories) {
            final JsonObject c = e.getAsJsonObject();
            categoryById.put(num(c, "Id", 0), c);
            for (final JsonElement ch : arr(c, "Children")) {
                categoryById.put(num(ch.getAsJsonObject(), "Id", 0), ch.getAsJsonObject());
                parentCategory.put(num(ch.getAsJsonObject(), "Id", 0), num(c, "Id", 0));
            }
        }
        seed.getAsJsonArray("Authors").forEach(e -> authors.add(e.getAsJsonObject()));
        seed.getAsJsonArray("Posts").forEach(e -> posts.add(e.getAsJsonObject()));
        seed.getAsJsonArray("Media").forEach(e -> media.put(str(e.getAsJsonObject(), "Id"), e.getAsJsonObject()));
        for (final String kind : new String[] {"Channels", "Devotionals", "GrowthPlans"}) {
            for (final JsonElement e : seed.getAsJsonArray(kind)) {
                channelItems.put(num(e.getAsJsonObject(), "Id", 0), e.getAsJsonObject());
                channelKind.put(num(e.getAsJsonObject(), "Id", 0), kind);
            }
        }
        seed.getAsJsonArray("RadioChannels").forEach(e ->
                radioChannels.put(num(e.getAsJsonObject(), "ChannelId", 0), e.getAsJsonObject()));
        feed = seed.getAsJsonObject("Feed");
        pages = seed.getAsJsonObject("Pages");
        topSermons = seed.getAsJsonArray("TopSermons");
        tutorials = seed.getAsJsonObject("Tutorials");
        seed.getAsJsonArray("Messages").forEach(e -> messages.add(e.getAsJsonObject()));
        questionnaires = seed.getAsJsonArray("Questionnaires");
        donations = seed.getAsJsonArray("Donations");
        translations = seed.getAsJsonObject("Bible").getAsJsonArray("Translations");
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(final JsonObject o, final String k) {
        final JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(final JsonObject o, final String k, final int dflt) {
        final JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (final RuntimeException ex) {
            throw new ApiError(400, k + " must be a number");
        }
    }

    static boolean bool(final JsonObject o, final String k) {
        final JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(final JsonObject o, final String k) {
        final JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject copy(final JsonObject src, final String... keys) {
        final JsonObject o = new JsonObject();
        for (final String k : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private static List<Integer> ints(final JsonArray a) {
        final List<Integer> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsInt()));
        return l;
    }

    private static List<String> strings(final JsonArray a) {
        final List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private static JsonArray toArray(final Iterable<?> items) {
        final JsonArray a = new JsonArray();
        for (final Object i : items) {
            a.add(i instanceof JsonElement ? (JsonElement) i : new Gson().toJsonTree(i));
        }
        return a;
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private String token(final int bytes) {
        final byte[] b = new byte[bytes];
        random.nextBytes(b);
        final StringBuilder s = new StringBuilder();
        for (final byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---------------------------------------------------------------- passwords and sessions

    private String hash(final String password) {
        final byte[] salt = new byte[16];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + pbkdf2(password, salt);
    }

    private static String pbkdf2(final String password, final byte[] salt) {
        try {
            final KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return Base64.getEncoder().encodeToString(
                    SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean passwordMatches(final int userId, final String password) {
        final String stored = passwordHashes.get(userId);
        if (stored == null) {
            // An account without a password signs in with its e-mail alone (the app's e-mail-only login).
            return password == null || password.isEmpty();
        }
        if (password == null) {
            return false;
        }
        final String[] parts = stored.split(":");
        return pbkdf2(password, Base64.getDecoder().decode(parts[0])).equals(parts[1]);
    }

    Integer userForToken(final String sessionToken) {
        return sessionToken == null ? null : sessions.get(sessionToken);
    }

    private String openSession(final int userId) {
        final String t = token(20);
        sessions.put(t, userId);
        return t;
    }

    JsonObject user(final int id) {
        final JsonObject u = users.get(id);
        if (u == null) {
            throw new ApiError(404, "No user " + id, "No user " + id, "This account was not found.");
        }
        return u;
    }

    private Integer userByEmail(final String email) {
        if (email == null) {
            return null;
        }
        for (final JsonObject u : users.values()) {
            if (email.trim().equalsIgnoreCase(str(u, "UserName"))) {
                return num(u, "Id", 0);
            }
        }
        return null;
    }

    static boolean isMember(final JsonObject u) {
        final String s = u == null ? null : str(u, "Status");
        return s != null && (s.equalsIgnoreCase("Active") || s.equalsIgnoreCase("Trial") || s.equalsIgnoreCase("Canceling"));
    }

    boolean isMember(final Integer userId) {
        return userId != null && isMember(users.get(userId));
    }

    // ---------------------------------------------------------------- account

    JsonObject userOut(final int id) {
        final JsonObject u = user(id);
        final JsonObject o = copy(u, USER_FIELDS.toArray(new String[0]));
        o.addProperty("HasPassword", passwordHashes.containsKey(id));
        return o;
    }

    private JsonObject accountOut(final int id, final String sessionToken) {
        final JsonObject u = user(id);
        final JsonObject a = copy(u, "Id", "FirstName", "LastName", "UserName");
        a.addProperty("SessionToken", sessionToken);
        if (str(u, "TimeZone") != null) {
            a.addProperty("timeZone", str(u, "TimeZone"));
        }
        return a;
    }

    private void recordDevice(final JsonObject info, final Integer userId) {
        final String id = str(info, "NativeDeviceId");
        if (id != null) {
            final JsonObject d = devices.containsKey(id) ? devices.get(id) : new JsonObject();
            final JsonObject now = copy(info, "NativeDeviceId", "PushToken", "DeviceType", "Width", "Height",
                    "ScreenDensity", "EmailAddress", "LanguageId");
            now.keySet().forEach(k -> d.add(k, now.get(k)));
            if (userId != null) {
                d.addProperty("UserId", userId);
            }
            d.addProperty("LastSeen", now());
            devices.put(id, d);
        }
    }

    /** Header "DeviceId" of a request: the device and the user last seen on it. */
    void deviceSeen(final String deviceId, final Integer userId) {
        if (deviceId != null && !deviceId.isEmpty()) {
            final JsonObject d = devices.computeIfAbsent(deviceId, k -> new JsonObject());
            d.addProperty("NativeDeviceId", deviceId);
            if (userId != null) {
                d.addProperty("UserId", userId);
            }
            d.addProperty("LastSeen", now());
        }
    }

    /** POST account/userinquiry: UserInquiryRequest → UserInquiryResponse. */
    JsonObject userInquiry(final JsonObject req) {
        final String email = str(req, "EmailAddress");
        if (email == null || email.trim().isEmpty()) {
            throw new ApiError(400, "EmailAddress is required", "EmailAddress is required", "Please enter your e-mail address.");
        }
        final Integer id = userByEmail(email);
        final JsonObject r = new JsonObject();
        r.addProperty("UserId", id == null ? 0 : id);
        r.addProperty("PasswordRequired", id != null && passwordHashes.containsKey(id));
        r.addProperty("IsGivingMember", id != null && isMember(users.get(id)));
        return r;
    }

    /** POST account/authenticate/velmevio: AuthenticateRequest → Account with a new session. */
    JsonObject authenticate(final JsonObject req) {
        final Integer id = userByEmail(str(req, "EmailAddress"));
        if (id == null || !passwordMatches(id, str(req, "Password"))) {
            throw new ApiError(401, BAD_LOGIN, "The e-mail address or password did not match an account.", BAD_LOGIN);
        }
        recordDevice(req, id);
        return accountOut(id, openSession(id));
    }

    /** POST account/velmevio: CreateAccount → Account with a new session. */
    JsonObject createAccount(final JsonObject req) {
        final String email = str(req, "emailAddress");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "A valid emailAddress is required", "emailAddress: " + email,
                    "Please enter a valid e-mail address.");
        }
        if (userByEmail(email) != null) {
            throw new ApiError(409, "An account already exists for this e-mail address.",
                    "Duplicate emailAddress", "An account already exists for this e-mail address.");
        }
        final int id = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        final JsonObject u = new JsonObject();
        u.addProperty("Id", id);
        u.addProperty("UserName", email.trim());
        u.addProperty("FirstName", str(req, "firstName"));
        u.addProperty("LastName", str(req, "lastName"));
        final JsonArray emails = new JsonArray();
        emails.add(email.trim());
        u.add("Emails", emails);
        u.addProperty("Status", "Free");
        u.addProperty("TimeZone", str(req, "timeZone"));
        u.addProperty("LanguageId", num(req, "LanguageId", 1));
        if (str(req, "gender") != null) {
            u.addProperty("Gender", str(req, "gender"));
        }
        if (num(req, "yearOfBirth", 0) > 0) {
            u.addProperty("YearOfBirth", num(req, "yearOfBirth", 0));
        }
        u.addProperty("HasSeenQuestionnaire", false);
        u.add("Terms", new JsonArray());
        u.add("Contributors", new JsonArray());
        u.add("Answers", new JsonArray());
        u.addProperty("ShareToken", token(3));
        users.put(id, u);
        final String pw = str(req, "password");
        if (pw != null && !pw.isEmpty()) {
            passwordHashes.put(id, hash(pw));
        }
        if (req.has("AuthenticationInfo") && req.get("AuthenticationInfo").isJsonObject()) {
            recordDevice(req.getAsJsonObject("AuthenticationInfo"), id);
        }
        return accountOut(id, openSession(id));
    }

    /** POST account/authenticate/freeuser: no body → Account of a new anonymous free account. */
    JsonObject authenticateFreeUser() {
        final int id = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        final JsonObject u = new JsonObject();
        u.addProperty("Id", id);
        u.addProperty("Status", "Free");
        u.addProperty("LanguageId", 1);
        u.add("Terms", new JsonArray());
        u.add("Contributors", new JsonArray());
        u.add("Answers", new JsonArray());
        users.put(id, u);
        return accountOut(id, openSession(id));
    }

    /** POST account/forgotpassword: Account{UserName} → ForgotPasswordResponse; the mail goes to the outbox. */
    JsonObject forgotPassword(final JsonObject req) {
        final Integer id = userByEmail(str(req, "UserName"));
        final JsonObject r = new JsonObject();
        r.addProperty("EmailSent", id != null);
        if (id != null) {
            final JsonObject mail = new JsonObject();
            mail.addProperty("To", str(user(id), "UserName"));
            mail.addProperty("Subject", "Reset your password");
            mail.addProperty("Reason", "forgotpassword");
            mail.addProperty("SentOn", now());
            outbox.add(mail);
        }
        return r;
    }

    /** POST account/changepassworddevice: ChangePasswordRequest → Boolean. */
    JsonPrimitive changePassword(final int userId, final JsonObject req) {
        final String pw = str(req, "NewPassword");
        if (pw == null || pw.trim().isEmpty()) {
            throw new ApiError(400, "NewPassword is required", "NewPassword is empty", "Please enter a new password.");
        }
        passwordHashes.put(userId, hash(pw));
        return new JsonPrimitive(true);
    }

    /** POST account/devicetoken/create: AccountDeviceTokenRequest{ExpiresIn} → AccountDeviceToken{Token}. */
    JsonObject createDeviceToken(final int userId, final JsonObject req) {
        final int seconds = num(req, "ExpiresIn", 600);
        if (seconds <= 0) {
            throw new ApiError(400, "ExpiresIn must be positive");
        }
        final String t = token(16);
        deviceTokens.put(t + ":" + userId, System.currentTimeMillis() + seconds * 1000L);
        final JsonObject r = new JsonObject();
        r.addProperty("Token", t);
        return r;
    }

    /** POST device/register: RegistrationRequest → "true". */
    JsonPrimitive registerDevice(final JsonObject req, final Integer userId) {
        if (str(req, "NativeDeviceId") == null) {
            throw new ApiError(400, "NativeDeviceId is required");
        }
        req.remove("Password");
        recordDevice(req, userId);
        return new JsonPrimitive("true");
    }

    // ---------------------------------------------------------------- profile

    /** PUT users/{id}: the whole User; only the profile fields stick (never Id, UserName, Status, passwords). */
    JsonObject updateUser(final int userId, final JsonObject body) {
        final JsonObject u = user(userId);
        for (final String k : body.keySet()) {
            if (USER_WRITABLE.contains(k)) {
                u.add(k, body.get(k).deepCopy());
            }
        }
        if (bool(body, "ShouldUpdateCategories") && body.has("Terms")) {
            u.add("Terms", body.get("Terms").isJsonNull() ? new JsonArray() : body.get("Terms").deepCopy());
        }
        return userOut(userId);
    }

    // ---------------------------------------------------------------- ToDo

    /** Pending ToDo items of a user, as the envelope's "ToDo" list (empty when none). */
    JsonArray pendingTodo(final int userId) {
        final JsonArray data = new JsonArray();
        for (final JsonObject t : todo) {
            if (num(t, "UserId", 0) == userId && !bool(t, "Committed")) {
                data.add(todoData(t));
            }
        }
        final JsonArray list = new JsonArray();
        if (data.size() > 0) {
            final JsonObject item = new JsonObject();
            item.addProperty("Event", "ToDoItemNotification");
            item.add("Data", data);
            item.addProperty("Priority", "High");
            list.add(item);
        }
        return list;
    }

    private static JsonObject todoData(final JsonObject t) {
        final JsonObject d = copy(t, "Id", "EventType", "EventData", "_createdOn", "_updatedOn");
        d.addProperty("DeviceUsersId", String.valueOf(num(t, "UserId", 0)));
        return d;
    }

    /** POST /stub/todo: a new uncommitted ToDo item {UserId, EventType, EventData} → the item with its Id. */
    JsonObject addTodo(final JsonObject req) {
        final JsonObject t = copy(req, "UserId", "EventType", "EventData");
        t.addProperty("Id", todo.stream().mapToInt(i -> num(i, "Id", 0)).max().orElse(0) + 1);
        t.addProperty("_createdOn", now());
        todo.add(t);
        return t;
    }

    /** GET /stub/todo: every ToDo item, committed or not. */
    JsonArray todoOut() {
        return toArray(todo);
    }

    /** POST users/todoitems ([ids]) and users/commitprocessing ([ids]) → List&lt;ToDoItemData&gt;. */
    JsonArray todoItems(final int userId, final JsonElement ids, final boolean commit) {
        final Set<Integer> wanted = new HashSet<>();
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(e -> wanted.add(e.getAsInt()));
        }
        final JsonArray out = new JsonArray();
        for (final JsonObject t : todo) {
            if (num(t, "UserId", 0) == userId && wanted.contains(num(t, "Id", 0))) {
                if (commit) {
                    t.addProperty("Committed", true);
                    t.addProperty("_updatedOn", now());
                }
                out.add(todoData(t));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- content lookups

    JsonObject post(final String slug) {
        for (final JsonObject p : posts) {
            if (p.get("Slug").getAsString().equalsIgnoreCase(slug)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject postById(final int id) {
        return posts.stream().filter(p -> num(p, "Id", 0) == id).findFirst().orElse(null);
    }

    JsonObject author(final String slug) {
        return authors.stream().filter(a -> str(a, "Slug").equalsIgnoreCase(slug)).findFirst().orElse(null);
    }

    private JsonObject authorById(final int id) {
        return authors.stream().filter(a -> num(a, "Id", 0) == id).findFirst().orElse(null);
    }

    JsonObject channelItem(final String kind, final String slug) {
        for (final Map.Entry<Integer, JsonObject> e : channelItems.entrySet()) {
            if (channelKind.get(e.getKey()).equals(kind) && str(e.getValue(), "Slug").equalsIgnoreCase(slug)) {
                return e.getValue();
            }
        }
        return null;
    }

    String kindOf(final int channelId) {
        return channelKind.get(channelId);
    }

    String categoryNames(final JsonObject post) {
        return ints(arr(post, "Categories")).stream().map(categoryById::get)
                .map(c -> str(c, "Name")).collect(Collectors.joining(","));
    }

    String detailsUrl(final String path) {
        return base + "/" + path;
    }

    private String imageFor(final String prefix, final String slug) {
        return base + "/files/images/" + prefix + "-" + slug + ".png";
    }

    /** models/TrayItem for a post; growth-plan day posts get their own details url. */
    JsonObject trayItem(final JsonObject p, final String growthPlanSlug) {
        final JsonObject t = copy(p, "Id", "Title", "Rating", "MediaType", "Premium", "Slug", "Excerpt", "Duration");
        t.addProperty("ThumbnailUrl", imageFor("post", str(p, "Slug")));
        final JsonObject a = author(str(p, "Author"));
        t.addProperty("Byline", a == null ? null : str(a, "Name"));
        final JsonArray cats = arr(p, "Categories");
        t.addProperty("SectionHeader", cats.size() == 0 ? null : str(categoryById.get(cats.get(0).getAsInt()), "Name"));
        final String path = growthPlanSlug == null ? "post/" + str(p, "Slug") : "growthplan/" + growthPlanSlug + "/" + str(p, "Slug");
        t.addProperty("DetailsUrl", detailsUrl(path));
        t.addProperty("ShareUrl", detailsUrl(path));
        t.addProperty("Enabled", true);
        return t;
    }

    private JsonArray trayItems(final List<JsonObject> list) {
        final JsonArray a = new JsonArray();
        list.forEach(p -> a.add(trayItem(p, null)));
        return a;
    }

    private Set<Integer> subscriptions(final Integer userId) {
        final Set<Integer> s = new HashSet<>();
        if (userId != null) {
            s.addAll(ints(arr(user(userId), "Subscribed")));
        }
        return s;
    }

    List<String> completed(final Integer userId, final String planSlug) {
        if (userId == null || !user(userId).has("Completed")) {
            return new ArrayList<>();
        }
        final JsonObject c = user(userId).getAsJsonObject("Completed");
        return c.has(planSlug) ? strings(c.getAsJsonArray(planSlug)) : new ArrayList<>();
    }

    boolean isSubscribed(final Integer userId, final int channelId) {
        return subscriptions(userId).contains(channelId);
    }

    /** models/ChannelItem for a channel, devotional or growth plan, with the user's state. */
    JsonObject channelItemOut(final JsonObject c, final Integer userId) {
        final int id = num(c, "Id", 0);
        final String kind = channelKind.get(id);
        final JsonObject o = copy(c, "Id", "Title", "Description", "Premium", "PictureUrl", "Slug");
        o.addProperty("Subscribed", isSubscribed(userId, id));
        final String path = ("Channels".equals(kind) ? "channel/" : "Devotionals".equals(kind) ? "devotional/" : "growthplan/")
                + str(c, "Slug");
        o.addProperty("DetailsUrl", detailsUrl(path));
        o.addProperty("ShareUrl", detailsUrl(path));
        if ("GrowthPlans".equals(kind)) {
            o.addProperty("TotalChannelPosts", arr(c, "Posts").size());
            o.addProperty("NumberCompleted", completed(userId, str(c, "Slug")).size());
        }
        return o;
    }

    JsonArray channelList(final String kind, final Integer userId) {
        final JsonArray a = new JsonArray();
        channelItems.forEach((id, c) -> {
            if (channelKind.get(id).equals(kind)) {
                a.add(channelItemOut(c, userId));
            }
        });
        return a;
    }

    /** GET channels/{id}/subscribe|unsubscribe and POST channels/devotional/(un)subscribe. */
    void setSubscribed(final int userId, final int channelId, final boolean on, final String requiredKind) {
        if (!channelItems.containsKey(channelId) || (requiredKind != null && !requiredKind.equals(channelKind.get(channelId)))) {
            throw new ApiError(404, "No channel " + channelId, "No channel " + channelId, "This channel was not found.");
        }
        if (on && bool(channelItems.get(channelId), "Premium") && !isMember(userId)) {
            throw new ApiError(403, "Membership required", "Channel " + channelId + " is for giving members",
                    "This is for giving members.");
        }
        final Set<Integer> s = subscriptions(userId);
        if (on) {
            s.add(channelId);
        } else {
            s.remove(channelId);
        }
        user(userId).add("Subscribed", toArray(s));
    }

    void setCompleted(final int userId, final String planSlug, final String postSlug) {
        final JsonObject plan = channelItem("GrowthPlans", planSlug);
        if (plan == null || !strings(arr(plan, "Posts")).contains(postSlug)) {
            throw new ApiError(404, "No growth plan day " + planSlug + "/" + postSlug);
        }
        final JsonObject u = user(userId);
        if (!u.has("Completed")) {
            u.add("Completed", new JsonObject());
        }
        final List<String> done = completed(userId, planSlug);
        if (!done.contains(postSlug)) {
            done.add(postSlug);
        }
        u.getAsJsonObject("Completed").add(planSlug, toArray(done));
    }

    /** Library ("Library") and favourites ("Favorites") of a user: add or remove a post. */
    void setListed(final int userId, final String list, final int postId, final boolean on) {
        final JsonObject p = postById(postId);
        if (p == null) {
            throw new ApiError(404, "No post " + postId);
        }
        final List<String> slugs = strings(arr(user(userId), list));
        slugs.remove(str(p, "Slug"));
        if (on) {
            slugs.add(0, str(p, "Slug"));
        }
        user(userId).add(list, toArray(slugs));
    }

    boolean isListed(final Integer userId, final String list, final String slug) {
        return userId != null && strings(arr(user(userId), list)).contains(slug);
    }

    /** GET users/{id}/items, /items/favorites, /items/premium, /items/ebooks → List&lt;TrayItem&gt;. */
    JsonArray userItems(final int userId, final String which) {
        if ("premium".equals(which)) {
            return trayItems(posts.stream().filter(p -> bool(p, "Premium")).collect(Collectors.toList()));
        }
        if ("ebooks".equals(which)) {
            return new JsonArray(); // the seed holds no e-books
        }
        final List<JsonObject> l = new ArrayList<>();
        for (final String slug : strings(arr(user(userId), "favorites".equals(which) ? "Favorites" : "Library"))) {
            final JsonObject p = post(slug);
            if (p != null) {
                l.add(p);
            }
        }
        return trayItems(l);
    }

    // ---------------------------------------------------------------- posts

    private Set<Integer> categoryAndChildren(final int id) {
        final Set<Integer> s = new HashSet<>();
        s.add(id);
        parentCategory.forEach((child, parent) -> {
            if (parent == id) {
                s.add(child);
            }
        });
        return s;
    }

    private int searchScore(final JsonObject p, final String term) {
        if (term == null || term.trim().isEmpty()) {
            return 1;
        }
        final JsonObject a = author(str(p, "Author"));
        final String title = str(p, "Title").toLowerCase(Locale.ROOT);
        final String text = (str(p, "Excerpt") + " " + str(p, "Body") + " " + (a == null ? "" : str(a, "Name")) + " "
                + categoryNames(p)).toLowerCase(Locale.ROOT);
        int score = 0;
        for (final String w : term.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (title.contains(w)) {
                score += 3;
            } else if (text.contains(w)) {
                score += 1;
            } else {
                return 0; // every word must occur
            }
        }
        return score;
    }

    /** POST posts/explorebycategory: PostRequest → one page of List&lt;TrayItem&gt;. */
    JsonArray explore(final JsonObject req) {
        final int page = num(req, "Page", 1);
        final int size = num(req, "PageSize", 20);
        if (page < 1 || size < 1 || size > 100) {
            throw new ApiError(400, "Page must be 1 or more and PageSize 1 to 100",
                    "Page=" + page + " PageSize=" + size, "The list could not be loaded.");
        }
        final int category = num(req, "CategoryId", 0);
        final String contributor = str(req, "ContributorSlug");
        final String mediaType = str(req, "FilterBy");
        final String term = str(req, "SearchBy");
        final Set<Integer> cats = category == 0 ? null : categoryAndChildren(category);
        final Map<JsonObject, Integer> scores = new HashMap<>();
        final List<JsonObject> hits = new ArrayList<>();
        for (final JsonObject p : posts) {
            if (cats != null && ints(arr(p, "Categories")).stream().noneMatch(cats::contains)) {
                continue;
            }
            if (contributor != null && !contributor.isEmpty() && !contributor.equalsIgnoreCase(str(p, "Author"))) {
                continue;
            }
            if (mediaType != null && !mediaType.isEmpty() && !mediaType.equalsIgnoreCase(str(p, "MediaType"))) {
                continue;
            }
            final int score = searchScore(p, term);
            if (score > 0) {
                scores.put(p, score);
                hits.add(p);
            }
        }
        sort(hits, str(req, "OrderBy"), scores);
        final int from = (page - 1) * size;
        return trayItems(from >= hits.size() ? new ArrayList<>() : hits.subList(from, Math.min(hits.size(), from + size)));
    }

    private void sort(final List<JsonObject> list, final String orderBy, final Map<JsonObject, Integer> scores) {
        final Comparator<JsonObject> byRating = Comparator.comparingInt((JsonObject p) -> -num(p, "Rating", 0));
        final Comparator<JsonObject> byTitle = Comparator.comparing((JsonObject p) -> str(p, "Title").toLowerCase(Locale.ROOT));
        if ("Popular".equals(orderBy)) {
            list.sort(byRating.thenComparing(byTitle));
        } else if ("Title".equals(orderBy)) {
            list.sort(byTitle);
        } else if ("Author".equals(orderBy)) {
            list.sort(Comparator.comparing((JsonObject p) -> {
                final JsonObject a = author(str(p, "Author"));
                return a == null ? "" : str(a, "Name");
            }).thenComparing(byTitle));
        } else if ("Rank".equals(orderBy)) {
            list.sort(Comparator.comparingInt((JsonObject p) -> -scores.getOrDefault(p, 0)).thenComparing(byRating));
        }
    }

    /** GET posts/search?q= → List&lt;TrayItem&gt; (best first, at most 50). */
    JsonArray search(final String q) {
        final Map<JsonObject, Integer> scores = new HashMap<>();
        final List<JsonObject> hits = new ArrayList<>();
        if (q != null && !q.trim().isEmpty()) {
            for (final JsonObject p : posts) {
                final int s = searchScore(p, q);
                if (s > 0) {
                    scores.put(p, s);
                    hits.add(p);
                }
            }
        }
        sort(hits, "Rank", scores);
        return trayItems(hits.subList(0, Math.min(50, hits.size())));
    }

    /** GET posts/growthplan/{plan}/{slug} → TrayItem of that day. */
    JsonObject growthPlanPost(final String planSlug, final String slug) {
        final JsonObject plan = channelItem("GrowthPlans", planSlug);
        final JsonObject p = post(slug);
        if (plan == null || p == null || !strings(arr(plan, "Posts")).contains(str(p, "Slug"))) {
            throw new ApiError(404, "No growth plan post " + planSlug + "/" + slug, "Unknown slug",
                    "This reading was not found.");
        }
        return trayItem(p, str(plan, "Slug"));
    }

    /** GET media/play/{id} → MediaPlay; premium posts' media need a member. */
    JsonObject mediaPlay(final String id, final Integer userId) {
        final JsonObject m = media.get(id);
        if (m == null) {
            throw new ApiError(404, "No media " + id, "No media " + id, "This media is not available.");
        }
        for (final JsonObject p : posts) {
            if (id.equals(str(p, "MediaId")) && bool(p, "Premium") && !isMember(userId)) {
                throw new ApiError(403, "Membership required", "Media " + id + " belongs to premium content",
                        "This is for giving members.");
            }
        }
        return copy(m, "ProgressiveUrl", "SmoothUrl");
    }

    String mediaIdFor(final JsonObject post) {
        return str(post, "MediaId");
    }

    /** GET categories → ArrayList&lt;Category&gt; with post counts. */
    JsonArray categories() {
        final JsonArray out = new JsonArray();
        for (final JsonElement e : categories) {
            final JsonObject c = category(e.getAsJsonObject());
            final JsonArray children = new JsonArray();
            arr(e.getAsJsonObject(), "Children").forEach(ch -> children.add(category(ch.getAsJsonObject())));
            c.add("Children", children);
            out.add(c);
        }
        return out;
    }

    private JsonObject category(final JsonObject c) {
        final JsonObject o = copy(c, "Id", "Name", "FeaturedImageUrl");
        final Set<Integer> ids = categoryAndChildren(num(c, "Id", 0));
        o.addProperty("Posts", posts.stream().filter(p -> ints(arr(p, "Categories")).stream().anyMatch(ids::contains)).count());
        return o;
    }

    /** models/Author (no Id in that model). */
    JsonObject authorOut(final JsonObject a) {
        return copy(a, "Name", "Title", "Slug", "Description", "FeaturedImage", "HeaderImage");
    }

    /** GET contributors/authors/top → Contributor{Id, Name, Title}, most posts first. */
    JsonArray topContributors() {
        final List<JsonObject> l = new ArrayList<>(authors);
        l.sort(Comparator.comparingLong((JsonObject a) ->
                -posts.stream().filter(p -> str(a, "Slug").equals(str(p, "Author"))).count()));
        final JsonArray out = new JsonArray();
        l.forEach(a -> out.add(copy(a, "Id", "Name", "Title")));
        return out;
    }

    /** GET sermons → List&lt;SermonItem&gt;. */
    JsonArray sermons() {
        final JsonArray out = new JsonArray();
        for (final String slug : strings(topSermons)) {
            final JsonObject p = post(slug);
            final JsonObject a = author(str(p, "Author"));
            final JsonObject s = copy(p, "Id", "Title", "Slug");
            s.addProperty("DetailsUrl", detailsUrl("post/" + slug));
            s.addProperty("ShareUrl", detailsUrl("post/" + slug));
            s.addProperty("PictureUrl", imageFor("post", slug));
            s.addProperty("Enabled", true);
            s.add("Contributor", copy(a, "Id", "Name", "Title"));
            if (a.has("Affiliation")) {
                s.add("Affiliation", a.get("Affiliation").deepCopy());
            }
            out.add(s);
        }
        return out;
    }

    JsonArray tutorial(final int id) {
        final JsonArray t = tutorials.getAsJsonArray(String.valueOf(id));
        if (t == null) {
            throw new ApiError(404, "No tutorial " + id);
        }
        return t.deepCopy();
    }

    JsonObject questionnaire(final int id) {
        for (final JsonElement e : questionnaires) {
            if (num(e.getAsJsonObject(), "Id", 0) == id) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        throw new ApiError(404, "No questionnaire " + id, "No questionnaire " + id, "The questions could not be loaded.");
    }

    // ---------------------------------------------------------------- feed and pages (models/card)

    private JsonObject cardData(final JsonObject ref) {
        final JsonObject c = new JsonObject();
        if (ref.has("Post")) {
            final JsonObject p = post(str(ref, "Post"));
            final JsonObject a = author(str(p, "Author"));
            c.addProperty("Id", num(p, "Id", 0));
            c.addProperty("Name", str(p, "Title"));
            c.addProperty("Title", str(p, "Title"));
            c.addProperty("Author", a == null ? null : str(a, "Name"));
            c.addProperty("ImagePath", imageFor("post", str(p, "Slug")));
            c.addProperty("PathToContent", "post/" + str(p, "Slug"));
            c.addProperty("MediaType", str(p, "MediaType"));
            c.addProperty("Excerpt", str(p, "Excerpt"));
            c.addProperty("Rating", num(p, "Rating", 0));
            c.addProperty("IsPremium", bool(p, "Premium"));
            c.addProperty("Duration", seconds(str(p, "Duration")));
        } else if (ref.has("Author")) {
            final JsonObject a = author(str(ref, "Author"));
            c.addProperty("Id", num(a, "Id", 0));
            c.addProperty("Name", str(a, "Name"));
            c.addProperty("Title", str(a, "Title"));
            c.addProperty("ImagePath", str(a, "FeaturedImage"));
            c.addProperty("Excerpt", str(a, "Description"));
            c.addProperty("PathToContent", "contentproviders/" + str(a, "Slug"));
        } else if (ref.has("Radio")) {
            final JsonObject r = radioChannels.get(num(ref, "Radio", 0));
            c.addProperty("Id", num(r, "ChannelId", 0));
            c.addProperty("ChannelId", num(r, "ChannelId", 0));
            c.addProperty("Name", str(r, "Name"));
            c.addProperty("Title", str(r, "Name"));
            c.addProperty("Author", str(r, "Author"));
            c.addProperty("ImagePath", str(r, "ImagePath"));
            c.addProperty("Excerpt", str(r, "Excerpt"));
            c.addProperty("IsPremium", bool(r, "IsPremium"));
            c.addProperty("NumberOfPostsInChannel", arr(r, "Tracks").size());
            c.addProperty("LastUpdated", str(r, "LastUpdated"));
            c.addProperty("PathToContent", "radio/x/" + num(r, "ChannelId", 0));
        } else {
            final String kind = ref.has("Devotional") ? "Devotionals" : ref.has("Channel") ? "Channels" : "GrowthPlans";
            final String slug = str(ref, ref.has("Devotional") ? "Devotional" : ref.has("Channel") ? "Channel" : "GrowthPlan");
            final JsonObject ch = channelItem(kind, slug);
            c.addProperty("Id", num(ch, "Id", 0));
            c.addProperty("Name", str(ch, "Title"));
            c.addProperty("Title", str(ch, "Title"));
            c.addProperty("ImagePath", str(ch, "PictureUrl"));
            c.addProperty("Excerpt", str(ch, "Description"));
            c.addProperty("IsPremium", bool(ch, "Premium"));
            c.addProperty("PathToContent", ("Devotionals".equals(kind) ? "devotional/" : "Channels".equals(kind) ? "channel/"
                    : "growthplan/") + slug);
        }
        return c;
    }

    private static float seconds(final String mmss) {
        if (mmss == null || !mmss.contains(":")) {
            return 0;
        }
        final String[] p = mmss.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** The card references of a feed section: its own "Cards", or a "Source" computed for the user. */
    private List<JsonObject> sectionRefs(final JsonObject section, final Integer userId) {
        final List<JsonObject> refs = new ArrayList<>();
        if (section.has("Cards")) {
            section.getAsJsonArray("Cards").forEach(e -> refs.add(e.getAsJsonObject()));
            return refs;
        }
        final String source = str(section, "Source");
        final JsonObject u = userId == null ? null : user(userId);
        List<JsonObject> chosen = new ArrayList<>();
        if ("Recommended".equals(source)) {
            final Set<Integer> terms = new HashSet<>();
            ints(arr(u, "Terms")).forEach(t -> terms.addAll(categoryAndChildren(t)));
            for (final JsonObject p : posts) {
                if (!bool(p, "Premium") && (terms.isEmpty() || ints(arr(p, "Categories")).stream().anyMatch(terms::contains))) {
                    chosen.add(p);
                }
            }
            chosen.sort(Comparator.comparingInt((JsonObject p) -> -num(p, "Rating", 0)));
            chosen.forEach(p -> refs.add(ref("Post", str(p, "Slug"))));
        } else if ("Premium".equals(source)) {
            posts.stream().filter(p -> bool(p, "Premium")).forEach(p -> refs.add(ref("Post", str(p, "Slug"))));
        } else if ("Latest".equals(source)) {
            chosen = new ArrayList<>(posts);
            chosen.sort(Comparator.comparingInt((JsonObject p) -> -num(p, "Id", 0)));
            chosen.stream().limit(8).forEach(p -> refs.add(ref("Post", str(p, "Slug"))));
        } else if ("Following".equals(source)) {
            final List<Integer> following = ints(arr(u, "Contributors"));
            for (final JsonObject a : authors) {
                if (following.isEmpty() || following.contains(num(a, "Id", 0))) {
                    refs.add(ref("Author", str(a, "Slug")));
                }
            }
        } else if ("Devotionals".equals(source) || "GrowthPlans".equals(source)) {
            channelItems.forEach((id, c) -> {
                if (channelKind.get(id).equals(source)) {
                    refs.add(ref("Devotionals".equals(source) ? "Devotional" : "GrowthPlan", str(c, "Slug")));
                }
            });
        }
        return refs.subList(0, Math.min(10, refs.size()));
    }

    private static JsonObject ref(final String k, final String v) {
        final JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private JsonObject sectionOut(final JsonObject s, final Integer userId, final int from, final int count,
                                  final boolean wrapped) {
        final JsonObject o = copy(s, "Id", "Name", "RowType", "RowTypeName", "DisplayType", "DisplayOrder", "MobileAdId",
                "SeeAllPath");
        final List<JsonObject> refs = sectionRefs(s, userId);
        final JsonArray cards = new JsonArray();
        final int displayType = num(s, "DisplayType", 7);
        for (int i = from; i < Math.min(refs.size(), from + count); i++) {
            final JsonObject data = cardData(refs.get(i));
            int type = refs.get(i).has("Radio") ? 10 : displayType == 9 ? (i % 2 == 0 ? 5 : 7) : displayType;
            if (wrapped) {
                final JsonObject w = new JsonObject();
                w.addProperty("CardDisplayType", type);
                w.addProperty("DisplayOrder", i);
                w.add("CardData", data);
                cards.add(w);
            } else {
                data.addProperty("CardDisplayType", type);
                data.addProperty("DisplayOrder", i);
                cards.add(data);
            }
        }
        o.add("Cards", cards);
        return o;
    }

    private JsonObject pageOut(final JsonObject template, final Integer userId, final int count) {
        final JsonArray tabs = new JsonArray();
        for (final JsonElement t : arr(template, "Tabs")) {
            final JsonObject tab = copy(t.getAsJsonObject(), "Name", "DisplayOrder");
            final JsonArray sections = new JsonArray();
            for (final JsonElement s : arr(t.getAsJsonObject(), "Sections")) {
                final JsonObject so = sectionOut(s.getAsJsonObject(), userId, 0, count, true);
                if (so.getAsJsonArray("Cards").size() > 0) {
                    sections.add(so);
                }
            }
            tab.add("SectionViewModel", sections);
            tabs.add(tab);
        }
        final JsonObject page = new JsonObject();
        page.add("TabViewModel", tabs);
        return page;
    }

    /** GET feed/{userId} → Page built for the user. */
    JsonObject feed(final int userId) {
        return pageOut(feed, userId, 10);
    }

    /** GET page/{name}/{count} → Page. */
    JsonObject page(final String name, final int count, final Integer userId) {
        final JsonObject template = pages.getAsJsonObject(name.toLowerCase(Locale.ROOT));
        if (template == null) {
            throw new ApiError(404, "No page " + name, "No page " + name, "This page could not be loaded.");
        }
        return pageOut(template, userId, Math.max(0, count));
    }

    /**
     * POST page/cards: PaginationStartType 1 = page number Start (from 1; page p holds cards (p-1)*n to p*n-1, as
     * RadioListFragment counts them) of a page's section (wrapped cards, as MusicCardViewModel unwraps them); 2 = the tracks of radio channel ChannelId from offset Start (flat cards,
     * as CardViewModel reads them).
     */
    JsonObject cards(final JsonObject req, final Integer userId) {
        final int start = num(req, "Start", 0);
        final int count = num(req, "NumberOfItems", 20);
        if (start < 0 || count < 1 || count > 100) {
            throw new ApiError(400, "Start must be 0 or more and NumberOfItems 1 to 100");
        }
        final int sectionId = num(req, "SectionId", 0);
        final JsonObject section = findSection(sectionId);
        if (num(req, "PaginationStartType", 1) == 2) {
            final JsonObject r = radioChannels.get(num(req, "ChannelId", 0));
            if (r == null) {
                throw new ApiError(404, "No radio channel " + num(req, "ChannelId", 0));
            }
            if (bool(r, "IsPremium") && !isMember(userId)) {
                throw new ApiError(403, "Membership required", "Radio channel " + num(r, "ChannelId", 0)
                        + " is for giving members", "This is for giving members.");
            }
            final JsonArray tracks = arr(r, "Tracks");
            final JsonArray cards = new JsonArray();
            for (int i = start; i < Math.min(tracks.size(), start + count); i++) {
                final JsonObject t = tracks.get(i).getAsJsonObject();
                final JsonObject c = copy(t, "Id", "Name", "Duration", "PathToContent");
                c.addProperty("Title", str(r, "Name"));
                c.addProperty("Author", str(r, "Author"));
                c.addProperty("ImagePath", str(r, "ImagePath"));
                c.addProperty("ChannelId", num(r, "ChannelId", 0));
                c.addProperty("DisplayOrder", i);
                c.addProperty("NumberOfPostsInChannel", tracks.size());
                c.addProperty("LastUpdated", str(r, "LastUpdated"));
                c.addProperty("IsPremium", bool(r, "IsPremium"));
                c.addProperty("MediaType", "Audio");
                cards.add(c);
            }
            final JsonObject o = section == null ? new JsonObject() : copy(section, "Id", "Name", "RowType", "RowTypeName",
                    "DisplayType", "DisplayOrder");
            o.add("Cards", cards);
            return o;
        }
        if (section == null) {
            throw new ApiError(404, "No section " + sectionId);
        }
        if (start < 1) {
            throw new ApiError(400, "Start is a page number from 1");
        }
        return sectionOut(section, userId, (start - 1) * count, count, true);
    }

    private JsonObject findSection(final int id) {
        final List<JsonObject> templates = new ArrayList<>();
        templates.add(feed);
        pages.keySet().forEach(k -> templates.add(pages.getAsJsonObject(k)));
        for (final JsonObject t : templates) {
            for (final JsonElement tab : arr(t, "Tabs")) {
                for (final JsonElement s : arr(tab.getAsJsonObject(), "Sections")) {
                    if (num(s.getAsJsonObject(), "Id", -1) == id) {
                        return s.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** GET users/channelresume/{channelId} → UserChannelResume (start of the channel when none stored). */
    JsonObject channelResume(final int userId, final int channelId) {
        final JsonObject r = radioChannels.get(channelId);
        if (r == null) {
            throw new ApiError(404, "No radio channel " + channelId);
        }
        final JsonObject stored = channelResume.get(userId + ":" + channelId);
        if (stored != null) {
            return stored.deepCopy();
        }
        final JsonObject o = new JsonObject();
        o.addProperty("ChannelId", channelId);
        o.addProperty("DisplayOrder", 0);
        o.addProperty("PositionInSeconds", 0);
        o.addProperty("LengthInSeconds", num(arr(r, "Tracks").get(0).getAsJsonObject(), "Duration", 0));
        o.addProperty("PostCount", arr(r, "Tracks").size());
        o.addProperty("LastUpdated", str(r, "LastUpdated"));
        o.addProperty("UserId", userId);
        return o;
    }

    /** POST users/updatechannelresume: UserChannelResume → UpdateChannelResumeReturn{LastUpdated of the channel}. */
    JsonObject updateChannelResume(final int userId, final JsonObject body) {
        final int channelId = num(body, "ChannelId", 0);
        final JsonObject r = radioChannels.get(channelId);
        if (r == null) {
            throw new ApiError(404, "No radio channel " + channelId);
        }
        final JsonObject o = copy(body, "ChannelId", "DisplayOrder", "PositionInSeconds", "LengthInSeconds", "PostCount");
        o.addProperty("UserId", userId);
        o.addProperty("LastUpdated", str(r, "LastUpdated"));
        channelResume.put(userId + ":" + channelId, o);
        final JsonObject ret = new JsonObject();
        ret.addProperty("LastUpdated", str(r, "LastUpdated"));
        return ret;
    }

    // ---------------------------------------------------------------- inbox

    private JsonObject messageOut(final JsonObject m) {
        final JsonObject o = m.deepCopy();
        o.remove("Deleted");
        return o;
    }

    private List<JsonObject> userMessages(final int userId) {
        return messages.stream().filter(m -> num(m, "UserId", 0) == userId && !bool(m, "Deleted"))
                .collect(Collectors.toList());
    }

    private List<JsonObject> threadMessages(final int userId, final int threadId) {
        final List<JsonObject> l = userMessages(userId).stream().filter(m -> num(m, "MessageThreadId", 0) == threadId)
                .collect(Collectors.toList());
        l.sort(Comparator.comparing((JsonObject m) -> str(m, "DeliverOn")).reversed());
        return l;
    }

    private JsonObject threadOut(final int userId, final int threadId) {
        final List<JsonObject> l = threadMessages(userId, threadId);
        if (l.isEmpty()) {
            throw new ApiError(404, "No message thread " + threadId);
        }
        final JsonObject newest = l.get(0);
        final JsonObject t = new JsonObject();
        t.addProperty("MessageThreadId", threadId);
        t.addProperty("UserMessageId", num(newest, "UserMessageId", 0));
        t.addProperty("IsRead", l.stream().allMatch(m -> str(m, "ReadOn") != null));
        t.addProperty("ThreadFrom", str(newest, "MessageFrom"));
        t.addProperty("ThreadSubject", str(l.get(l.size() - 1), "Subject"));
        t.addProperty("RecentDeliverOn", str(newest, "DeliverOn"));
        t.addProperty("ThreadExcerpt", str(newest, "MessageExcerpt"));
        t.addProperty("UserMessageCount", l.size());
        return t;
    }

    private static <T> List<T> page(final List<T> l, final int page, final int size) {
        if (page < 1 || size < 1 || size > 100) {
            throw new ApiError(400, "Page must be 1 or more and the page size 1 to 100");
        }
        final int from = (page - 1) * size;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    /** GET usermessage/threads/{page}/{size} → List&lt;MessageThread&gt;, newest first. */
    JsonArray threads(final int userId, final int page, final int size) {
        final List<Integer> ids = new ArrayList<>();
        userMessages(userId).stream().sorted(Comparator.comparing((JsonObject m) -> str(m, "DeliverOn")).reversed())
                .forEach(m -> {
                    if (!ids.contains(num(m, "MessageThreadId", 0))) {
                        ids.add(num(m, "MessageThreadId", 0));
                    }
                });
        final JsonArray a = new JsonArray();
        page(ids, page, size).forEach(id -> a.add(threadOut(userId, id)));
        return a;
    }

    JsonObject thread(final int userId, final int threadId) {
        return threadOut(userId, threadId);
    }

    /** GET usermessage/thread/{id}/messages/{page}/{size} → List&lt;Message&gt;, newest first. */
    JsonArray threadMessages(final int userId, final int threadId, final int page, final int size) {
        final JsonArray a = new JsonArray();
        page(threadMessages(userId, threadId), page, size).forEach(m -> a.add(messageOut(m)));
        return a;
    }

    /** usermessage/message/{MessageId} (by source message) or usermessage/{UserMessageId}. */
    JsonObject message(final int userId, final int id, final boolean bySource) {
        for (final JsonObject m : userMessages(userId)) {
            if (num(m, bySource ? "MessageId" : "UserMessageId", 0) == id) {
                return messageOut(m);
            }
        }
        throw new ApiError(404, "No message " + id, "No message " + id, "This message was not found.");
    }

    /** GET usermessage/thread/unread → number of threads with an unread message. */
    int unreadThreads(final int userId) {
        return (int) userMessages(userId).stream().filter(m -> str(m, "ReadOn") == null)
                .map(m -> num(m, "MessageThreadId", 0)).distinct().count();
    }

    /** PUT usermessage/message/read, usermessage/message/deleted, usermessage/thread/deleted: [ids] → "true". */
    JsonPrimitive changeMessages(final int userId, final JsonElement ids, final String what) {
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(400, "A list of ids is expected");
        }
        final Set<Integer> wanted = new HashSet<>(ints(ids.getAsJsonArray()));
        int changed = 0;
        for (final JsonObject m : userMessages(userId)) {
            final String key = "thread".equals(what) ? "MessageThreadId" : "UserMessageId";
            if (wanted.contains(num(m, key, 0))) {
                if ("read".equals(what)) {
                    if (str(m, "ReadOn") == null) {
                        m.addProperty("ReadOn", now());
                    }
                } else {
                    m.addProperty("Deleted", true);
                }
                changed++;
            }
        }
        if (changed == 0) {
            throw new ApiError(404, "No such message or thread: " + wanted);
        }
        return new JsonPrimitive("true");
    }

    // ---------------------------------------------------------------- giving

    /** GET donations/donationhistory/{userId} → List&lt;DonationHistory&gt;. */
    JsonArray donations(final int userId) {
        final JsonArray a = new JsonArray();
        for (final JsonElement e : donations) {
            if (num(e.getAsJsonObject(), "UserId", 0) == userId) {
                final JsonObject d = e.getAsJsonObject().deepCopy();
                d.remove("UserId");
                a.add(d);
            }
        }
        return a;
    }

    /** GET generalledger/balance|kingdomimpact/{userId} → Double: not yet disbursed / all given. */
    double ledger(final int userId, final boolean balance) {
        double sum = 0;
        for (final JsonElement e : donations(userId)) {
            final JsonObject d = e.getAsJsonObject();
            if (!balance || !"Disbursed".equalsIgnoreCase(str(d, "DisbursementStatusName"))) {
                sum += d.get("DonationAmount").getAsDouble();
            }
        }
        return sum;
    }

    /** users/{org}/{charity}/create|deletefavoritecharity → User. */
    JsonObject favoriteCharity(final int userId, final int organizationId, final int charityId, final boolean on) {
        final Set<Integer> s = favoriteCharities.computeIfAbsent(userId + ":" + organizationId, k -> new HashSet<>());
        if (on) {
            s.add(charityId);
        } else {
            s.remove(charityId);
        }
        return userOut(userId);
    }

    /** POST purchase/google: GoogleReceipt → GoogleReceipt (+ RecommendedPassword); the user becomes a member. */
    JsonObject purchase(final int userId, final JsonObject receipt) {
        final JsonObject sub = deviceSettings.getAsJsonObject("Subscription");
        final Set<String> skus = new HashSet<>(Arrays.asList(str(sub, "GoogleMonthlySku"), str(sub, "GoogleAnnualSku"),
                str(sub, "GooglePremiumSku")));
        final String token = str(receipt, "purchaseToken");
        if (token == null || token.isEmpty() || !skus.contains(str(receipt, "productId"))
                || num(receipt, "purchaseState", -1) != 0) {
            throw new ApiError(508, "The receipt is not a completed purchase of a membership.",
                    "productId=" + str(receipt, "productId") + " purchaseState=" + num(receipt, "purchaseState", -1),
                    "The purchase could not be applied to your account.");
        }
        if (!receipts.add(token)) {
            throw new ApiError(409, "The receipt was already applied.", "Duplicate receipt.",
                    "This purchase was already applied.");
        }
        final JsonObject u = user(userId);
        u.addProperty("Status", "Active");
        final JsonObject out = copy(receipt, "packageName", "orderId", "productId", "developerPayload", "purchaseTime",
                "purchaseState", "purchaseToken");
        if (!passwordHashes.containsKey(userId)) {
            // A member signs in with a password; suggest one (ChangePasswordActivity sets it).
            out.addProperty("RecommendedPassword", "Welcome-" + token(4));
        }
        return out;
    }

    // ---------------------------------------------------------------- consumption, short urls

    void logEvents(final JsonElement body, final boolean content, final Integer userId) {
        if (body == null || !body.isJsonArray()) {
            throw new ApiError(400, "A list of events is expected");
        }
        for (final JsonElement e : body.getAsJsonArray()) {
            final JsonObject ev = e.getAsJsonObject().deepCopy();
            ev.addProperty("ReceivedOn", now());
            if (userId != null) {
                ev.addProperty("SessionUserId", userId);
            }
            (content ? contentEvents : applicationEvents).add(ev);
        }
    }

    String shorten(final String longUrl) {
        if (longUrl == null || !longUrl.matches("(?i)https?://.+")) {
            throw new ApiError(400, "longUrl must be an http(s) URL");
        }
        for (final Map.Entry<String, String> e : shortUrls.entrySet()) {
            if (e.getValue().equals(longUrl)) {
                return base + "/s/" + e.getKey();
            }
        }
        final String code = Integer.toString(shortUrls.size() + 1000, 36);
        shortUrls.put(code, longUrl);
        return base + "/s/" + code;
    }

    String expand(final String code) {
        return shortUrls.get(code);
    }

    // ---------------------------------------------------------------- Bible

    private JsonObject translation(final String abbreviation, final int id, final String damId) {
        // By abbreviation first, then by volume code, then by id.
        for (int pass = 0; pass < 3; pass++) {
            for (final JsonElement e : translations) {
                final JsonObject t = e.getAsJsonObject();
                if (pass == 0 ? abbreviation != null && abbreviation.equalsIgnoreCase(str(t, "Abbreviation"))
                        : pass == 1 ? damId != null && strings(arr(t, "Volumes")).stream().anyMatch(damId::equalsIgnoreCase)
                        : id != 0 && id == num(t, "TranslationId", 0)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static JsonObject book(final JsonObject translation, final int bookId, final String code) {
        for (final JsonElement e : arr(translation, "Books")) {
            final JsonObject b = e.getAsJsonObject();
            if ((bookId != 0 && num(b, "BookId", 0) == bookId) || (code != null && code.equalsIgnoreCase(str(b, "Code")))) {
                return b;
            }
        }
        return null;
    }

    private static int chapterVerseId(final JsonObject t, final JsonObject b, final int chapter, final int verse) {
        return num(t, "TranslationId", 0) * 100000000 + num(b, "BookId", 0) * 1000000 + chapter * 1000 + verse;
    }

    /** POST bible/verse: ChapterVerse{Translation|TranslationId, BookId, ChapterId} → List&lt;ChapterVerse&gt;. */
    JsonArray chapter(final JsonObject req) {
        final JsonObject t = translation(str(req, "Translation"), num(req, "TranslationId", 0), str(req, "_volumeCode"));
        final JsonArray out = new JsonArray();
        if (t == null) {
            return out; // the app shows "translation unavailable" for an empty chapter
        }
        final JsonObject b = book(t, num(req, "BookId", 0), str(req, "_bookCode"));
        final int chapter = num(req, "ChapterId", 0);
        if (b == null) {
            return out;
        }
        final JsonArray verses = arr(b.getAsJsonObject("Chapters"), String.valueOf(chapter));
        for (int v = 1; v <= verses.size(); v++) {
            final JsonObject cv = new JsonObject();
            cv.addProperty("ChapterVerseId", chapterVerseId(t, b, chapter, v));
            cv.addProperty("ChapterId", chapter);
            cv.addProperty("BookId", num(b, "BookId", 0));
            cv.addProperty("VerseId", v);
            cv.addProperty("Translation", str(t, "Abbreviation"));
            cv.addProperty("TranslationId", num(t, "TranslationId", 0));
            cv.addProperty("Text", verses.get(v - 1).getAsString());
            out.add(cv);
        }
        return out;
    }

    /**
     * The verses of one chapter for the Bible SDK stand-in (/dbt/...): a volume (DamCode) of the given media type
     * (ET text, DA audio), a book code and a chapter; each entry is {verse number, text}. Unknown: 404.
     */
    List<String[]> dbtVerses(final String damId, final String mediaType, final String bookCode, final int chapter) {
        final JsonObject t = damId == null || !damId.toUpperCase(Locale.ROOT).endsWith(mediaType) ? null
                : translation(null, 0, damId);
        if (t == null) {
            throw new ApiError(404, "No " + mediaType + " volume " + damId);
        }
        // A volume code is language(3) + version(3) + collection(O old, N new testament) + drama(1) + media(2).
        final char collection = damId.length() == 10 ? Character.toUpperCase(damId.charAt(6)) : 'C';
        JsonObject b = book(t, 0, bookCode);
        if (b != null && (collection == 'O' && num(b, "Testament", 1) != 1 || collection == 'N' && num(b, "Testament", 1) != 2)) {
            b = null;
        }
        final JsonArray verses = b == null ? new JsonArray() : arr(b.getAsJsonObject("Chapters"), String.valueOf(chapter));
        if (verses.size() == 0) {
            throw new ApiError(404, "No chapter " + bookCode + " " + chapter + " in " + damId);
        }
        final List<String[]> l = new ArrayList<>();
        for (int v = 1; v <= verses.size(); v++) {
            l.add(new String[] {String.valueOf(v), verses.get(v - 1).getAsString()});
        }
        return l;
    }

    /** GET bible/markers/{userId} → List&lt;Marker&gt;. */
    JsonArray markers(final int userId) {
        return toArray(markers.getOrDefault(userId, new LinkedHashMap<>()).values());
    }

    /** POST bible/markers: Marker → Boolean; an inactive marker is removed. */
    JsonPrimitive saveMarker(final int userId, final JsonObject m) {
        final int cv = num(m, "ChapterVerseId", 0);
        if (cv == 0) {
            throw new ApiError(400, "ChapterVerseId is required");
        }
        final Map<Integer, JsonObject> mine = markers.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        if (m.has("_isActive") && !bool(m, "_isActive")) {
            mine.remove(cv);
        } else {
            final JsonObject o = copy(m, "ChapterVerseId", "Bookmark", "Favorite", "Highlight");
            o.addProperty("UserId", userId);
            mine.put(cv, o);
        }
        return new JsonPrimitive(true);
    }

    /** The devices registered so far (for /stub/devices). */
    JsonArray devicesOut() {
        return toArray(devices.values());
    }
}
