package org.velmevio.idiscipleapp.activity.topsermons;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.constants.analytics.ContentConsumptionConstants;
import org.velmevio.idiscipleapp.controllers.adapter.SermonsAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ISermonsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * The "sermons" section: the top sermons list. A sermon opens in FeedDetailActivity; disabled
 * sermons are shown faded and open nothing.
 */
public class TopSermonsFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, ITaskResponseListener {

    private static final String TAG = TopSermonsFragment.class.getSimpleName();

    private ListView mListView;
    private TextView mNoResultsTextView;
    private ProgressDialogFragment mProgress;

    /**
     * Prevents overlapping loads. Cleared on the response or on an immediate error.
     */
    private boolean mIsLoading;

    /**
     * Called by reflection from MainActivity.getFragment, so it must stay public, static and
     * without arguments.
     */
    public static Fragment newInstance() {
        return new TopSermonsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_sermons, container, false);

        mListView = view.findViewById(R.id.top_sermons_list);
        mListView.setOnItemClickListener(this);
        mNoResultsTextView = view.findViewById(R.id.top_sermons_no_records);

        return view;
    }

    @Override
    protected void retrieveData() {
        requestTopSermons();
    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Top Sermons");
    }

    private void requestTopSermons() {
        if (mIsLoading) {
            return;
        }
        ISermonsServices service = ServicesFactory.getService(ISermonsServices.class);
        if (service == null) {
            return;
        }

        mIsLoading = true;
        mProgress = DialogUtil.createProgressDialog(getActivity());
        WebServiceResponse<List<SermonItem>> response = service.readTopSermons(getActivity(), this);
        // A response returned at once is a local failure; the list otherwise arrives in
        // onTaskResponse.
        if (response != null) {
            mIsLoading = false;
            mProgress.dismiss();
            Utilities.showErrorDialog(response.getStatus(), getActivity());
        }
    }

    @Override
    public final void onTaskResponse(final String result, final Object extra) {
        mIsLoading = false;

        // The fragment may have been detached while the request ran.
        if (getActivity() == null) {
            return;
        }

        WebServiceResponse<List<SermonItem>> response = Utilities.processResponse(result, mProgress,
                getActivity(), GsonUtilities.getSermonResponseType(), true, true);
        mProgress = null;

        if (response == null || response.getStatus() == null || response.getStatus().getCode() != 200) {
            Log.d(TAG, "onTaskResponse(): no sermons read");
            return;
        }

        List<SermonItem> sermons = response.getData();
        if (sermons == null || sermons.isEmpty()) {
            mNoResultsTextView.setVisibility(View.VISIBLE);
            return;
        }

        mNoResultsTextView.setVisibility(View.GONE);
        mListView.setAdapter(new SermonsAdapter(getLayoutInflater(), sermons, getActivity()));
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        SermonItem sermon = (SermonItem) parent.getAdapter().getItem(position);

        // Disabled sermons open nothing.
        if (!sermon.getEnabled()) {
            return;
        }

        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", sermon);
        if (getBaseActivity() instanceof BaseActivity) {
            intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item",
                    ((BaseActivity) getBaseActivity()).getBottomNavSelection());
        }
        intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", ContentConsumptionConstants.TOP_SERMONS);

        startActivityForResult(intent, 2);
    }
}
