package org.velmevio.idiscipleapp.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;

import java.util.List;

/** Library and favourites, from My Profile: the user's posts, opening one, the filter screen, an empty list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LibraryFavoritesTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    private Activity openList(final MainActivity main, final int row, final Class<? extends Activity> type, final String shown) {
        final Activity list = mFlow.open(main.findViewById(row), type);
        assertTrue(AppHost.texts(list).toString(), waitFor(() -> AppHost.shows(list, shown), 10000));
        return list;
    }

    @Test
    public void libraryListsSavedPostsAndOpensOne() {
        final MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        final Activity library = openList(main, R.id.my_profile_library, LibraryActivity.class, "Praying the Psalms");
        assertTrue(AppHost.shows(library, "Library"));
        assertTrue(AppHost.shows(library, "Hope in Hard Seasons"));
        assertFalse(AppHost.shows(library, "A Morning Prayer for a New Day"));

        AccountFlow.openPost(mFlow.host, library, "Hope in Hard Seasons", "Library");
    }

    @Test
    public void favoritesListTheFavouredPosts() {
        final MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        final Activity favorites = openList(main, R.id.my_profile_favorites, FavoritesActivity.class, "A Morning Prayer for a New Day");
        assertFalse(AppHost.shows(favorites, "Praying the Psalms"));

        AccountFlow.openPost(mFlow.host, favorites, "A Morning Prayer for a New Day", "Favorites");
    }

    @Test
    public void filterScreenChoosesMediaAndSortAndKeepsThem() {
        final MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        final Activity library = openList(main, R.id.my_profile_library, LibraryActivity.class, "Praying the Psalms");

        // Audio only, by title
        FilterActivity filter = openFilter(library);
        AccountFlow.clickRow(filter.findViewById(R.id.panel_filter_media_types_list), "Audio");
        filter.findViewById(R.id.panel_sort_by_title).performClick();
        closeFilter(library, filter);
        assertTrue(AppHost.shows(library, "Hope in Hard Seasons"));
        assertFalse(AppHost.shows(library, "Praying the Psalms"));

        // The filter screen opens with the choice made; all media again, still by title (the server lists Praying first)
        filter = openFilter(library);
        assertTrue(((RadioButton) filter.findViewById(R.id.panel_sort_by_title)).isChecked());
        assertEquals("Audio", filter.getFilter().getMediaType());
        AccountFlow.clickRow(filter.findViewById(R.id.panel_filter_media_types_list), "All");
        closeFilter(library, filter);
        final List<String> texts = AppHost.texts(library);
        assertTrue(texts.toString(), texts.indexOf("Hope in Hard Seasons") >= 0
                && texts.indexOf("Hope in Hard Seasons") < texts.indexOf("Praying the Psalms"));
    }

    @Test
    public void emptyLibraryShowsNoResults() {
        final MainActivity main = mFlow.signInByEmail("samuel@example.com");
        mFlow.openMore(main, "My Profile");
        mFlow.host.runUntil(a -> a.findViewById(R.id.my_profile_library) != null, 5000, null);
        final Activity library = mFlow.open(main.findViewById(R.id.my_profile_library), LibraryActivity.class);
        assertTrue(waitFor(() -> library.findViewById(R.id.search_no_records).getVisibility() == View.VISIBLE, 10000));
        assertEquals(0, ((ListView) library.findViewById(R.id.list_feed)).getAdapter().getCount());
    }

    private FilterActivity openFilter(final Activity list) {
        return mFlow.open(list.findViewById(R.id.filter_filter), FilterActivity.class);
    }

    private void closeFilter(final Activity list, final FilterActivity filter) {
        filter.onBackPressed();
        mFlow.host.returnTo(list);
        mFlow.host.runUntil(a -> false, 500, null);
    }
}
