/*
 * Common base for the app's fragments. It captures the host context and activity at attach time,
 * forwards attach and stop to an optional view model, manages a progress dialog and posts error
 * display to the UI thread. For analytics, an event name and data can be stored in the arguments
 * via storeLocalEvent or in an Intent via storeEvent; on the first onResume, sendStoredEvent
 * resolves the event and logs it through EventFacade. Subclasses customize this through hooks such
 * as retrieveData, getDefaultEventName and getEventData, and must supply their own view.
 */
package org.velmevio.idiscipleapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;

import java.util.HashMap;
import java.util.Map;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.event.EventFacade;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.android.MediaPlayerService;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.EventUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class BaseFragment extends Fragment implements IView, IEventHandling, IAdListenerSource {

    /**
     * Only receives the forwarded onAttach if setViewModel runs before attach.
     */
    private ViewModel<?, ?> mViewModel;
    private IApplicationEventHandler mAppHandler;
    private Context mBaseContext;
    private Activity mBaseActivity;
    /**
     * The most recently created progress dialog; the reference is never cleared, only replaced by
     * showProgress.
     */
    private ProgressDialogFragment mProgress;
    private boolean mIsOrphaned;
    /**
     * Set on the first sendStoredEvent call so the stored event is logged once per fragment
     * instance, even though onResume runs on every return to the screen.
     */
    private boolean mHasStoredEventFired;

    /**
     * Writes the event name into the fragment's arguments, creating the Bundle when none exists;
     * sendStoredEvent reads it back under the same key.
     */
    protected static void storeLocalEvent(final Fragment fragment, final String eventName) {
        Bundle args = fragment.getArguments();
        if (args == null) args = new Bundle();
        args.putString("FIELD_NAME_EVENT_NAME", eventName);
        fragment.setArguments(args);
    }

    /**
     * Once the name-only overload has run the arguments already exist, so the data lands in the
     * same Bundle as the name; the map is stored as Serializable, so its values must be
     * serializable too.
     */
    protected static void storeLocalEvent(final Fragment fragment, final String eventName,
                                   final HashMap<String, Object> eventData) {
        storeLocalEvent(fragment, eventName);
        Bundle args = fragment.getArguments();
        if (args == null) args = new Bundle();
        args.putSerializable("FIELD_NAME_EVENT_DATA", eventData);
        fragment.setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the options menu lets its items be recomputed each time the fragment resumes.
        if (getBaseActivity() != null) getBaseActivity().invalidateOptionsMenu();
        sendStoredEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseContext = context;
        // Usually the context is the hosting Activity; otherwise the activity comes from
        // getActivity(), which may be null.
        if (context instanceof Activity)
            mBaseActivity = (Activity) context;
        else
            mBaseActivity = getActivity();
        if (mViewModel != null) // Some UI doesn't require viewmodels
            mViewModel.onAttach(mBaseActivity);
        // The host becomes the app event handler only if it implements IApplicationEventHandler;
        // otherwise getAppHandler returns null.
        if (mBaseActivity != null && (mBaseActivity instanceof IApplicationEventHandler))
            mAppHandler = (IApplicationEventHandler) mBaseActivity;
    }

    /**
     * In androidx, Fragment.onAttach(Context) calls this overload when the host has an activity,
     * so this runs inside the super call above before the Context overload sets the same fields
     * again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = activity;
        if (mViewModel != null) // Some UI doesn't require viewmodels
            mViewModel.onAttach(mBaseActivity);
        if (mBaseActivity != null && (mBaseActivity instanceof IApplicationEventHandler))
            mAppHandler = (IApplicationEventHandler) mBaseActivity;
    }

    /**
     * Final, so subclasses load their data through retrieveData; the framework calls this only
     * when onCreateView returned a view.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        retrieveData();
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void configureUi() {

    }

    protected void retrieveData() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // After onStop the instance state may already be saved, and a normal dismiss would then
        // throw, hence the state-loss variant.
        if (mViewModel != null)
            mViewModel.dismissProgressIndicatorAllowingStateLoss();
    }

    public final boolean isOrphaned() {
        return mIsOrphaned;
    }

    public final void setIsOrphaned(final boolean isOrphaned) {
        mIsOrphaned = isOrphaned;
    }

    /**
     * Shows the now-playing item with an animated, clickable icon only while the shared media
     * player exists and is playing, and hides it otherwise; a menu without the item is left alone,
     * and a missing inflater service returns before any visibility change.
     */
    protected final void enableNowPlayingMenuItem(final Activity context, final Menu menu) {
        final MenuItem item = menu.findItem(R.id.action_now_playing);
        if (item != null) {
            if (MediaPlayerService.getMediaPlayer() != null &&
                    MediaPlayerService.getMediaPlayer().isPlaying()) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                if (inflater == null) return;

                ImageView iv = (ImageView) inflater.inflate(R.layout.np_action_radio, null);
                iv.setBackgroundResource(R.drawable.np_animation_list);
                AnimationDrawable frameAnimation = (AnimationDrawable) iv.getBackground();
                frameAnimation.start();
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoNowPlaying(context);
                    }
                });

                MenuItemCompat.setActionView(item, iv);
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    private void gotoNowPlaying(Activity context) {
        final Intent intent = new Intent(context, RadioPlayerActivity.class);
        // Started from the activity, so any result goes to the activity's onActivityResult rather
        // than this fragment's.
        context.startActivityForResult(intent, 124);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, leaving the fragment without a view; subclasses override this to supply
        // one.
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    @Override
    public final AdListener getAdListener() {
        // Delegates to the host when it provides ad listeners; otherwise returns null, including
        // before attach.
        if (mBaseActivity instanceof IAdListenerSource) {
            return ((IAdListenerSource) mBaseActivity).getAdListener();
        }
        return null;
    }

    public void showProgress() {
        // Returns silently before attach; unlike hideProgress this runs on the caller's thread,
        // and any previous dialog is dismissed before its replacement is created.
        Activity activity = getBaseActivity();
        if (activity == null)
            return;
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress = DialogUtil.createProgressDialog(activity);
    }

    protected void hideActionBarHome() {
        if (getBaseActivity() instanceof BaseActivity) {
            ((BaseActivity) getBaseActivity()).hideActionBarHome();
        }
    }

    public void hideProgress() {
        Activity activity = getBaseActivity();
        if (activity == null)
            return;
        // Posted to the UI thread, so mProgress is read when the runnable runs, not when
        // hideProgress is called.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mProgress != null) {
                    mProgress.dismissAllowingStateLoss();
                }
            }
        });
    }

    protected final boolean isMember() {
        User user = UserProfileController.getUserInstance();
        return user != null && user.isPremiumAccount();
    }

    @Override
    public final void showError(final WebServiceResponse response) {
        // Needs both a context and an activity; if either is missing the error is dropped
        // silently.
        final Context context = this.getContextFromFragment();

        if (context == null)
            return;

        final Activity activity = this.getActivityFromFragment();

        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                ErrorUtil.handleError(context, response);
            }
        });
    }

    @Override
    public final void showError(final WebServiceException webServiceException) {
        final Activity activity = this.getActivityFromFragment();

        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                WebServiceUtil.tellUser(activity, webServiceException);
            }
        });
    }

    @Override
    public final void showError(final String message) {
        final Activity activity = this.getActivityFromFragment();

        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                Utilities.showErrorDialog(message, activity);
            }
        });
    }

    @Override
    public final void showError(final int message) {
        // Resolves the string resource id and takes the string path; getString throws if the
        // fragment is not attached.
        showError(this.getString(message));
    }

    @Override
    public void sendEvent(final Context context, final EventType eventType, final String eventName) {
        // The event data comes from the getEventData hook, which returns null unless a subclass
        // overrides it.
        sendEvent(context, eventType, eventName, getEventData(eventName));
    }

    @Override
    public void sendEvent(final Context context, final EventType type, final String eventName,
                          final Map<String, Object> eventData) {
        // Only APPLICATION events are logged; any other type falls through and is ignored.
        switch (type) {
            case APPLICATION:
                EventFacade.logAppEvent(context, eventName, eventData);
                break;
        }
    }

    @Override
    public void storeEvent(final Intent intent, final String eventName) {
        // Uses the same keys as storeLocalEvent but writes into the Intent, with the data taken
        // from getEventData.
        EventUtil.storeEvent(
                intent,
                "FIELD_NAME_EVENT_NAME",
                "FIELD_NAME_EVENT_DATA",
                eventName,
                getEventData(eventName));
    }

    @Override
    public void storeEvent(final Intent intent, final String eventName,
                           final HashMap<String, Object> eventData) {
        EventUtil.storeEvent(
                intent,
                "FIELD_NAME_EVENT_NAME",
                "FIELD_NAME_EVENT_DATA",
                eventName,
                eventData);
    }

    @Override
    public void sendStoredEvent() {
        // The flag is set before any lookup, so a call that finds no event name still counts and
        // later resumes never retry.
        if (mHasStoredEventFired) {
            return;
        }
        mHasStoredEventFired = true;
        // A subclass's default name wins over the stored one: with default "open" and argument
        // "share", "open" is logged with the stored data if present, else with
        // getEventData("open").
        String eventName = this.getDefaultEventName();
        if (eventName == null && this.getArguments() != null) {
            eventName = this.getArguments().getString("FIELD_NAME_EVENT_NAME");
        }
        if (eventName == null) {
            return;
        }
        HashMap<String, Object> eventData = this.getStoredEventData();
        if (eventData == null) {
            eventData = this.getEventData(eventName);
        }
        this.sendEvent(
                this.getBaseContext(),
                EventType.APPLICATION,
                eventName,
                eventData);
    }

    // Event Handling API
    protected String getDefaultEventName() {
        return null;
    }

    /**
     * Default supplies no data; subclasses override this to attach parameters per event name.
     */
    @Override
    public HashMap<String, Object> getEventData(final String eventName) {
        return null;
    }

    @Override
    public HashMap<String, Object> getStoredEventData() {
        // Returns null when there are no arguments or no data was stored; the cast is unchecked,
        // so a non-map value under the key would throw ClassCastException.
        if (this.getArguments() == null) {
            return null;
        }
        return (HashMap<String, Object>) this.getArguments()
                .getSerializable("FIELD_NAME_EVENT_DATA");
    }

    // End Event Handling API

    protected Context getContextFromFragment() {
        // A live lookup that returns null once detached, whereas getBaseContext returns the value
        // cached in onAttach, which nothing here clears.
        return this.getContext();
    }

    protected Activity getActivityFromFragment() {
        return this.getActivity();
    }

    public Activity getBaseActivity() {
        return mBaseActivity;
    }

    public Context getBaseContext() {
        return mBaseContext;
    }

    protected IApplicationEventHandler getAppHandler() {
        return mAppHandler;
    }

    /**
     * Call this before attach so the view model receives onAttach; onStop forwarding works
     * whenever a view model is set.
     */
    protected void setViewModel(final ViewModel<?, ?> viewModel) {
        this.mViewModel = viewModel;
    }
}
