package org.velmevio.idiscipleapp.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Marker;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * The signed-in user's Bible bookmarks: the markers the reader saved with the bookmark flag that
 * are still active, read back from the server.
 */
public class BookmarksActivity extends BaseActivity implements ITaskResponseListener {

    private static final String TAG = BookmarksActivity.class.getSimpleName();

    private ListView mListView;
    private TextView mNoResultsTextView;
    private ProgressDialogFragment mProgress;

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmarks);
        setTitleTextWithBack(getString(R.string.bookmarks_title));

        mListView = findViewById(R.id.bookmarks_list);
        mNoResultsTextView = findViewById(R.id.bookmarks_no_records);

        requestBookmarks();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    private void requestBookmarks() {
        IBibleServices bibleService = ServicesFactory.getService(IBibleServices.class);
        if (bibleService == null) {
            return;
        }

        mProgress = DialogUtil.createProgressDialog(this);
        WebServiceResponse<List<Marker>> response = bibleService.getMarkers(this, this,
                UserProfileController.getUserInstance().getId());
        // A response returned at once is a local failure; the markers otherwise arrive in
        // onTaskResponse.
        if (response != null) {
            mProgress.dismiss();
            Utilities.showErrorDialog(response.getStatus(), this);
        }
    }

    @Override
    public final void onTaskResponse(final String response, final Object extra) {
        WebServiceResponse<List<Marker>> markersResponse =
                Utilities.processResponse(response, mProgress, this,
                        GsonUtilities.getMarkersResponseType(), true, true);
        mProgress = null;

        List<String> bookmarks = new ArrayList<>();
        if ((markersResponse != null) && (markersResponse.getStatus().getCode() == 200)
                && (markersResponse.getData() != null)) {
            for (Marker marker : markersResponse.getData()) {
                // A bookmark switched off again stays stored as an inactive marker.
                if (marker.isBookmark() && marker.isActive()) {
                    bookmarks.add(getString(R.string.bookmarks_item, marker.getChapterVerseId()));
                }
            }
        } else {
            Log.e(TAG, "onTaskResponse(): markers could not be read");
        }

        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, bookmarks));
        mNoResultsTextView.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
