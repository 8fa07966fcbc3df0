package org.velmevio.idiscipleapp.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.adapter.NotificationsListAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.NotificationsList;
import org.velmevio.idiscipleapp.models.NotificationsListItem;
import org.velmevio.idiscipleapp.models.Profile;

/**
 * Screen of push-notification toggles built from a raw JSON resource. Changed toggles are written
 * to the profile on close, and the screen closes with result 110 when the feed-updated broadcast
 * arrives.
 */
public class NotificationsActivity extends BaseActivity {

    private static final String TAG = "NotificationsActivity";
    /**
     * These are item ids looked up in the JSON list and used as AnswerList keys, not list
     * positions.
     */
    private static final int MY_FEED = 0;
    private static final int EMAIL_NOTIFICATIONS = 0;
    private static final int VERSE_OF_THE_DAY = 1;
    private static final int TOP_SERMON_NOTIFICATIONS = 2;
    private static final int NEWS = 3;

    private static final int TRENDING = 4;
    private static final int PUSH_NOTIFICATIONS = 5;

    private ListView _pushNotificationsAnswers;
    private NotificationsList _pushNotificationsList;
    private AnswerList _initialPushNotificationsStatus;

    private boolean _isInitial;
    private boolean _isDirty;

    private AccountProfileUpdateReceiver _receiver;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

         // Default to false (if no update then we won't refresh)
        _isDirty = false;

        setContentView(R.layout.create_account_notifications);
        ButterKnife.bind(this);

        loadBottomNav(R.id.action_overflow);

        setTitleTextWithBack(getString(R.string.notification_title));
        initOnOffAnswerListView();

