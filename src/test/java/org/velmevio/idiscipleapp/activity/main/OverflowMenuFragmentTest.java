package org.velmevio.idiscipleapp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.account.MyProfileFragment;
import org.velmevio.idiscipleapp.activity.bible.BibleTranslationFragment;
import org.velmevio.idiscipleapp.activity.channel.ChannelFragment;
import org.velmevio.idiscipleapp.activity.connections.InboxListFragment;
import org.velmevio.idiscipleapp.activity.contentproviders.AuthorListFragment;
import org.velmevio.idiscipleapp.activity.feed.FeedFragment;
import org.velmevio.idiscipleapp.activity.lifethemes.LifeThemesFragment;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.activity.topsermons.TopSermonsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "More" list of the main screen (OverflowMenuFragment): its rows, the inbox badge, and what each row opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OverflowMenuFragmentTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void moreListsSectionsAndOpensEach() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        openMore(main);

        List<String> rows = new ArrayList<>();
        ListView list = main.findViewById(R.id.overflow_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.id_overflow_menu_text);
            TextView upgrade = list.getChildAt(i).findViewById(R.id.id_overflow_menu_text_upgrade);
            rows.add((text.getVisibility() == View.VISIBLE ? text : upgrade).getText().toString());
        }
        // A free account gets the upgrade first
        assertEquals(Arrays.asList("Upgrade", "Life Themes", "Authors", "Top Sermons", "Channels", "Bible", "My Profile",
                "Inbox"), rows);
        // The inbox row counts the threads with unread messages
        assertTrue(waitFor(() -> "2".equals(badge(main.findViewById(R.id.overflow_list))), 10000));

        Class<?>[] opens = {MembershipFragment.class, LifeThemesFragment.class, AuthorListFragment.class,
                TopSermonsFragment.class, ChannelFragment.class, BibleTranslationFragment.class, MyProfileFragment.class,
                InboxListFragment.class};
        for (int i = 0; i < opens.length; i++) {
            if (i > 0) {
                main.onBackPressed();
                assertTrue(waitFor(() -> section(main) instanceof FeedFragment, 5000));
                openMore(main);
            }
            ListView more = main.findViewById(R.id.overflow_list);
            more.performItemClick(more.getChildAt(i), i, i);
            Class<?> expected = opens[i];
            assertTrue(expected.getSimpleName(), waitFor(() -> expected.isInstance(section(main)), 5000));
        }
        assertTrue(waitFor(() -> AppHost.shows(main, "Day 2 is ready"), 10000));
    }

    private static void openMore(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_overflow);
        assertTrue(waitFor(() -> section(main) instanceof OverflowMenuFragment
                && ((ListView) main.findViewById(R.id.overflow_list)).getChildCount() == 8, 5000));
    }

    /** The text of the visible badge in the list, or null. */
    public static String badge(View view) {
        if (view instanceof BadgeView && view.getVisibility() == View.VISIBLE) {
            return ((BadgeView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
