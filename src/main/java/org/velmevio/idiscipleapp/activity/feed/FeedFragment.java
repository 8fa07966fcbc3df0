/*
 * Shows the feed as card rows: it loads a Page through FeedViewModel and renders the first tab's
 * sections after dropping those whose row type is 10. The view model is created in the constructor
 * and handed to the base class in onCreate. retrieveData first clears the feed cache when the day
 * check fails, then requests the page for the current user id. Results come back through the
 * listener built in getDataRequest: a page goes to loadUi, and an error opens one of two dialogs
 * depending on its status.
 */
package org.velmevio.idiscipleapp.activity.feed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.cardRow.CardRowListFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.TimeUtil;
import org.velmevio.idiscipleapp.viewModel.FeedViewModel;

/**
 * Shows the card rows of the feed page's first tab, leaving out the resources rows.
 * <p/>
 * The feed cache is cleared when it is not from the same day; that gets checked in retrieveData().
 */
public final class FeedFragment extends CardRowListFragment {
    private static final String TAG = FeedFragment.class.getSimpleName();
    /**
     * Sections with this row type are removed before rendering.
     */
    private static final int RESOURCES_ROW_TYPE = 10;

    private FeedViewModel mFeedViewModel;

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    public FeedFragment() {
        // One view model per fragment instance; onCreate passes this same object to the base
        // class.
        mFeedViewModel = new FeedViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setViewModel(mFeedViewModel);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get display width and height in pixels
        ScreenUtil.storeScreenDimensions(getActivity());
        // Screen dimensions are stored before the base class builds the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume(){
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Feed");
    }

    /**
     * Clears the feed cache if it is not from the same day, then requests the feed data.
     */
    @Override
    protected void retrieveData() {
        // The cache is cleared before getData, so the request that follows does not find a cached
        // feed from an earlier day.
        if (!TimeUtil.isSameDay(getBaseContext(), "DAILY_FEED")) {
            CacheUtil.clearFeedCache(getBaseContext());
        }
        mFeedViewModel.getData(getBaseActivity(), getDataRequest());
    }

    private DataRequest<Page, Integer> getDataRequest() {
        Integer userId = UserProfileController.getUserInstance().getId();
        return new DataRequest<>(getString(R.string.feed_error_failure), userId, new IDataListener<Page>() {
            @Override public void onData(Page page) {
                loadUi(page);
            }

            @Override public void onError(String message, int status) {
                // Status -2 gets the network error dialog with the message; any other status gets
                // the feed failure dialog.
                if (status == -2) {
                    Utilities.showNetworkErrorDialog(message, getBaseContext());
                } else {
                    ErrorUtil.showErrorDialog(getBaseContext(), R.string.feed_error_failure, message);
                }
            }
        });
    }

    private void loadUi(final Page page) {
        // Checks each step from the page down to the first tab's sections; a null or empty one
        // shows the generic web service error and renders nothing. Only tab 0 is ever shown.
        if (page == null || page.getTabs() == null || page.getTabs().size() == 0 || page.getTabs().get(0).getSections() == null || page.getTabs().get(0).getSections().size() == 0) {
            Utilities.showErrorDialog(getString(R.string.error_web_service_error), getBaseContext());
            return;
        }

        // Render the first tab's sections without the resources rows
        List<Section> sections = removeSections(page.getTabs().get(0).getSections());
        Log.d(TAG, "Rendering " + sections.size() + " rows");
        render(sections);
    }

    /**
     * Builds a new list and leaves the page's own list untouched, keeping the order. Example: row
     * types [1, 10, 3] render as [1, 3].
     */
    private List<Section> removeSections(List<Section> sections) {
        List<Section> filteredSections = new ArrayList<>();
        for (Section section : sections) {
            if (section.getRowType() != RESOURCES_ROW_TYPE) {
                filteredSections.add(section);
            }
        }
        return filteredSections;
    }
}
