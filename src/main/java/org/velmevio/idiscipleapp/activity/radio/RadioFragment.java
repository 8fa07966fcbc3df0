/*
 * Radio screen that requests the "radio" page through a PageViewModel and builds a FragmentTabHost
 * with Talk and Music tabs from it. When data arrives, loadUi sorts the tabs by display order and
 * passes each tab's first section to TalkListFragment or MusicListFragment through arguments. Tab
 * colors and selection bars are set by hand: tabs are created with fixed colors, the colors are
 * corrected when Music comes first, and a tab-change listener swaps them on later changes. mView
 * is kept from onCreateView because loadUi runs later from the data callback.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindColor;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.models.card.Tab;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.viewModel.PageViewModel;

public final class RadioFragment extends BaseFragment {

    /**
     * Filled by RadioFragment_ViewBinding from color resources when ButterKnife.bind runs.
     */
    @BindColor(R.color.id_primary) int mSelColor;
    @BindColor(R.color.id_grey_medium) int mUnSelColor;

    /**
     * Title text and selection bar of each tab view, saved by saveTabViews; a field stays null
     * when its tab is missing from the page.
     */
    private TextView             mTalkTv;
    private TextView             mMusicTv;
    private View                 mTalkSelBar;
    private View                 mMusicSelBar;
    private FragmentTabHost      mTabHost;
    private View                 mView;
    /**
     * One view model per fragment instance, registered through setViewModel so the base fragment
     * manages it.
     */
    private PageViewModel mPageViewModel = new PageViewModel();

    public static RadioFragment newInstance() {

        return new RadioFragment();
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        logApplicationConsumptionMetrics();
        // Inflated with no parent, so the returned view is attached by the fragment system.
        View view = View.inflate(getActivity(), R.layout.fragment_music, null);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mView = view;
        setViewModel(mPageViewModel);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Radio Overview");
    }

    /**
     * Called to retrieve the data for this class.
     */
    @Override
    protected void retrieveData() {

        // The result comes back asynchronously to the listener built in getDataRequest, which
        // calls loadUi.
        mPageViewModel.getData(getBaseActivity(), getDataRequest());
    }

    private DataRequest<Page, String> getDataRequest() {

        // The radio_failure text is passed as the request's default failure message.
        return new DataRequest<>(getString(R.string.radio_failure), "radio", new IDataListener<Page>() {
            @Override
            public void onData(final Page data) {

                loadUi(data);
            }

            @Override
            public void onError(final String message, final int errorCode) {

                // Error code -2 gets the network error dialog with the given message; every other
                // code gets the radio_failure error dialog.
                if (errorCode == -2) {
                    Utilities.showNetworkErrorDialog(message, getBaseContext());
                } else {
                    ErrorUtil.showErrorDialog(getBaseContext(), R.string.radio_failure, message);
                }
            }
        });
    }

    private void logApplicationConsumptionMetrics() {

        AnalyticsFacade.INSTANCE.logApplicationConsumption(getContext(), 1);
    }

    private void loadUi(final Page data) {

        // Requires at least one tab whose sections list is non-empty. The check uses the first tab
        // in the order received, before sorting; if it fails, a generic web service error is
        // shown.
        if (data != null && data.getTabs() != null && (data.getTabs().size() >= 1) && data.getTabs().get(0).getSections() != null &&
                (data.getTabs().get(0).getSections().size() != 0)) {

            // The tab host must be set up with the child fragment manager before any tab is added.
            mTabHost = (FragmentTabHost) mView.findViewById(android.R.id.tabhost);

            if (mTabHost == null) {
                return;
            }

            mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

            Bundle talkArgs = new Bundle();
            Bundle musicArgs = new Bundle();

            final String talkTabName = getBaseActivity().getString(R.string.talk_tab_label);
            final String musicTabName = getActivity().getString(R.string.music_tab_label);
            // Talk tab views are created highlighted and music tab views plain. This flag records
            // whether Music ended up first after sorting, so the colors can be swapped to match.
            boolean currentTabIsTalk = true;
            View talkTabView = null;
            View musicTabView = null;

            // Sorts the page's own list in place, so i == 0 below refers to the lowest display
            // order.
            sortTabs(data.getTabs());

            for (int i = 0; i < data.getTabs().size(); i++) {
                final Tab tab = data.getTabs().get(i);

                // A tab without a name ends loadUi at once, so later tabs, the saved views and the
                // change listener are not set up.
                if (tab.getName() == null) {
                    return;
                }

                // Tabs are matched on the talk_tab_name and music_tab_name strings, and any other
                // name is skipped. The tab tags use the separate label strings, which the change
                // listener compares against.
                if (tab.getName().equals(getString(R.string.talk_tab_name))) {

                    if (i == 0) {
                        currentTabIsTalk = true;
                    }

                    if (tab.getSections() != null && tab.getSections().size() > 0) {
                        addCardData(talkArgs, tab.getSections().get(0));
                    }

                    talkTabView = createTabView(getActivity(), talkTabName, mSelColor, true);
                    // Only the first section of a tab is passed to its list fragment; the other
                    // sections are not passed on.
                    mTabHost.addTab(mTabHost.newTabSpec(talkTabName).setIndicator(talkTabView), TalkListFragment.class, talkArgs);

                } else if (tab.getName().equals(getString(R.string.music_tab_name))) {

                    if (i == 0) {
                        currentTabIsTalk = false;
                    }

                    if (tab.getSections() != null && tab.getSections().size() > 0) {
                        addCardData(musicArgs, tab.getSections().get(0));
                    }

                    musicTabView = createTabView(getActivity(), musicTabName, mUnSelColor, false);
                    mTabHost.addTab(mTabHost.newTabSpec(musicTabName).setIndicator(musicTabView), MusicListFragment.class, musicArgs);
                }
            }

            saveTabViews(musicTabView, talkTabView);

            // The tab host shows the first added tab, so when Music sorts first its colors are
            // swapped here to match.
            if (!currentTabIsTalk) {

                selectMusicTab();
            }

            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(final String tabId) {
                    // The tag is the label string used in newTabSpec; any tag other than the music
                    // label highlights Talk.
                    if (mTabHost != null && mTabHost.getCurrentTabTag() != null) {

                        if (mTabHost.getCurrentTabTag().equals(musicTabName)) {

                            selectMusicTab();
                        } else {

                            selectTalkTab();
                        }
                    }
                }
            });

        } else {

            Utilities.showErrorDialog(getString(R.string.error_web_service_error), getBaseContext());
        }
    }

    private void addCardData(final Bundle args, final Section section) {

        // With no section or card list, nothing is put in the bundle, and the tab's fragment gets
        // no EXTRA_RADIO_SECTION.
        if (section == null || section.getCardList() == null) {
            return;
        }

        args.putSerializable("EXTRA_RADIO_SECTION", section);
    }

    /*
     * Creates the tab view for the tab
     */
    private static View createTabView(final Context context, final String tabString, final int color, final boolean selectedTab) {

        // Inflated with a null root and no attachment; the tab host places it as the indicator.
        final View tabView = LayoutInflater.from(context).inflate(R.layout.tab_indicator_holo, null, false);
        Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTStd-Lt.otf");
        TextView tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setText(tabString);
        tv.setTextColor(color);
        final View selectedBar = tabView.findViewById(R.id.tab_sel_bar);

        if (selectedTab) {

            selectedBar.setVisibility(View.VISIBLE);
        } else {

            // INVISIBLE keeps the bar's space in the layout, so tab heights stay the same when the
            // selection changes.
            selectedBar.setVisibility(View.INVISIBLE);
        }

        return tabView;
    }

    /**
     * Sets the instance member variables that hold the tab text views and
     * selected bars to be used to select and unselect the appropriate tabs.
     *
     * @param musicTabView - Inflated view which will be the music tab view
     * @param talkTabView  - Inflated view which will be the talk tab view
     */
    private void saveTabViews(final View musicTabView, final View talkTabView) {

        // Either view may be null when the page lacks that tab, so only existing views are saved.
        if (talkTabView != null) {
            mTalkTv = (TextView) talkTabView.findViewById(android.R.id.title);
            mTalkSelBar = talkTabView.findViewById(R.id.tab_sel_bar);
        }

        if (musicTabView != null) {
            mMusicTv = (TextView) musicTabView.findViewById(android.R.id.title);
            mMusicSelBar = musicTabView.findViewById(R.id.tab_sel_bar);
        }
    }

    /**
     * Highlights the music tab and unhighlights the talk tab.
     */
    private void selectMusicTab() {

        // Each side is updated only if its views were saved, so a page with a single tab still
        // works.
        if (mMusicTv != null) {
            mMusicTv.setTextColor(mSelColor);
            mMusicSelBar.setVisibility(View.VISIBLE);
        }

        if (mTalkTv != null) {
            mTalkTv.setTextColor(mUnSelColor);
            mTalkSelBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Highlights the talk tab and unhighlights the music tab.
     */
    private void selectTalkTab() {

        mMusicTv.setTextColor(mUnSelColor);
        mMusicSelBar.setVisibility(View.INVISIBLE);
        mTalkTv.setTextColor(mSelColor);
        mTalkSelBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sort tabs according to display order.
     *
     * @param tabs Tabs to sort
     */
    private void sortTabs(final List<Tab> tabs) {

        Collections.sort(tabs, new Comparator<Tab>() {
            @Override
            public int compare(final Tab lhs, final Tab rhs) {

                // Ascending by display order; for example, orders 2 and 1 put the tab with order 1
                // first.
                return Integer.valueOf(lhs.getDisplayOrder()).compareTo(rhs.getDisplayOrder());
            }
        });
    }
}
