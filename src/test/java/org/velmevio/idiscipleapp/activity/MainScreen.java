package org.velmevio.idiscipleapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * What the main-screen tests do as a user would, on top of AppHost: wait for the feed, find its rows and cards,
 * catch the screen the app starts, hand a finished screen's result back, read the stand-in server's state.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /** Runs the main looper until the condition holds or the time is up; returns whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Signs in and waits until the main screen shows every row of the feed. */
    public static Activity signInToFeed(AppHost host, String email, String password) {
        host.signIn(email, password);
        Activity main = host.runUntil(a -> a instanceof MainActivity && feedShown(a), 30000, null);
        if (!(main instanceof MainActivity) || !feedShown(main)) {
            throw new AssertionError("the feed is not shown: " + AppHost.texts(main));
        }
        return main;
    }

    public static boolean feedShown(Activity main) {
        RecyclerView rows = main.findViewById(R.id.card_row_list_vertical_list);
        return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && rows.getChildCount() == rows.getAdapter().getItemCount();
    }

    /** The fragment the main screen shows in its container. */
    public static Fragment section(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static View row(Activity main, int index) {
        RecyclerView rows = main.findViewById(R.id.card_row_list_vertical_list);
        return rows.getChildAt(index);
    }

    public static RecyclerView cards(Activity main, int row) {
        return row(main, row).findViewById(R.id.card_row_list_horizontal_list);
    }

    /** Taps a card of a feed row; the row is scrolled so the card is laid out. */
    public static void tapCard(Activity main, int row, int card) {
        RecyclerView cards = cards(main, row);
        cards.scrollToPosition(card);
        waitFor(() -> findCard(cards, card) != null, 2000);
        findCard(cards, card).performClick();
    }

    private static View findCard(RecyclerView cards, int position) {
        RecyclerView.ViewHolder holder = cards.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static TextView seeAll(Activity main, int row) {
        return row(main, row).findViewById(R.id.card_row_list_textView_see_all);
    }

    /** Waits for the screen that {@code from} starts (without following it) and returns its intent. */
    public static Intent startedFrom(Activity from, long maxMillis) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        }, maxMillis);
        return next[0];
    }

    /**
     * Hands the result of a finished screen back to the screen that started it, as Android does when the user is
     * back on it: pause, result, resume, post-resume.
     */
    public static void returnResult(Activity finished, Activity previous) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(previous);
        shadowOf(previous).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(previous);
        ReflectionHelpers.callInstanceMethod(previous, "onPostResume");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert dialog showing now, or null. */
    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof android.app.AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** GET of the stand-in server (a /stub/ read-back, or an API path with the user's session token). */
    public static JsonElement server(String path, String sessionToken) throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.velmeVioServices);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + path).openConnection();
        if (sessionToken != null) {
            connection.setRequestProperty("SessionToken", sessionToken);
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
