package org.velmevio.idiscipleapp.activity.growthplans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.util.ResourceUtil;

/**
 * Hosts two tabs in add order: Mine at index 0 and All at index 1. Tab tags are the localized
 * titles.
 */
public class GrowthPlansFragment extends BaseFragment {

    @SuppressWarnings("unused")
    private final String TAG = GrowthPlansFragment.class.getSimpleName();

    private int mSelColor;
    private int mUnSelColor;
    private TextView mAllTv;
    private TextView mMineTv;
    private View mAllSelBar;
    private View mMineSelBar;
    private FragmentTabHost mTabHost;

    public GrowthPlansFragment() { /* no op */ }

    public static GrowthPlansFragment newInstance() {
        return new GrowthPlansFragment();
    }

    /**
     * Creates a new tab indicator view using the provided title and color.
     *
     * @param context            context to create view.
     * @param tabTitle           tab title to use.
     * @param tabTitleColor      tab title text color.
     * @param indicatorSelection whether indicator should be shown or hidden.
     * @return new indicator view.
     */
    private static View createTabView(final Context context, final String tabTitle, final int tabTitleColor, boolean indicatorSelection) {
        // Inflated without a parent, so it is a standalone view for use as a tab indicator.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator_holo, null, false);
        TextView tv = (TextView) view.findViewById(android.R.id.title);
        tv.setText(tabTitle);
        tv.setTextColor(tabTitleColor);
        View ind = view.findViewById(R.id.tab_sel_bar);
        if (indicatorSelection) {
            ind.setVisibility(View.VISIBLE);
        } else {
            ind.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View rootView = View.inflate(getContext(), R.layout.fragment_growth_plans, null);

        setHasOptionsMenu(true);
        //Add tabs
        mTabHost = rootView.findViewById(android.R.id.tabhost);
        // This must run before loadUI, because the tab host cannot take tabs until setup has run.
        mTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);
        //Load UI
        loadUI();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Growth Plans");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Initializes the correct tab programmatically for first time loads.
     *
     * @param hasMineItems whether Mine items exist
     */
    public void initializeTabs(boolean hasMineItems) {

        // The indices follow the add order in loadUI: 0 is Mine and 1 is All. mTabHost is null
        // until onCreateView has run, and then this call does nothing.
        if (hasMineItems) {
            if (mTabHost != null) {
                mTabHost.setCurrentTab(0);
            }
        } else {
            if (mTabHost != null) {
                mTabHost.setCurrentTab(1);
            }
        }
    }

    /***
     * Loads all the UI items. Adds the tabs.
     */
    private void loadUI() {
        //Load colors
        loadColors();
        //Load tab titles
        final String allTitle = getBaseContext().getString(R.string.growth_plans_all_tab_label);
        String mineTitle = getBaseContext().getString(R.string.growth_plans_mine_tab_label);
        //Mine tab
        View mine = createTabView(getBaseContext(), mineTitle, mSelColor, true);
        // Mine is added first, so it starts selected; that is why it gets the selected color and a
        // visible bar.
        mTabHost.addTab(mTabHost.newTabSpec(mineTitle).setIndicator(mine),
                GrowthPlansMineListFragment.class, null);
        //All tab
        View all = createTabView(getBaseContext(), allTitle, mUnSelColor, false);
        // The listener tells the tabs apart by comparing the current tag with allTitle, so the two
        // titles must differ.
        mTabHost.addTab(mTabHost.newTabSpec(allTitle).setIndicator(all),
                GrowthPlansAllListFragment.class, null);

        //Save all the views for selection purposes
        saveViews(all, mine);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                if (allTitle.equals(mTabHost.getCurrentTabTag())) {
                    selectAllTab();
                } else {
                    selectMineTab();
                }
            }
        });
    }

    /**
     * Loads the color objects.
     */
    private void loadColors() {
        mSelColor = ResourceUtil.getColor(getContext(), R.color.id_primary);
        mUnSelColor = ResourceUtil.getColor(getContext(), R.color.id_grey_medium);
    }

    /**
     * Saves the tab views.
     *
     * @param mine first tab view argument
     * @param all  second tab view argument
     */
    private void saveViews(View mine, View all) {
        mAllTv = (TextView) all.findViewById(android.R.id.title);
        mMineTv = (TextView) mine.findViewById(android.R.id.title);
        mAllSelBar = all.findViewById(R.id.tab_sel_bar);
        mMineSelBar = mine.findViewById(R.id.tab_sel_bar);
    }

    /**
     * Selects the All tab.
     */
    private void selectAllTab() {
        // Because of the crossed fields, this dims the Mine tab and highlights the All tab.
        mAllTv.setTextColor(mUnSelColor);
        mAllSelBar.setVisibility(View.INVISIBLE);
        mMineTv.setTextColor(mSelColor);
        mMineSelBar.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the Mine tab.
     */
    private void selectMineTab() {
        // Because of the crossed fields, this highlights the Mine tab and dims the All tab.
        mAllTv.setTextColor(mSelColor);
        mAllSelBar.setVisibility(View.VISIBLE);
        mMineTv.setTextColor(mUnSelColor);
        mMineSelBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String getDefaultEventName() {
        return "growth_plans_appeared";
    }


}
