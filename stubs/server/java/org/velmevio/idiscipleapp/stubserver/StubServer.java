package org.velmevio.idiscipleapp.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's web API server (which cannot be had here): a small HTTP server on the JDK's
 * com.sun.net.httpserver and Gson, answering the calls of services/impl/* at http://localhost:PORT/v7/ACTION from
 * an in-memory store seeded from stubs/server/seed.json (see Store), plus the pages, files, Bible SDK stand-in and
 * /stub/ read-backs listed below. Start it in-process with StubServer.start(port) and stop(), or alone with
 * stubs/server/run [port].
 *
 * Replies are JSON objects in the models/WebServiceResponse envelope {"Data", "Status":{"Code","Error":{"Message",
 * "Details","UserMessage"}}, "ToDo"} (JsonObjectRequest/JsonArrayRequest need an object); the HTTP status equals
 * Status.Code. Headers: "SessionToken" (from account/authenticate/velmevio or account/velmevio; web pages may pass it
 * as ?st=) and "DeviceId" (recorded with the signed-in user, see /stub/devices).
 * [S] = needs a valid SessionToken, else 401; a {userId} of another user is 403. For a signed-in user, the
 * envelope's ToDo carries that user's uncommitted ToDo items (EventType 1 feed change, 7 language change) until
 * POST users/commitprocessing commits them.
 *
 * One line per service method in services/impl (METHOD path -> Data):
 *  AccountServices.createVelmeVioAccount  POST v7/account/velmevio (CreateAccount) -> Account{Id,FirstName,LastName,UserName,SessionToken,timeZone}; 409 e-mail taken, 400 bad e-mail
 *  AccountServices.doUserInquiry          POST v7/account/userinquiry (UserInquiryRequest) -> UserInquiryResponse{UserId,PasswordRequired,IsGivingMember}
 *  AccountServices.authenticateFaceBookAccount POST v7/account/authenticate/facebook -> always 401 (a Facebook token cannot be checked here)
 *  AccountServices.authenticateAccount    POST v7/account/authenticate/velmevio (AuthenticateRequest) -> Account + new session; 401 UserMessage "Invalid e-mail or password"
 *  AccountServices.authenticateFreeUser   POST v7/account/authenticate/freeuser (no body) -> Account of a new anonymous free account + session
 *  AccountServices.forgotPassword         POST v7/account/forgotpassword (Account{UserName}) -> ForgotPasswordResponse{EmailSent} (mail kept in /stub/mail)
 *  AccountServices.associateWithFacebook  POST v7/account/associate/facebook [S] -> always 400 (a Facebook token cannot be checked here)
 *  AccountServices.createDeviceToken      POST v7/account/devicetoken/create [S] (AccountDeviceTokenRequest{ExpiresIn}) -> AccountDeviceToken{Token}
 *  AccountServices.changePassword         POST v7/account/changepassworddevice [S] (ChangePasswordRequest{NewPassword}) -> Boolean true; 400 empty
 *  (AccountServices.UPDATE_SESSION "account/session/refresh" has no calling method: not served)
 *  UserServices.postUserProfile           PUT  v7/users/{id} [S] (User) -> User (profile fields stick; Terms only with ShouldUpdateCategories)
 *  UserServices.readUser                  GET  v7/users/{id} [S] -> User
 *  UserServices.updateCurrentUser         PUT  v7/users/me [S] (User) -> User
 *  UserServices.readCurrentUser           GET  v7/users/me [S] -> User
 *  UserServices.readLibrary               GET  v7/users/{id}/items [S] -> List<TrayItem>
 *  UserServices.readFavorites             GET  v7/users/{id}/items/favorites [S] -> List<TrayItem>
 *  UserServices.readPremium               GET  v7/users/{id}/items/premium [S] -> List<TrayItem> (premium posts)
 *  UserServices.readBooks                 GET  v7/users/{id}/items/ebooks [S] -> List<TrayItem> (empty: no e-books in the seed)
 *  UserServices.readTodoItems             POST v7/users/todoitems [S] ([ids]) -> List<ToDoItemData>
 *  UserServices.commitTodoItemsProcessing POST v7/users/commitprocessing [S] ([ids]) -> List<ToDoItemData> (now committed)
 *  UserServices.createFavoriteCharity     GET  v7/users/{org}/{charity}/createfavoritecharity [S] -> User
 *  UserServices.deleteFavoriteCharity     GET  v7/users/{org}/{charity}/deletefavoritecharity [S] -> User
 *  UserServices.getChannelResume          GET  v7/users/channelresume/{channelId} [S] -> UserChannelResume
 *  UserServices.updateChannelResume       POST v7/users/updatechannelresume [S] (UserChannelResume) -> UpdateChannelResumeReturn{LastUpdated}
 *  (UserServices.READ_FAVORITE_CHARITIES "users/%d/readfavoritecharities" has no calling method: not served)
 *  AuthorServices.getAuthors              GET  v7/contributors/-1/-1/ -> List<Author{Name,Title,Slug,Description,FeaturedImage,HeaderImage}>
 *  AuthorServices.getAuthor               GET  v7/contributors/readcontributorbyslug/{slug} -> Author; 404
 *  ContributorServices.retrieveAll        GET  v7/contributors/authors/top -> List<Contributor{Id,Name,Title}>
 *  CategoryServices.retrieveAll           GET  v7/categories/ -> ArrayList<Category{Id,Name,FeaturedImageUrl,Posts,Children[]}>
 *  ChannelServices.readChannels           GET  v7/channels/ -> List<ChannelItem> (Subscribed for the session user)
 *  ChannelServices.readDevotionals        GET  v7/channels/devotionals -> List<ChannelItem>
 *  ChannelServices.subscribe              GET  v7/channels/{id}/subscribe [S] -> Boolean true (channel, devotional or growth plan)
 *  ChannelServices.unsubscribe            GET  v7/channels/{id}/unsubscribe [S] -> Boolean true
 *  ChannelServices.subscribeDevotional    POST v7/channels/devotional/subscribe [S] (DevotionalSubscribeRequest{ChannelId}) -> true
 *  ChannelServices.unsubscribeDevotional  POST v7/channels/devotional/unsubscribe [S] (DevotionalSubscribeRequest) -> true
 *  GrowthPlanServices.readGrowthPlans     GET  v7/channels/growthplans -> List<ChannelItem> (+TotalChannelPosts, NumberCompleted)
 *  ConnectionsServices.getMessageThreads  GET  v7/usermessage/threads/{page}/{size} [S] -> List<MessageThread>
 *  ConnectionsServices.getMessageThread   GET  v7/usermessage/thread/{threadId} [S] -> MessageThread
 *  ConnectionsServices.getMessages        GET  v7/usermessage/thread/{threadId}/messages/{page}/{size} [S] -> List<Message>
 *  ConnectionsServices.getUserMessageBySourceId GET v7/usermessage/message/{MessageId} [S] -> Message
 *  ConnectionsServices.getMessage         GET  v7/usermessage/{UserMessageId} [S] -> Message
 *  ConnectionsServices.getMessageThreadUnreadCount GET v7/usermessage/thread/unread [S] -> Integer (threads with unread messages)
 *  ConnectionsServices.markMessageAsRead  PUT  v7/usermessage/message/read [S] ([UserMessageId]) -> "true"
 *  ConnectionsServices.deleteMessageThreads PUT v7//usermessage/thread/deleted [S] ([threadIds]) -> "true"
 *  ConnectionsServices.deleteMessages     PUT  v7//usermessage/message/deleted [S] ([UserMessageIds]) -> "true"
 *  ConsumptionAnalyticsService.recordContentConsumption POST v7/ContentConsumption/ContentConsumptionEventLogs ([events]) -> true (kept; GET /stub/consumption)
 *  ConsumptionAnalyticsService.recordApplicationConsumption POST v7/ContentConsumption/ApplicationConsumptionEventLogs ([events]) -> true
 *  DonationServices.getDonationHistory    GET  v7/donations/donationhistory/{userId} [S] -> List<DonationHistory>
 *  GeneralLedgerServices.getBalance       GET  v7/generalledger/balance/{userId} [S] -> Double (given, not yet disbursed)
 *  GeneralLedgerServices.getKingdomImpact GET  v7/generalledger/kingdomimpact/{userId} [S] -> Double (all given)
 *  FeedServices.read                      GET  v7/feed/{userId} [S] -> Page{TabViewModel[{Name,DisplayOrder,SectionViewModel[{Id,Name,RowType,RowTypeName,DisplayType,DisplayOrder,SeeAllPath,Cards[{CardDisplayType,DisplayOrder,CardData}]}]}]}
 *  PageServices.getPage                   GET  v7/page/{name}/{count} -> Page (seeded page "radio": tabs Talk, Music)
 *  PageServices.getCards (Card|MusicCardRequest) POST v7/page/cards -> Section (PaginationStartType 1: page number Start
 *      (from 1; page 1 = the cards page/{name}/20 gave) of NumberOfItems cards of section SectionId, wrapped cards as
 *      MusicCardViewModel unwraps them; 2: tracks of radio channel ChannelId from offset Start, flat cards as
 *      CardViewModel reads them; 403 for a premium channel and a non-member)
 *  PostsServices.readByParams/searchByParams POST v7/posts/explorebycategory (PostRequest) -> List<TrayItem> (filter CategoryId/ContributorSlug/FilterBy/SearchBy, OrderBy, Page/PageSize; page past the end -> [])
 *  PostsServices.search                   GET  v7/posts/search?q=TERM -> List<TrayItem>
 *  PostsServices.getTrayItem              GET  v7/posts/{slug} -> TrayItem; 404
 *  PostsServices.getGrowthPlansTrayItem   GET  v7/posts/growthplan/{planSlug}/{slug} -> TrayItem; 404
 *  MediaServices.play                     GET  v7/media/play/{id} -> MediaPlay{ProgressiveUrl}; 403 premium media for a non-member
 *  MetaDataServices.readDeviceSettings    GET  v7/metadata/device -> DeviceSettings{Subscription,Url{Site=http://localhost:PORT/,...},MobileAdSettings,EbookDownloadSettings}
 *  PurchaseServices.notifyPurchase        POST v7/purchase/google [S] (GoogleReceipt) -> GoogleReceipt+RecommendedPassword, user Status "Active"; 409 Details "Duplicate receipt."; 508 not a membership purchase
 *  (PurchaseServicesTest.notifyPurchase answers locally, no call)
 *  QuestionnaireServices.getQuestionnaire GET  v7/questionnaires/{id} -> Questionnaire (question tree; answers may hold Questions)
 *  RegistrationServices.registerApp       POST v7/device/register (RegistrationRequest) -> "true"
 *  SermonsServices.readTopSermons         GET  v7/sermons/ -> List<SermonItem>
 *  TutorialServices.readTutorial          GET  v7/tutorials/{id} -> List<UrlListItem>
 *  UrlServices.getShortUrl                POST urlshortener/v1/url?key= ({longUrl}) -> bare {"id": short url on this server, "longUrl"} (the app sends it to www.googleapis.com)
 *  UrlServices.getShortUrlTiny            POST urlshortener/v1/?c=rest_api&m=shorten&...&longUrl= -> same shape (the app sends it to tinycc.pro)
 *  BibleServices.getTranslations          no call (answered from the app's raw resources)
 *  BibleServices.getChapter               POST v7/bible/verse (ChapterVerse) -> List<ChapterVerse> ([] for a translation or chapter not held)
 *  BibleServices.getMarkers               GET  v7/bible/markers/{userId} [S] -> List<Marker>
 *  BibleServices.saveMarker               POST v7/bible/markers [S] (Marker) -> Boolean true (_isActive false removes it)
 *  BibleServices.getAudioUrl              no call (returns null in the app)
 *  BibleServicesFCBH.getChapter/getAudioUrl -> through the Bible SDK stand-in, /dbt/... below
 *
 * Other paths:
 *  GET /files/...                 placeholder files by extension (.png, .jpg, .mp3, .mp4), or the named file in stubs/server/files
 *  GET /device/post/{slug}, /device/growthplan/{plan}/{slug}, /device/channel/{slug}, /device/devotional/{slug},
 *      /device/growthplan/{slug} (and the same without /device, the share urls): HTML detail pages (?st=TOKEN)
 *  GET /device/channelsubscribe/{id}?action=subscribe|unsubscribe, /device/devotionalsubscribe/{id}?action=... [S] -> 302 to the page
 *  POST /device/favorites/{postId}[/remove], /device/library/{postId}[/remove], /device/growthplansubscribe/{id}?action=,
 *      /device/growthplancomplete/{plan}/{slug} [S] -> {"ok":true}
 *  GET /dbt/verses, /dbt/audiolocation, /dbt/audiopath, /dbt/audio/...: the Bible SDK stand-in's calls (see dbt())
 *  GET /s/{code} -> 302 to the long url
 *  GET /stub/consumption -> {"Content":[...],"Application":[...]}; GET /stub/mail -> [...]; GET /stub/devices -> [...]
 *  POST /stub/todo ({UserId,EventType,EventData}) -> the new ToDo item (what the back office raises before a silent
 *      push names it); GET /stub/todo -> [...] all ToDo items with Committed
 *  GET /{slug} and /{slug}/... : site pages of the seed (membership, membership-info, shop, ebook, signup, contact, faqs, privacy, terms)
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private volatile boolean offline;

    private StubServer(final HttpServer server, final ExecutorService executor, final Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Seeds the store from the data file (system property stubserver.seed, else stubs/server/seed.json) and listens. */
    public static StubServer start(final int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
    }

    public static StubServer start(final int port, final Path seedFile) throws IOException {
        final Store store;
        try {
            store = new Store(seedFile, port);
        } catch (final IOException e) {
            throw e;
        } catch (final Exception e) {
            throw new IOException("Cannot read the seed file " + seedFile.toAbsolutePath() + ": " + e, e);
        }
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ExecutorService executor = Executors.newFixedThreadPool(4);
        final StubServer s = new StubServer(http, executor, store);
        http.createContext("/", s::handle);
        http.setExecutor(executor);
        http.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** While offline every request is dropped unanswered, as when the network is down; the data is kept. */
    public void setOffline(final boolean offline) {
        this.offline = offline;
    }

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final StubServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Stand-in web API server on http://localhost:" + s.getPort() + "/ (seed read; Ctrl-C stops it)");
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: method, decoded path segments, query, JSON body and the session's user. */
    static final class Req {
        final String method;
        final List<String> seg;
        final Map<String, String> query;
        final JsonElement body;
        final Integer userId;
        final String token;
        Integer replyUser;
        boolean noTodo;

        Req(final String method, final List<String> seg, final Map<String, String> query, final JsonElement body,
            final Integer userId, final String token) {
            this.method = method;
            this.seg = seg;
            this.query = query;
            this.body = body;
            this.userId = userId;
            this.token = token;
        }

        /** Method and path match: "#" is a number, "*" any one segment; literals ignore case. */
        boolean is(final String m, final String... pattern) {
            if (!method.equals(m) || seg.size() != pattern.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                final String p = pattern[i];
                if (p.equals("#") ? !seg.get(i).matches("-?\\d+") : !p.equals("*") && !p.equalsIgnoreCase(seg.get(i))) {
                    return false;
                }
            }
            return true;
        }

        String s(final int i) {
            return seg.get(i);
        }

        int n(final int i) {
            return Integer.parseInt(seg.get(i));
        }

        JsonObject obj() {
            if (body != null && body.isJsonObject()) {
                return body.getAsJsonObject();
            }
            throw new Store.ApiError(400, "A JSON object body is expected");
        }

        /** The signed-in user, else 401. */
        int user() {
            if (userId == null) {
                throw new Store.ApiError(401, "Sign-in required", "Missing or unknown SessionToken",
                        "Your session has ended. Please sign in again.");
            }
            return userId;
        }

        /** The signed-in user, who must be the user named in the path. */
        int self(final int pathUserId) {
            if (user() != pathUserId) {
                throw new Store.ApiError(403, "Not your account", "User " + pathUserId + " is not the signed-in user",
                        "This account is not yours.");
            }
            return pathUserId;
        }
    }

    private void handle(final HttpExchange ex) throws IOException {
        try {
            if (offline) {
                return;
            }
            final String rawPath = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            final List<String> seg = new ArrayList<>();
            for (final String s : rawPath.split("/")) {
                if (!s.isEmpty()) {
                    seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            final Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            final byte[] bytes = ex.getRequestBody().readAllBytes();
            JsonElement body = null;
            if (bytes.length > 0) {
                try {
                    body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                } catch (final RuntimeException e) {
                    body = null;
                }
            }
            final String first = seg.isEmpty() ? "" : seg.get(0).toLowerCase(Locale.ROOT);
            if (first.equals("files")) {
                files(ex, seg);
                return;
            }
            final Req r;
            synchronized (store) {
                String token = ex.getRequestHeaders().getFirst("SessionToken");
                if (token == null || store.userForToken(token) == null) {
                    token = query.get("st") != null && store.userForToken(query.get("st")) != null ? query.get("st") : token;
                }
                r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), seg, query, body, store.userForToken(token), token);
                store.deviceSeen(ex.getRequestHeaders().getFirst("DeviceId"), r.userId);
                if (first.equals("v7")) {
                    api(ex, new Req(r.method, seg.subList(1, seg.size()), query, body, r.userId, token));
                } else if (first.equals("urlshortener")) {
                    final String longUrl = body != null && body.isJsonObject() ? Store.str(body.getAsJsonObject(), "longUrl")
                            : query.get("longUrl");
                    final JsonObject o = new JsonObject();
                    o.addProperty("id", store.shorten(longUrl));
                    o.addProperty("longUrl", longUrl);
                    send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
                } else if (first.equals("dbt")) {
                    dbt(ex, seg, query);
                } else if (first.equals("stub")) {
                    stub(ex, r);
                } else {
                    pages(ex, r);
                }
            }
        } catch (final Store.ApiError e) {
            final String first = ex.getRequestURI().getPath().replaceAll("^/+", "").split("/")[0].toLowerCase(Locale.ROOT);
            if (Arrays.asList("dbt", "urlshortener", "stub").contains(first)) {
                final JsonObject o = new JsonObject();
                o.addProperty("error", e.getMessage());
                send(ex, e.code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, e.code, "text/html; charset=utf-8", Pages.notFound(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (final RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope(null, 500, "Server error", String.valueOf(e), "Something went wrong.",
                    null).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseQuery(final String raw) {
        final Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (final String pair : raw.split("&")) {
                final int i = pair.indexOf('=');
                final String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(final HttpExchange ex, final int code, final String type, final byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") || !type.startsWith("application/json") ? type
                : type + "; charset=utf-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static String envelope(final JsonElement data, final int code, final String message, final String details,
                                   final String userMessage, final JsonArray todo) {
        final JsonObject env = new JsonObject();
        if (data != null) {
            env.add("Data", data);
        }
        final JsonObject status = new JsonObject();
        status.addProperty("Code", code);
        if (message != null) {
            final JsonObject err = new JsonObject();
            err.addProperty("Message", message);
            err.addProperty("Details", details);
            err.addProperty("UserMessage", userMessage);
            status.add("Error", err);
        }
        env.add("Status", status);
        if (todo != null && todo.size() > 0) {
            env.add("ToDo", todo);
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(env);
    }

    // ---------------------------------------------------------------- v7 API

    private void api(final HttpExchange ex, final Req r) throws IOException {
        int code = 200;
        JsonElement data = null;
        String message = null;
        String details = null;
        String userMessage = null;
        try {
            data = route(r);
        } catch (final Store.ApiError e) {
            code = e.code;
            message = e.getMessage();
            details = e.details;
            userMessage = e.userMessage;
        }
        final Integer todoUser = r.replyUser != null ? r.replyUser : r.userId;
        final JsonArray todo = todoUser == null || r.noTodo ? null : store.pendingTodo(todoUser);
        send(ex, code, "application/json", envelope(data, code, message, details, userMessage, todo)
                .getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(final Req r) {
        final Store s = store;
        // account
        if (r.is("POST", "account", "velmevio")) {
            final JsonObject a = s.createAccount(r.obj());
            r.replyUser = a.get("Id").getAsInt();
            return a;
        }
        if (r.is("POST", "account", "userinquiry")) {
            return s.userInquiry(r.obj());
        }
        if (r.is("POST", "account", "authenticate", "velmevio")) {
            // No ToDo with a sign-in reply: the app commits ToDo items before it stores the new session, and a
            // commit without a session is refused (401). The next call with the session carries them.
            return s.authenticate(r.obj());
        }
        if (r.is("POST", "account", "authenticate", "facebook")) {
            throw new Store.ApiError(401, "Facebook sign-in is not available", "The Facebook token cannot be verified here.",
                    "This Facebook account is not linked to an account.");
        }
        if (r.is("POST", "account", "authenticate", "freeuser")) {
            final JsonObject a = s.authenticateFreeUser();
            r.replyUser = a.get("Id").getAsInt();
            return a;
        }
        if (r.is("POST", "account", "forgotpassword")) {
            return s.forgotPassword(r.obj());
        }
        if (r.is("POST", "account", "associate", "facebook")) {
            r.user();
            throw new Store.ApiError(400, "Facebook linking is not available", "The Facebook token cannot be verified here.",
                    "Your Facebook account could not be linked.");
        }
        if (r.is("POST", "account", "devicetoken", "create")) {
            return s.createDeviceToken(r.user(), r.obj());
        }
        if (r.is("POST", "account", "changepassworddevice")) {
            return s.changePassword(r.user(), r.obj());
        }
        if (r.is("POST", "device", "register")) {
            return s.registerDevice(r.obj(), r.userId);
        }
        // users
        if (r.is("GET", "users", "me")) {
            return s.userOut(r.user());
        }
        if (r.is("PUT", "users", "me")) {
            return s.updateUser(r.user(), r.obj());
        }
        if (r.is("GET", "users", "#")) {
            return s.userOut(r.self(r.n(1)));
        }
        if (r.is("PUT", "users", "#")) {
            return s.updateUser(r.self(r.n(1)), r.obj());
        }
        if (r.is("GET", "users", "#", "items")) {
            return s.userItems(r.self(r.n(1)), "library");
        }
        if (r.is("GET", "users", "#", "items", "*")
                && Arrays.asList("favorites", "premium", "ebooks").contains(r.s(3).toLowerCase(Locale.ROOT))) {
            return s.userItems(r.self(r.n(1)), r.s(3).toLowerCase(Locale.ROOT));
        }
        if (r.is("POST", "users", "todoitems") || r.is("POST", "users", "commitprocessing")) {
            r.noTodo = true;
            return s.todoItems(r.user(), r.body, r.s(1).equalsIgnoreCase("commitprocessing"));
        }
        if (r.is("GET", "users", "#", "#", "createfavoritecharity") || r.is("GET", "users", "#", "#", "deletefavoritecharity")) {
            return s.favoriteCharity(r.user(), r.n(1), r.n(2), r.s(3).toLowerCase(Locale.ROOT).startsWith("create"));
        }
        if (r.is("GET", "users", "channelresume", "#")) {
            return s.channelResume(r.user(), r.n(2));
        }
        if (r.is("POST", "users", "updatechannelresume")) {
            return s.updateChannelResume(r.user(), r.obj());
        }
        // contributors and categories
        if (r.is("GET", "contributors", "-1", "-1")) {
            final JsonArray a = new JsonArray();
            // Sorted by name: the app starts a new letter header each time a name's initial changes.
            s.authors.stream().sorted(Comparator.comparing((JsonObject x) -> Store.str(x, "Name"), String.CASE_INSENSITIVE_ORDER))
                    .forEach(x -> a.add(s.authorOut(x)));
            return a;
        }
        if (r.is("GET", "contributors", "readcontributorbyslug", "*")) {
            final JsonObject a = s.author(r.s(2));
            if (a == null) {
                throw new Store.ApiError(404, "No author " + r.s(2), "No author " + r.s(2), "This author was not found.");
            }
            return s.authorOut(a);
        }
        if (r.is("GET", "contributors", "authors", "top")) {
            return s.topContributors();
        }
        if (r.is("GET", "categories")) {
            return s.categories();
        }
        // channels, devotionals, growth plans
        if (r.is("GET", "channels")) {
            return s.channelList("Channels", r.userId);
        }
        if (r.is("GET", "channels", "devotionals")) {
            return s.channelList("Devotionals", r.userId);
        }
        if (r.is("GET", "channels", "growthplans")) {
            return s.channelList("GrowthPlans", r.userId);
        }
        if (r.is("POST", "channels", "devotional", "subscribe") || r.is("POST", "channels", "devotional", "unsubscribe")) {
            s.setSubscribed(r.user(), Store.num(r.obj(), "ChannelId", 0), r.s(2).equalsIgnoreCase("subscribe"), "Devotionals");
            return new JsonPrimitive(true);
        }
        if (r.is("GET", "channels", "#", "subscribe") || r.is("GET", "channels", "#", "unsubscribe")) {
            s.setSubscribed(r.user(), r.n(1), r.s(2).equalsIgnoreCase("subscribe"), null);
            return new JsonPrimitive(true);
        }
        // inbox
        if (r.is("GET", "usermessage", "threads", "#", "#")) {
            return s.threads(r.user(), r.n(2), r.n(3));
        }
        if (r.is("GET", "usermessage", "thread", "unread")) {
            return new JsonPrimitive(s.unreadThreads(r.user()));
        }
        if (r.is("GET", "usermessage", "thread", "#")) {
            return s.thread(r.user(), r.n(2));
        }
        if (r.is("GET", "usermessage", "thread", "#", "messages", "#", "#")) {
            return s.threadMessages(r.user(), r.n(2), r.n(4), r.n(5));
        }
        if (r.is("GET", "usermessage", "message", "#")) {
            return s.message(r.user(), r.n(2), true);
        }
        if (r.is("GET", "usermessage", "#")) {
            return s.message(r.user(), r.n(1), false);
        }
        if (r.is("PUT", "usermessage", "message", "read")) {
            return s.changeMessages(r.user(), r.body, "read");
        }
        if (r.is("PUT", "usermessage", "message", "deleted")) {
            return s.changeMessages(r.user(), r.body, "message");
        }
        if (r.is("PUT", "usermessage", "thread", "deleted")) {
            return s.changeMessages(r.user(), r.body, "thread");
        }
        // consumption
        if (r.is("POST", "ContentConsumption", "ContentConsumptionEventLogs")
                || r.is("POST", "ContentConsumption", "ApplicationConsumptionEventLogs")) {
            s.logEvents(r.body, r.s(1).equalsIgnoreCase("ContentConsumptionEventLogs"), r.userId);
            return new JsonPrimitive(true);
        }
        // giving
        if (r.is("GET", "donations", "donationhistory", "#")) {
            return s.donations(r.self(r.n(2)));
        }
        if (r.is("GET", "generalledger", "balance", "#") || r.is("GET", "generalledger", "kingdomimpact", "#")) {
            return new JsonPrimitive(s.ledger(r.self(r.n(2)), r.s(1).equalsIgnoreCase("balance")));
        }
        if (r.is("POST", "purchase", "google")) {
            return s.purchase(r.user(), r.obj());
        }
        // feed, pages, posts, media
        if (r.is("GET", "feed", "#")) {
            return s.feed(r.self(r.n(1)));
        }
        if (r.is("GET", "page", "*", "#")) {
            return s.page(r.s(1), r.n(2), r.userId);
        }
        if (r.is("POST", "page", "cards")) {
            return s.cards(r.obj(), r.userId);
        }
        if (r.is("POST", "posts", "explorebycategory")) {
            return s.explore(r.obj());
        }
        if (r.is("GET", "posts", "search")) {
            return s.search(r.query.get("q"));
        }
        if (r.is("GET", "posts", "growthplan", "*", "*")) {
            return s.growthPlanPost(r.s(2), r.s(3));
        }
        if (r.is("GET", "posts", "*")) {
            final JsonObject p = s.post(r.s(1));
            if (p == null) {
                throw new Store.ApiError(404, "No post " + r.s(1), "No post " + r.s(1), "This content was not found.");
            }
            return s.trayItem(p, null);
        }
        if (r.is("GET", "media", "play", "*")) {
            return s.mediaPlay(r.s(2), r.userId);
        }
        if (r.is("GET", "metadata", "device")) {
            return s.deviceSettings.deepCopy();
        }
        if (r.is("GET", "questionnaires", "#")) {
            return s.questionnaire(r.n(1));
        }
        if (r.is("GET", "sermons")) {
            return s.sermons();
        }
        if (r.is("GET", "tutorials", "#")) {
            return s.tutorial(r.n(1));
        }
        // Bible
        if (r.is("POST", "bible", "verse")) {
            return s.chapter(r.obj());
        }
        if (r.is("GET", "bible", "markers", "#")) {
            return s.markers(r.self(r.n(2)));
        }
        if (r.is("POST", "bible", "markers")) {
            return s.saveMarker(r.user(), r.obj());
        }
        throw new Store.ApiError(404, "Unknown call " + r.method + " /v7/" + String.join("/", r.seg));
    }

    // ---------------------------------------------------------------- Bible SDK stand-in (/dbt)

    /**
     * The calls of stubs/java/com/faithcomesbyhearing/dbt/Dbt.java (see the comment at its top):
     * GET /dbt/verses?damId=&book=&chapter=[&verseStart=][&verseEnd=] -> [{"verse_id","verse_text"}] (text volume, ..ET);
     * GET /dbt/audiolocation -> [{"server":"localhost:PORT","root_path":"/dbt/audio"}];
     * GET /dbt/audiopath?damId=&book=&chapter= -> [{"path":"DAMID/BOOK_CHAPTER.mp3"}] (audio volume, ..DA);
     * GET /dbt/audio/DAMID/BOOK_CHAPTER.mp3 -> the audio (the placeholder mp3). Unknown volume, book or chapter: 404.
     */
    private void dbt(final HttpExchange ex, final List<String> seg, final Map<String, String> q) throws IOException {
        final String call = seg.size() > 1 ? seg.get(1).toLowerCase(Locale.ROOT) : "";
        final JsonArray out = new JsonArray();
        if (call.equals("verses") && seg.size() == 2) {
            final String from = q.get("verseStart");
            final String to = q.get("verseEnd");
            for (final String[] v : store.dbtVerses(q.get("damId"), "ET", q.get("book"), parseInt(q.get("chapter")))) {
                final int n = Integer.parseInt(v[0]);
                if ((from == null || from.isEmpty() || n >= parseInt(from)) && (to == null || to.isEmpty() || n <= parseInt(to))) {
                    final JsonObject o = new JsonObject();
                    o.addProperty("verse_id", v[0]);
                    o.addProperty("verse_text", v[1]);
                    out.add(o);
                }
            }
        } else if (call.equals("audiolocation") && seg.size() == 2) {
            final JsonObject o = new JsonObject();
            o.addProperty("server", store.base.replace("http://", ""));
            o.addProperty("root_path", "/dbt/audio");
            out.add(o);
        } else if (call.equals("audiopath") && seg.size() == 2) {
            store.dbtVerses(q.get("damId"), "DA", q.get("book"), parseInt(q.get("chapter")));
            final JsonObject o = new JsonObject();
            o.addProperty("path", q.get("damId") + "/" + q.get("book") + "_" + q.get("chapter") + ".mp3");
            out.add(o);
        } else if (call.equals("audio") && seg.size() == 4 && seg.get(3).matches("[^_]+_\\d+\\.mp3")) {
            final String file = seg.get(3);
            store.dbtVerses(seg.get(2), "DA", file.substring(0, file.lastIndexOf('_')),
                    parseInt(file.substring(file.lastIndexOf('_') + 1, file.length() - 4)));
            sendFile(ex, store.filesDir.resolve("placeholder.mp3"), "audio/mpeg");
            return;
        } else {
            throw new Store.ApiError(404, "Unknown Bible SDK call /" + String.join("/", seg));
        }
        send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int parseInt(final String s) {
        try {
            return Integer.parseInt(s);
        } catch (final RuntimeException e) {
            throw new Store.ApiError(400, "Not a number: " + s);
        }
    }

    // ---------------------------------------------------------------- /stub read-backs for tests

    private void stub(final HttpExchange ex, final Req r) throws IOException {
        final JsonElement out;
        if (r.is("GET", "stub", "consumption")) {
            final JsonObject o = new JsonObject();
            final JsonArray c = new JsonArray();
            final JsonArray a = new JsonArray();
            store.contentEvents.forEach(c::add);
            store.applicationEvents.forEach(a::add);
            o.add("Content", c);
            o.add("Application", a);
            out = o;
        } else if (r.is("GET", "stub", "mail")) {
            final JsonArray a = new JsonArray();
            store.outbox.forEach(a::add);
            out = a;
        } else if (r.is("GET", "stub", "devices")) {
            out = store.devicesOut();
        } else if (r.is("GET", "stub", "todo")) {
            out = store.todoOut();
        } else if (r.is("POST", "stub", "todo")) {
            out = store.addTodo(r.obj());
        } else {
            throw new Store.ApiError(404, "Unknown /stub call");
        }
        send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- pages and files

    private void pages(final HttpExchange ex, final Req r) throws IOException {
        final List<String> seg = new ArrayList<>(r.seg);
        final boolean device = !seg.isEmpty() && seg.get(0).equalsIgnoreCase("device");
        if (device) {
            seg.remove(0);
        }
        final String kind = seg.isEmpty() ? "" : seg.get(0).toLowerCase(Locale.ROOT);
        final Req p = new Req(r.method, seg, r.query, r.body, r.userId, r.token);
        String html = null;
        if (p.is("GET", "post", "*") && store.post(p.s(1)) != null) {
            html = Pages.post(store, store.post(p.s(1)), null, r.userId, r.token);
        } else if (p.is("GET", "growthplan", "*", "*") && store.channelItem("GrowthPlans", p.s(1)) != null) {
            store.growthPlanPost(p.s(1), p.s(2));
            html = Pages.post(store, store.post(p.s(2)), store.channelItem("GrowthPlans", p.s(1)), r.userId, r.token);
        } else if (p.is("GET", "*", "*") && Arrays.asList("channel", "devotional", "growthplan").contains(kind)) {
            final JsonObject c = store.channelItem(kind.equals("channel") ? "Channels"
                    : kind.equals("devotional") ? "Devotionals" : "GrowthPlans", p.s(1));
            html = c == null ? null : Pages.channel(store, c, r.userId, r.token);
        } else if (device && (p.is("GET", "channelsubscribe", "#") || p.is("GET", "devotionalsubscribe", "#"))) {
            final int id = p.n(1);
            store.setSubscribed(p.user(), id, !"unsubscribe".equalsIgnoreCase(r.query.get("action")),
                    kind.startsWith("channel") ? "Channels" : "Devotionals");
            final String to = "/device/" + (kind.startsWith("channel") ? "channel/" : "devotional/")
                    + Store.str(store.channelItems.get(id), "Slug") + (r.token == null ? "" : "?st=" + r.token);
            ex.getResponseHeaders().set("Location", to);
            send(ex, 302, "text/html; charset=utf-8", new byte[0]);
            return;
        } else if (device && r.method.equals("POST")) {
            final int uid = p.user();
            if (p.is("POST", "favorites", "#") || p.is("POST", "favorites", "#", "remove")) {
                store.setListed(uid, "Favorites", p.n(1), seg.size() == 2);
            } else if (p.is("POST", "library", "#") || p.is("POST", "library", "#", "remove")) {
                store.setListed(uid, "Library", p.n(1), seg.size() == 2);
            } else if (p.is("POST", "growthplansubscribe", "#")) {
                store.setSubscribed(uid, p.n(1), !"unsubscribe".equalsIgnoreCase(r.query.get("action")), "GrowthPlans");
            } else if (p.is("POST", "growthplancomplete", "*", "*")) {
                store.setCompleted(uid, p.s(1), p.s(2));
            } else {
                throw new Store.ApiError(404, "Unknown page action /" + String.join("/", r.seg));
            }
            send(ex, 200, "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            return;
        } else if (p.is("GET", "s", "*") && store.expand(p.s(1)) != null) {
            ex.getResponseHeaders().set("Location", store.expand(p.s(1)));
            send(ex, 302, "text/html; charset=utf-8", new byte[0]);
            return;
        } else if (!device && r.method.equals("GET") && !seg.isEmpty()) {
            final String full = String.join("/", seg).toLowerCase(Locale.ROOT);
            final JsonObject page = store.sitePages.has(full) ? store.sitePages.getAsJsonObject(full)
                    : store.sitePages.has(kind) ? store.sitePages.getAsJsonObject(kind) : null;
            html = page == null ? null : Pages.site(page);
        }
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", Pages.notFound(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /files/...: the named file from stubs/server/files, else the placeholder of its kind; "Range: bytes=a-b" served. */
    private void files(final HttpExchange ex, final List<String> seg) throws IOException {
        final String name = String.join("/", seg.subList(1, seg.size()));
        final String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        Path f = store.filesDir.resolve(name).normalize();
        if (!f.startsWith(store.filesDir) || !Files.isRegularFile(f)) {
            f = store.filesDir.resolve("placeholder." + (ext.equals("jpg") || ext.equals("jpeg") ? "png" : ext));
        }
        final String type = ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") ? "image/png"
                : ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4" : null;
        if (type == null || !Files.isRegularFile(f) || !ex.getRequestMethod().equals("GET")) {
            send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendFile(ex, f, type);
    }

    private static void sendFile(final HttpExchange ex, final Path f, final String type) throws IOException {
        byte[] data = Files.readAllBytes(f);
        final String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            final String[] p = range.substring(6).split("-", -1);
            final int from = p[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(p[1])) : Integer.parseInt(p[0]);
            final int to = p[0].isEmpty() || p[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(p[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            data = Arrays.copyOfRange(data, from, to + 1);
            send(ex, 206, type, data);
            return;
        }
        send(ex, 200, type, data);
    }
}
