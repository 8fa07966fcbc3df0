/*
 * Shows the overflow menu list and keeps its inbox badge count current. onCreateView binds the
 * list view, gets the menu items from MenuHelper and builds an adapter with a count of "0". From
 * onResume the fragment is the InboxBadgeHelper listener until onStop, and every badge callback
 * that passes its checks builds a fresh adapter with the new count string. A row click marks that
 * position selected in the adapter and passes it to the application event handler.
 * mCurrentBadgeCount holds the last count so increments build on it.
 */
package org.velmevio.idiscipleapp.activity.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.helper.InboxBadgeHelper;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.util.BadgeUtil;

/**
 * Handles the overflow menu items.
 */
public final class OverflowMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener, InboxBadgeHelper.InboxBadgeListener {
    private static final String TAG = OverflowMenuFragment.class.getSimpleName();

    /**
     * Menu items used to display options.
     */
    private MenuHelper.MenuItem[] mMenuItems;

    /**
     * Backing adapter for the menu items.
     */
    private OverflowMenuAdapter mListAdapter;

    @BindView(R.id.overflow_list)
    ListView mListView;

    /**
     * Last badge count string received; it starts at "0" and is the base that onBadgeIncremented
     * adds to.
     */
    private String mCurrentBadgeCount = "0";

    public OverflowMenuFragment() {
    }

    public static OverflowMenuFragment newInstance() {
        OverflowMenuFragment fragment = new OverflowMenuFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overflow_menu, container, false);
        ButterKnife.bind(this, view);

        mMenuItems = MenuHelper.getInstance().getOverflowMenuItems(getContext());

        // With no menu items no adapter is set and mMenuItems stays null, so later badge callbacks
        // store the count but skip configureUi.
        if (mMenuItems == null) {
            Log.e(TAG, "Could not retrieve menu items.");
            return view;
        }

        // The first adapter shows a zero badge; the real count comes later through the badge
        // listener hooked up in onResume.
        configureUi("0");

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume so the badge follows changes made while the fragment was
        // hidden.
        hookupBadgeListener();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Overflow Menu");
    }

    @Override
    public final void onStop() {
        super.onStop();
        disconnectBadgeListener();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View menuItem, int position, long id) {
        IApplicationEventHandler appEventHandler = getAppHandler();

        // Without a handler the click is ignored completely, selection styling included.
        if (appEventHandler == null) {
            return;
        }

        // The clicked view is restyled at once, and the stored index makes getView keep that
        // styling on redraw; notifyDataSetChanged redraws all rows so the styling follows the new
        // position.
        mListAdapter.configureSelectedItem(position, menuItem);
        mListAdapter.setCurrentlySelectedItem(position);
        mListAdapter.notifyDataSetChanged();

        appEventHandler.onAppSectionSelected(position);
    }

    @Override
    public final void onBadgeInitialized(String count) {
        mCurrentBadgeCount = count;
        if (mMenuItems != null) {
            // A new adapter replaces the old one, and a new adapter starts with no selected row
            // (index -1).
            configureUi(count);
        }
    }

    @Override
    public final void onBadgeUpdated(String count) {
        // Null or empty counts are dropped, so the badge keeps its last value.
        if (count != null && !count.equals("")) {
            onBadgeInitialized(count);
        }
    }

    @Override
    public final void onBadgeIncremented() {
        // The next count is derived from the stored string, so several increments in a row add up
        // from the last known value.
        mCurrentBadgeCount = BadgeUtil.incrementCount(mCurrentBadgeCount);
        onBadgeInitialized(mCurrentBadgeCount);
    }

    private void configureUi(String inboxBadgeCount) {
        mListAdapter = new OverflowMenuAdapter(getBaseActivity(), mMenuItems, inboxBadgeCount);
        mListView.setAdapter(mListAdapter);

        // Hook up the click listener.
        mListView.setOnItemClickListener(this);
    }

    private void hookupBadgeListener() {
        // The listener is set first so that any callback fired during initializeBadgeCount reaches
        // this fragment.
        InboxBadgeHelper.getInstance().setListener(this);
        InboxBadgeHelper.getInstance().initializeBadgeCount(getBaseActivity());
    }

    private void disconnectBadgeListener() {
        // Clearing the listener stops badge callbacks from rebuilding this fragment's list after
        // it stops.
        InboxBadgeHelper.getInstance().setListener(null);
    }
}
