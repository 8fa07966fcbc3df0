/*
 * Shows a searchable list of authors fetched from a web service and opens a detail screen when an
 * author row is tapped. onCreateView sets up the recycler view, creates the progress dialog,
 * starts the request and then wires the search field. The service reports back through
 * onTaskResponse, which parses the reply, stores the full list in mAuthorList and installs a new
 * adapter over it. Each edit of the search field refilters mAuthorList by case-insensitive name
 * substring and hands the result to the adapter, which stays null until the first good response.
 */
package org.velmevio.idiscipleapp.activity.contentproviders;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.controllers.adapter.AuthorListAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAuthorServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ItemClickSupport;
import org.velmevio.idiscipleapp.util.ResourceUtil;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.SimpleDividerItemDecoration;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * Acts as the ITaskResponseListener for its own author request, so the reply arrives in
 * onTaskResponse.
 */
public class AuthorListFragment extends BaseFragment implements ITaskResponseListener {

    private static final String TAG = AuthorListFragment.class.getSimpleName();
    /**
     * Icon size in dp; setSearchDrawable converts both values to pixels for the current screen
     * density.
     */
    public static final int SEARCH_DRAWABLE_WIDTH = 50;
    public static final int SEARCH_DRAWABLE_HEIGHT = 40;

    private ProgressDialogFragment mProgress;
    private RecyclerView mRecyclerView;
    /**
     * Unfiltered list from the last good response; the search filter always starts from this and
     * never from what is on screen.
     */
    private List<Author> mAuthorList;
    private AuthorListAdapter mAuthorListAdapter;
    private EditText mSearchField;
    private TextView mNoResults;

    /**
     * The bounds must be set first because setCompoundDrawables, unlike the WithIntrinsicBounds
     * variant, draws the drawable at whatever bounds it already has; the icon goes at the left of
     * the field.
     */
    static void setSearchDrawable(Context context, EditText searchField) {
        int scaledDrawableWidth = ScreenUtil.dpToPx(context, SEARCH_DRAWABLE_WIDTH);
        int scaledDrawableHeight = ScreenUtil.dpToPx(context, SEARCH_DRAWABLE_HEIGHT);
        Drawable mygrayicon = ResourceUtil.getDrawable(context, R.drawable.ic_grey_search);
        mygrayicon.setBounds(0, 0, scaledDrawableWidth, scaledDrawableHeight);
        searchField.setCompoundDrawables(mygrayicon, null, null, null);
    }

