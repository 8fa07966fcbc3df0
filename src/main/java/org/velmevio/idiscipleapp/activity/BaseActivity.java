package org.velmevio.idiscipleapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.velmevio.idiscipleapp.CrashHandler;
import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.ChangePasswordActivity;
import org.velmevio.idiscipleapp.activity.account.ThankYouDialogFragment;
import org.velmevio.idiscipleapp.activity.feed.PlayVideoActivity;
import org.velmevio.idiscipleapp.activity.login.AuthenticationActivity;
import org.velmevio.idiscipleapp.activity.main.IBackPressedListener;
import org.velmevio.idiscipleapp.activity.main.IBackPressedManager;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerActivity;
import org.velmevio.idiscipleapp.activity.search.SearchActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.event.EventFacade;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.android.MediaPlayerService;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ElapsedTimeTimer;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.EventUtil;
import org.velmevio.idiscipleapp.util.LanguageUtil;
import org.velmevio.idiscipleapp.util.TimeUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.ads.AdInfo;
import org.velmevio.idiscipleapp.util.ads.AdUtil;
import org.velmevio.idiscipleapp.util.ads.IAdInfo;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.velmevio.idiscipleapp.util.firebase.RemoteConfigSingleton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the app's screens. It keeps one session timer shared by all activities, passes
 * navigation result codes down the back stack, applies the app locale, and manages the banner ad,
 * search, the now playing item and the custom action bar.
 */
