package org.velmevio.idiscipleapp.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Walks the account screens as a user does: signs in, opens "More", then a row of it, and hands a finished
 * screen's result back to the screen that started it, as Android does. Also reads the server's copy of a user.
 */
public final class AccountFlow {

    public final AppHost host = new AppHost();

    /** Signs in from the app's start and waits for the feed. */
    public MainActivity signIn(final String email, final String password) {
        host.signIn(email, password);
        return (MainActivity) host.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
    }

    /** Taps "More" in the bottom navigation, then the row with the given title. */
    public void openMore(final MainActivity main, final String row) {
        ((BaseActivity) main).getBottomNavView().setSelectedItemId(R.id.action_overflow);
        host.runUntil(a -> a.findViewById(R.id.overflow_list) != null, 5000, null);
        clickRow(main.findViewById(R.id.overflow_list), row);
        host.runUntil(null, 1000, null);
    }

    /** Signs in with the e-mail alone (an account without a password) and waits for the feed. */
    public MainActivity signInByEmail(final String email) {
        return signIn(email, null);
    }

    /** Signs in and opens My Profile from "More". */
    public MainActivity openProfile(final String email, final String password) {
        final MainActivity main = signIn(email, password);
        openMore(main, "My Profile");
        host.runUntil(a -> a.findViewById(R.id.my_profile_settings) != null, 5000, null);
        return main;
    }

    /** Taps the post's row in a list and returns the post's page, checked to show it and to name the list as its source. */
    public static Activity openPost(final AppHost host, final Activity list, final String title, final String source) {
        tap(list, title);
        final Activity post = host.runUntil(a -> a instanceof FeedDetailActivity && AppHost.shows(a, title), 10000, null);
        assertTrue(AppHost.shows(post, title));
        assertEquals(source, post.getIntent().getStringExtra("org.velmevio.idiscipleapp.constants.postSource"));
        return post;
    }

    /** Taps the shown text: the list row that holds it is clicked through its list, else the nearest clickable view. */
    public static void tap(final Activity activity, final String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("'" + text + "' is not shown: " + AppHost.texts(activity));
        }
        while (view != null) {
            final android.view.ViewParent parent = view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                final android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                final int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("'" + text + "' cannot be tapped");
    }

    private static View find(final View view, final String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the search icon of the screen's action bar, types the term and submits it. */
    public static void search(final Activity activity, final String term) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        activity.getWindow().getDecorView().findViewById(R.id.search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        searchView(activity.getWindow().getDecorView()).setQuery(term, true);
    }

    private static androidx.appcompat.widget.SearchView searchView(final View view) {
        if (view instanceof androidx.appcompat.widget.SearchView) {
            return (androidx.appcompat.widget.SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final androidx.appcompat.widget.SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row whose texts contain {@code text}. */
    public static void clickRow(final ListView list, final String text) {
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View row = adapter.getView(i, null, list);
            if (rowText(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** The row view of a list that shows {@code text}, laid out in the list so its children can be clicked. */
    public static View row(final ListView list, final String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text);
    }

    private static String rowText(final View view) {
        final StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(rowText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Clicks the view and follows the app to the screen of the given type. */
    public <T extends Activity> T open(final View view, final Class<T> type) {
        view.performClick();
        return type.cast(host.runUntil(type::isInstance, 10000, null));
    }

    /** Hands the result of the finished {@code child} to {@code parent}, which started it for a result. */
    public static void returnTo(final Activity parent, final Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child + " has not finished");
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The user as the server now holds it, read with a session of its own. */
    public static JsonObject serverUser(final String email, final String password) throws IOException {
        final JsonObject account = serverSignIn(email, password);
        return call("GET", "users/" + account.get("Id").getAsInt(), account.get("SessionToken").getAsString(), null)
                .getAsJsonObject("Data");
    }

    /** The account that the server's e-mail sign-in answers, with a session of its own. */
    private static JsonObject serverSignIn(final String email, final String password) throws IOException {
        final JsonObject login = new JsonObject();
        login.addProperty("EmailAddress", email);
        login.addProperty("Password", password);
        return call("POST", "account/authenticate/velmevio", null, login.toString()).getAsJsonObject("Data");
    }

    /**
     * Makes the account a giving member as a completed store purchase would: the test sends the server the
     * purchase's receipt (the billing stand-in never completes one). {@code password} is null for an account
     * without one.
     */
    public static void purchaseMembership(final String email, final String password) throws IOException {
        final String token = serverSignIn(email, password).get("SessionToken").getAsString();
        final JsonObject receipt = new JsonObject();
        receipt.addProperty("productId", "10100003");
        receipt.addProperty("purchaseState", 0);
        receipt.addProperty("purchaseToken", "receipt-" + email);
        call("POST", "purchase/google", token, receipt.toString());
    }

    /** The signed-in user as the server now holds it, read with the app's own session. */
    public static JsonObject serverUser() throws IOException {
        return call("GET", "users/" + UserProfileController.getUserInstance().getId(),
                UserProfileController.getInstance().getSessionToken(), null).getAsJsonObject("Data");
    }

    private static JsonObject call(final String method, final String action, final String token, final String body)
            throws IOException {
        final String host = RuntimeEnvironment.getApplication().getString(R.string.velmeVioServices);
        final HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/v7/" + action).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("SessionToken", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
        }
    }
}
