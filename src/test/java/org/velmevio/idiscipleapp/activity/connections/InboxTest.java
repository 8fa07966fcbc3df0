package org.velmevio.idiscipleapp.activity.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.main.OverflowMenuFragment;
import org.velmevio.idiscipleapp.activity.main.OverflowMenuFragmentTest;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The inbox (More -> Inbox): threads, a thread's messages, one message, swipe and detail deletes, paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class InboxTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void singleMessageThreadOpensTheMessageWhichStaysRead() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        RecyclerView threads = openInbox(main);
        assertEquals(List.of("A new devotional series", "Day 2 is ready (2)", "Welcome"), subjects(threads));
        assertEquals(View.VISIBLE, threads.getChildAt(0).findViewById(R.id.inbox_read_imageView).getVisibility());

        threads.getChildAt(0).performClick();
        Activity detail = mHost.runUntil(a -> a instanceof MessageDetailActivity, 10000, null);
        assertTrue(AppHost.texts(detail).containsAll(List.of("Morning Light", "A new devotional series")));
        // Opening it marks it read on the server
        assertTrue(waitFor(() -> api("/v7/usermessage/thread/73").getAsJsonObject().get("IsRead").getAsBoolean(), 10000));

        detail.onBackPressed();
        MainScreen.returnResult(detail, main);
        assertTrue(waitFor(() -> threads.getChildAt(0).findViewById(R.id.inbox_read_imageView).getVisibility() == View.INVISIBLE, 10000));
        // The badge of the More list now counts one unread thread
        openMore(main);
        assertTrue(waitFor(() -> "1".equals(OverflowMenuFragmentTest.badge(main.findViewById(R.id.overflow_list))), 10000));
        // Opened again, the inbox still shows it read
        RecyclerView again = openInbox(main);
        assertEquals(View.INVISIBLE, again.getChildAt(0).findViewById(R.id.inbox_read_imageView).getVisibility());
    }

    @Test
    public void threadOfSeveralListsItsMessagesAndDeletesEach() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        openInbox(main).getChildAt(1).performClick();
        assertTrue(waitFor(() -> section(main) instanceof MessageListFragment, 10000));
        RecyclerView messages = ((MessageListFragment) section(main)).diagGetRecyclerView();
        waitFor(() -> messages.getChildCount() == 2, 5000);
        assertEquals(List.of("Day 3 is ready", "Day 2 is ready"), subjects(messages));

        // A swipe deletes the message on the server, then from the list
        swipe(messages, 1);
        assertTrue(waitFor(() -> messages.getAdapter().getItemCount() == 1, 10000));
        assertEquals(1, api("/v7/usermessage/thread/72").getAsJsonObject().get("UserMessageCount").getAsInt());

        // The unread one opens, is read, and is deleted from its screen; the thread, now empty, leaves the inbox
        messages.getChildAt(0).performClick();
        Activity detail = mHost.runUntil(a -> a instanceof MessageDetailActivity, 10000, null);
        assertTrue(waitFor(() -> api("/v7/usermessage/9003").getAsJsonObject().has("ReadOn"), 10000));
        detail.findViewById(R.id.inbox_button_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        MainScreen.returnResult(detail, main);
        assertTrue(waitFor(() -> section(main) instanceof InboxListFragment, 10000));
        RecyclerView threads = main.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> threads.getAdapter().getItemCount() == 2, 10000));
        assertEquals(List.of("A new devotional series", "Welcome"), subjects(threads));
        assertEquals(2, api("/v7/usermessage/threads/1/20").getAsJsonArray().size());
    }

    @Test
    public void swipeAndDetailDeleteRemoveThreadsOnServer() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        RecyclerView threads = openInbox(main);
        swipe(threads, 0);
        assertTrue(waitFor(() -> threads.getAdapter().getItemCount() == 2, 10000));
        assertEquals(List.of("Day 2 is ready (2)", "Welcome"), subjects(threads));
        assertEquals(1, api("/v7/usermessage/thread/unread").getAsInt());

        threads.getChildAt(1).performClick();
        Activity detail = mHost.runUntil(a -> a instanceof MessageDetailActivity, 10000, null);
        detail.findViewById(R.id.inbox_button_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        MainScreen.returnResult(detail, main);
        assertTrue(waitFor(() -> threads.getAdapter().getItemCount() == 1, 10000));
        JsonElement left = api("/v7/usermessage/threads/1/20");
        assertEquals(1, left.getAsJsonArray().size());
        assertEquals(72, left.getAsJsonArray().get(0).getAsJsonObject().get("MessageThreadId").getAsInt());
    }

    /** A delete shifts the server's pages: the next page is loaded so that no thread is skipped, up to the last. */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void pagesAfterDeleteSkipNoThreadAndEndAtTheLast() throws Exception {
        mHost.signIn("tabitha@example.com", "Dorcas9!");
        Activity main = mHost.runUntil(a -> a instanceof MainActivity && section(a) != null, 30000, null);
        RecyclerView threads = openInbox(main);
        assertEquals(20, threads.getAdapter().getItemCount());
        swipe(threads, 0);
        assertTrue(waitFor(() -> threads.getAdapter().getItemCount() == 19, 10000));

        threads.scrollBy(0, 100000);
        assertTrue(waitFor(() -> threads.getAdapter().getItemCount() == 21, 10000));
        // At the end the next page is empty: nothing more is added
        threads.scrollBy(0, 100000);
        waitFor(() -> false, 1000);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < threads.getAdapter().getItemCount(); i++) {
            threads.scrollToPosition(i);
            int position = i;
            waitFor(() -> threads.findViewHolderForAdapterPosition(position) != null, 2000);
            subjects.add(((TextView) threads.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.inbox_textview_subject)).getText().toString());
        }
        assertEquals(21, subjects.size());
        assertEquals(21, new HashSet<>(subjects).size());
        assertEquals("Note 21", subjects.get(0));
        assertEquals("Note 1", subjects.get(20));
    }

    private static void openMore(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_overflow);
        assertTrue(waitFor(() -> section(main) instanceof OverflowMenuFragment
                && ((ListView) main.findViewById(R.id.overflow_list)).getChildCount() > 0, 5000));
    }

    private static RecyclerView openInbox(Activity main) {
        openMore(main);
        ListView more = main.findViewById(R.id.overflow_list);
        int last = more.getChildCount() - 1;
        more.performItemClick(more.getChildAt(last), last, last);
        assertTrue(waitFor(() -> section(main) instanceof InboxListFragment && main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() > 0, 10000));
        return main.findViewById(R.id.recycler_view);
    }

    private static List<String> subjects(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.inbox_textview_subject)).getText().toString());
        }
        return out;
    }

    /** Swipes a row to the right with the finger, as ItemTouchHelper expects, and lets the swipe animation end. */
    private static void swipe(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 10 + list.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The Data of an API answer for the signed-in user. */
    private static JsonElement api(String path) {
        try {
            return MainScreen.server(path, UserProfileController.getInstance().getSessionToken()).getAsJsonObject().get("Data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
