/*
 * Shows search results on top of TrayItemBaseFragment. The term comes in through the arguments
 * that newInstance sets and is stored in onCreate. readTrayItems writes it into the shared post
 * request and queries the posts service. startNewSearch replaces the term and reruns the search,
 * and runSearch also logs the term to analytics. Results default to relevance order, with errors,
 * the tutorial and a filter event name all turned off.
 */
package org.velmevio.idiscipleapp.activity.search;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.fragment.TrayItemBaseFragment;
import org.velmevio.idiscipleapp.controllers.adapter.FeedExploreAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

public class SearchFragment extends TrayItemBaseFragment
{
  private static final String ARG_SEARCH_TERM = "ARG_SEARCH_TERM";

  private static final String TAG = "SearchResultsSearchActivity";
  private String mSearchTerm;

  // ****************************************************** */
  // Constructors
  // ****************************************************** */

  /**
   * Instantiates the fragment and applies the search term
   * @param term is the search term to apply
   * @return an instance of the fragment
   */
  public static SearchFragment newInstance(final String term)
  {
    SearchFragment fragment = new SearchFragment();
    Bundle arguments = new Bundle();
    // Keeping the term in the arguments bundle lets it survive the fragment being recreated by the
    // system.
    arguments.putString(ARG_SEARCH_TERM, term);
    fragment.setArguments(arguments);
    return fragment;
  }

  // ****************************************************** */
  // Lifecycle methods
  // ****************************************************** */

  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setPostLoadingSource("Search");
    // Assumes the fragment was made by newInstance; without arguments, getArguments returns null
    // and this line throws.
    mSearchTerm = getArguments().getString(ARG_SEARCH_TERM);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Search");
  }

  // ****************************************************** */
  // Methods
  // ****************************************************** */

  /**
   * Kicks the search off again for a new search term
   * @param term is the search term by which to search
   */
  public final void startNewSearch(final String term)
  {
    // The term must be set before runSearch, because readTrayItems takes mSearchTerm when it
    // builds the request.
    mSearchTerm = term;
    runSearch();
  }

  @Override
  protected final void runSearch()
  {
    super.runSearch();

    // The logged term is read back from the post request, which holds what readTrayItems last
    // wrote, not mSearchTerm itself.
    String searchTerm = getPostRequest().getSearchBy();
    AnalyticsFacade.INSTANCE.logSearch(getBaseContext(), searchTerm);
  }

  @Override
  protected final String getActivityTitle()
  {
    return getResources().getString(R.string.search);
  }

  @Override
  protected final String getLoadingText()
  {
    return getResources().getString(R.string.search_progress);
  }

  @Override
  protected final WebServiceResponse<List<TrayItem>> readTrayItems()
  {
    // add the search to the request
    getPostRequest().setCategoryId(0);
    getPostRequest().setSearchBy(mSearchTerm);

    // The same post request returned by getPostRequest is both changed above and sent here, so its
    // settings carry into the query.
    return ServicesFactory.getService(IPostsServices.class).searchByParams(getPostRequest(), getActivity(), this);
  }

  @Override
  public final BaseAdapter getAdapter(final List contentList)
  {
    return new FeedExploreAdapter(getActivity(), contentList);
  }

  @Override
  protected final EnumTrayItemSort getDefaultOrder()
  {
    // Overrides the base sort so that search results default to Relevance order.
    return EnumTrayItemSort.Relevance;
  }

  @Override
  protected final boolean isShowError()
  {
    return false;
  }

  @Override
  protected void showTutorialIfNeeded()
  {
    // do nothing
  }

  @Override
  protected String getFilterEventName()
  {
    return null;
  }
}