    public static AuthorListFragment newInstance() {
        return new AuthorListFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_author_list, container, false);
        // mRecyclerView holds an instance drawn from the fragment layout
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Set the LayoutManager and SimpleDividerItemDecoration for mRecyclerView
        mRecyclerView.setLayoutManager( mLayoutManager );
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // Create the "loading..." dialog
        mProgress = DialogUtil.createProgressDialog(getBaseActivity());
        // Request Data from the Internet
        requestAuthorList();
        // Hook up item clicks, the search field and the "no results" label
        saveAndConfigureViews(view);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(),"Content Providers");
    }

    @Override
    protected final String getDefaultEventName() {
        return "content_providers_appeared";
    }

    /**
     * The fragment argument is only logged. Author is sent as an intent extra under EXTRA_AUTHOR,
     * so it must be Parcelable or Serializable for putExtra to accept it.
     */
    private void startAuthorDetail(Fragment fragment, Author author) {
        Log.d(TAG,"startAuthorDetail():fragment=" + fragment + " author=");
        Intent intent = new Intent(getActivity(), AuthorDetailActivity.class);
        intent.putExtra("EXTRA_AUTHOR", author);
        startActivityForResult(intent, 5);
    }

    private void saveAndConfigureViews(View view) {

        // Set a "listener" for clicks on items within the adapter view
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // The item is looked up in the adapter rather than in mAuthorList, because
                        // after a search the rows on screen are the filtered list and positions
                        // differ from the full list.
                        Author author = mAuthorListAdapter.getItem(position);
                        // Header rows do nothing when tapped.
                        if (!author.isHeader()) {
                            startAuthorDetail(AuthorListFragment.this, author);
                        }
                    }
                });

        // Author search
        mSearchField = (EditText) view.findViewById(R.id.author_det_edit_search);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and it just hides the keyboard, since
                // filtering already ran while typing; other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager anmager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    anmager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) { }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String searchText = mSearchField.getText().toString();
                List<Author> authorListFiltered = filter(mAuthorList, searchText);
                // The label needs at least two typed characters: "z" with no match leaves it
                // hidden, while "zq" with no match shows it.
                if (searchText.length() > 1 && authorListFiltered.isEmpty()) {
                    mNoResults.setVisibility(View.VISIBLE);
                } else {
                    mNoResults.setVisibility(View.GONE);
                }
                // Until the first response arrives there is no adapter, so text typed before then
                // does not change the list.
                if (mAuthorListAdapter != null) {
                    // call method on the adaptor to update documentList and reload UI
                    mAuthorListAdapter.refreshList(authorListFiltered);
                }
                if (mRecyclerView != null) {
                    // Jumps to the top so the first match is visible after the list shrinks or
                    // grows.
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });

        // Assigned after the watcher is registered; this works because the watcher only runs on
        // later edits.
        mNoResults = (TextView) view.findViewById(R.id.textView_no_records);

        // getContext is null when the fragment is detached, and the icon is then skipped.
        Context context = this.getContext();
        if (context != null) {
            setSearchDrawable(context, mSearchField);
        }
    }

    /**
     * Matches the query anywhere in the name, ignoring case. A null or empty query returns the
     * same list object, which may itself be null. A null list with a real query gives a new empty
     * list. Example: query "Jo" keeps "John" and "Marjorie".
     */
    private List<Author> filter(List<Author> models, String queryIn) {
        if (queryIn == null || queryIn.equals("")) {
            return models;
        }
        String query = queryIn.toLowerCase();
        if (models == null) {
            return new ArrayList<>();
        }
        List<Author> filteredModelList = new ArrayList<>();
        for (Author model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Parses the author list response. On a WebServiceException the user is told, the progress
     * dialog is dismissed and the method returns before the list is populated.
     */
    @Override
    public final void onTaskResponse(String retVal, Object service) {
        // A Gson type token, needed because the generic element type of a list is erased at run
        // time.
        Type authorTypeArrayList = GsonUtilities.getAuthorsResponseType();
        WebServiceResponse webServiceResponse = Utilities.processResponse(retVal,null, getActivity(),authorTypeArrayList, true, true);
        List<Author> authorList;
        try {
            // The cast is unchecked; it relies on the type passed to processResponse.
            authorList = (List<Author>) WebServiceUtil.getDataObject(getContext(), webServiceResponse);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG,e.getMessage());
            WebServiceUtil.tellUser(getBaseActivity(), e);
            if ( mProgress != null) {
                mProgress.dismiss();
            }
            return;
        }
        // The progress dialog is dismissed on both the success and the failure path.
        populateAuthorList(authorList);
        // Remove the "Loading..." message
        if ( mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * If the factory has no author service, no request is made. A non-null return from getAuthors
     * is shown as an error dialog with its status appended.
     */
    private void requestAuthorList() {
        IAuthorServices authorService = ServicesFactory.getService(IAuthorServices.class);
        if (authorService != null) {
            WebServiceResponse webServiceException = authorService.getAuthors(getActivity(), this);
            if (webServiceException != null) {
                Utilities.showErrorDialog(getContext().getString(R.string.contributors_invalid_web_service_return) + webServiceException.getStatus(), getActivity());
            }
        }
    }

    /**
     * The adapter is replaced rather than updated, so text already in the search field is not
     * applied to the new list until the next edit.
     */
    private void populateAuthorList(List<Author> authorList) {
        mAuthorList = authorList;
        // Get the adapter for populating the list view
        mAuthorListAdapter = new AuthorListAdapter(getActivity(), mAuthorList);
        // Set the adapter as the mRecyclerView.Adapter
        mRecyclerView.setAdapter(mAuthorListAdapter);
    }
}