public abstract class BaseActivity extends AppCompatActivity implements
   AppEventListener,
   IView, IEventHandling, IBackPressedManager, IAdListenerSource
{
   private static final String TAG = BaseActivity.class.getSimpleName();
   @BindView(R.id.bottom_navigation)
   BottomNavigationView mBottomNavigationView;
   // ad stuff
   @Nullable
   private ImageView mAdButtonClose;
   @Nullable
   private ImageView mAdImageView;
   @Nullable
   private AdLoader mAdLoader;
   @Nullable
   private String mAdUnitId;
   @Nullable
   private AdListener mAdListener;
   @Nullable
   private BottomNavigationView.OnNavigationItemSelectedListener mNavigationItemSelectedListener;
   private String mParentPostId;
   /**
    * When true, onStop treats the stop as a move to another screen of the app and leaves the
    * shared session timer running. Every navigation path sets it: child starts, back within the
    * app, up, returnResult and the main restart. onRestart and onActivityResult clear it when this
    * activity comes back to the front.
    */
   private boolean mIsSuppressConsumptionEvents;
   // a boolean to track whether app event storage is enabled
   private boolean mShouldSuppressStoredEvent;
   /**
    * This flag is per instance, so the stored event is sent at most once, even though onResume
    * runs each time the activity returns to the front.
    */
   private boolean mIsStoredEventFired;
   // a session timer to measure consumption time of the entire app
   private static ElapsedTimeTimer sSessionTimer;
   // a dialog to show the progress of long operations.
   private ProgressDialogFragment mProgress;
   // a listener for propagating down back press key events
   @Nullable
   private IBackPressedListener mBackPressedListener;
   // the ad info to track app events
   private IAdInfo mAdInfo = new AdInfo();

   // custom action bar items
   @Nullable
   private View mActionBarView;
   @Nullable
   private ConstraintLayout mUpgradeButton;
   @Nullable
   private ConstraintLayout mGivingMembershipButton;

   // the animated now playing menu item view
   @Nullable
   private ImageView _nowPlayingImageView;

   // receiver for events from the radio broadcasting service
   private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
         if (intent == null) {
            return;
         }
         final String action = intent.getAction();

         switch (action) {
            case "INTENT_ACTION_MUSIC_STOPPED":
               // Rebuilds the menu so the now playing item is hidden once playback stops.
               BaseActivity.this.invalidateOptionsMenu();
               break;
         }
      }
   };

   // this broadcast receiver is for receiving the notification that the
   // purchase retry succeeded. We then need to start the appropriate signup
   // screen for this situation.
   private final BroadcastReceiver mPurchaseRetryBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
         if (intent == null) {
            return;
         }
         final String action = intent.getAction();

         switch (action) {
            case "INTENT_PURCHASE_RETRY_SUCCESS":
               Log.d(TAG, "process purchase retry success()");
               // Marked as exiting so the onStop caused by the new task does not end the session
               // timer.
               notifyActivityExiting();

               Intent successIntent;

               // A non-empty recommended password sends the user to the password change screen
               // first; otherwise MainActivity opens with the upgrade message extra.
               boolean MUST_CHANGE_PASSWORD = !TextUtils.isEmpty(UserProfileController.getInstance().getRecommendedPassword());

               if (MUST_CHANGE_PASSWORD) { // give them the opportunity to change their password
                  successIntent = new Intent(BaseActivity.this.getBaseContext(), ChangePasswordActivity.class);
                  // NEW_TASK is required because the start goes through the base context, not the
                  // activity. Together with CLEAR_TASK it replaces the whole existing task.
                  successIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // reset the stack
               } else { // set the main tab, then set the flag to display the upgrade message
                  successIntent = new Intent(BaseActivity.this.getBaseContext(), MainActivity.class);
                  successIntent.putExtra("org.velmevio.activity.mainactivity.upgrademsg", true);
                  successIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                     | Intent.FLAG_ACTIVITY_CLEAR_TASK); // reset the stack
               }

               BaseActivity.this.getBaseContext().startActivity(successIntent);
               break;
         }
      }
   };


   @Override
   protected void onCreate(@Nullable final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Process-wide. Each activity created replaces the previous default handler with one that
      // holds itself.
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
      Log.d(getTag(), "onCreate()");
      final ActionBar actionBar = getSupportActionBar();

      // special handling to support common return behavior for all activities
      if (actionBar != null) {
         // The up arrow is handled in onOptionsItemSelected, which sets the exit flag and
         // finishes.
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
   }

   /**
    * Gets called after onResume. Offers the newsletter subscription after a
    * delay to logged in users who have not yet subscribed.
    */
   @Override
   protected void onPostResume() {
      super.onPostResume();

      // Only logged-in users are offered the newsletter.
      if (UserProfileController.getInstance().getSessionToken() == null) {
         return;
      }
      final User user = UserProfileController.getUserInstance();

      // A null flag skips the offer, the same as an already answered or subscribed user. Only
      // explicit false values for both schedule the dialog, which appears after 30 * 1000 = 30 000
      // ms.
      if (user.get_hasSetVodNL() == null || user.get_hasSetVodNL() || user.get_isSubscribedVodNewsletter() == null || user.get_isSubscribedVodNewsletter()) {
         return;
      }
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            Log.d(TAG, "run: popup");
            // The conditions are checked again when the delay ends. They are checked against the
            // context Utilities reports at that moment, not this activity: it must not be video
            // playback or authentication, e-book settings must be loaded, the user must still be
            // logged in, and TimeUtil.isSameDay must be false for the SUBSCRIBE_NEWSLETTER key.
            if (Utilities.getContext() != null && !(Utilities.getContext() instanceof PlayVideoActivity) && !(Utilities.getContext() instanceof AuthenticationActivity) &&
                   (SystemDefaults.getInstance().getSettings() != null) && (SystemDefaults.getInstance().getSettings().getEbookDownloadSettings() != null) &&
                   (UserProfileController.getInstance().getSessionToken() != null) && !TimeUtil.isSameDay(BaseActivity.this.getBaseContext(), "SUBSCRIBE_NEWSLETTER")) {
               Utilities.showCustomSubscribeNewsLetterDialog(Utilities.getContext(), new Utilities.okAlertCallBack() {
                  @Override
                  public void okClick(final Dialog alertDialog) {
                     final ITaskResponseListener listener = (response, extra) -> {
                        final boolean isSubscribeButtonAction = true;
                        final WebServiceResponse<User> data = Utilities.processResponse(response, mProgress, Utilities.getContext(),
                           GsonUtilities.getUserResponseType(), true, isSubscribeButtonAction);

                        // The e-book offer follows only a successfully processed response.
                        if (data != null) {
                           Utilities.showCustomSignUpNowDialog(Utilities.getContext(), new Utilities.okAlertCallBack() {
                             @Override
                             public void okClick(final Dialog alertDialog) {
                               alertDialog.dismiss();
                               // The session token is appended as the st query parameter, so path
                               // P becomes "P?st=" followed by the token.
                               final String url = SystemDefaults.getInstance().getSettings().getEbookDownloadSettings().getmEBookPath() + "?st=" + UserProfileController.getInstance().getSessionToken();
                               final Intent download_Ebook = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                               startActivity(download_Ebook);
                             }
                           }, SystemDefaults.getInstance().getSettings());
                        }

                        try {
                           final User user = (User) WebServiceUtil.getDataObject(Utilities.getContext(), data);
                           AnalyticsFacade.INSTANCE.logUserProperties(Utilities.getContext(), user);
                           alertDialog.dismiss();

                        } catch (WebServiceException e) {
                           Log.e(TAG, "Unable to get web service User data object.");
                           e.printStackTrace();
                        }
                     };

                     // Any earlier progress dialog is dismissed before the request starts.
                     if (mProgress != null) {
                        mProgress.dismiss();
                     }
                     // Both flags are set to true on the user from getUserInstance before the
                     // update is sent.
                     final User user = UserProfileController.getUserInstance();

                     //just subscribe the user
                     user.set_isSubscribedVodNewsletter(true);
                     user.set_hasSetVodNL(true);

                     WebServiceResponse<User> response = null;
                     final IUserServices service = ServicesFactory.getService(IUserServices.class);

                     if (service != null) {
                        response = service.updateCurrentUser(user, Utilities.getContext(), listener);
                     }

                     // A null response is treated as the request still running and shows a
                     // progress dialog. A non-null response holds an immediate status, which is
                     // shown as an error.
                     if (response == null) {
                        mProgress = DialogUtil.createProgressDialog(Utilities.getContext());
                     } else {
                        Utilities.showErrorDialog(response.getStatus(), Utilities.getContext());
                     }
                  }
               });
            }
         }
      }, 30 * 1000L);
   }

   @Override
   public void onConfigurationChanged(final Configuration newConfig) {
      super.onConfigurationChanged(newConfig);

      // reset the locale
      LanguageUtil.processConfigChange(this);

      // Runs after the locale is reapplied so the reloaded screen uses it. By default this
      // restarts MainActivity in a fresh task.
      reloadPageAfterConfigChange();
   }

   @Override
   protected void onResume() {
      super.onResume();
      Log.d(getTag(), "onResume()");

      // Reapplied on every resume so a language change made on another screen shows up when
      // returning here.
      LanguageUtil.setLocaleAdHoc(this);
      // Rebuilds the menu so the now playing item matches the current media player state.
      invalidateOptionsMenu();

      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("INTENT_ACTION_MUSIC_STOPPED");
      LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

      final IntentFilter purchaseRetryIntentFilter = new IntentFilter();
      purchaseRetryIntentFilter.addAction("INTENT_PURCHASE_RETRY_SUCCESS");
      LocalBroadcastManager.getInstance(this).registerReceiver(mPurchaseRetryBroadcastReceiver, purchaseRetryIntentFilter);

      // Runs from onResume, so setShouldSuppressStoredEvent must be called earlier, for example in
      // onCreate.
      sendStoredEvent();

      // start the session timer
      processSessionTimerOnResume();
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      // Back in front after a stop, also from a plain start, which gets no onActivityResult.
      mIsSuppressConsumptionEvents = false;
   }

   @Override
   protected void onPause() {
      Log.d(TAG, "onPause()");
      super.onPause();
   }

   @Override
   protected void onStop() {
      super.onStop();
      // The purchase retry receiver listens only between onResume and onStop.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mPurchaseRetryBroadcastReceiver);

      processSessionTimerOnStop();
   }

   /**
    * Activity.startActivity routes through this overload with request code -1, so plain starts
    * also mark the next stop as in-app navigation rather than the end of the session. It is final
    * so subclasses cannot drop the flag.
    */
   @Override
   public final void startActivityForResult(final Intent intent, final int requestCode) {
      // suppress auto-generated events from activties that are about to exit
      mIsSuppressConsumptionEvents = true;

      super.startActivityForResult(intent, requestCode);
   }

   /**
    * Same rule for the overload with an options bundle, which startActivity with options uses.
    */
   @Override
   public final void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
      // suppress auto-generated events from activties that are about to exit
      mIsSuppressConsumptionEvents = true;

      super.startActivityForResult(intent, requestCode, options);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      Log.d(getTag(), "onDestroy()");
      // The music stopped receiver stays registered from onResume until onDestroy, longer than the
      // purchase retry receiver.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
   }

   @Override
   public boolean onCreateOptionsMenu(final Menu menu) {
      super.onCreateOptionsMenu(menu);
      getMenuInflater().inflate(R.menu.main, menu);

      enableNowPlayingMenuItem(this, menu);
      configureSearch(menu);

      return true;
   }

   @UiThread
   @MainThread
   @CallSuper
   public void onPerformUpgrade(@Nullable final String eventName) {
      returnForUpgrade();
   }

   @CallSuper
   public void onShowSettingFragment() {
      final Intent settingFragment = new Intent();
      settingFragment.putExtra("EXTRA_APP_SECTION", "account");
      returnForAppSection(settingFragment);
   }

   /**
    * Shows the thank you dialog fragment in response to the action in the
    * activity's action bar.
    */
   @CallSuper
   public void onShowThankYouPopup() {
      // Width is in pixels, so a root view 1080 px wide passes 1040.
      ThankYouDialogFragment
         .newInstance(findViewById(android.R.id.content).getRootView().getWidth() - 40)
         .show(getSupportFragmentManager(), "dialog");
   }

   /**
    * Sets up the search bar
    *
    * @param menu the menu
    */
   protected final void configureSearch(final Menu menu) {

      // A failure here only disables search; the menu is still shown.
      try {
         final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
         final MenuItem searchMenuItem = menu.findItem(R.id.search);
         final SearchView searchView = (SearchView) searchMenuItem.getActionView();

         // Returns quietly when the menu has no search action view or the search service is
         // unavailable.
         if (searchView == null || searchManager == null) {
            return;
         }
         searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

         searchView.setSubmitButtonEnabled(true);
         searchView.setIconifiedByDefault(true);
         // Lets the expanded search view fill the full bar width.
         searchView.setMaxWidth(Integer.MAX_VALUE);

         searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String searchTerm) {

               // Null or empty terms are not consumed; returning false leaves them to SearchView's
               // default handling.
               if (searchTerm != null && !searchTerm.isEmpty()) {

                  hideKeyboard();
                  onSearch(searchTerm);
                  searchView.clearFocus();
                  return true;
               }
               return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
               return false;

            }
         });

      } catch (Exception ex) {
         Log.e(TAG, "Error occured when setting up the search feature.");
         ex.printStackTrace();
      }
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      final int id = item.getItemId();

      if (id == R.id.action_now_playing) {
         gotoNowPlaying(this);
         return true;
      } else if (id == android.R.id.home) {
         // Marked as exiting so this activity's onStop does not end the session.
         notifyActivityExiting();
         finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }

   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      Log.d(getTag(), "onActivityResult()");
      // Any child result, including a cancel, clears the exit flag below, because this activity is
      // in front again.
      super.onActivityResult(requestCode, resultCode, data);

      // reset the flag to suppress events sent by activities that are exiting
      mIsSuppressConsumptionEvents = false;

      // With upstream handling on, codes 122, 117 and 119 are passed on by finishing this activity
      // with the same code, and 118 just finishes it. Other codes are left to the subclass.
      if (isHandlingUpstreamReturns()) {
         handleUpstreamReturn(resultCode, data);
      }
   }

   /**
    * Primary search dispatching method, designed to be used from subclasses.
    *
    * @param searchTerm the user's search request
    */
   protected void onSearch(final String searchTerm) {

      // An open search screen runs the new term itself instead of stacking another search screen.
      if (this instanceof SearchActivity) {
         ((SearchActivity) this).startNewSearch(searchTerm);
      } else {
         // -1 when there is no bottom nav. The value is passed so the search screen can mark the
         // same item.
         final int selectedNavId = mBottomNavigationView != null
            ? mBottomNavigationView.getSelectedItemId()
            : -1;

         final Intent intent = new Intent(this, SearchActivity.class);
         intent.putExtra("EXTRA_SEARCH_TERM", searchTerm);

         // store the previous bottom nav item
         intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", selectedNavId);

         // Started for result so bottom nav and other upstream codes from the search screen come
         // back through onActivityResult.
         startActivityForResult(intent, 4);
      }

   }

   @Override
   public void onSaveInstanceState(final Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   @Override
   public final void onAppEvent(final String name, final String value) {
      Log.d(TAG, "onAppEvent()");
      Log.d(TAG, "name=" + name + "; value=" + value);

      // user dismisses the banner
      if (name != null && name.equals("close")) {
         // Hides the banner and logs the dismissal; the value is not processed further.
         toggleBannerAd(false);
         // log the app event
         sendEvent(this, EventType.APPLICATION, "ftp_users_dismisses_ad_event");
         return;
      }

      // Other app events are only parsed and logged. A value that is not JSON stops processing.
      if (value != null) {

         // log that the value was received
         try {
            Log.d(TAG, "JSONObject parsed:" + new JSONObject(value).toString());
         } catch (JSONException e) {
            Log.e(TAG, "Add event value could not be parsed");
            e.printStackTrace();
            return;
         }

         if (name != null) {
            if (name.equals("click")) {
               Log.d(TAG, "Add click received. Processing.");
            } else if (name.equals("impression")) {
               Log.d(TAG, "Add impression received. Processing.");
            }
         } else {
            Log.e(TAG, "Add event value is null.");
         }

      } else {
         Log.e(TAG, "Add event value is null.");
      }

   }

   /**
    * Delegates back pressed event out to active fragments.
    */
   @Override
   public void onBackPressed() {
      // The flag is set before delegating, so it holds even when a fragment listener consumes the
      // press without finishing. The task's last activity leaves the app, so its stop ends the
      // session.
      notifyActivityExiting(!isTaskRoot());

      // A registered listener takes over completely. It can call onPressBack to get the default
      // onBackPressedImpl behaviour.
      if (mBackPressedListener != null) {
         mBackPressedListener.onBackPressed();
      } else {
         onBackPressedImpl();
      }
   }

   @Override
   public final void onSetBackPressedListener(@Nullable final IBackPressedListener backPressedListener) {
      mBackPressedListener = backPressedListener;
   }

   @Override
   public final void onPressBack() {
      onBackPressedImpl();
   }

   /**
    * Override this to propagate default back pressed down to hosted fragment if
    * one exists.
    */
   protected void onBackPressedImpl() {
      // Finishes without setting a result here.
      finish();
   }

   /**
    * Apply the app's default locale
    */
   @Override
   protected final void attachBaseContext(final Context base) {
      // apply language
      final ContextWrapper localeContext = LanguageUtil.setLocale(base, isLoggedIn());

      // LanguageUtil.setLocale runs before onCreate, so a subclass's isLoggedIn must not rely on
      // state set up in onCreate.
      if (localeContext != null) {
         super.attachBaseContext(localeContext);
      }


   }

   /* ----------------- advanced post back handling ------------------ */

   public void notifyActivityExiting() {
      mIsSuppressConsumptionEvents = true;
   }

   public void notifyActivityExiting(final boolean isTrue) {
      mIsSuppressConsumptionEvents = isTrue;
   }

   protected void notifyOnActivityResultCalled() {
      mIsSuppressConsumptionEvents = false;
   }

   /**
    * To suppress the stored event, call this before the first onResume, where sendStoredEvent
    * runs. Once the event has been sent the flag has no effect. Passing false later lets the next
    * onResume send it.
    */
   protected void setShouldSuppressStoredEvent() {
      mShouldSuppressStoredEvent = true;
   }

   protected void setShouldSuppressStoredEvent(final boolean value) {
      mShouldSuppressStoredEvent = value;
   }

   /* --------------------- now playing stuff ----------------------- */

   public void enableNowPlayingMenuItem(final Activity context, final Menu menu) {
      final MenuItem item = menu.findItem(R.id.action_now_playing);

      if (item != null) {
         // The item shows only while a player exists and is playing; otherwise it is hidden.
         if (MediaPlayerService.getMediaPlayer() != null && MediaPlayerService.getMediaPlayer().isPlaying()) {
            // apply custom menu item view
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new animated view is inflated on each menu rebuild and replaces the item's action
            // view.
            _nowPlayingImageView = (ImageView) inflater.inflate(R.layout.np_action_radio, null);
            _nowPlayingImageView.setBackgroundResource(R.drawable.np_animation_list);
            ((AnimationDrawable) _nowPlayingImageView.getBackground()).start();

            _nowPlayingImageView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(final View v) {
                  // onNowPlaying runs before RadioPlayerActivity starts, so subclasses can react
                  // first.
                  onNowPlaying();
                  gotoNowPlaying(context);
               }
            });

            MenuItemCompat.setActionView(item, _nowPlayingImageView);
            item.setVisible(true);
         } else {
            item.setVisible(false);
         }
      }
   }

   /**
    * Retrieve the custom view that holds the now playing image view
    *
    * @return the view that contains the animated now playing nav item
    */
   @Nullable
   public ImageView getNowPlayingImageView() {
      return _nowPlayingImageView;
   }

   /**
    * Gets called when user selects the now playing icon.
    */
   protected void onNowPlaying() {
   }

   /* ------------------- status messaging stuffs ---------------------- */

   @Override
   public final void showProgress() {
      mProgress = DialogUtil.createProgressDialog(this, mProgress);
   }

   @Override
   public final void showError(final WebServiceResponse response) {
      ErrorUtil.handleError(this, response);
   }

   @Override
   public final void showError(final WebServiceException webServiceException) {
      // Posted to the UI thread so this can be called from background callbacks.
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            WebServiceUtil.tellUser(BaseActivity.this, webServiceException);
         }
      });
   }

   @Override
   public final void showError(final String message) {
      Utilities.showErrorDialog(message, this);
   }

   @Override
   public final void showError(@StringRes final int message) {

      showError(getString(message));
   }

   @Override
   public final void hideProgress() {
      // Does nothing if no progress dialog was ever shown.
      if (mProgress != null) {
         mProgress.dismiss();
      }
   }

   /* ---------------------- session timer methods ----------------------- */

   protected boolean isExcludedFromSessionTiming() {
      return false;
   }

   public void processSessionTimerOnResume() {
      // the session has not yet started
      if (sSessionTimer == null && !isExcludedFromSessionTiming()) {
         // sSessionTimer is static, so one timer spans all activities. It starts on the first
         // resume after it was cleared, and later resumes do not restart it while it runs.
         // Excluded activities never start it.
         sSessionTimer = new ElapsedTimeTimer();
         sSessionTimer.start();
      }
   }

   public void processSessionTimerOnStop() {
      // Only a stop that no navigation path flagged ends the session, for example pressing Home.
      // Excluded activities never end it.
      if (!mIsSuppressConsumptionEvents && !isExcludedFromSessionTiming()) {

         // Clearing the timer lets the next resume start a new session. The elapsed seconds go out
         // as a string, so a 95 second session logs "95".
         if (sSessionTimer != null) {
            // stop it and log the consumption event
            long elapsedTimeSeconds = sSessionTimer.getElapsedTimeSeconds();
            sSessionTimer = null;

            // send consumption event
            AnalyticsFacade.INSTANCE.logApplicationConsumption(this, 4, "" + elapsedTimeSeconds);
         }
      }
   }

   /* -------------------------- event methods ---------------------- */

   @Override
   public HashMap<String, Object> getEventData(final String eventName) {
      // The default attaches no data; subclasses override this to add data per event name.
      return null;
   }

   @Override
   public void sendEvent(@NonNull final Context context, @NonNull final EventType type, final String eventName) {
      sendEvent(context, type, eventName, getEventData(eventName));
   }

   @Override
   public void sendEvent(@NonNull final Context context, @NonNull final EventType type, final String eventName, final Map<String, Object> eventData) {

      // delegate out to event Facade
      switch (type) {
         // Only APPLICATION events are dispatched; other types are dropped. The facade always gets
         // this activity, not the context argument.
         case APPLICATION:
            EventFacade.logAppEvent(this, eventName, eventData);
            break;
      }
   }

   @Override
   public void storeEvent(final Intent intent, final String eventName) {
      storeEvent(intent, eventName, getEventData(eventName));
   }

   @Override
   public void storeEvent(final Intent intent, final String eventName, final HashMap<String, Object> eventData) {
      // These keys must match the ones sendStoredEvent and getStoredEventData read from the
      // started activity's intent.
      EventUtil.storeEvent(intent, "FIELD_NAME_EVENT_NAME", "FIELD_NAME_EVENT_DATA", eventName, eventData);
   }

   @Override
   public void sendStoredEvent() {
      // if the stored event has not fired, and the flag to suppress the stored
      // event hasn't been set
      if (!mIsStoredEventFired && !mShouldSuppressStoredEvent) {

         // ensure this fires only one time
         mIsStoredEventFired = true;

         // the intent that got this instance of this view started
         final Intent intent = getIntent();

         // event name will be null if no event was stored in the intent
         final String eventName = intent.getStringExtra("FIELD_NAME_EVENT_NAME");

         // An intent with no stored event name sends nothing, yet still counts as fired.
         if (eventName != null) {

            HashMap<String, Object> eventData = getStoredEventData();

            // without stored event data, fall back to the activity's event data
            if (eventData == null) {
               eventData = getEventData(eventName);
            }

            sendEvent(this, EventType.APPLICATION, eventName, eventData);
         }
      }
   }

   @Override
   public HashMap<String, Object> getStoredEventData() {
      // Null when the intent carries no event data.
      return (HashMap<String, Object>) getIntent().getSerializableExtra("FIELD_NAME_EVENT_DATA");
   }

   /* ----------------- bottom nav stuff ------------------- */

   protected boolean isLoggedIn() {
      // The default treats the screen as logged in when choosing the locale; screens used while
      // signed out override it.
      return true;
   }

   protected boolean isHandlingUpstreamReturns() {
      // Subclasses return false to end the forwarding chain and handle the codes themselves.
      return true;
   }

   /**
    * Used as the log tag for lifecycle messages.
    */
   protected abstract String getTag();

   /**
    * A bottom nav down handler that subclasses may override if they need to do
    * extra work after a bottom nav event happens but before the host activity
    * starts. When this is called, the appropriate return values have not yet
    * been returned.
    */
   protected void onBottomNavEvent(final int id) {
   }

   public final BottomNavigationView getBottomNavView() {
      return mBottomNavigationView;
   }

   public final int getBottomNavSelection() {
      return mBottomNavigationView != null
         ? mBottomNavigationView.getSelectedItemId()
         : -1;
   }

   /**
    * Attaches the bottom nav listener and selects the given item.
    *
    * @param selectedNavItem the item to select, or -1 for none
    */
   protected void loadBottomNav(final int selectedNavItem) {
      // Tapping an item never navigates here. This activity finishes with result 122 and the item
      // id under EXTRA_BOTTOM_NAV_ID, and each caller passes that further down the stack.
      mNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

         @Override
         public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
            // An id not listed in the cases below leaves the intent without EXTRA_BOTTOM_NAV_ID.
            final Intent destIntent = new Intent();

            // handle the user's action
            onBottomNavEvent(item.getItemId());

            // -- return the appropriate resultCode and put extra info so that
            // the
            // MainActivity knows where to take the user
            switch (item.getItemId()) {
               case R.id.action_home:
                  destIntent.putExtra("EXTRA_BOTTOM_NAV_ID", R.id.action_home);
                  break;
               case R.id.action_devotional:
                  destIntent.putExtra("EXTRA_BOTTOM_NAV_ID", R.id.action_devotional);
                  break;
               case R.id.action_growth_plans:
                  destIntent.putExtra("EXTRA_BOTTOM_NAV_ID", R.id.action_growth_plans);
                  break;
               case R.id.action_radio:
                  destIntent.putExtra("EXTRA_BOTTOM_NAV_ID", R.id.action_radio);
                  break;
               case R.id.action_life_themes:
                  destIntent.putExtra("EXTRA_BOTTOM_NAV_ID", R.id.action_life_themes);
                  break;
               case R.id.action_overflow:
                  destIntent.putExtra("EXTRA_BOTTOM_NAV_ID", R.id.action_overflow);
                  break;

            }

            // return b nav, and put b nav id in the extras using var destIntent
            handleUpstreamReturn(122, destIntent);
            // Returning false keeps the tapped item from showing as selected while this activity
            // finishes.
            return false;
         }
      };

      // only sets this if it was loaded in the subclass
      if (mBottomNavigationView != null) {
         // mBottomNavigationView stays null unless bound from a layout with
         // bottom_navigation. When it is null, taps are not wired and selection calls do
         // nothing.
         mBottomNavigationView.setOnNavigationItemSelectedListener(mNavigationItemSelectedListener);
      }

      // set the selected item to the passed in value
      if (selectedNavItem != -1) {
         // Checks the item without invoking the listener set above, so loading the nav does not
         // finish the activity.
         setBottomNavSelection(selectedNavItem);
      }
   }

   protected final void loadBottomNav(final Intent intent) {

      // get the bottom nav item passed in via the intent
      // NOTE: -1 is the default here so that -1 indicates failure to find/not
      // found
      final int selectedItem = intent.getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1);

      // A missing extra falls back to home. -1 marks "not found", so no real item id may be -1.
      if (selectedItem == -1) {
         loadBottomNav(R.id.action_home);
      } else {
         loadBottomNav(selectedItem);
      }
   }

   protected void selectBottomNavItem(final int navPos) {

      if (mBottomNavigationView != null) {
         // setSelectedItemId behaves like a tap and runs the listener from loadBottomNav, which
         // finishes this activity with result 122. Use setBottomNavSelection to only mark an item.
         mBottomNavigationView.setSelectedItemId(navPos);
      }
   }

   protected final void setBottomNavSelection(final int id) {
      if (mBottomNavigationView == null) {
         return;
      }

      // Ids not in the menu are ignored.
      MenuItem mi = mBottomNavigationView.getMenu().findItem(id);

      if (mi != null) {
         mi.setChecked(true);
      }
   }

   protected final void setBottomNavSelection(final Intent intent, final int defaultSelectedItem) {
      final int selectedItem = intent.getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1);

      if (selectedItem == -1) {
         setBottomNavSelection(defaultSelectedItem);
      } else {
         setBottomNavSelection(selectedItem);
      }
   }

   /**
    * Use this if you want to record a parent post id.
    *
    * @param id the post id you would like to record
    */
   protected final void setParentPostId(final String id) {
      mParentPostId = id;
   }

   protected final int getParentPostId() {
      try {
         // Non-numeric, null or out-of-range ids give 0: "42" gives 42, "abc" gives 0.
         return Integer.valueOf(mParentPostId);
      } catch (NumberFormatException ignored) {
      }
      return 0;
   }

   /* ------------------ action bar stuff ------------------- */

   protected final void setTitleAsLogo() {
      final ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
         actionBar.setDisplayShowTitleEnabled(false);
         actionBar.setDisplayShowCustomEnabled(true);

         // inflate the layout
         final LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         if (inflator == null) {
            return;
         }
         // Members get the giving layout; everyone else gets the free layout with the upgrade
         // button.
         mActionBarView = isMember() ? inflator.inflate(R.layout.action_bar_custom_main_giving, null)
            : inflator.inflate(R.layout.action_bar_custom_main_free, null);

         loadActionBarFetchersAndListeners(mActionBarView);
         actionBar.setCustomView(mActionBarView);
      }
   }

   /**
    * Sets up the layout for the action bar showing just a title
    *
    * @param text the text to display
    */
   protected final void setTitleText(final String text) {
      final ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
         actionBar.setDisplayShowTitleEnabled(false);
         actionBar.setDisplayShowCustomEnabled(true);

         // inflate the layout
         final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         if (inflater == null) {
            return;
         }
         mActionBarView = isMember() ? inflater.inflate(R.layout.action_bar_custom_text_giving, null)
            : inflater.inflate(R.layout.action_bar_custom_text_free, null);
         loadActionBarFetchersAndListeners(mActionBarView);
         final TextView textView = (TextView) mActionBarView.findViewById(R.id.id_action_bar_textView);

         if (textView != null) {
            textView.setText(text);
         }
         actionBar.setCustomView(mActionBarView);
      }
   }

   protected final void setTitleTextWithBack(final String text) {
      final ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowCustomEnabled(true);

         // inflate the layout
         final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         if (inflater == null) {
            return;
         }
         mActionBarView = isMember() ? inflater.inflate(R.layout.action_bar_custom_text_giving, null)
            : inflater.inflate(R.layout.action_bar_custom_text_free, null);
         // Must follow the inflate above because it reads mActionBarView. After it, both the title
         // text and the spacer finish the activity on tap.
         formatTextAndSpacerView(text);
         loadActionBarFetchersAndListeners(mActionBarView);
         actionBar.setCustomView(mActionBarView);
      }
   }

   protected final void setTitleTextWithBackSmall(final String text) {
      final ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowCustomEnabled(true);

         // inflate the layout
         final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         if (inflater == null) {
            return;
         }
         mActionBarView = isMember() ? inflater.inflate(R.layout.action_bar_custom_text_small_giving, null)
            : inflater.inflate(R.layout.action_bar_custom_text_small_free, null);
         formatTextAndSpacerView(text);
         loadActionBarFetchersAndListeners(mActionBarView);
         actionBar.setCustomView(mActionBarView);
      }
   }

   /* ------------------- action bar stuff ------------------------- */

   /**
    * Formats and attaches event listeners to the text and ActionBarSpacerView
    * components. Assumes mActionBarView has already been set-up for this
    * activity.
    *
    * @param text the text to display
    */
   private void formatTextAndSpacerView(final String text) {

      if (mActionBarView == null) {
         return;
      }
      final TextView textView = (TextView) mActionBarView.findViewById(R.id.id_action_bar_textView);
      final View actionBarSpacerView = mActionBarView.findViewById(R.id.id_action_bar_spacer);

      if (textView != null) {
         textView.setText(text);
         textView.setOnClickListener(v -> finish());
      }

      if (actionBarSpacerView != null) {
         actionBarSpacerView.setOnClickListener(v -> finish());
      }
   }

   /**
    * Loads the custom action bars with remote config data and initializes
    * the click event listeners for the action bar components
    */
   private void loadActionBarFetchersAndListeners(final View actionBarLayout) {

      if (actionBarLayout == null) {
         return;
      }

      // customize the content based on what kind of user is logged in
      if (isMember()) {
         // add the event listener for the thank you popup
         mGivingMembershipButton = (ConstraintLayout) actionBarLayout.findViewById(R.id.id_action_giving_membership);

         if (mGivingMembershipButton != null) {
            mGivingMembershipButton.setOnClickListener(v -> onShowThankYouPopup());
         }
      } else {
         // Logged every time a free user's action bar is built, once per title setup call.
         AnalyticsFacade.INSTANCE.logUpgradeEvent(this, "action_bar_prompt");

         // set up the upgrade button action
         mUpgradeButton = (ConstraintLayout) actionBarLayout.findViewById(R.id.id_action_upgrade_button);

         if (mUpgradeButton == null) {
            // Without an upgrade button, the remote text fetch is skipped as well.
            return;
         }
         mUpgradeButton.setOnClickListener(v -> {
            AnalyticsFacade.INSTANCE.logUpgradeEvent(this, "upgrade_screen_action_bar");

            onPerformUpgrade(null);
         });

         // set up the default dicts
         final HashMap<String, String> defaults = new HashMap<>();
         // The default is keyed by the same string as the lookup below, so the built-in label
         // shows when remote config has no value.
         defaults.put(getString(R.string.remote_config_action_bar_upgrade_button_text), getString(R.string.action_bar_upgrade));

         // fetch upgrade button text from remote config
         RemoteConfigSingleton.getInstance(this).fetchConfig(this, remoteConfig -> {
            String upgradeButtonText = remoteConfig.getString(getString(R.string.remote_config_action_bar_upgrade_button_text));

            final TextView tv = (TextView) actionBarLayout.findViewById(R.id.id_action_upgrade_button_text);
            if (tv != null) {
               tv.setText(upgradeButtonText);
            }
         }, defaults);
      }
   }

   /* ----------------- global complicated stuff ---------------- */

   protected final boolean handleUpstreamReturn(final int resultCode, final Intent data) {

      // bottom nav return
      if (resultCode == 122) {
         // 122 forwards the data unchanged, so the EXTRA_BOTTOM_NAV_ID from the original tap
         // survives every hop until it reaches an activity whose isHandlingUpstreamReturns is
         // false.
         returnForBottomNav(data);
         return true;

         // return to restart the main activity after upgrade
      } else if (resultCode == 117) {
         // 117 is forwarded with an empty intent; any data that came with it is dropped.
         returnForUpgrade();
         return true;

         // app section request from upstream
      } else if (resultCode == 119) {
         // 119 forwards the data, including EXTRA_APP_SECTION, unchanged.
         returnForAppSection(data);
         return true;

         // hard reset back to main activity
      } else if (resultCode == 118) {
         // Only this activity finishes. No result is set here, so 118 goes no further down, and
         // the caller sees whatever result was set earlier, by default RESULT_CANCELED.
         mIsSuppressConsumptionEvents = true;
         finish();
         return true;
      } else {
         return false;
      }
   }

   /* ---------------------------- ad methods ---------------------------- */

   protected final void loadBannerAd() {

      // The listener and close button are set up for every user; only non-premium users then
      // request an ad.
      initializeBannerAd();

      // wipe out the ads if logged in
      if (!UserProfileController.getUserInstance().isPremiumAccount()) {
         loadNewAdd();
      }
   }

   protected final void initializeBannerAd() {

      final DeviceSettings deviceSettings = SystemDefaults.getInstance().getSettings();

      if (deviceSettings != null) {

         // A footer unit code from device settings takes precedence; otherwise the built-in banner
         // unit id is used.
         if (deviceSettings.getMobileAdSettings() != null && deviceSettings.getMobileAdSettings().getFooterAdUnitCode() != null) {
            mAdUnitId = deviceSettings.getMobileAdSettings().getFooterAdUnitCode();
         } else {
            mAdUnitId = getString(R.string.banner_ad_unit_id);
         }

      } else {
         mAdUnitId = getString(R.string.banner_ad_unit_id);
      }
      Log.d(TAG, "Initializing ad with adUnit=" + mAdUnitId);

      mAdImageView = (ImageView) findViewById(R.id.id_ad_image_view);

      // The layout must contain id_ad_bottom_close, because the listener is attached without a
      // null check.
      mAdButtonClose = (ImageView) findViewById(R.id.id_ad_bottom_close);
      mAdButtonClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View v) {
            toggleBannerAd(false);
         }
      });

      mAdListener = new AdListener() {

         @Override
         public void onAdClosed() {
            Log.d(TAG, "onAdClosed");
            super.onAdClosed();

            // log the close event
            sendEvent(BaseActivity.this, EventType.APPLICATION, "daily_feed_select_ad_event");
         }

         @Override
         public void onAdFailedToLoad(final int errorCode) {
            Log.d(TAG, "onAdFailedToLoad");

            // hide the ad components if possible
            if (mAdButtonClose != null) {
               mAdButtonClose.setVisibility(View.GONE);
            }

            if (mAdImageView != null) {
               mAdImageView.setVisibility(View.GONE);
            }

            if (mAdButtonClose != null) {
               mAdButtonClose.bringToFront();
            }
         }

         @Override
         public void onAdLeftApplication() {
            super.onAdLeftApplication();
         }

         @Override
         public void onAdOpened() {
            super.onAdOpened();
         }

         @Override
         public void onAdLoaded() {
            // The close button is shown and raised above the ad image only after an ad loads.
            Log.d(TAG, "onAdLoaded");

            // show the close button
            mAdButtonClose.setVisibility(View.VISIBLE);
            mAdButtonClose.bringToFront();
         }

         // DFP event
         @Override
         public void onAdClicked() {
            super.onAdClicked();
            Log.d(TAG, "Add click received. Processing.");
         }

         // DFP event
         @Override
         public void onAdImpression() {
            super.onAdImpression();
            Log.d(TAG, "onAdImpression");
            Log.d(TAG, "Add impression received. Processing.");
         }
      };

   }

   @Override
   public final AdListener getAdListener() {
      return mAdListener;
   }

   /**
    * Shows and loads, or just hides the ad
    *
    * @param isShown determines whether the ad should show
    */
   protected final void toggleBannerAd(final boolean isShown) {

      // remove ad for memeber
      if (isMember()) {
         // Members never get a banner through this method, whether shown or hidden.
         return;
      }
      if (isShown) {
         loadNewAdd();
      } else {

         if (null != mAdButtonClose) {
            mAdButtonClose.setVisibility(View.GONE);
         }

         if (null != mAdImageView) {
            mAdImageView.setVisibility(View.GONE);
         }
      }
   }

   protected void onConfigureBannerAdTargeting(@NonNull final PublisherAdRequest.Builder publisherAdBuilder) {
      // Subclasses overriding this should call super to keep the language key. The locale is
      // upper-cased, so "en" becomes "EN".
      publisherAdBuilder.addCustomTargeting("language", LanguageUtil.getLocale(this, isLoggedIn()).toUpperCase());
   }

   /* ---------------------- intent result methods -------------------- */

   /**
    * System return method that passes off control to upstream intent
    *
    * @param data the data that should get passed to the bottom nav view; this
    *             must include an extra: EXTRA_BOTTOM_NAV_ID
    */
   protected final void returnForBottomNav(final Intent data) {
      returnResult(122, data);
   }

   /* ------------------- return methods ----------------------------- */

   protected final void returnForAppSection(final Intent data) {
      returnResult(119, data);
   }

   protected final void returnForUpgrade() {
      returnResult(117);
   }

   protected final void returnResult(final int resultCode) {
      returnResult(resultCode, new Intent());
   }

   /**
    * Universal return mechanism
    *
    * @param resultCode the exiting result code for this activity
    * @param data       the activity's return data
    */
   protected final void returnResult(final int resultCode, final Intent data) {
      // The result goes to the embedding parent when there is one, so it reaches that parent's
      // caller.
      setResultValues(resultCode, data);
      // The flag is set before finish so the onStop that follows keeps the session running.
      mIsSuppressConsumptionEvents = true;
      finish();
   }

   /**
    * Called when the configuration has changed. Default is to reload the Main
    * Activity.
    */
   protected void reloadPageAfterConfigChange() {
      // Restarting MainActivity clears the task, so every screen is rebuilt with the new
      // configuration.
      gotoMainActivity();
   }

