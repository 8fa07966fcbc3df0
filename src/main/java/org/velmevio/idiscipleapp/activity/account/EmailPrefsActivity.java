/*
 * Shows five on/off email preferences loaded from a bundled JSON resource and writes changes into
 * the shared profile. initOnOffAnswerListView sets each row from the profile and snapshots the
 * starting state as an AnswerList. updateProfile compares the current rows with that snapshot to
 * decide whether anything is dirty. onClick rewrites rows so that unsubscribe-all and the
 * individual subscriptions exclude each other, rebuilding the adapter after each rewrite. Leaving
 * saves into the profile and then returns result 103, finishes without a result, or opens
 * UnsubscribeActivity, whose result 121 records the unsubscribe reason.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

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
import org.velmevio.idiscipleapp.controllers.adapter.EmailPrefListAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.NotificationsList;
import org.velmevio.idiscipleapp.models.NotificationsListItem;
import org.velmevio.idiscipleapp.models.Profile;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class EmailPrefsActivity extends BaseActivity implements EmailPrefListAdapter.PrefsClickListener {
    private static final String TAG = "EmailPrefsActivity";

    /**
     * These values are used both as list positions and as item ids, so the resource must list
     * items with ids equal to their positions, unsubscribe-all last.
     */
    public static final int EMAIL_UPDATES = 0;
    public static final int EMAIL_PARTNER = 1;
	public static final int EMAIL_NEWSLETTER = 2;
    public static final int VERSE_OF_THE_DAY_NEWSLETTER = 3;
	public static final int EMAIL_UNSUBSCRIBE_ALL = 4;

	private boolean 	_isDirty;
	private ListView 	_emailPrefs;
	private NotificationsList _emailList;
	private EmailPrefListAdapter _adapter;
	/**
	 * updateProfile compares against this, so rows switched and then switched back do not count as
	 * a change.
	 */
	private AnswerList _initialEmailState;
	private ProgressDialogFragment mProgress;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_account_email_prefs);
		ButterKnife.bind(this);
		loadBottomNav(R.id.action_overflow);

		_isDirty = false;

		setTitleTextWithBack(getString(R.string.email_prefs_title));

		initOnOffAnswerListView();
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

        AnalyticsFacade.INSTANCE.logScreenView(this, "Email Preferences");
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                notifyActivityExiting();
                updateProfile();
                handleClose();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// unsubscribe from all emails
		if (resultCode == 121)
		{
		    // update and then unsubscribe
            updateProfile();

			Profile profile = UserProfileController.getProfileInstance();
			// data must be non-null here. The reason is set after updateProfile because
			// updateProfile resets it to an empty string.
			final String reason = data.getStringExtra("EXTRA_REASON");

			profile.setIsUnsubscribeFromAllEmails(true);
			profile.setUnsubscribeFromAllEmailsReason(reason);

			returnResult(103, new Intent());
		}
	}

    @Override
    public final void onBackPressed()
    {
        notifyActivityExiting();
        updateProfile();
        handleClose();
    }

	/**
	 * Turning row 4 on switches rows 0 to 3 off and opens the unsubscribe screen. Turning any row
	 * on while row 4 is on switches row 4 off, and turning row 4 off switches rows 0 to 3 on. The
	 * verse-of-the-day row is set directly. Turning off any other row scans positions 0 to 3,
	 * verse-of-the-day included; if none is on, row 4 is switched on and the unsubscribe screen
	 * opens.
	 */
	@Override
	public final void onClick(final int row, final boolean isOn) {
		List<NotificationsListItem> list = _adapter.getListItems();
		// if unsubscribe pressed
		if (isOn && row == EMAIL_UNSUBSCRIBE_ALL) {
			int position = 0;
			for (NotificationsListItem answer:list ) {
				if (position < EMAIL_UNSUBSCRIBE_ALL) {
					answer.setOn(false);
				}
				position++;
			}
			loadListView(list);
			startUnsubscribeActivity();

		} else {
			// Reads state from the adapter currently attached to the list.
			if (isOn && getAnswerList().get(EMAIL_UNSUBSCRIBE_ALL)) {	// unsubscribe all is always last
				list.get(EMAIL_UNSUBSCRIBE_ALL).setOn(false);
				loadListView(list);
			} else {		// not on
				if (!isOn && row == EMAIL_UNSUBSCRIBE_ALL) {
					list.get(EMAIL_UPDATES).setOn(true);
					list.get(EMAIL_PARTNER).setOn(true);
					list.get(EMAIL_NEWSLETTER).setOn(true);
					list.get(VERSE_OF_THE_DAY_NEWSLETTER).setOn(true);
					loadListView(list);
				} else {
                    if (row == VERSE_OF_THE_DAY_NEWSLETTER) {
                        list.get(VERSE_OF_THE_DAY_NEWSLETTER).setOn(isOn);
                    } else {
                        if (!isOn){
                            boolean noneOn = true;
                            int position = 0;
                            // Stops at the first row before position 4 that is still on.
                            for (NotificationsListItem answer:list ) {
                                if (position < EMAIL_UNSUBSCRIBE_ALL && answer.isOn()) {
                                    noneOn = false;
                                    break;
                                }
                                position++;
                            }
                            if (noneOn){
                                list.get(EMAIL_UNSUBSCRIBE_ALL).setOn(true);
                                loadListView(list);
                                startUnsubscribeActivity();
                            }
                        }

                    }

				}
			}
		}
	}


	/**
	 * Builds a new id-to-state map from the attached adapter's items on each call.
	 */
	public AnswerList getAnswerList(){
		List<NotificationsListItem> list = ((EmailPrefListAdapter) _emailPrefs.getAdapter()).getListItems();

		AnswerList answerList = new AnswerList(list);
		return answerList;
	}




	// builds the rows used to populate the email prefs list items.
	private List<HashMap<String, String>> getData(NotificationsList notifList) {

		// One map per item, keyed by "name", which loadListView binds to the row text view; map
		// order follows item order.
		List<NotificationsListItem> listItems = notifList.getListItems();
		int listItemsCount = listItems.size();

		List<HashMap<String, String>> emptyList = new ArrayList<HashMap<String, String>>();

		for(int i = 0; i < listItemsCount; i++)
		{
			HashMap<String, String> hmap = new HashMap<String, String>();
			hmap.put("name", listItems.get(i).getListItemStringID());
			emptyList.add(hmap);
		}
		return emptyList;
	}



	/**
	   * Grabs the raw file and loads it into a NotificationsList (json parsed)
	   * @param resourceId id of the email list raw resource
	   * @return the parsed NotificationsList
	   * @throws JsonSyntaxException if the resource is not valid json
	   */
	private NotificationsList getEmailList(int resourceId) throws JsonSyntaxException {
		// Reads one byte at a time; an IOException is only printed, so parsing goes on with
		// whatever bytes were read.
		InputStream inputStream = getResources().openRawResource(resourceId);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1)
			{
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Decodes the bytes with the platform default charset.
		String jsonString = byteArrayOutputStream.toString();

		Gson gson = new Gson();
		return gson.fromJson(jsonString, NotificationsList.class);
	}

	/**
	 * When dirty with unsubscribe-all on, the activity stays open for UnsubscribeActivity, and its
	 * result 121 returns 103 through onActivityResult. A dirty list without unsubscribe returns
	 * 103 at once, and an unchanged list just finishes.
	 */
	private void handleClose() {
        final Intent result = new Intent();

		if (_isDirty)
		{
			// unsubscribe button pressed ?
			if (getAnswerList().get(EMAIL_UNSUBSCRIBE_ALL))
			{
				startUnsubscribeActivity();
			}
			else
			{
				returnResult(103, result);
			}
		} else {
			finish();
		}
	}

	private void initOnOffAnswerListView() {

        Profile profile = UserProfileController.getProfileInstance();
		// The parsed list is kept, so the resource is read at most once per instance.
		if (_emailList == null)
			_emailList = getEmailList(R.raw.email_notifications_list);

		if (_emailList == null)
			return;

		// set the on/off values from local profile
		if (profile != null)
		{
			_emailList.getNotificationsListItemItemById(0).setOn(profile.isSubscribedVelmeVioUpdates());
			_emailList.getNotificationsListItemItemById(1).setOn(profile.isSubscribedPartnerEmail());
			_emailList.getNotificationsListItemItemById(2).setOn(profile.isSubscribediDiscipleNewsletter());
			// Null until the user has set the verse-of-the-day newsletter: off.
			_emailList.getNotificationsListItemItemById(3).setOn(Boolean.TRUE.equals(profile.get_isSubscribedVodNewsletter()));
			_emailList.getNotificationsListItemItemById(4).setOn(profile.isUnsubscribeFromAllEmails());
		}

		// Taken after the profile values are applied, so an untouched screen compares equal in
		// updateProfile; without a profile, the resource's states become the baseline.
		_initialEmailState = new AnswerList(_emailList.getListItems());
		_emailPrefs = (ListView) findViewById(R.id.email_prefs_list);
		loadListView(_emailList.getListItems());
	}


	/**
	 * Replaces the adapter rather than refreshing it; row labels always come from _emailList,
	 * while states come from listItems.
	 */
	private void loadListView(List<NotificationsListItem> listItems){
		_adapter = new EmailPrefListAdapter(
				getBaseContext(),
				getData(_emailList),
				R.layout.toggle_list_item,
				new String[] { "name" },
				new int[] { R.id.ToggleListItemText },
				listItems,
				this);

		_emailPrefs.setAdapter(_adapter);
	}



	private void startUnsubscribeActivity(){
		Intent intent = new Intent(this, UnsubscribeActivity.class);
		startActivityForResult(intent, 15);
	}


	/**
	 * Writes all five states only when they differ from the snapshot, so repeated calls after a
	 * change keep writing and keep _isDirty true. hasSetVodNL is set only to true here.
	 */
	private void updateProfile(){
		Profile profile = UserProfileController.getProfileInstance();

		AnswerList currentPerferences = getAnswerList();

		if(profile != null && !currentPerferences.equals(_initialEmailState)) {
			Log.d(TAG, "update():tagging field for update.");
			_isDirty = true;
			profile.setIsSubscribedVelmeVioUpdates(currentPerferences.get(EMAIL_UPDATES));
			profile.setIsSubscribedPartnerEmail(currentPerferences.get(EMAIL_PARTNER));
			profile.setIsSubscribedVelmeVioNewsletter(currentPerferences.get(EMAIL_NEWSLETTER));
            profile.seIsSubscribedVodNewsletter(currentPerferences.get(VERSE_OF_THE_DAY_NEWSLETTER));
            if (currentPerferences.get(VERSE_OF_THE_DAY_NEWSLETTER)) {
                profile.setHasSetVodNL(true);
            }
			profile.setIsUnsubscribeFromAllEmails(currentPerferences.get(EMAIL_UNSUBSCRIBE_ALL));
            profile.setUnsubscribeFromAllEmailsReason("");
		}
	}


    /**
     * HashMap equality lets updateProfile compare two snapshots entry by entry, whatever the list
     * order.
     */
    public class AnswerList extends HashMap<Integer, Boolean> implements Serializable {
		private static final long serialVersionUID = 6752133004311618677L;

		AnswerList(List<NotificationsListItem> notifications){
	     for (int i = 0; i< notifications.size(); i++){
	          this.put(notifications.get(i).getId(), notifications.get(i).isOn());
	      }
	   }
	}

	@Override
	protected final String getTag() {
		return TAG;
	}

}
