/*
 * Lets the user pick contributors from a list fetched from a web service, then saves that choice
 * and the profile's categories to the user record. onCreate starts the fetch with this activity as
 * the response listener. mState tells onTaskResponse whether a response is the contributor list or
 * the result of saving; it starts as GettingContributors and goToNextScreen switches it to
 * StoringProfile just before the save call. updateProfile copies the adapter's selection into the
 * shared profile and sets _isDirty, which later picks the analytics event and whether a result is
 * returned.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.adapter.ContributorAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Contributor;
import org.velmevio.idiscipleapp.models.Profile;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IContributorServices;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class ContributorsActivity extends BaseActivity
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        ITaskResponseListener {

    /**
     * Both the list fetch and the profile save report to the same listener, so this value decides
     * which response type onTaskResponse parses.
     */
    private enum State {
        GettingContributors,
        StoringProfile
    }

    /**
     * On the feed-updated broadcast, sets result 110 with returner extra 2 on this activity, or on
     * its parent when embedded; it does not finish the activity.
     */
    private class AccountProfileUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("NotificationsActivity", "Account profile update received.");

            final Intent resultIntent = new Intent();

            resultIntent.putExtra("org.velmevio.idiscipleapp.constants.result.returner", 2);

            if (ContributorsActivity.this.getParent() == null)
            {
                ContributorsActivity.this.setResult(110, resultIntent);
            }
            else
            {
                ContributorsActivity.this.getParent().setResult(110, resultIntent);
            }
        }
    }

    private static final String TAG = "ContributorsActivity";
    /**
     * Registered in onCreate for the clear-from-back-stack action and unregistered in onDestroy,
     * so the two calls must stay paired.
     */
    private BroadcastReceiver _broadcastReceiver;
    private ProgressDialogFragment _progress;
    /**
     * Set by updateProfile when the selection differs from the profile's contributors and reset
     * when the list loads; it drives the analytics events and whether handleClose returns a
     * result.
     */
    private boolean _isDirty = false;
    /**
     * True unless the launching intent passes false for the initial-questionnaire extra; it
     * decides whether the finish button shows and how back and home leave the screen.
     */
    private boolean _isInitial;
    private AccountProfileUpdateReceiver _receiver;
    private State mState = State.GettingContributors;

    @Override
    public final void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id)
    {
        // The adapter tracks selection by item id and updates the tapped row view itself.
        ContributorAdapter adapter = (ContributorAdapter) av.getAdapter();
        adapter.toggleSelected(id, v);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu)
    {
        // During the initial questionnaire the base class menu setup is skipped.
        if(_isInitial)
        {
            return true;
        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Handed to processResponse when the contributor list arrives, then dropped.
        _progress = DialogUtil.createProgressDialog(this);

        setContentView(R.layout.create_account_contributors);
        setTitleTextWithBack(getString(R.string.contributors));

        TextView description = (TextView) findViewById(R.id.subject);
        description.setText(Html.fromHtml(getResources().getString(R.string.contributor_instructions)));

        Button finishButton = (Button)findViewById(R.id.nextButton);
        finishButton.setOnClickListener(this);

        // A missing extra defaults to true, so a plain launch behaves as the initial
        // questionnaire.
        _isInitial = getIntent().getBooleanExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", true);
        finishButton.setVisibility(_isInitial ? View.VISIBLE : View.INVISIBLE);

        FontUtil.setRegularFont(this, finishButton);

        IContributorServices service = ServicesFactory.getService(IContributorServices.class);
        // The list itself arrives later in onTaskResponse; a returned response with status code -1
        // means the request failed at once and is reported here instead.
        WebServiceResponse<Contributor> response = service.retrieveAll(this, this);
        if (response != null && response.getStatus().getCode() == -1) {
            Utilities.showErrorDialog(response.getStatus(), this);
        }

        _broadcastReceiver = Utilities.getBroadcastReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("org.velmevio.idiscipleapp.constants.clearActivityFromBackStack");
        registerReceiver(this._broadcastReceiver, filter);

        _receiver = new AccountProfileUpdateReceiver();
        final IntentFilter updateFilter = new IntentFilter(
                "org.velmevio.idiscipleapp.feed.updated");
        registerReceiver(_receiver, updateFilter);

        hideActionBarGivingMembershipButtons();

        // Only the non-initial entry logs that personalization was shown.
        if (!_isInitial) {
            AnalyticsFacade.INSTANCE.logPersonalizationShown(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(this, "Authors and Speakers");
    }

    @Override
    public final void onDestroy()
    {
        unregisterReceiver(_receiver);
        unregisterReceiver(_broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    public final void onClick(final View v) {
        goToNextScreen();
    }

    /**
     * Runs from the finish button. updateProfile must come first because _isDirty is only set
     * there. A change on an earlier categories screen, passed in the intent extra, also counts as
     * completing personalization.
     */
    private void goToNextScreen()
    {
        updateProfile();

        boolean isCategoriesUpdated = getIntent().getBooleanExtra(
                "EXTRA_PERSONALIZATION_IS_CATEGORIES_UPDATED", false);

        // analytics
        if (_isDirty || isCategoriesUpdated) {
            AnalyticsFacade.INSTANCE.logPersonalizationComplete(this);
        }

        // Must be set before saveProfile, or the save response would be parsed as a contributor
        // list.
        mState = State.StoringProfile;
        saveProfile();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                notifyActivityExiting();
                // Initial run: home calls gotoMainActivity with no event name, unlike back, which
                // passes the skip event.
                if (_isInitial) {
                    gotoMainActivity();
                } else {
                    handleClose();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public final void onBackPressed() {
        notifyActivityExiting();
        if(_isInitial)
        {
            gotoMainActivity("personalization_skip_authors_event", null);
        }
        else
        {
            handleClose();
        }

        // Runs after either branch, including after handleClose has already called finish.
        super.onBackPressed();
    }

    /**
     * Only acts outside the initial questionnaire. If the selection changed, result 103 with the
     * update event goes to the caller, or to the parent when embedded. The activity then finishes
     * whether or not anything changed, without saving to the server.
     */
    private void handleClose() {
        if(!_isInitial)
        {
            updateProfile();
            if (_isDirty) {
                final Intent result = new Intent();


                // analytics
                if (_isDirty) {
                    storeEvent(result, "personalization_update_authors_event");
                }
                // end analytics

                if (getParent() == null) {
                    this.setResult(103, result);
                } else {
                    this.getParent().setResult(103, result);
                }

                AnalyticsFacade.INSTANCE.logPersonalizationComplete(this);
            }

            finish();
        }
    }

    /**
     * Does nothing until the list has loaded and an adapter exists. It replaces the profile's
     * contributors only when they differ, and it never clears _isDirty.
     */
    private void updateProfile(){
        ListView listView = (ListView) findViewById(R.id.contributor_list);
        ContributorAdapter adapter = (ContributorAdapter) listView.getAdapter();

        if (null != adapter)
        {
            SparseIntArray selected = adapter.getSelected();
            if(Utilities.isNotEquals(selected, UserProfileController.getProfileInstance().getContributors()))
            {
                Log.d(TAG, "Contributors selected was changed.");
                _isDirty = true;
                UserProfileController.getProfileInstance().setContributors(selected);
            }
        }
    }

    /**
     * Rebuilds the user's contributor and term lists from the profile and sends the user with the
     * questionnaire flag set; the reply is handled in onTaskResponse under StoringProfile.
     */
    private void saveProfile() {
        UserProfileController controller = UserProfileController.getInstance();
        Profile profile = UserProfileController.getProfileInstance();
        User user = UserProfileController.getUserInstance();
        user.clearContributors();
        SparseIntArray contributors = profile.getContributors();

        // SparseIntArray.get returns 0 for a missing key, so the list is copied only when it is
        // non-empty and key -1 is absent or maps to 0; otherwise the user keeps no contributors.
        if (contributors != null && contributors.size() > 0 && contributors.get(-1) == 0) {
            user.getContributors().addAll(Utilities.convertToArray(profile.getContributors()));
        }

        user.clearTerms();
        SparseIntArray categories = profile.getCategories();
        if (categories != null && categories.size() > 0 && categories.get(-1) == 0) {
            user.getTerms().addAll(Utilities.convertToArray(profile.getCategories()));
        }

        user.setHasSeenQuestionnaire(true);
        _progress = DialogUtil.createProgressDialog(this);
        controller.save(this, this, true);
    }

    @Override
    public final void onTaskResponse(final String data, final Object errorData) {
        switch (mState) {
            case GettingContributors: {
                // The field is cleared after use so the same dialog is not handed to
                // processResponse twice.
                WebServiceResponse response = Utilities.processResponse(data, _progress, this, GsonUtilities.getContributorListResponseType(), true, true);
                _progress = null;
                if (response != null) {
                    _isDirty = false;
                    ContributorAdapter adapter = new ContributorAdapter(this, (List) response.getData());
                    ListView listView = (ListView) findViewById(R.id.contributor_list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(this);
                }
                break;
            }

            case StoringProfile: {

                WebServiceResponse response = Utilities.processResponse(data, _progress, this, GsonUtilities.getUserResponseType(), true, true);
                _progress = null;

                try {
                    // Throws WebServiceException when the save reply carries an error, which skips
                    // cache clearing and navigation and shows the save error instead.
                    WebServiceUtil.getDataObject(this, response);

                    // Cached feed data is cleared before returning to the main screen.
                    ServicesFactory.getService(IFeedServices.class).clearCache(this);
                    CacheUtil.clearCaches(this);

                    // Because loading the list resets the flag, an unchanged selection is reported
                    // with the skip event.
                    if (_isDirty) {
                        gotoMainActivity("personalization_select_authors_event", null);
                    } else {
                        gotoMainActivity("personalization_skip_authors_event", null);
                    }
                } catch (WebServiceException serviceException) {
                    Log.e(TAG, serviceException.getMessage());
                    Utilities.showErrorDialog(R.string.error_saving_profile, this);
                }
                break;
            }

            default: {
                break;
            }
        }
    }
}
