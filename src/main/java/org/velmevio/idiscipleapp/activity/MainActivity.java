/*
 * Hosts the app's sections in one fragment container and swaps the fragment shown, picked from
 * bottom navigation taps, section names, menu positions, launch intent extras or a queued startup
 * command. Startup runs as a chain of three web calls: getUserInfo's listener calls registerApp,
 * whose listener calls getMetaDataInfo, whose listener calls runPostWebServiceProcessing once
 * device settings exist, and only that last step decides which section to show.
 * mLastLoadedFragment, mInboxFragment and mIsHome are shared by the loaders, the back handler and
 * the broadcast receivers. The chosen section is written to the saved instance state and restored
 * in onCreate. A purchase retry service is started and bound in onCreate and unbound in onStop or
 * onDestroy.
 */
package org.velmevio.idiscipleapp.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.ChangePasswordActivity;
import org.velmevio.idiscipleapp.activity.account.MyProfileFragment;
import org.velmevio.idiscipleapp.activity.bible.BibleFragment;
import org.velmevio.idiscipleapp.activity.bible.BibleTranslationFragment;
import org.velmevio.idiscipleapp.activity.connections.InboxListFragment;
import org.velmevio.idiscipleapp.activity.connections.MessageListFragment;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewFragment;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansFragment;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.activity.main.IFragmentLoader;
import org.velmevio.idiscipleapp.activity.main.MenuHelper;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.activity.search.SearchFragment;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.constants.android.ResultConstants;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.fcm.FcmHelper;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.FacebookAnalyticsHelper;
import org.velmevio.idiscipleapp.helper.navigation.InternalCommand;
import org.velmevio.idiscipleapp.helper.navigation.NavigationCommand;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.MessageThread;
import org.velmevio.idiscipleapp.models.RegistrationRequest;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.models.UrlSettings;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.pattern.command.CommandQueue;
import org.velmevio.idiscipleapp.services.IRegistrationServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.android.PurchaseRetryService;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.LanguageUtil;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.TimeUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.velmevio.idiscipleapp.util.firebase.RemoteConfigSingleton;

public class MainActivity extends BaseActivity implements IApplicationEventHandler, IFragmentLoader {
    /**
     * Keys for the saved section state; onCreate and onSaveInstanceState must use the same keys.
     * The key named "_IS_OVERVIEW" holds mIsLoadedSectionFromOverflowMenu.
     */
    private static final String STATE_LOADED_SECTION = "STATE_LOADED_SECTION";
    private static final String STATE_LOADED_SECTION_IS_OVERVIEW = "STATE_LOADED_SECTION_IS_OVERVIEW";
    private static final String STATE_LOADED_SECTION_IS_SAVED = "STATE_LOADED_SECTION_IS_SAVED";
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Once set, the Bible section opens straight into BibleFragment at this translation's
     * bookmark; while null it opens the translation picker instead.
     */
    private BibleTranslation mBibleTranslation;
    /**
     * Set in onServiceConnected, and cleared on disconnect or in onStop, so a non-null value means
     * a live connection that onStop still has to unbind.
     */
    private PurchaseRetryService.PurchaseRetryBinder mBoundServiceBinder;
    /**
     * Kept between loads so that leaving a message thread returns to the same inbox instance; it
     * is replaced with a fresh instance when an inbox update arrives while it is showing, or when
     * onInboxOrphanedFragment runs.
     */
    private InboxListFragment mInboxFragment;
    /**
     * Read by the back handler (exit or go home) and by the feed receiver, which refreshes data
     * only while home is showing.
     */
    private boolean mIsHome = true;
    /**
     * Set by checkForIncomingLoad and read by runPostWebServiceProcessing to pick the startup
     * path; at most one of these two flags is set.
     */
    private boolean mIsIncomingCommand;
    private boolean mIsIncomingSection;
    /**
     * Says whether mLoadedSection indexes the overflow menu (true) or the main menu (false).
     */
    private boolean mIsLoadedSectionFromOverflowMenu;
    /**
     * True once any section has been loaded; after a restore it makes startup reopen
     * mLoadedSection instead of home.
     */
    private boolean mIsLoadedSectionSaved;
    private boolean mIsServiceBound;
    /**
     * The fragment most recently put in the container, checked with instanceof by the back
     * handler, the inbox receiver and onGrowthPlansLoaded.
     */
    private Fragment mLastLoadedFragment;
    private int mLoadedSection;
    /**
     * Each startup step replaces this reference with a new dialog, and listeners dismiss whatever
     * it points to at that moment.
     */
    private ProgressDialogFragment mProgress;
    /**
     * An upgrade result from onActivityResult is parked here and handled in onPostResume, once
     * fragment transactions can be committed again.
     */
    private boolean mShouldProcessUpstreamResult;
    private CharSequence mTitle = "";
    private int mUpstreamResult;

