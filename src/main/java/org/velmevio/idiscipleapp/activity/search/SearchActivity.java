/*
 * Hosts a single SearchFragment built from the search term in the launching intent, under a titled
 * screen with a back control and a banner ad. A new term can be pushed into the running fragment
 * through startNewSearch.
 */
package org.velmevio.idiscipleapp.activity.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;

public class SearchActivity extends SingleFragmentActivity
{
  // ****************************************************** */
  // Methods
  // ****************************************************** */

  /**
   * Starts a new search. Does nothing if the current fragment is not a SearchFragment.
   * @param searchTerm is the term by which to search
   */
  public final void startNewSearch(final String searchTerm)
  {
    Fragment fragmentCurrent = getFragment();

    if (fragmentCurrent != null && fragmentCurrent instanceof SearchFragment)
    {
      ((SearchFragment)fragmentCurrent).startNewSearch(searchTerm);
    }
  }

  @Override
  protected final String getTag()
  {
    return SearchActivity.class.getSimpleName();
  }

  @Override
  protected final Fragment createFragment()
  {
    Fragment fragment = null;
    Intent intentData = getIntent();

    if (intentData != null)
    {
      // A missing EXTRA_SEARCH_TERM gives a null term; with no intent at all, the method returns
      // null.
      fragment = SearchFragment.newInstance(intentData.getStringExtra("EXTRA_SEARCH_TERM"));
    }

    return fragment;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Initialize
    setTitleTextWithBack(getString(R.string.search));
    loadBannerAd();

    // -1 means the caller asked for no tab, so only a real position changes the bottom navigation
    // selection.
    int tabPosition = getIntent().getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1);
    if (tabPosition != -1)
    {
      setBottomNavSelection(tabPosition);
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();

    // Runs on every start, so Utilities refers to this activity each time it becomes visible
    // again.
    Utilities.setContext(this);
  }
}
