package org.velmevio.idiscipleapp.activity.growthplans;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.controllers.adapter.AdapterException;
import org.velmevio.idiscipleapp.controllers.adapter.GrowthPlanAdapter;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IGrowthPlanServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * Shared list for both tabs. Subclasses supply the filter and say whether they are the first tab,
 * and every resume reloads the list from the server.
 */
public abstract class GrowthPlansListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, ITaskResponseListener {

    private static final String TAG = GrowthPlansListFragment.class.getSimpleName();
    private ListView mGrowthPlansList;
    private ProgressDialogFragment mProgress;
    // No Records TextView
    private TextView mNoResultsTextView;
    /**
     * Cleared after the first load is reported, so the report happens at most once per fragment
     * instance.
     */
    private boolean mIsFragmentFirstLoading = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout containing the list
        View rootView = inflater.inflate(R.layout.fragment_growth_plans_list, container, false);

        mGrowthPlansList = (ListView) rootView.findViewById(R.id.channels_list);
        // No Results TextView
        mNoResultsTextView = (TextView) rootView.findViewById(R.id.textView_no_records);
        return rootView;
    }

    /**
     * Called when the view is visible to the user.
     */
    @Override
    public final void onResume() {
        // Display all growth plans
        requestGrowthPlans();
        super.onResume();

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ChannelItem growthPlan = (ChannelItem) parent.getAdapter().getItem(position);
        // Call the selected growth plan to render in web view.

        Intent postListIntent = new Intent(getBaseContext(), GrowthPlansWebActivity.class);
        postListIntent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", growthPlan);
        postListIntent.putExtra("org.velmevio.idiscipleapp.constants.sharehide", true);
        //Sending a flag for analytics
        postListIntent.putExtra("org.velmevio.feed.detail.is.growthplan.overview", true);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", growthPlan.getTitle());
        // The plan title is recorded under the key "name" for the visit event.
        storeEvent(postListIntent, "growth_plan_visit_event", map);
        postListIntent.putExtra("org.velmevio.idiscipleapp.constants.postSource", "GrowthPlan");
        // This is started from the fragment, so the result for request code 110 comes back to this
        // fragment.
        startActivityForResult(postListIntent, 110);
    }

    @Override
    public final void onTaskResponse(final String result, final Object tag) {
        Type collectionType = GsonUtilities.getChannelItemResponseType();

        // Passing null keeps processResponse from dismissing the dialog. It is dismissed in
        // populateGrowthPlansList or in the error path below.
        WebServiceResponse<List<ChannelItem>> response = Utilities.processResponse(
                result,
                null /* do not dismiss the progress dialog here */,
                getBaseContext(),
                collectionType,
                true,
                true
        );

        List<ChannelItem> growthPlans;
        try {
            // On failure the dialog is dismissed and the user is told, and the list keeps its
            // previous contents.
            growthPlans = (List<ChannelItem>) WebServiceUtil.getDataObject(getContext(), response);
        } catch (WebServiceException e) {
            Log.e(TAG, e.getMessage());
            if (mProgress != null) {
                mProgress.dismiss();
            }
            WebServiceUtil.tellUser(getBaseActivity(), e);
            return;
        }

        populateGrowthPlansList(growthPlans);

        IApplicationEventHandler handler = getAppHandler();
        // Only the Mine tab reports, and it checks the unfiltered list, so the parent chooses the
        // starting tab once.
        if (handler != null && mIsFragmentFirstLoading && isFirstTab()) {
            //Only report the first load.
            mIsFragmentFirstLoading = false;
            handler.onGrowthPlansLoaded(hasMineItems(growthPlans));
        }
    }

    /**
     * Checks if the The Mine subscribed items exist.
     *
     * @param growthPlansList growth plans list to check
     * @return true if has The Mine items
     */
    private boolean hasMineItems(List<ChannelItem> growthPlansList) {
        // Stops at the first subscribed plan. An empty list gives false.
        boolean isMinePresent = false;
        for (ChannelItem growthPlan : growthPlansList) {
            if (growthPlan.isSubscribed()) {
                isMinePresent = true;
                break;
            }
        }
        return isMinePresent;
    }

    /**
     * Issues a web service request for the growth plans.
     */
    private void requestGrowthPlans() {
        //Create the progress dialog (which must exist while the request processes).
        mProgress = DialogUtil.createProgressDialog(getBaseActivity());

        //Request the list of growth plans
        WebServiceResponse<List<ChannelItem>> webServiceResponse = null;
        IGrowthPlanServices services = ServicesFactory.getService(IGrowthPlanServices.class);
        if (services != null) {
            webServiceResponse = services.readGrowthPlans( getBaseContext(), this);
        } else {
            Log.e(TAG, "Null GrowthPlanServices returned");
        }
        // A non-null result means the request failed synchronously, and its status is shown as an
        // error dialog.
        if (webServiceResponse != null) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utilities.showErrorDialog(webServiceResponse.getStatus(), getBaseContext());
        }
    }

    /***
     * Populate the growth plans list
     */
    final void populateGrowthPlansList(List<ChannelItem> growthPlans) {
        //Filter the growth plans for this tab
        List<ChannelItem> growthPlansToShow = getFilteredGrowthPlans(growthPlans);

        // A null filtered list hides the message rather than showing it, and the null list then
        // goes to the adapter.
        if (growthPlansToShow != null && growthPlansToShow.size() == 0) {
            //Show no results message
            mNoResultsTextView.setVisibility(View.VISIBLE);
            mNoResultsTextView.setText(getText(getNoResultsResId()));
        } else { // make sure we hide no result text view
            mNoResultsTextView.setVisibility(View.GONE);
        }

        GrowthPlanAdapter growthPlansAdapter;
        try {
            growthPlansAdapter = getGrowthPlansAdapter(growthPlansToShow);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
            return;
        }
        mGrowthPlansList.setAdapter(growthPlansAdapter);
        mGrowthPlansList.setOnItemClickListener(this);
        // Scrolls back to the top after every reload.
        mGrowthPlansList.setSelectionFromTop(0, 0);

        // stop the progress dialog
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * Creates and returns an appropriate growth plan adapter.
     *
     * @param growthPlans growth plans
     * @return appropriate growth plan adapter
     * @throws AdapterException error creating adapter
     */
    private GrowthPlanAdapter getGrowthPlansAdapter(List<ChannelItem> growthPlans) throws AdapterException {
        return new GrowthPlanAdapter(getBaseContext(), growthPlans);
    }

    /**
     * Returns the filtered growth plans.
     *
     * @param growthPlans growth plans to filter
     * @return filtered growth plans
     */
    protected abstract List<ChannelItem> getFilteredGrowthPlans(List<ChannelItem> growthPlans);

    /**
     * Returns the resource id of the No Results Text.
     *
     * @return No Results Text resource id
     */
    int getNoResultsResId() {
        // Subclasses that don't override this use the Mine no-results text.
        return R.string.growth_plans_mine_no_results;
    }

    /**
     * Checks if the current fragment is the first tab.
     *
     * @return true if First tab
     */
    protected boolean isFirstTab() {
        // Only the Mine tab overrides this to return true.
        return false;
    }
}
