package org.velmevio.idiscipleapp.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.channel.ChannelDetailActivity;
import org.velmevio.idiscipleapp.activity.connections.MessageDetailActivity;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.util.LanguageUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Push messages: the notification a titled message posts and the screen its tap opens; silent to-do messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    private static Map<String, String> data(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Hands a message to the app's messaging service, as Firebase does, and returns the notification it posts. */
    private Notification receive(RemoteMessage message) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Robolectric.buildService(IdFcmListenerService.class).create().get().onMessageReceived(message);
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            if (before.stream().noneMatch(n -> n == posted)) {
                return posted;
            }
        }
        return null;
    }

    private Activity tap(Notification notification, Class<? extends Activity> screen, String text) throws Exception {
        notification.contentIntent.send();
        Activity shown = mHost.runUntil(a -> screen.isInstance(a) && AppHost.shows(a, text), 20000, null);
        assertTrue(shown + " " + AppHost.texts(shown), screen.isInstance(shown) && AppHost.shows(shown, text));
        return shown;
    }

    private String server(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + mServer.get().getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (UserProfileController.isLoggedIn()) {
            c.setRequestProperty("SessionToken", UserProfileController.getInstance().getSessionToken());
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void titledMessageOpensPostAndMarksMessageRead() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        assertFalse(server("GET", "/v7/usermessage/message/803", null).contains("ReadOn"));

        Notification notification = receive(new RemoteMessage(data("Title", "Day 3 is ready",
                "message", "Today: praying the Psalms.",
                "action", "velmeviocmd://goto?loc=content&post=praying-the-psalms", "messageId", "803")));
        assertNotNull(notification);
        Bundle extras = notification.extras;
        assertEquals("Day 3 is ready", String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Today: praying the Psalms.", String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
                notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));

        tap(notification, FeedDetailActivity.class, "Praying the Psalms");
        mHost.runUntil(a -> {
            try {
                return server("GET", "/v7/usermessage/message/803", null).contains("ReadOn");
            } catch (Exception e) {
                return false;
            }
        }, 10000, null);
        assertTrue(server("GET", "/v7/usermessage/message/803", null).contains("ReadOn"));
    }

    @Test
    public void messageCommandsOpenTheirScreens() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        tap(receive(new RemoteMessage(data("Title", "Message", "action", "velmeviocmd://inbox", "messageId", "804"))),
                MessageDetailActivity.class, "A new devotional series");
        tap(receive(new RemoteMessage(data("Title", "Verse", "action", "velmeviocmd://verse?url=psalm-23-meditation"))),
                FeedDetailActivity.class, "A Meditation on Psalm 23");
        tap(receive(new RemoteMessage(data("Title", "Devotional",
                "action", "velmeviocmd://goto?loc=internal&url=devotional/family-table"))),
                ChannelDetailActivity.class, "Family Table");
        tap(receive(new RemoteMessage(data("Title", "Devotionals", "action", "velmeviocmd://goto?loc=devotionals"))),
                MainActivity.class, "Choose the devotionals you would like to receive.");
    }

    @Test
    public void consoleMessageOpensItsLink() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        Notification notification = receive(new RemoteMessage(
                data("action", "http://localhost:18080/post/grace-that-finds-us"),
                new RemoteMessage.Notification("New today", "Grace that finds us")));
        assertEquals("New today", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        tap(notification, FeedDetailActivity.class, "Grace That Finds Us");
    }

    @Test
    public void consoleMessageTappedWhileClosedOpensItsLink() {
        mHost.signIn("grace@example.com", "Psalm23!");
        // The system tray starts the launcher with the message's data as extras.
        Bundle extras = new Bundle();
        extras.putString("action", "http://localhost:18080/post/praying-the-psalms");
        mHost.launch(new android.content.Intent().putExtras(extras));
        Activity shown = mHost.runUntil(a -> a instanceof FeedDetailActivity, 20000, null);
        assertTrue(shown instanceof FeedDetailActivity);
        assertTrue(AppHost.shows(shown, "Praying the Psalms"));
    }

    @Test
    public void silentMessageReadsAndCommitsToDoItems() throws Exception {
        Activity main = mHost.signIn("grace@example.com", "Psalm23!");
        mHost.runUntil(a -> AppHost.shows(a, "Recommended for You"), 20000, null);
        String item = server("POST", "/stub/todo", "{\"UserId\":1,\"EventType\":1,\"EventData\":\"{}\"}");
        int id = new com.google.gson.JsonParser().parse(item).getAsJsonObject().get("Id").getAsInt();

        assertEquals(null, receive(new RemoteMessage(data("todolist", String.valueOf(id)))));
        mHost.runUntil(a -> committed(id), 10000, null);
        assertTrue(committed(id));
    }

    @Test
    public void languageToDoSwitchesTheAppToSpanishAndReloadsTheFeed() throws Exception {
        Activity main = mHost.signIn("grace@example.com", "Psalm23!");
        mHost.runUntil(a -> AppHost.shows(a, "Recommended for You"), 20000, null);
        // The language changed elsewhere (the web site): the server holds it and raises the ToDo item
        server("PUT", "/v7/users/me", "{\"LanguageId\":2}");
        String item = server("POST", "/stub/todo", "{\"UserId\":1,\"EventType\":7,\"EventData\":\"{\\\"LanguageId\\\":2}\"}");
        int id = new com.google.gson.JsonParser().parse(item).getAsJsonObject().get("Id").getAsInt();

        receive(new RemoteMessage(data("todolist", String.valueOf(id))));
        mHost.runUntil(a -> committed(id), 10000, null);
        assertEquals(2, UserProfileController.getUserInstance().getLanguageId());
        assertEquals("es", LanguageUtil.getLocale(main, true));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "org.velmevio.idiscipleapp.feed.updated".equals(i.getAction())));
    }

    private boolean committed(int id) {
        try {
            for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(server("GET", "/stub/todo", null)).getAsJsonArray()) {
                com.google.gson.JsonObject t = e.getAsJsonObject();
                if (t.get("Id").getAsInt() == id) {
                    return t.has("Committed") && t.get("Committed").getAsBoolean();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Test
    public void tokenReachesServerAndIsRenewed() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        String token = FcmHelper.getInstance(RuntimeEnvironment.getApplication()).getRegId();
        assertFalse(token.isEmpty());
        mHost.runUntil(a -> devicePushToken().equals(token), 10000, null);
        assertEquals(token, devicePushToken());

        // Firebase hands a new token to the service; the next start registers it.
        Robolectric.buildService(IdFcmListenerService.class).create().get().onNewToken("renewed-token-1");
        mHost.launch(null);
        mHost.runUntil(a -> devicePushToken().equals("renewed-token-1"), 20000, null);
        assertEquals("renewed-token-1", devicePushToken());
    }

    private String devicePushToken() {
        try {
            com.google.gson.JsonObject device = new com.google.gson.JsonParser().parse(server("GET", "/stub/devices", null))
                    .getAsJsonArray().get(0).getAsJsonObject();
            return device.has("PushToken") ? device.get("PushToken").getAsString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
