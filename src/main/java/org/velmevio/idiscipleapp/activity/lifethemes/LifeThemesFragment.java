/*
 * Shows life-theme categories as an expandable list of groups and sub-categories, and opens a
 * results screen for a tapped sub-category. onCreateView inflates the layout, sets up the group
 * click listener and asks the category service for all categories. The answer comes back through
 * onTaskResponse, which stores the list and builds the adapter in populateTray. The category list
 * and the per-group open flags are shared with the group click handler, which logs an analytics
 * event each time a group is opened. A child tap passes the sub-category id and name, plus the
 * current navigation id, to SearchResultsCategoryActivity.
 */
package org.velmevio.idiscipleapp.activity.lifethemes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.controllers.adapter.ExploreCategoryAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ICategoryServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class LifeThemesFragment extends BaseFragment implements ITaskResponseListener,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Progress dialog handed to the response processor, and cleared once the first response has
     * been handled.
     */
    private ProgressDialogFragment _progress;
    /**
     * Holds one open or closed flag per group, rebuilt whenever the adapter is set and toggled by
     * the group click handler.
     */
    private boolean[] mGroupStates;
    /**
     * Latest category list from the service; group positions index straight into it.
     */
    private ArrayList<Category> _categories;
    private ExpandableListView mList;

    public final ListView getDiagListView() {
        return mList;
    }

    public static LifeThemesFragment newInstance() {
        final LifeThemesFragment fragment = new LifeThemesFragment();
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from the results screen logs the screen view
        // again.
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Life Themes");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.explore, container, false);
        _progress = DialogUtil.createProgressDialog(getActivity());
        // Assigned before the request: a cached answer arrives within retrieveAll and fills the list.
        mList = (ExpandableListView) view.findViewById(R.id.list_category);
        setListListener(mList);

        // The lookup may return null, in which case no request is sent and the list stays empty.
        final ICategoryServices service = ServicesFactory
                .getService(ICategoryServices.class);
        
        final WebServiceResponse<ArrayList<Category>> response;
        if (service != null) {
            response = service.retrieveAll(getActivity(), this);
        } else {
            response = null;
        }

        // A response returned directly from retrieveAll is shown as an error dialog built from its
        // status; the normal data path is onTaskResponse.
        if (response != null) {
            Utilities.showErrorDialog(response.getStatus(), getActivity());
        }
        return view;
    }

    @Override
    public final void onTaskResponse(final String response, final Object extra) {
        // Parsed with the category-list response type; a null result leaves the current list and
        // adapter untouched.
        final WebServiceResponse webResponse = Utilities.processResponse(response,
                _progress, getActivity(),
                GsonUtilities.getCategoryListResponseType(), true, true);

        // Cleared after the first response, so any later response is processed with a null dialog.
        _progress = null;
        if (webResponse != null) {
            _categories = (ArrayList<Category>) webResponse.getData();
            populate();
        }
    }

    @Override
    public final boolean onChildClick(final ExpandableListView parent, final View view,
                                      final int groupPosition, final int childPosition,
                                      final long id) {
        // The group is read back from the adapter and the child is taken from its children list by
        // position; for example, group 1 and child 2 give the third sub-category of the second
        // theme.
        final ExploreCategoryAdapter adapter = (ExploreCategoryAdapter) parent
                .getExpandableListAdapter();
        final Category count = (Category) adapter.getGroup(groupPosition);
        final Category category = count.getChildren().get(childPosition);
        Intent intent;
        intent = new Intent(getActivity(), SearchResultsCategoryActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", category.getId());
        intent.putExtra("org.velmevio.idiscipleapp.constants.selectedlifetheme", category.getName());
        // Passing the current navigation id lets the results screen keep the same bottom-nav
        // selection.
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", this.getAppHandler().getCurrentNavId());

        final HashMap<String, Object> params = new HashMap<>();
        params.put("name", category.getName());
        storeEvent(intent, "life_themes_select_sub_categories_event", params);

        // Uses request code 3, and returning true marks the child click as handled.
        startActivityForResult(intent, 3);
        return true;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View child,
                            final int position, final long id) {

    }

    /**
     * Skipped when the fragment is no longer attached, because the adapter needs the activity as
     * its context.
     */
    private void populate() {
        if (getActivity() == null)
            return;
        populateTray();
    }

    private void populateTray() {
        final ExploreCategoryAdapter adapter = new ExploreCategoryAdapter(getActivity(),
                _categories);
        mList.setAdapter(adapter);
        mList.setGroupIndicator(null);
        mList.setOnChildClickListener(this);
        // Right after setAdapter every group is collapsed, so the visible count equals the number
        // of groups and each group gets one flag, all starting as false.
        mGroupStates = new boolean[mList.getCount()];
    }

    private void setListListener(final ExpandableListView list) {
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v,
                                        final int groupPosition, final long id) {
                // The flag flips on each tap; the first tap on group 0 sets it to true and logs
                // that category's name, and the next tap sets it to false with no event.
                mGroupStates[groupPosition] = !mGroupStates[groupPosition];
                if (mGroupStates[groupPosition]) {
                    final HashMap<String, Object> params = new HashMap<>();
                    params.put("name", _categories.get(groupPosition).getName());
                    sendEvent(getBaseContext(), IEventHandling.EventType.APPLICATION,
                            "life_themes_select_main_category_event", params);
                }
                // Returning false lets the list carry out its own expand or collapse.
                return false;
            }
        });
    }

    @Override
    protected String getDefaultEventName() {
        return "life_themes_appeared";
    }
}
