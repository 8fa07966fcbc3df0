/*
 * Shows a web-loaded upgrade page and runs a Google Play subscription purchase for the current
 * user through an inner controller. The page calls onPurchase with a SKU, which picks a
 * subscription type. The controller resolves the SKU, connects a BillingClient, queries the SKU
 * details and launches the billing flow. For each purchase it then acknowledges it, posts the
 * receipt to the purchase web service and re-reads the user profile. ControllerState tells the
 * shared onTaskResponse listener which reply it is waiting for, and a failed receipt post hands
 * the receipt to a bound retry service.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.ChangePasswordActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleVideoActivity;
import org.velmevio.idiscipleapp.activity.fragment.WebContentHandlerBaseFragment;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.FacebookAnalyticsHelper;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.GoogleReceipt;
import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.services.IPurchaseServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.android.PurchaseRetryService;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.velmevio.idiscipleapp.util.firebase.IRemoteConfigProvider;
import org.velmevio.idiscipleapp.util.firebase.RemoteConfigSingleton;
import org.velmevio.idiscipleapp.viewModel.MediaViewModel;

public class MembershipFragment extends WebContentHandlerBaseFragment implements InAppPurchaseCallback {
    /**
     * Shared by the static web-service helpers and the fragment's own lifecycle methods; the inner
     * controller declares its own TAG.
     */
    private static final String TAG = MembershipFragment.class.getSimpleName();

    /**
     * Created in onCreate and dismissed on pause or when the web page reports it has loaded.
     */
    protected ProgressDialogFragment mProgress;

    /**
     * A non-static inner instance, so it reaches the fragment's getBaseContext and
     * getBaseActivity; its state lasts as long as this fragment.
     */
    private InAppPurchaseController mInAppPurchaseController = new InAppPurchaseController();

    /**
     * Used only by onView to fetch playback data for a media id.
     */
    private MediaViewModel mMediaViewModel = new MediaViewModel();

    /**
     * The reply arrives later through listener.onTaskResponse; the returned ResponseError only
     * reports a problem starting the call, converted by Utilities.getError. When the factory
     * returns no service, no call is made and null is returned.
     */
    public static ResponseError callNotifyPurchaseWebService(final Context context, final GoogleReceipt receipt, final ITaskResponseListener listener) {
        Log.d(TAG,"callNotifyPurchaseWebService()");
        ResponseError error = null;

        final IPurchaseServices service = ServicesFactory.getService(IPurchaseServices.class);

        if(service != null) {
            error = Utilities.getError(service.notifyPurchase(receipt, context, listener));
        }

        return(error);
    }

    /**
     * Reads the id of the current user from UserProfileController.getUserInstance() and sends it
     * as a String; same start-then-callback pattern as callNotifyPurchaseWebService.
     */
    private static ResponseError callReadUserWebService(final Context context, final ITaskResponseListener listener) {
        Log.d(TAG, "callNotifyPurchaseWebService()");
        ResponseError error = null;

        final String userId = String.valueOf(UserProfileController.getUserInstance().getId());
        final IUserServices service = ServicesFactory.getService(IUserServices.class);

        if(service != null) {
            error = Utilities.getError(service.readUser(userId, context, listener));
        }

        return(error);
    }

    /**
     * Use this factory rather than the constructor so the application event name is stored on the
     * fragment through BaseFragment.storeLocalEvent.
     */
    public static MembershipFragment newInstance(final String applicationEventName){
        MembershipFragment fragment = new MembershipFragment();
        BaseFragment.storeLocalEvent(fragment, applicationEventName);

        return(fragment);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the base activity to exist by onCreate; the dialog is dismissed again in onPause
        // and onPageLoad.
        mProgress = DialogUtil.createProgressDialog(getBaseActivity());


        // Logs the upgrade screen event, then asks the app handler, when there is one, to hide the
        // membership buttons in the action bar.
        AnalyticsFacade.INSTANCE.logUpgradeEvent(getBaseActivity(), "upgrade_screen");
        final IApplicationEventHandler appHandler = getAppHandler();
        if(appHandler != null) {
            appHandler.onHideActionBarGivingMembershipButtons();
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(),"Upgrade");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissing here keeps the progress dialog from staying up after the fragment leaves the
        // foreground.
        if(mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPageLoad(final String gtmProperties) {
        // The page-load callback only ends the progress dialog; gtmProperties is not used.
        if(mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public final void onPurchase(final String sku) {
        if(sku == null) {
            Log.e(TAG, "onPurchase(): Sku is null");
            return;
        }

        VerifyOrSetPassword();

        String annualSku = "giving_member_annual";
        String premiumAnnualSku = "premium_annual";

        final DeviceSettings settings = SystemDefaults.getInstance().getSettings();
        if(settings != null && settings.getSubscription() != null) {
            // Server settings replace both default SKUs; if one of them is null, sku.equals
            // returns false and matching moves on to the next case.
            annualSku = SystemDefaults.getInstance().getSettings().getSubscription().getGoogleAnnualSku();
            premiumAnnualSku = SystemDefaults.getInstance().getSettings().getSubscription().getGooglePremiumAnnualSku();
        } else {
            Log.e(TAG, getBaseContext().getString(R.string.iap_error_retrieving_google_sku));
        }

        if(sku.equals(annualSku)) {
            Log.d(TAG, "Calling onPurchaseYearly()");
            onPurchaseYearly();
        }
        else if(sku.equals(premiumAnnualSku)){
            Log.d(TAG, "Calling onPurchasePremiumYearly()");
            onPurchasePremiumYearly();
        }
        else {
            Log.d(TAG, "Calling onPurchaseMonthly()");
            onPurchaseMonthly();
        }
    }

    @Override
    public final void onView(final String mediaId) {
        // The view model fetches MediaPlay data for the id and delivers it to the listener built
        // in getDataRequest.
        Log.d(TAG,"onView()");
        mMediaViewModel.getData(getBaseActivity(), getDataRequest(mediaId));
    }

    private void VerifyOrSetPassword() {
        if(UserProfileController.getInstance().getPassword() != null){
        }
    }

    private void onPurchaseMonthly() {
        mInAppPurchaseController.purchase(MembershipFragment.this, MembershipFragment.SubscriptionType.Monthly);
    }

    private void onPurchaseYearly() {
        mInAppPurchaseController.purchase(MembershipFragment.this, MembershipFragment.SubscriptionType.Yearly);
    }

    private void onPurchasePremiumYearly() {
        mInAppPurchaseController.purchase(MembershipFragment.this, MembershipFragment.SubscriptionType.PremiumYearly);
    }

    @Override
    public final void onPurchaseComplete() {
        mInAppPurchaseController.disconnect();
        mInAppPurchaseController.disconnectFromBillingClient();
    }

    @Override
    public final void onPurchaseFailed() {
        mInAppPurchaseController.disconnect();
    }

    private DataRequest<MediaPlay,String> getDataRequest(final String mediaId) {
        // Bundles the feed failure message, the media id and a listener that plays the video or
        // shows an error.
        return(new DataRequest<>(getString(R.string.feed_error_failure),
                mediaId,
                new IDataListener<MediaPlay>() {
                    @Override
                    public void onData(final MediaPlay mediaPlay) {
                        // The progressive URL is preferred; a null or empty one falls back to the
                        // smooth URL.
                        String urlString = mediaPlay.getProgressiveUrl();
                        if(urlString == null || urlString.equals("")){
                            urlString = mediaPlay.getSmoothUrl();
                        }

                        playVideo(urlString);
                    }

                    @Override
                    public void onError(final String description, int status) {
                        // A status of -2 shows the network error dialog; any other status shows
                        // the video playback error with the description.
                        if (status == -2) {
                            Utilities.showNetworkErrorDialog(description, getBaseContext());
                        }
                        else {
                            ErrorUtil.showErrorDialog(getBaseContext(),
                                    R.string.iap_error_video_playback,
                                    description);
                        }
                    }
                }
        ));
    }

    private void playVideo(final String urlString) {
        Log.d(getTag(), "playVideo():" + urlString);

        // A null URL ends here without a message; otherwise SimpleVideoActivity is started with
        // the URL as an extra and request code 13.
        if(urlString == null) {
            return;
        }
        else {
            final Intent intent = new Intent(getBaseContext(), SimpleVideoActivity.class);
            intent.putExtra("org.velmevio.idiscipleapp.mediaUrl", urlString);

            startActivityForResult(intent, 13);
        }
    }

    @Override
    protected void loadUrl() {
        // The default value is handed to fetchConfig for the membership URL key; the fetched value
        // is treated as a slug and joined to the base URL in the callback.
        final HashMap<String, String> remoteConfigValues = new HashMap<>();

        remoteConfigValues.put(getString(R.string.remote_config_membership_url), getString(R.string.remote_config_membership_url_default));

        RemoteConfigSingleton.getInstance(getBaseContext()).fetchConfig(getBaseContext(), (final IRemoteConfigProvider remoteConfigProvider) -> {
            final String url = remoteConfigProvider.getString(getBaseContext().getString(R.string.remote_config_membership_url));

            final String membership_url = getURLForSlug(url);

            // getURLForSlug returns null only for a null slug, so a missing config value shows the
            // error dialog instead of loading a page.
            if(membership_url == null) {
                Utilities.showErrorDialog(getBaseContext().getString(R.string.iap_error_unable_to_load_upgrade_page), getBaseContext());
                Log.e(TAG, "loadUrl(): Unable to load page: Null slug.");
            }
            else {
                loadPage(membership_url);
            }
        }, remoteConfigValues);
    }

    /**
     * Appends the slug directly to the base URL with nothing in between. The base is the site URL
     * from settings when all of settings, URL and site are present; otherwise it is protocol +
     * "://" + device services host + "/". Example: slug "upgrade" with no settings gives the
     * fallback base followed by "upgrade".
     */
    public final String getURLForSlug(final String slug) {
        final SystemDefaults defaults=SystemDefaults.getInstance();
        String url = null;

        if(slug == null) {
            // Null slug, nothing to return;
            return(url);
        }

        if(defaults.getSettings() != null && defaults.getSettings().getUrl() != null && defaults.getSettings().getUrl().getSite() != null) {
            url = defaults.getSettings().getUrl().getSite();
        }
        else {
            url = getBaseContext().getString(R.string.velmeVioProtocol) + "://" + getBaseContext().getString(R.string.velmeVioDeviceServices) + "/";
        }

        url += slug;

        return(url);
    }

    public final InAppPurchaseController getPurchaseController() {
        // Hands out the live controller, so callers share its state and billing client.
        return(mInAppPurchaseController);
    }

    public void setMockBillingClient(final BillingClient billingClient) {
        // Replaces the controller's billing client; initializeBillingClient reuses it only when
        // isReady() is true, otherwise ends it and builds a new one.
        mInAppPurchaseController.mBillingClient = billingClient;
    }

    /**
     * getValue returns the same text as the constant's name.
     */
    public enum SubscriptionType {
        Monthly("Monthly"),
        Yearly("Yearly"),
        PremiumYearly("PremiumYearly");

        private String mValue;

        SubscriptionType(final String value) {
            mValue = value;
        }

        public String getValue() {
            return(mValue);
        }
    };

    /**
     * Read by initiateRetry; only RetryNotifyPurchase leads to a scheduled retry, and it is set
     * only in handleFailedNotifyPurchase.
     */
    private enum RetryState {
        NoRetry,
        RetryNotifyPurchase
    }

    /**
     * Routes web replies in onTaskResponse: NotifyPurchaseState and UserProfileUpdateState are
     * handled, WaitingState and RetryState replies are ignored. RetryState also makes purchase
     * show a retry-state dialog first.
     */
    private enum ControllerState {
        WaitingState,
        NotifyPurchaseState,
        UserProfileUpdateState,
        RetryState
    }

    /**
     * Implements both the web-service listener and the Play purchase listener, so every
     * asynchronous result of a purchase comes back to this one object.
     */
    private final class InAppPurchaseController implements ITaskResponseListener, PurchasesUpdatedListener {
        private final String TAG = InAppPurchaseController.class.getSimpleName();

        /**
         * Codes defined by this class for failures that carry no Play response code; they appear
         * in the dialog text like Play's own codes.
         */
        private static final int ERROR_BILLING_CLIENT_EXCEPTION_THROWN = 100;
        private static final int ERROR_BILLING_CLIENT_DISCONNECTED = 101;

        /**
         * Shown while a web call runs and dismissed in onTaskResponse before the reply is
         * processed.
         */
        private ProgressDialogFragment mProgressDialog = null;
        private ControllerState mControllerState = ControllerState.WaitingState;
        private RetryState mRetryState = RetryState.NoRetry;
        /**
         * Set when the retry service connects and cleared if the connection is lost; initiateRetry
         * uses it to schedule the retry.
         */
        private PurchaseRetryService.PurchaseRetryBinder mBoundServiceBinder;
        /**
         * Guards unbindRetryService so an unbind is only tried after startAndBindRetryService has
         * run.
         */
        private boolean mIsBound;
        /**
         * Chooses the SKU in launchGooglePurchaseFlow and getDefaultGoogleSku and the purchase
         * label sent to Facebook analytics.
         */
        private SubscriptionType mSubscriptionType;
        private InAppPurchaseCallback mCallback;
        /**
         * Parsed from the purchase JSON in processPurchase and kept so the retry service can
         * resend it.
         */
        private GoogleReceipt mReceipt;
        /**
         * The last queried details, passed to analytics when a purchase comes back.
         */
        private SkuDetails mSkuDetails;
        /**
         * Null until the first purchase; onPurchaseComplete ends and clears it so the next
         * purchase builds a fresh client.
         */
        private BillingClient mBillingClient;

        private final ServiceConnection mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Called when the connection with the retry service has been
                // established; keep its binder and start the retry.
                mBoundServiceBinder = ((PurchaseRetryService.PurchaseRetryBinder)service);

                // The retry can only be scheduled once the binder exists, so it starts from this
                // callback and not from startAndBindRetryService.
                initiateRetry();
            }

            public void onServiceDisconnected(ComponentName className) {
                // Called when the connection with the retry service has been
                // unexpectedly lost.
                mBoundServiceBinder = null;
            }

            private void initiateRetry() {
                try {
                    // Any retry state other than RetryNotifyPurchase reports an error with the
                    // context "unknown" instead of scheduling.
                    if(mRetryState == RetryState.RetryNotifyPurchase) {
                        mBoundServiceBinder.schedulePurchaseRetry(mReceipt);
                    }
                    else {
                        handleRetryError("unknown");
                    }
                }
                catch(PurchaseRetryService.PurchaseRetryException e) {
                    // Successfully started and bound but is unable to retry for some reason.
                    handleRetryError("initiateRetry(): failed on retry:" + e.getLocalizedMessage());
                }
            }

            private void handleRetryError(final String msgContext) {
                // Logs the state and reason, then shows the generic retry failure dialog.
                Log.e(TAG, "initiateRetry(): failed to initiate retry of retry state" + mRetryState.toString() + " for reason:" + msgContext);

                Utilities.showErrorDialog(getBaseActivity().getString(R.string.iap_error_service_retry_failed), getBaseContext());
            }
        };

        public InAppPurchaseController() {
        }

        /**
         * mSubscriptionType and mCallback must be set before launchGooglePurchaseFlow, which reads
         * the type to pick the SKU and whose failures report through the callback.
         */
        public void purchase(final InAppPurchaseCallback callback, final MembershipFragment.SubscriptionType subscriptionType) {
            Log.d(TAG, "purchase(): starting purchase flow.");

            AnalyticsFacade.INSTANCE.logBeginCheckout(getBaseContext());

            // The retry-state dialog does not stop the purchase; the flow below still launches at
            // once, and pressing OK on the dialog reports onPurchaseFailed.
            if(mControllerState == ControllerState.RetryState) {
                handleRetryStateFailure();
            }

            mSubscriptionType = subscriptionType;
            mControllerState = ControllerState.WaitingState;
            mCallback = callback;

            Log.d(TAG, "purchase(): launching the Google purchase flow");

            launchGooglePurchaseFlow();
        }

        /**
         * Only resets the state so later web replies are ignored; the billing connection stays
         * open.
         */
        void disconnect() {
            Log.d(TAG, "disconnect(): disconnecting from the purchase controller.");

            mControllerState = ControllerState.WaitingState;
        }

        void disconnectFromBillingClient() {
            // Nulling the client forces initializeBillingClient to build a new one next time.
            if(mBillingClient != null) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }

        //--------------------------------------------------------------------------------------------------
        //----------------------------- Google LOGIC -------------------------------------------------------
        //--------------------------------------------------------------------------------------------------

        private void launchGooglePurchaseFlow() {
            Log.d(TAG, "launchGooglePurchaseFlow()");
            String sku;

            // Any missing SystemDefaults or settings, or any Throwable while reading them, falls
            // back to getDefaultGoogleSku.
            try {
                if(SystemDefaults.getInstance() == null) {
                    Log.e(TAG, getBaseContext().getString(R.string.iap_error_retrieving_google_sku));
                    sku = getDefaultGoogleSku();
                }
                else {
                    final DeviceSettings settings = SystemDefaults.getInstance().getSettings();
                    if(settings != null && settings.getSubscription() != null ) {
                        // Example: PremiumYearly with settings present yields
                        // getGooglePremiumAnnualSku; Monthly and a null type both take the monthly
                        // branch.
                        if(mSubscriptionType == SubscriptionType.Yearly) {
                            sku = SystemDefaults.getInstance().getSettings().getSubscription().getGoogleAnnualSku();
                        }
                        else if(mSubscriptionType == SubscriptionType.PremiumYearly) {
                            sku = SystemDefaults.getInstance().getSettings().getSubscription().getGooglePremiumAnnualSku();
                        }
                        else { // Default to monthly.
                            sku = SystemDefaults.getInstance().getSettings().getSubscription().getGoogleMonthlySku();
                        }
                    }
                    else {
                        Log.e(TAG, getBaseContext().getString(R.string.iap_error_retrieving_google_sku));
                        sku = getDefaultGoogleSku();
                    }
                }
            }
            catch(Throwable t) {
                Log.e(TAG, getBaseContext().getString(R.string.iap_error_retrieving_google_sku));
                t.printStackTrace();
                sku = getDefaultGoogleSku();
            }

            Log.d(TAG, "launchGooglePurchaseFlow():sku=" + sku);

            initializeBillingClient(sku);
        }

        private void initializeBillingClient(final String sku) {
            Log.d(TAG, "initializeBillingClient()");

            try {
                // A ready client is reused and goes straight to the SKU query; the setup result
                // for a new client arrives later in onBillingSetupFinished.
                if ((mBillingClient != null) && mBillingClient.isReady()) {
                    lookupSkuDetails(sku);
                }
                else {

                    // Ends the stale connection before replacing the client so two connections are
                    // not held.
                    if (mBillingClient != null) {
                        mBillingClient.endConnection();
                    }

                    // Registering this object as listener routes purchase results to
                    // onPurchasesUpdated; enablePendingPurchases is required by the billing
                    // library before build.
                    mBillingClient = BillingClient.newBuilder(getBaseContext())
                            .enablePendingPurchases()
                            .setListener(this)
                            .build();

                    mBillingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                lookupSkuDetails(sku);
                            } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                                handlePurchaseStartFailure(billingResult.getResponseCode());
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            // A lost connection is reported with
                            // ERROR_BILLING_CLIENT_DISCONNECTED; no reconnection is tried here.
                            handlePurchaseStartFailure(ERROR_BILLING_CLIENT_DISCONNECTED);
                        }
                    });
                }
            }
            catch(Throwable t) {
                t.printStackTrace();
                // Any Throwable while building or connecting is reported with
                // ERROR_BILLING_CLIENT_EXCEPTION_THROWN.
                handlePurchaseStartFailure(ERROR_BILLING_CLIENT_EXCEPTION_THROWN);
            }
        }

        private void lookupSkuDetails(final String sku) {

            // The client may have been cleared by disconnectFromBillingClient before this runs.
            if(mBillingClient == null) {
                Log.e(TAG, "Null billing client aborting.");
                return;
            }

            final List<String> skuList = new ArrayList<>();

            skuList.add(sku);

            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

            // Queries one SKU as a subscription; the answer comes back asynchronously.
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if(skuDetailsList.size() == 0) {
                            return;
                        }

                        // Only one SKU was asked for, so the first entry is the one to buy; it is
                        // kept for analytics after the purchase.
                        mSkuDetails = skuDetailsList.get(0);

                        launchPurchaseFlowImpl(mSkuDetails);
                    }
                    else if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                        handlePurchaseStartFailure(billingResult.getResponseCode());
                    }
                }
            });
        }

        private void launchPurchaseFlowImpl(final SkuDetails details) {

            if(mBillingClient == null) {
                Log.e(TAG, "Null billing client aborting.");
                return;
            }

            final BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();

            // launchBillingFlow returns once the Play screen is started; the purchase itself is
            // reported later in onPurchasesUpdated.
            BillingResult result = mBillingClient.launchBillingFlow(getBaseActivity(), params);

            if(result.getResponseCode() != BillingClient.BillingResponseCode.OK && result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                handlePurchaseStartFailure(result.getResponseCode());
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            int responseCode = result.getResponseCode();

            // An OK result with a null list does nothing; USER_CANCELED, SERVICE_UNAVAILABLE and
            // ITEM_ALREADY_OWNED end the flow with no dialog.
            if(responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for(Purchase purchase : purchases) {
                    processPurchase(purchase);
                }
            }
            // Handle any other error codes.
            else if(responseCode != BillingClient.BillingResponseCode.USER_CANCELED && responseCode != BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE && responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                handlePurchaseResultFailure(result.getResponseCode());
            }
        }

        private void processPurchase(final Purchase purchase) {
            Log.d(TAG, "onIabPurchaseFinished():JSON=" + purchase.getOriginalJson());

            // Only a PURCHASED purchase that is not yet acknowledged is acknowledged; a failed
            // acknowledge is just logged and the steps below still run.
            if( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()){
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse( BillingResult billingResult) {
                        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                            Log.e(TAG,"Purchase acknowledge failed with error code:"+ billingResult.getResponseCode());
                        }
                    }
                });
            }

            mProgressDialog = DialogUtil.createProgressDialog(getBaseActivity(), mProgressDialog);

            // Logs the transaction using the SKU details from the last lookup.
            logTransactionToAnalytics(purchase, mSkuDetails);

            // Set before the web call so its reply is routed to processNotifyPurchase in
            // onTaskResponse.
            mControllerState = ControllerState.NotifyPurchaseState;
            // Gson maps the fields of Play's purchase JSON onto GoogleReceipt by name.
            mReceipt = (new Gson()).fromJson(purchase.getOriginalJson(), GoogleReceipt.class);

            ResponseError error = callNotifyPurchaseWebService(getBaseContext(), mReceipt, this);

            // A call that could not start goes to the same retry path as a failed reply.
            if(error != null) {
                Log.e(TAG, "onIabPurchaseFinished(): call to notify purchase failed for reason:" + Utilities.getErrorMessage(getBaseContext(), error));
                handleFailedNotifyPurchase();
            }
        }

        //--------------------------------------------------------------------------------------------------
        // Service callback methods
        //--------------------------------------------------------------------------------------------------
        @Override
        public void onTaskResponse(final String response, final Object extra) {
            // Both web calls use this listener; the controller state decides which handler gets
            // the reply, and extra is only logged.
            Log.d(TAG, "onTaskResponse():extra=" + extra);

            switch(mControllerState) {
                case NotifyPurchaseState:
                    closeProgressDialog(mProgressDialog);

                    processNotifyPurchase(response);
                    break;
                case UserProfileUpdateState:
                    closeProgressDialog(mProgressDialog);

                    processUserRead(response);
                    break;
                default:
                    // Ignore all other responses
            }
        }

        private void closeProgressDialog(final ProgressDialogFragment dialog) {
            if(dialog != null) {
                dialog.dismiss();
            }
        }

        private void processNotifyPurchase(final String response) {
            // The response carries the recommended password, so it is not logged.
            Log.d(TAG, "processNotifyPurchase()");
            final WebServiceResponse<GoogleReceipt> receipt = Utilities.processResponse(response, mProgressDialog, getBaseContext(), GsonUtilities.getGoogleReceiptResponseType(), true, true, false);

            // Success needs status code 200. The retry service is unbound because nothing is left
            // to retry, and the recommended password is stored before the user read so
            // processUserRead can check it.
            if(receipt != null && receipt.getStatus() != null && receipt.getStatus().getCode() == 200) {
                logToFacebook(receipt.getData());
                mControllerState = ControllerState.WaitingState;

                unbindRetryService();

                UserProfileController.getInstance().setRecommendedPassword(receipt.getData().getRecommendedPassword());

                // Writes member info to UserProfileController & Updates the UI with the membership status.
                readUserInfo();
            }
            else {
                Log.e(TAG, "processNotifyPurchase(): Upgrade failed." + Utilities.getErrorMessage(getBaseContext(),receipt));

                // Code 508 is treated as unrecoverable and not retried; any other failure,
                // including a null response, starts the retry path.
                if(receipt != null && receipt.getStatus().getCode() == 508) {
                    handleUnrecoverableError();
                }
                else {
                    handleFailedNotifyPurchase();
                }
            }
        }

        /**
         * On success the profile is updated and cached before navigating. An empty recommended
         * password leads to the welcome screen, a non-empty one to the change-password screen;
         * then onPurchaseComplete disconnects and ends the billing client.
         */
        private void processUserRead(final String response) {
            Log.d(TAG, "processUserRead():response=" + response);
            final WebServiceResponse<User> userInfo = Utilities.processResponse(response, mProgressDialog, getBaseActivity(), GsonUtilities.getUserResponseType(), true, true);

            if(userInfo != null && userInfo.getStatus().getCode() == 200) {
                UserProfileController.getInstance().update(userInfo.getData());

                UserProfileController.cacheInstance();

                Log.d(TAG, "User profile updated!");

                mControllerState = ControllerState.WaitingState;

                if(TextUtils.isEmpty(UserProfileController.getInstance().getRecommendedPassword())) {
                    welcomeUser();
                }
                else {
                    changePassword();
                }

                if(mCallback != null) {
                    mCallback.onPurchaseComplete();
                }
            }
            else {
                Log.e(TAG, "processUserRead(): Upgrade failed." + ((userInfo != null) ? Utilities.getErrorMessage(getBaseActivity(), userInfo) : ""));

                handleFailedUserRead();
            }
        }

        private void readUserInfo() {
            Log.d(TAG, "readUserInfo()");

            // The state is set before the call so its reply goes to processUserRead; a call that
            // fails to start shows the user-info error and is not retried.
            mControllerState = ControllerState.UserProfileUpdateState;
            mProgressDialog = DialogUtil.createProgressDialog(getBaseActivity());

            ResponseError error = callReadUserWebService(getBaseActivity(), this);

            if(error != null) {
                handleFailedUserRead();
            }
        }

        /**
         * Fallback SKUs when server settings are missing; the annual and premium values match the
         * defaults in onPurchase. Example: Yearly gives "giving_member_annual", and Monthly or a
         * null type gives the monthly value.
         */
        private String getDefaultGoogleSku() {
            String sku;

            if(mSubscriptionType == SubscriptionType.Yearly) {
                sku = "giving_member_annual";
            }
            else if(mSubscriptionType == SubscriptionType.PremiumYearly) {
                sku = "premium_annual";
            }
            else {
                sku = "10100003";
            }

            return(sku);
        }

        //--------------------------------------------------------------------------------------------------
        // Helper methods
        //--------------------------------------------------------------------------------------------------

        private void changePassword() {
            Log.d(TAG, "changePassword()");

            final Activity activity = getBaseActivity();

            // Tells the hosting activity it is exiting before the task is cleared.
            if(activity instanceof BaseActivity){
                ((BaseActivity) activity).notifyActivityExiting();
            }

            final Intent intent = new Intent(getBaseContext(), ChangePasswordActivity.class);

            // NEW_TASK with CLEAR_TASK replaces the whole task, so this fragment and its activity
            // are gone once the password screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            getBaseContext().startActivity(intent);
        }

        private void welcomeUser() {
            Log.d(TAG, "welcomeUser()");

            final Activity activity = getBaseActivity();

            if(activity instanceof BaseActivity){
                ((BaseActivity) activity).notifyActivityExiting();
            }

            final Intent intent = new Intent(getBaseContext(), MainActivity.class);

            // The upgrade flag tells MainActivity to show its upgrade message, and the flags clear
            // the current task before it opens.
            intent.putExtra("org.velmevio.activity.mainactivity.upgrademsg",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            getBaseContext().startActivity(intent);

        }

        private void startAndBindRetryService() {
            Intent intent = new Intent(getBaseContext(), PurchaseRetryService.class);

            try {
                // Starting the service as well as binding it lets it keep running after unbind;
                // BIND_AUTO_CREATE creates it if needed, and the connection then calls
                // initiateRetry.
                getBaseContext().startService(intent);
                getBaseContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
            catch(Exception e) {
                // It is ok if it can not connect to the retry service; just log it.
                e.printStackTrace();
                Log.e(TAG, "Purchase Retry Service not bound.");
            }

            // Set even when the start or bind threw, so unbindRetryService will still try to
            // unbind.
            mIsBound = true;
        }

        private void unbindRetryService() {
            if(mIsBound) {
                // Clearing the flag after unbinding means a second call does nothing.
                getBaseContext().unbindService(mConnection);
                mIsBound = false;
            }
        }

        /**
         * Sends the order id as transactionId, with the screen name and SKU details, to the
         * upgrade transaction log.
         */
        private void logTransactionToAnalytics(final Purchase info, final SkuDetails details) {
            String orderId = info.getOrderId();

            if(orderId == null) {
                // May be due to failure so ensure the order id can be logged.
                orderId = "";
            }

            Map<String, String> parms = new HashMap<>();

            parms.put("transactionId", orderId);
            parms.put("screenName", "Purchase");

            AnalyticsFacade.INSTANCE.logUpgradeTransaction(getBaseContext(), parms, details);
        }

        private void logToFacebook(final GoogleReceipt wsResponse) {

            String purchaseType;

            // Maps the subscription type to its analytics label: Yearly to "annual", PremiumYearly
            // to "premium_annual", anything else to "monthly".
            if(mSubscriptionType == SubscriptionType.Yearly) {
                purchaseType = "annual";
            }
            else if(mSubscriptionType == SubscriptionType.PremiumYearly) {
                purchaseType = "premium_annual";
            }
            else {
                purchaseType = "monthly";
            }

            // Uses the product id from the server receipt, or the fallback SKU for the current
            // type when the receipt is null.
            String purchaseId = wsResponse != null ? wsResponse.getProductId() : getDefaultGoogleSku();

            FacebookAnalyticsHelper.getInstance(getBaseContext()).measurePurchase(purchaseId, purchaseType);
        }

        /**
         * The OK button reports onPurchaseFailed, which calls disconnect and puts the state back
         * to WaitingState.
         */
        private void handleRetryStateFailure() {
            Utilities.showErrorDialogWithOk(getBaseContext(), R.string.iap_error_retry_state_purchase_failure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(mCallback != null) {
                        mCallback.onPurchaseFailed();
                    }
                }
            });
        }

        /**
         * Shown when the user read fails to start or returns an error; OK reports
         * onPurchaseFailed.
         */
        private void handleFailedUserRead() {
            Utilities.showErrorDialogWithOk(getBaseContext(), R.string.iap_error_user_info_failed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(mCallback != null) {
                        mCallback.onPurchaseFailed();
                    }
                }
            });
        }

        /**
         * Used for failures before or while launching the Play screen; result failures use
         * handlePurchaseResultFailure.
         */
        private void handlePurchaseStartFailure(final int errorCode) {
            handleErrorWithErrorCode(R.string.iap_error_unable_to_launch_purchase, errorCode);
        }

        private void handlePurchaseResultFailure(final int errorCode) {
            handleErrorWithErrorCode(R.string.iap_error_google_play_purchase_failed, errorCode);
        }

        private void handleErrorWithErrorCode(final int id, final int errorCode) {

            // Example: code 101 gives the launch-failure text followed by " ErrorCode: 101".
            String message = getBaseContext().getString(id) + " ErrorCode: " + errorCode;

            Utilities.showErrorDialogWithOk(getBaseContext(), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(mCallback != null) {
                        mCallback.onPurchaseFailed();
                    }
                }
            });
        }

        private void handleFailedNotifyPurchase() {

            // Both states are set before binding so initiateRetry sees RetryNotifyPurchase once
            // the service connects.
            mControllerState = ControllerState.RetryState;
            mRetryState = RetryState.RetryNotifyPurchase;

            startAndBindRetryService();

            // Pressing OK reports onPurchaseFailed, whose disconnect sets the state back to
            // WaitingState; until then the next purchase sees RetryState.
            Utilities.showErrorDialogWithOk(getBaseContext(), R.string.iap_error_upgrade_failed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(mCallback != null) {
                        mCallback.onPurchaseFailed();
                    }
                }
            });
        }

        private void handleUnrecoverableError(){
            Utilities.showErrorDialogWithOk(getBaseContext(), R.string.iap_error_unrecoverable_upgrade, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The state is reset only when the user presses OK, so replies that come in
                    // while the dialog is up are ignored.
                    mControllerState = ControllerState.WaitingState;
                    if(mCallback != null) {
                        mCallback.onPurchaseFailed();
                    }
                }
            });
        }
    }
}