    /**
     * Defaults to this activity; setFragmentLoader can route loadSection's output through another
     * loader.
     */
    private IFragmentLoader mFragmentLoader = this;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Calling getUserInfo restarts the whole startup chain, so a feed update seen while
            // home is showing reloads user data, registration, settings and the home section.
            if (MainActivity.this.mIsHome) {
                MainActivity.this.getUserInfo();
            }
        }
    };
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // A binder of any other type leaves the field unchanged; initiateRetry is still called
            // and does nothing when the field is null.
            if (service instanceof PurchaseRetryService.PurchaseRetryBinder) {
                MainActivity.this.mBoundServiceBinder = (PurchaseRetryService.PurchaseRetryBinder) service;
            }
            initiateRetry();
        }

        public void onServiceDisconnected(ComponentName className) {
            MainActivity.this.mBoundServiceBinder = null;
        }

        private void initiateRetry() {
            try {
                if (MainActivity.this.mBoundServiceBinder != null) {
                    MainActivity.this.mBoundServiceBinder.schedulePurchaseRetry();
                }
            } catch (PurchaseRetryService.PurchaseRetryException e) {
                String msg = "initiateRetry(): failed on retry:" + e.getLocalizedMessage();
                Log.e(MainActivity.TAG, msg);
                Utilities.showErrorDialog(msg, MainActivity.this);
            }
        }
    };
    private final BroadcastReceiver mInboxIntentReceiver = new BroadcastReceiver() {
        // Synchronized on the receiver object, so two inbox broadcasts never swap fragments at the
        // same time.
        public synchronized void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // Date updates need no handling here
            if (action.equals("INTENT_ACTION_INBOX_UPDATE")) {
                // On an inbox update, a resumed inbox or thread screen is replaced by a fresh
                // inbox; a screen that is not resumed is only flagged as orphaned, so no fragment
                // transaction is committed while it is in the background.
                if (MainActivity.this.mLastLoadedFragment instanceof InboxListFragment
                        || MainActivity.this.mLastLoadedFragment instanceof MessageListFragment) {
                    if (MainActivity.this.mLastLoadedFragment.isResumed()) {
                        MainActivity.this.mInboxFragment = new InboxListFragment();
                        MainActivity.this.loadFragmentWithAnimation(MainActivity.this.mInboxFragment,
                                MainActivity.this.getString(R.string.menu_title_inbox_threads));
                    } else {
                        ((BaseFragment) MainActivity.this.mLastLoadedFragment).setIsOrphaned(true);
                    }
                }
            } else if (action.equals("INTENT_ACTION_INBOX_UPDATE_READ_STATUS")) {
                // A read status update is passed on only while the inbox list itself is resumed; a
                // missing thread id extra arrives as 0.
                if (MainActivity.this.mInboxFragment != null
                        && MainActivity.this.mLastLoadedFragment instanceof InboxListFragment
                        && MainActivity.this.mLastLoadedFragment.isResumed()) {
                    int threadId = intent.getIntExtra("org.velmevio.extra.MESSAGE_THREAD_ID", 0);
                    MainActivity.this.mInboxFragment.updateReadStatus(threadId);
                }
            }
        }
    };

    protected final String getTag() {
        return TAG;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate():Enter");
        // Restored before setup, so runPostWebServiceProcessing can later reopen the saved
        // section.
        if (savedInstanceState != null) {
            this.mIsLoadedSectionSaved = savedInstanceState.getBoolean(STATE_LOADED_SECTION_IS_SAVED);
            this.mLoadedSection = savedInstanceState.getInt(STATE_LOADED_SECTION);
            this.mIsLoadedSectionFromOverflowMenu = savedInstanceState.getBoolean(STATE_LOADED_SECTION_IS_OVERVIEW);
        }
        // The layout must be set before ButterKnife binds views and before configureBottomNav
        // looks up the bottom bar.
        setContentView(R.layout.activity_main);
        Utilities.setContext(this);
        ScreenUtil.storeScreenDimensions(this);
        ButterKnife.bind(this);
        RemoteConfigSingleton.getInstance(this).setDefaults();
        loadRaygun();
        configureBottomNav();
        // Must run before getUserInfo, which reads the incoming flags through isIncomingLoad to
        // decide whether to show a progress dialog.
        checkForIncomingLoad();
        hideActionBarHome();
        startAndBindPurchaseRetryService();
        VelmeVioApplication.setIsMainLoaded(true);
        LanguageUtil.saveSelectedLocale(this, true);
        // The result is discarded here; onResume runs the same check and recreates the activity
        // when it returns false.
        TimeUtil.isSameDay(this, "METADATA");
        // Starts the startup chain; the first section is loaded only when the chain reaches
        // runPostWebServiceProcessing.
        getUserInfo();
        setShouldSuppressStoredEvent();
        CacheUtil.clearStartupCaches();
        // These receivers are registered once and stay until onDestroy, so broadcasts that arrive
        // while another screen is in front are still heard.
        IntentFilter filter = new IntentFilter();
        filter.addAction("INTENT_ACTION_INBOX_UPDATE");
        filter.addAction("INTENT_ACTION_INBOX_UPDATE_DATES");
        filter.addAction("INTENT_ACTION_INBOX_UPDATE_READ_STATUS");
        // The inbox receiver listens on the local broadcast manager and the feed receiver on the
        // context; each is unregistered from the same place in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mInboxIntentReceiver, filter);
        registerReceiver(this.mMessageReceiver, new IntentFilter("org.velmevio.idiscipleapp.feed.updated"));
    }

    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    protected final void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        FacebookAnalyticsHelper.getInstance(this).measureActivation(getApplication());
        // When the same-day check fails, the activity is recreated so the startup chain runs
        // again.
        if (!TimeUtil.isSameDay(this, "METADATA")) {
            recreate();
        }
        setRequestedOrientation(1);
        // The password screen opens only when the controller says it is showing and a recommended
        // password is present; an empty password skips it.
        if (UserProfileController.getInstance().getIsChangePasswordShowing() && !TextUtils.isEmpty(UserProfileController.getInstance().getRecommendedPassword())) {
            showChangePasswordScreen();
        }
    }

    private void showChangePasswordScreen() {
        // Started from the base context with extra flags added to the intent.
        Intent intent = new Intent(getBaseContext(), ChangePasswordActivity.class);
        intent.addFlags(268468224);
        getBaseContext().startActivity(intent);
    }

    protected final void onPause() {
        super.onPause();
        FacebookAnalyticsHelper.getInstance(this).measureDeactivation(getApplication());
    }

    protected void onStop() {
        super.onStop();
        // dismissAllowingStateLoss is used because the state may already be saved by the time
        // onStop runs.
        if (this.mProgress != null) {
            this.mProgress.dismissAllowingStateLoss();
        }
        // Unbinding here also clears mIsServiceBound, so onDestroy does not unbind a second time;
        // a binding that never connected is still unbound in onDestroy.
        if (this.mBoundServiceBinder != null) {
            unbindService(this.mConnection);
            this.mBoundServiceBinder = null;
            this.mIsServiceBound = false;
        }
    }

    protected final void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mInboxIntentReceiver);
        unregisterReceiver(this.mMessageReceiver);
        if (this.mIsServiceBound) {
            unbindService(this.mConnection);
            this.mIsServiceBound = false;
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode + ":data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        NavigationBarView bottomNav = getBottomNavView();
        // Every result is ignored when the layout has no bottom bar.
        if (bottomNav != null) {
            switch (resultCode) {
                case ResultConstants.RESULT_PERFORM_UPGRADE:
                    // Handled later in onPostResume rather than here, before the activity has
                    // resumed.
                    this.mShouldProcessUpstreamResult = true;
                    this.mUpstreamResult = resultCode;
                    return;
                case ResultConstants.RESULT_GOTO_APP_SECTION:
                    if (data != null) {
                        // A result without data is ignored; otherwise the named section is
                        // selected and loaded.
                        onAppSectionSelected(data.getStringExtra("EXTRA_APP_SECTION"));
                        return;
                    }
                    return;
                case ResultConstants.RESULT_BOTTOM_NAV:
                    if (data != null) {
                        // Setting the selected item fires the bottom nav listener, which loads
                        // that section; a missing extra gives id 0. The growth plan cache is
                        // cleared afterwards.
                        bottomNav.setSelectedItemId(data.getIntExtra("EXTRA_BOTTOM_NAV_ID", 0));
                        clearApplicationCache();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    protected final void onPostResume() {
        super.onPostResume();
        if (this.mShouldProcessUpstreamResult) {
            // Only the upgrade result is acted on; the flag is cleared in any case, so the upgrade
            // screen opens once.
            if (this.mUpstreamResult == ResultConstants.RESULT_PERFORM_UPGRADE) {
                onPerformUpgrade("ftp_users_select_upgrade_button_from_post_event");
            }
            this.mShouldProcessUpstreamResult = false;
        }
    }

    protected final void onBackPressedImpl() {
        // From a message thread, back always returns to the inbox; from any other screen it exits
        // when home is showing and goes home when it is not.
        if (this.mLastLoadedFragment == null || !(this.mLastLoadedFragment instanceof MessageListFragment)) {
            if (this.mIsHome) {
                // Before finishing, the application is marked as no longer having the main screen
                // loaded.
                notifyActivityExiting(false);
                VelmeVioApplication.setIsMainLoaded(false);
                finish();
                return;
            } else {
                NavigationBarView bottomNav = getBottomNavView();
                if (bottomNav != null) {
                    bottomNav.setSelectedItemId(R.id.action_home);
                    loadSectionHome();
                    return;
                }
                return;
            }
        }
        loadFragmentWithAnimation(this.mInboxFragment, getString(R.string.menu_title_inbox_threads));
    }

    public void onAppSectionSelected(String selection) {
        onAppSectionSelected(selection, null);
    }

    /** The event name reaches only the upgrade section's fragment; other sections ignore it. */
    private void onAppSectionSelected(String selection, String eventName) {
        // A result of -1 means no bottom tab matches, and the current tab is left as it is.
        int navId = MenuHelper.getInstance().getNavIdForSection(this, selection);
        if (navId != -1) {
            setBottomNavSelection(navId);
        }
        int position = MenuHelper.getInstance().getPositionForAppSection(this, selection);
        // An unknown section name falls back to position 0 of the main menu, the same position
        // loadSectionHome uses.
        if (position != -1) {
            loadSection(position, eventName, false);
        } else {
            loadSection(0, eventName, false);
        }
    }

    /**
     * Integer selections come from the overflow menu, so the position indexes that menu.
     */
    public final void onAppSectionSelected(int position) {
        loadSection(position, null, true);
    }

    public final void onBibleTranslationSelected(BibleBookmark bookmark) {
        this.mTitle = getString(R.string.menu_title_bible);
        // Stored so that later visits to the Bible section reopen this translation through
        // getFragmentBible.
        this.mBibleTranslation = bookmark.getTranslationData();
        setTitleText(this.mTitle.toString());
        loadFragment(BibleFragment.newInstance(bookmark));
    }

    public final void onBibleSaveTranslation(BibleTranslation translation) {
        this.mBibleTranslation = translation;
    }

    public final void onGrowthPlansLoaded(boolean hasMineEvents) {
        // Tabs are set up only when the growth plans fragment is the one currently shown;
        // otherwise the callback is dropped.
        if (this.mLastLoadedFragment != null && (this.mLastLoadedFragment instanceof GrowthPlansFragment)) {
            ((GrowthPlansFragment) this.mLastLoadedFragment).initializeTabs(hasMineEvents);
        }
    }

    public final void onHideActionBarGivingMembershipButtons() {
        hideActionBarGivingMembershipButtons();
    }

    public final void onInboxThreadSelected(MessageThread messageThread, ArrayList<Message> messages) {
        this.mTitle = messageThread.getSubject();
        setTitleText(this.mTitle.toString());
        // Both title setters run with the thread subject.
        setTitleTextWithBackSmall(this.mTitle.toString());
        loadFragmentWithAnimation(MessageListFragment.newInstance(messageThread.getId(), messages));
    }

    public final void onInboxAllMessagesDeleted() {
        // Expects mInboxFragment to exist already, since it was created when the inbox was opened
        // before a thread could be selected.
        this.mInboxFragment.setCurrentThreadSelectionForDeletion();
        loadFragmentWithAnimation(this.mInboxFragment);
    }

    public final synchronized void onInboxOrphanedFragment() {
        // Synchronized on the activity; a new inbox instance replaces the orphaned one and is
        // shown with the inbox title.
        this.mInboxFragment = new InboxListFragment();
        loadFragmentWithAnimation(this.mInboxFragment, getString(R.string.menu_title_inbox_threads));
    }

    public void onPerformUpgrade(String eventName) {
        // The event name passes through loadSection to getFragmentUpgrade, where it reaches the
        // membership screen.
        onAppSectionSelected("upgrade", eventName);
    }

    public final void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(STATE_LOADED_SECTION_IS_SAVED, this.mIsLoadedSectionSaved);
        savedInstanceState.putInt(STATE_LOADED_SECTION, this.mLoadedSection);
        savedInstanceState.putBoolean(STATE_LOADED_SECTION_IS_OVERVIEW, this.mIsLoadedSectionFromOverflowMenu);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onShowSettingFragment() {
        onAppSectionSelected("account");
    }

    protected final void onSearch(String searchTerm) {
        // Search is not a menu section, so the loaded section state is not changed; only mIsHome
        // is cleared, so back leads home.
        this.mIsHome = false;
        loadFragment(SearchFragment.newInstance(searchTerm));
        setTitleAsLogo();
    }

    public int getCurrentNavId() {
        return getBottomNavSelection();
    }

    public void setFragmentLoader(IFragmentLoader loader) {
        this.mFragmentLoader = loader;
    }

    protected final void reloadPageAfterConfigChange() {
    }

    protected boolean isIncomingLoad() {
        // True when no section or command came with the launch; getUserInfo shows a progress
        // dialog only in that case.
        return !this.mIsIncomingSection && !this.mIsIncomingCommand;
    }

    protected boolean isHandlingUpstreamReturns() {
        return false;
    }

    private void checkForIncomingLoad() {
        // Priority order: INTERNAL_PLACE extra, then the command extra, then the queued startup
        // command. For example, an intent that carries both a place and a command sets only
        // mIsIncomingSection.
        String location = getIntent().getStringExtra("INTERNAL_PLACE");
        NavigationCommand command = (NavigationCommand) getIntent().getSerializableExtra("org.velmevio.navigationHelper.command");
        NavigationCommand storedCommand = CommandQueue.getInstance().getStartupCommand();
        boolean isIncomingLoad = location != null || command != null || storedCommand != null;
        // A progress dialog covers any incoming navigation until startup finishes, unless the
        // activity is already finishing.
        if (isIncomingLoad && !isFinishing()) {
            this.mProgress = DialogUtil.createProgressDialog(this);
        }
        if (location != null) {
            this.mIsIncomingSection = true;
        } else if (command != null) {
            this.mIsIncomingCommand = true;
        } else if (storedCommand != null) {
            // A queued InternalCommand names a section, so it counts as an incoming section; any
            // other queued command counts as an incoming command.
            if (storedCommand instanceof InternalCommand) {
                this.mIsIncomingSection = true;
            } else {
                this.mIsIncomingCommand = true;
            }
        }
    }

    private void clearApplicationCache() {
        CacheUtil.clearGrowthPlans(this);
    }

    private void configureBottomNav() {
        BottomNavigationView bottomNav = getBottomNavView();
        if (bottomNav != null) {
            // Every tap returns true, so the tapped item stays selected; an item id not listed
            // here loads nothing.
            bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_devotional:
                            MainActivity.this.onAppSectionSelected("devotionals");
                            break;
                        case R.id.action_growth_plans:
                            MainActivity.this.onAppSectionSelected("growthplans");
                            break;
                        case R.id.action_home:
                            MainActivity.this.loadSectionHome();
                            break;
                        case R.id.action_life_themes:
                            MainActivity.this.onAppSectionSelected("explore");
                            break;
                        case R.id.action_overflow:
                            MainActivity.this.onAppSectionSelected("overflow");
                            break;
                        case R.id.action_radio:
                            MainActivity.this.onAppSectionSelected("music");
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private Fragment getFragmentShopNow() {
        // Returns null if any link in the chain from system defaults down to the ecommerce URL is
        // missing; loadSection then falls back to the item's reflected fragment class.
        SystemDefaults sd = SystemDefaults.getInstance();
        if (sd == null) {
            return null;
        }
        DeviceSettings dset = sd.getSettings();
        if (dset == null) {
            return null;
        }
        UrlSettings urlSettings = dset.getUrl();
        if (urlSettings == null) {
            return null;
        }
        String default_ecommerce_url = urlSettings.getDefaultEcommerceLink();
        if (default_ecommerce_url == null) {
            return null;
        }
        return SimpleWebViewFragment.newInstance(default_ecommerce_url);
    }

    private Fragment getFragmentBible() {
        // With a remembered translation the Bible opens at its bookmark; without one it opens the
        // translation picker, and both receive true.
        return this.mBibleTranslation != null ? BibleFragment.newInstance(true, BibleTranslationFragment.getBookmark(this, this.mBibleTranslation)) : BibleTranslationFragment.newInstance(true);
    }

    private Fragment getFragmentInbox() {
        // Created lazily and then reused, so the thread screen and the back handler can return to
        // the same inbox.
        if (this.mInboxFragment == null) {
            this.mInboxFragment = new InboxListFragment();
        }
        return this.mInboxFragment;
    }

    private Fragment getFragmentMyProfile() {
        return MyProfileFragment.newInstance();
    }

    private Fragment getFragmentUpgrade(String eventName) {
        // Without an event name, the menu upgrade event name is used.
        if (eventName != null) {
            return MembershipFragment.newInstance(eventName);
        }
        return MembershipFragment.newInstance("ftp_users_select_upgrade_button_in_menu_event");
    }

    private Fragment getFragment(Class<?> clazz) {
        Fragment fragment = null;
        try {
            // Calls a public static no-argument newInstance on the class; any failure, including a
            // null class, prints the stack trace and returns null, which loadFragment(Fragment,
            // boolean) ignores.
            return (Fragment) clazz.getMethod("newInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (Throwable e) {
            e.printStackTrace();
            return fragment;
        }
    }

    private void getUserInfo() {
        Log.d(TAG, "getUserInfo():Enter");
        ITaskResponseListener listener = (response, context) -> {
            // Runs when readUser answers: a usable response updates and caches the profile,
            // analytics logging follows, and registerApp runs even if the response was null.
            WebServiceResponse<User> serviceResponse = Utilities.processResponse(response, MainActivity.this.mProgress, MainActivity.this, GsonUtilities.getUserResponseType(), true, true);
            if (serviceResponse != null) {
                UserProfileController.getInstance().update((User) serviceResponse.getData());
                UserProfileController.cacheInstance();
            }
            try {
                // A failure to extract the user object is only logged, and the chain still moves
                // on to registration.
                AnalyticsFacade.INSTANCE.logUserProperties(MainActivity.this, (User) WebServiceUtil.getDataObject(MainActivity.this, serviceResponse));
            } catch (WebServiceException e) {
                Log.e(MainActivity.TAG, "Unable to get web service User data object.");
                e.printStackTrace();
            }
            MainActivity.this.registerApp();
        };
        // Any dialog from checkForIncomingLoad is dismissed before the request is made.
        if (this.mProgress != null) {
            this.mProgress.dismiss();
        }
        WebServiceResponse<User> response = null;
        String userId = String.valueOf(UserProfileController.getUserInstance().getId());
        IUserServices service = ServicesFactory.getService(IUserServices.class);
        if (service != null) {
            response = service.readUser(userId, this, listener);
        }
        // A null return from readUser is treated as a request in progress, and a dialog is shown
        // only when there is no incoming load; a non-null return is shown at once as an error
        // dialog using its status.
        if (response == null && isIncomingLoad()) {
            this.mProgress = DialogUtil.createProgressDialog(this);
        } else if (!isFinishing() && response != null) {
            Utilities.showErrorDialog(response.getStatus(), this);
        }
    }

    private void registerApp() {
        ITaskResponseListener listener = (response, context) -> {
            // The registration result is only checked and logged; getMetaDataInfo runs whatever
            // the outcome, so the chain always reaches the settings step.
            WebServiceResponse<String> serviceResponse = Utilities.processResponse(response, MainActivity.this.mProgress, MainActivity.this, GsonUtilities.getStringResponseType(), true, true);
            String registered = null;
            try {
                registered = (String) WebServiceUtil.getDataObject(MainActivity.this, serviceResponse);
            } catch (WebServiceException e) {
                Log.e(MainActivity.TAG, e.getMessage());
            }
            // Only a non-null value other than "true" is logged as a failure; a null value passes
            // silently.
            if (registered != null && !registered.equals("true")) {
                Log.e(MainActivity.TAG, "False value returned from application registration.");
            }
            MainActivity.this.getMetaDataInfo();
        };
        Log.d(TAG, "Register app");
        // Replaces the dialog reference; the earlier dialog is not dismissed here.
        this.mProgress = DialogUtil.createProgressDialog(this);
        RegistrationRequest registrationRequest = getRegistrationRequest();
        IRegistrationServices service = ServicesFactory.getService(IRegistrationServices.class);
        // Logs only whether a push token is present, never the token itself.
        Log.d(TAG, "Registering with FCM token present=" + (registrationRequest.getPushToken() != null));
        if (service != null) {
            service.registerApp(registrationRequest, this, listener);
        }
    }

    private void getMetaDataInfo() {
        ITaskResponseListener listener = (response, context) -> {
            Utilities.processDeviceSettingsResponse(response, context);
            // runPostWebServiceProcessing runs only when settings exist after processing;
            // otherwise the chain stops here and the current dialog stays open.
            if (SystemDefaults.getInstance().getSettings() != null) {
                if (MainActivity.this.mProgress != null) {
                    MainActivity.this.mProgress.dismiss();
                }
                MainActivity.this.runPostWebServiceProcessing();
            }
        };
        this.mProgress = DialogUtil.createProgressDialog(this);
        Utilities.getDeviceSettings(this, listener);
    }

    private RegistrationRequest getRegistrationRequest() {
        RegistrationRequest request = new RegistrationRequest();
        // Credentials come from the profile controller, screen size in pixels from the display
        // metrics, and density from xdpi.
        request.setEmailAddress(UserProfileController.getUserInstance().getUserName());
        request.setPassword(UserProfileController.getInstance().getPassword());
        DisplayMetrics display = getResources().getDisplayMetrics();
        request.setWidth(display.widthPixels);
        request.setHeight(display.heightPixels);
        request.setScreenDensity(display.xdpi);
        request.setPushToken(FcmHelper.getInstance(this).getRegId());
        request.setNativeDeviceId(Utilities.getUUID());
        return request;
    }

    public final void loadFragment(Fragment fragmentSelected, boolean showAd) {
        // A null fragment is ignored, so a failed lookup in loadSection leaves the current screen
        // in place; otherwise the keyboard is hidden and the banner ad is toggled by the menu
        // item's flag.
        if (fragmentSelected != null) {
            this.mLastLoadedFragment = fragmentSelected;
            hideKeyboard();
            loadFragment(fragmentSelected);
            toggleBannerAd(showAd);
        }
    }

    private void loadFragment(Fragment fragmentSelected) {
        try {
            // Commit failures are logged rather than thrown, and mLastLoadedFragment is updated
            // only after a successful commit.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentSelected).commit();
            this.mLastLoadedFragment = fragmentSelected;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "loadFragment(): unable to load fragment for reason reason:" + e.getLocalizedMessage());
        }
    }

    private void loadFragmentWithAnimation(Fragment fragment, String section) {
        // Stores the title, sets it, then loads the fragment with the slide animation.
        this.mTitle = section;
        setTitleText(section);
        loadFragmentWithAnimation(fragment);
    }

    private void loadFragmentWithAnimation(Fragment fragmentSelected) {
        // Unlike loadFragment, errors are not caught here, and the fragment is recorded after the
        // commit.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.container, fragmentSelected).commit();
        this.mLastLoadedFragment = fragmentSelected;
    }

    private void loadRaygun() {
        // Crash reporting is set up only when the services string resource differs from
        // "dev.services.example".
        if (!getString(R.string.velmeVioDeviceServices).equals("dev.services.example")) {
            RaygunClient.Init(getApplicationContext());
            RaygunClient.AttachExceptionHandler();
        }
    }

    private void loadSection(int position, String eventSubType, boolean isMenu) {
        // The position and menu flag are stored before the lookup, so they are saved even when no
        // menu item matches.
        this.mIsLoadedSectionSaved = true;
        this.mLoadedSection = position;
        this.mIsLoadedSectionFromOverflowMenu = isMenu;
        LanguageUtil.setLocaleAdHoc(this);
        MenuHelper.MenuItem item = getMenuItem(position, isMenu);
        if (item != null) {
            // mIsHome is cleared for every item and set again only for UI index 0.
            this.mIsHome = false;
            this.mTitle = getString(item.getName());
            boolean displayAd = item.isAdDisplayed();
            // UI index 0 shows the logo in place of a title; index 13 also switches to the logo
            // after its text title was set.
            if (item.getUiIndex() == 0) {
                setTitleAsLogo();
            } else {
                setTitleText(this.mTitle.toString());
            }
            Fragment fragment = null;
            // Index 0 leaves the fragment null, so the item's class is created by reflection;
            // indexes 8 to 12 use the dedicated builders, and a null from any of them also falls
            // through to reflection.
            switch (item.getUiIndex()) {
                case 0:
                    this.mIsHome = true;
                    break;
                case 8:
                    fragment = getFragmentBible();
                    break;
                case 9:
                    fragment = getFragmentMyProfile();
                    break;
                case 10:
                    fragment = getFragmentShopNow();
                    break;
                case 11:
                    fragment = getFragmentInbox();
                    break;
                case 12:
                    // Only this index passes eventSubType on. For example, onPerformUpgrade("x")
                    // leads here, and MembershipFragment receives "x".
                    fragment = getFragmentUpgrade(eventSubType);
                    break;
                case 13:
                    setTitleAsLogo();
                    break;
            }
            if (fragment == null) {
                fragment = getFragment(item.getFragmentClass());
            }
            // Goes through mFragmentLoader, so a loader set by setFragmentLoader receives the
            // fragment and ad flag instead of this activity.
            this.mFragmentLoader.loadFragment(fragment, displayAd);
        }
    }

    private MenuHelper.MenuItem getMenuItem(int position, boolean isMenu) {
        // The same position can name different sections depending on which menu it indexes.
        return isMenu ? MenuHelper.getInstance().getOverflowMenuItemForPosition(this, position) : MenuHelper.getInstance().getMenuItemForPosition(this, position);
    }

    private void loadSectionHome() {
        this.mIsHome = true;
        setTitleAsLogo();
        // Position 0 of the main menu is home; mIsHome and the logo are set first, and loadSection
        // then sets them again from the item.
        loadSection(0, null, false);
    }

    private void loadSectionOrActivity() {
        Intent intent = getIntent();
        String internalPlace = intent.getStringExtra("INTERNAL_PLACE");
        NavigationCommand command = (NavigationCommand) intent.getSerializableExtra("org.velmevio.navigationHelper.command");
        // Both extras are removed after reading, so later runs of the startup chain, for example
        // after a feed update, do not repeat the navigation.
        intent.removeExtra("org.velmevio.navigationHelper.command");
        intent.removeExtra("INTERNAL_PLACE");
        // The growth plan cache is cleared only when an extra was present.
        if (!(internalPlace == null && command == null)) {
            clearApplicationCache();
        }
        if (internalPlace != null) {
            Log.d(TAG, "Found an internal place extra. Go to internal place");
            onAppSectionSelected(internalPlace);
        } else if (command != null) {
            Log.d(TAG, "Found an Activity command. Run command.");
            runExtraCommand(command);
        } else {
            // With neither extra present, the queued startup command is used; this is how a queued
            // InternalCommand flagged as a section is reached.
            runStoredCommand();
        }
    }

    private void runPostWebServiceProcessing() {
        Log.d(TAG, "runPostWebServiceProcessing():Enter");
        // The upgrade message and the banner ad are set up before any section loads.
        showUpgradeMessage();
        initializeBannerAd();
        if (this.mIsIncomingSection) {
            loadSectionOrActivity();
        } else if (this.mIsIncomingCommand) {
            loadSectionHome();
            loadSectionOrActivity();
        } else if (this.mIsLoadedSectionSaved) {
            loadSection(this.mLoadedSection, null, this.mIsLoadedSectionFromOverflowMenu);
        } else {
            loadSectionHome();
            // Stored events are sent only on a plain start with no incoming or restored section.
            setShouldSuppressStoredEvent(false);
            sendStoredEvent();
        }
    }

    private void runExtraCommand(NavigationCommand command) {
        try {
            // Failures are logged and swallowed; the screen already shown stays in place.
            command.execute(this);
        } catch (CommandException e) {
            Log.e(TAG, "onResume(): command execution failed for reason:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void runStoredCommand() {
        Log.d(TAG, "runStoredCommand()");
        CommandQueue queue = CommandQueue.getInstance();
        // Premium ad closing and the go-to-feed flag are handled before the startup command; the
        // feed flag is reset so it acts once.
        if (queue.isCloseAdForPremium()) {
            hideAdForPremium();
        }
        if (queue.isGotoFeed()) {
            queue.setIsGotoFeed(false);
            loadSectionHome();
        }
        NavigationCommand command = queue.getStartupCommand();
        if (command != null) {
            Log.d(TAG, "runStoredCommand():command not null.");
            try {
                // The command is removed from the queue before it runs, so it runs at most once
                // even when execution throws.
                queue.clearStartupCommand();
                if (command instanceof InternalCommand) {
                    Log.d(TAG, "runStoredCommand():command not null. Running internal command");
                    // An InternalCommand is resolved as a section name rather than executed.
                    onAppSectionSelected(((InternalCommand) command).getLocation());
                    return;
                }
                Log.d(TAG, "runStoredCommand():command not null. Not internal running command");
                command.execute(this);
            } catch (CommandException e) {
                String msg = e.getMessage();
                Log.e(TAG, msg);
                e.printStackTrace();
            }
        }
    }

    private void startAndBindPurchaseRetryService() {
        Intent i = new Intent(this, PurchaseRetryService.class);
        try {
            // The service is started as well as bound; mIsServiceBound holds bindService's result,
            // and onDestroy uses it to decide whether to unbind.
            startService(i);
            this.mIsServiceBound = bindService(i, this.mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception exc) {
            exc.printStackTrace();
            Log.e(TAG, "Purchase Retry Service not bound.");
        }
    }

    private void showUpgradeMessage() {
        // The extra is reset to false right after reading, so the message is shown once per launch
        // intent even when startup runs again.
        boolean showUpgradeMsg = getIntent().getBooleanExtra("org.velmevio.activity.mainactivity.upgrademsg", false);
        getIntent().putExtra("org.velmevio.activity.mainactivity.upgrademsg", false);
        String doveChannelCode = UserProfileController.getUserInstance().getDoveChannelCode();
        if (showUpgradeMsg) {
            String msg = getResources().getString(R.string.iap_notify_app_upgraded_content);
            // The channel text is appended only when the profile has a channel code; the
            // completion event is sent each time the message is shown.
            if (doveChannelCode != null) {
                msg = msg + getResources().getString(R.string.iap_notify_app_dove_channel) + " " + doveChannelCode + getResources().getString(R.string.iap_notify_app_dove_channel_profile);
            }
            Utilities.showInfoDialog(msg, this);
            sendEvent(this, IEventHandling.EventType.APPLICATION, "ftp_users_completes_upgrade_event");
        }
    }
}