/* ---------------------- misc view methods --------------------------- */

   protected final void hideActionBarGivingMembershipButtons() {
      if (mUpgradeButton != null) {
         mUpgradeButton.setVisibility(View.GONE);
      }

      if (mGivingMembershipButton != null) {
         mGivingMembershipButton.setVisibility(View.GONE);
      }
   }

   protected final void hideAdForPremium() {
      if (isMember()) {
         if (mAdButtonClose != null) {
            mAdButtonClose.setVisibility(View.GONE);
         }
         if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
         }
      }
   }

   protected final void hideActionBar() {
      final ActionBar actionBar = getSupportActionBar();

      if (actionBar != null) {
         actionBar.hide();
      }
   }

   public void hideActionBarHome() {
      final ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setHomeButtonEnabled(false);
         actionBar.setDisplayShowHomeEnabled(false);
         actionBar.setDisplayHomeAsUpEnabled(false);
      }
   }

   protected final void hideBottomNav() {
      if (mBottomNavigationView != null) {
         mBottomNavigationView.setVisibility(View.GONE);
      }
   }

   protected final void hideKeyboard() {
      final View view = getCurrentFocus();

      if (view != null) {
         final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

         if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
      }

   }

   protected final void hideStatusBar() {
      // Replaces all other system UI visibility flags with FULLSCREEN alone.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
   }

   protected final boolean isMember() {
      final User user = UserProfileController.getUserInstance();

      // No user instance counts as a non-member.
      if (user != null) {
         return user.isPremiumAccount();
      }
      return false;
   }
   /* ------------------ navigation helper methods ---------------- */

   protected void gotoMainActivity() {
      Log.d(getTag(), "start MainActivityNG");
      notifyActivityExiting();
      Intent intent = new Intent(this, MainActivity.class);
      // CLEAR_TASK with NEW_TASK removes every activity in the task before MainActivity starts,
      // and finish ends this one too.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
   }

   protected void gotoMainActivity(final String eventType, final HashMap<String, Object> eventData) {
      Log.d(getTag(), "start MainActivityNG");
      notifyActivityExiting();
      Intent intent = new Intent(this, MainActivity.class);

      // The event rides on the intent and is sent by sendStoredEvent when the new screen first
      // resumes, if that screen extends this class.
      storeEvent(intent, eventType, eventData);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
   }

   private void gotoNowPlaying(final Activity context) {
      Intent nowPlayingIntent = new Intent(context, RadioPlayerActivity.class);
      // Started for result with request code 124. When context is a BaseActivity this sets the
      // exit flag, so opening the player does not end the session.
      context.startActivityForResult(nowPlayingIntent, 124);
   }

   /* -------------- provider/ADS MVC methods --------------- */

   /**
    * Loads the ad banner that runs across the bottom of the page.
    */
   private void loadNewAdd() {
      // A new loader is built on every call. mAdUnitId and mAdListener come from
      // initializeBannerAd, which must run first.
      mAdLoader = AdUtil.buildAdLoader(this, mAdUnitId, mAdImageView, mAdListener, mAdInfo);

      // Create an ad request.
      final PublisherAdRequest.Builder publisherAdBuilder = new PublisherAdRequest.Builder();

      // Targeting must be added before build, since the built request is fixed.
      onConfigureBannerAdTargeting(publisherAdBuilder);
      final PublisherAdRequest adRequest = publisherAdBuilder.build();

      if (mAdLoader != null) {
         mAdLoader.loadAd(adRequest);
      }
   }

   private void setResultValues(final int resultCode, final Intent data) {
      // getParent is non-null only for an activity embedded in another activity.
      if (getParent() == null) {
         setResult(resultCode, data);
      } else {
         getParent().setResult(resultCode, data);
      }
   }

}