        // Listen for when the FEED update is ready
        _receiver = new AccountProfileUpdateReceiver();
        // This must stay paired with the unregisterReceiver in onDestroy, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(
                _receiver, new IntentFilter("org.velmevio.idiscipleapp.feed.updated"));
    }

    @Override
    protected void onStart() {

        super.onStart();
        Utilities.setContext(this);
    }


    @Override
    public final void onResume() {

        Log.d(TAG, "onResume()");
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(this, "Notifications");
    }

    /**
     * Handle the home (back) button by saving any changes and closing the screen
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        // handleClose finishes the activity itself, so true is returned without calling super.
        this.notifyActivityExiting();
        handleClose();
        return true;
    }

    /**
     * Return list of system notifications
     *
     * @return list of system notifications
     */
    private NotificationsList getNotificationsList(final int resourceIdentifier) throws JsonSyntaxException {

        // Get the PN list from Json file
        InputStream in = getResources().openRawResource(resourceIdentifier);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int next;
        try {
            next = in.read();
            while (next != -1) {

                out.write(next);
                next = in.read();
            }

            in.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

        // ByteArrayOutputStream.toString() decodes with the platform default charset.
        return new Gson().fromJson(out.toString(), NotificationsList.class);
    }

    @Override
    protected final void onDestroy() {
        unregisterReceiver(_receiver);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // The profile is updated before super.onBackPressed() finishes the screen.
        handleClose();
        super.onBackPressed();
    }

    private void handleClose() {

        // _isInitial is never assigned in this class, so it keeps its default false and this
        // branch runs.
        if (!_isInitial) {
            updateProfile();

            // If anything changed, go ahead and pass the result back
            if (_isDirty) {
                Intent resultIntent = new Intent();
                if (getParent() == null) {
                    // Result 103 tells the caller the settings changed. It goes to the parent
                    // activity when this one is embedded.
                    setResult(103, resultIntent);
                } else {
                    getParent().setResult(103, resultIntent);
                }
            }
            finish();
        }
    }

    /**
     * This method saves the changes that were made.
     */
    private void updateProfile() {

        // Create an alias so we don't have to call UserProfileController on each piece
        Profile profile = UserProfileController.getProfileInstance();

        // Get the group list and its items
        NotificationsListAdapter listAdapter = (NotificationsListAdapter) _pushNotificationsAnswers.getAdapter();
        List<NotificationsListItem> list = listAdapter.getListItems();

        // Grab the answers from each list
        AnswerList currentPushNotificationsStatus = new AnswerList(list);

        // If there were any changes at all we'll mark the status as changed
        if (currentPushNotificationsStatus.equals(_initialPushNotificationsStatus)) {
            return;
        }
        _isDirty = true;

        profile.setPushNotificationsMyFeed(currentPushNotificationsStatus.get(MY_FEED));
        profile.setPushNotificationsVerseOfTheDay(currentPushNotificationsStatus.get(VERSE_OF_THE_DAY));
        profile.setPushNotificationsTopSermons(currentPushNotificationsStatus.get(TOP_SERMON_NOTIFICATIONS));

        // News is always forced on rather than read from the list.
        profile.setPushNotificationsNews(true);
        profile.setPushNotificationsTrending(currentPushNotificationsStatus.get(TRENDING));
    }

    /**
     * Set the values of the push notifications list, and wire up the list to the ListView
     */
    private void initOnOffAnswerListView() {

        // Create an alias so we don't have to call UserProfileController on each piece
        Profile profile = UserProfileController.getProfileInstance();

        // The JSON is parsed once per instance, and later calls reuse the same item objects.
        if (_pushNotificationsList == null) {
            _pushNotificationsList = getNotificationsList(R.raw.pn_notifications_list);
        }

        // Match each setting to its list item by id so we're not relying on the order of the list
        if (profile != null) {
            _pushNotificationsList.getNotificationsListItemItemById(MY_FEED).setOn(profile.isPushNotificationsMyFeed());
            _pushNotificationsList.getNotificationsListItemItemById(TOP_SERMON_NOTIFICATIONS).setOn(profile.isPushNotificationsTopSermons());
            _pushNotificationsList.getNotificationsListItemItemById(TRENDING).setOn(profile.isPushNotificationsTrending());
            _pushNotificationsList.getNotificationsListItemItemById(VERSE_OF_THE_DAY).setOn(profile.isPushNotificationsVerseOfTheDay());
        }

        // Copy the initial state of the push notifications and stow it away
        // At the end we'll check for equals and if so, there's no change, no update needed
        _initialPushNotificationsStatus = new AnswerList(_pushNotificationsList.getListItems());

        LinearLayout baseLayout = findViewById(R.id.accountNotificationsLayout);

        TextView sortby = (TextView) baseLayout.findViewById(R.id.tvPushNotificationsTitle);
        // The JSON stores the title as a string resource name, which is resolved at runtime.
        sortby.setText(getResourceString(_pushNotificationsList.getListTitleStringID()));
        _pushNotificationsAnswers = (ListView) baseLayout.findViewById(R.id.pushNotificationsAnswerList);

        // Set the push notification answer list
        NotificationsListAdapter adapter = new NotificationsListAdapter(
                getBaseContext(), getData(_pushNotificationsList),
                R.layout.toggle_list_item, new String[]{"name"},
                new int[]{R.id.ToggleListItemText},
                _pushNotificationsList.getListItems()
        );

        _pushNotificationsAnswers.setAdapter(adapter);
    }

    /**
     * Return a simple list by extracting the name of the notifications answer object
     *
     * @param aNotificationsList Notification list object
     * @return List of maps for list view
     */
    private List<HashMap<String, String>> getData(final NotificationsList aNotificationsList) {

        List<NotificationsListItem> notificationsList = aNotificationsList.getListItems();
        HashMap<String, String> map;
        final int qty = notificationsList.size();
        List<HashMap<String, String>> data = new ArrayList<>();

        for (int f = 0; f < qty; f++) {

            map = new HashMap<>();
            map.put("name", notificationsList.get(f).getListItemStringID());
            data.add(map);
        }

        return data;
    }


    /**
     * Look up a string resource by its name
     *
     * @param resourceName The resource string name
     * @return The resource string value
     */
    private String getResourceString(final String resourceName) throws Resources.NotFoundException {

        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return getResources().getString(getResources().getIdentifier(resourceName, "string", "org.velmevio.idiscipleapp"));
    }

    @Override
    protected final String getTag() {

        return TAG;
    }

    /**
     * Snapshot of id to on/off. If an id appears twice, the later item wins.
     */
    class AnswerList extends HashMap<Integer, Boolean> implements Serializable {

        private static final long serialVersionUID = 6752133004311618677L;

        AnswerList(final List<NotificationsListItem> list) {

            for (int f = 0; f < list.size(); f++) {

                put(list.get(f).getId(), list.get(f).isOn());
            }
        }
    }

    /**
     * Private Receiver class to detect when the FEED update is complete
     */
    private class AccountProfileUpdateReceiver extends BroadcastReceiver {

        /**
         * Receive the status response from the last command (if any)
         *
         * @param context non-null, The context of the application
         * @param intent  non-null, The Intent for this activity
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {

            Log.d(TAG, "Account profile update received.");
            // This path finishes without calling updateProfile, so toggles changed on this visit
            // are not written.
            returnResult();
        }

        private void returnResult() {

            // Tell the original caller to refresh the data, then close
            Intent resultIntent = new Intent();
            // Returner 4 identifies this screen; QuestionsActivity sends 3.
            resultIntent.putExtra("org.velmevio.idiscipleapp.constants.result.returner", 4);
            if (getParent() == null) {
                // Qualified because BroadcastReceiver declares its own setResult, which hides the
                // activity's method inside this inner class.
                NotificationsActivity.this.setResult(110, resultIntent);
            } else {
                getParent().setResult(110, resultIntent);
            }
            finish();
        }
    }
}
