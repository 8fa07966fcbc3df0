package org.velmevio.idiscipleapp.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.LaunchActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.activity.account.ChangePasswordActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleVideoActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.services.android.PurchaseRetryService;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The upgrade section from "More": the membership page and buying a membership through Google Play. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    /** Opens "Upgrade" from "More" and returns the membership screen once its page is loading. */
    private MembershipFragment openUpgrade(final MainActivity main) {
        mFlow.openMore(main, "Upgrade");
        mFlow.host.runUntil(a -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MembershipFragment, 5000, null);
        return (MembershipFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The page's link to buy {@code sku}. */
    private static String purchaseLink(final WebView web, final String sku) throws Exception {
        String page = AppHost.loadedPage(web);
        Matcher link = Pattern.compile("href=\"(velmeviocmd://purchase\\?Googlesku=" + Pattern.quote(sku) + ")\"").matcher(page);
        assertTrue(link.find());
        return link.group(1);
    }

    /** Follows the page's link to buy {@code sku}, as the web view does when the user taps it. */
    private static void tapPurchaseLink(final MembershipFragment fragment, final String sku) throws Exception {
        WebView web = fragment.getView().findViewById(R.id.content);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, purchaseLink(web, sku));
    }

    private static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void unpaidPurchaseShowsBillingErrorAndStaysFree() throws Exception {
        MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        MembershipFragment fragment = openUpgrade(main);
        WebView web = fragment.getView().findViewById(R.id.content);
        assertEquals("http://localhost:18080/membership", shadowOf(web).getLastLoadedUrl());
        tapPurchaseLink(fragment, "giving_member_annual");
        mFlow.host.runUntil(a -> AppHost.alertShowing(), 5000, null);
        assertTrue(AppHost.alertShowing());
        assertEquals(main.getString(R.string.iap_error_unable_to_launch_purchase) + " ErrorCode: 3", dialogText());
        assertEquals("Free", AccountFlow.serverUser("grace@example.com", "Psalm23!").get("Status").getAsString());
        assertTrue(!UserProfileController.getUserInstance().isPremiumAccount());
    }

    @Test
    public void promoVideoLinkPlaysTheVideo() throws Exception {
        MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        MembershipFragment fragment = openUpgrade(main);
        WebView web = fragment.getView().findViewById(R.id.content);
        String page = AppHost.loadedPage(web);
        Matcher link = Pattern.compile("href=\"(velmeviocmd://view\\?id=[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Activity video = mFlow.host.runUntil(a -> a instanceof SimpleVideoActivity, 10000, null);
        assertTrue(video instanceof SimpleVideoActivity);
        assertEquals("http://localhost:18080/files/video/membership-promo.mp4", video.getIntent().getStringExtra("org.velmevio.idiscipleapp.mediaUrl"));
    }

    @Test
    public void paidPurchaseIsNotifiedThenPasswordSetAndMemberWelcomed() throws Exception {
        MainActivity main = mFlow.signInByEmail("lydia@example.com");
        MembershipFragment fragment = openUpgrade(main);
        fragment.setMockBillingClient(new PlayBilling(fragment, "tok-paid", 0));
        tapPurchaseLink(fragment, "10100003");
        ChangePasswordActivity password = (ChangePasswordActivity) mFlow.host.runUntil(a -> a instanceof ChangePasswordActivity, 10000, null);
        assertEquals("Active", AccountFlow.serverUser().get("Status").getAsString());
        String recommended = ((EditText) password.findViewById(R.id.changePassword)).getText().toString();
        assertTrue(recommended.startsWith("Welcome-"));
        // Two passwords that differ are refused on the screen.
        EditText confirm = password.findViewById(R.id.confirmPassword);
        confirm.setText(recommended + "x");
        password.findViewById(R.id.submitPassword).performClick();
        assertEquals(password.getString(R.string.error_passwords_match), String.valueOf(confirm.getError()));
        assertTrue(!password.isFinishing());
        confirm.setText(recommended);
        Activity welcome = mFlow.open(password.findViewById(R.id.submitPassword), MainActivity.class);
        mFlow.host.runUntil(a -> AppHost.alertShowing(), 20000, null);
        assertTrue(welcome instanceof MainActivity);
        assertTrue(dialogText().startsWith(main.getString(R.string.iap_notify_app_upgraded_content)));
        assertTrue(UserProfileController.getUserInstance().isPremiumAccount());
        assertEquals("Active", AccountFlow.serverUser("lydia@example.com", recommended).get("Status").getAsString());
    }

    @Test
    public void pendingPurchaseIsRefusedAsUnrecoverable() throws Exception {
        MainActivity main = mFlow.signInByEmail("lydia@example.com");
        MembershipFragment fragment = openUpgrade(main);
        fragment.setMockBillingClient(new PlayBilling(fragment, "tok-pending", 4));
        tapPurchaseLink(fragment, "10100003");
        mFlow.host.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertEquals(main.getString(R.string.iap_error_unrecoverable_upgrade), dialogText());
        assertEquals("Free", AccountFlow.serverUser().get("Status").getAsString());
    }

    @Test
    public void failedUploadIsRetriedByTheServiceUntilAccepted() throws Exception {
        MainActivity main = mFlow.signInByEmail("lydia@example.com");
        MembershipFragment fragment = openUpgrade(main);
        // Android binds the app's own service to the binder its onBind returns.
        PurchaseRetryService service = Robolectric.setupService(PurchaseRetryService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PurchaseRetryService.class), service.onBind(null));
        fragment.setMockBillingClient(new PlayBilling(fragment, "tok-retry", 0));
        WebView web = fragment.getView().findViewById(R.id.content);
        String link = purchaseLink(web, "10100003");
        mServer.get().setOffline(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        mFlow.host.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertEquals(main.getString(R.string.iap_error_upgrade_failed), dialogText());
        assertEquals(PurchaseRetryService.State.PurchaseRetryState, service.diagGetServiceState());
        assertTrue(main.getFileStreamPath(PurchaseRetryService.FILE_NAME_RECEIPT).exists());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The network is back a minute later; the service sends the kept receipt again.
        mServer.get().setOffline(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        mFlow.host.runUntil(a -> a instanceof ChangePasswordActivity, 10000, null);
        assertTrue(mFlow.host.current() instanceof ChangePasswordActivity);
        assertTrue(!main.getFileStreamPath(PurchaseRetryService.FILE_NAME_RECEIPT).exists());
        assertEquals("Active", AccountFlow.serverUser().get("Status").getAsString());
        // The "upgraded" notification opens the app from its start; Android 12 and later want its intent immutable.
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification upgraded = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.iap_notify_app_upgraded_content), shadowOf(upgraded).getContentText().toString());
        assertEquals(LaunchActivity.class.getName(), shadowOf(upgraded.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(upgraded.contentIntent).isImmutable());
    }

    /**
     * Google Play as a test drives it: the product is found, the purchase flow opens and the purchase with
     * {@code purchaseState} (0 purchased, 4 pending) is delivered to the app's listener.
     */
    private static final class PlayBilling extends BillingClient {
        private final PurchasesUpdatedListener mListener;
        private final String mToken;
        private final int mState;

        PlayBilling(final MembershipFragment fragment, final String token, final int state) {
            mListener = (PurchasesUpdatedListener) (Object) fragment.getPurchaseController();
            mToken = token;
            mState = state;
        }

        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            listener.onBillingSetupFinished(ok());
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
            try {
                listener.onSkuDetailsResponse(ok(), Collections.singletonList(new SkuDetails(
                        "{\"productId\":\"10100003\",\"type\":\"subs\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}")));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                try {
                    mListener.onPurchasesUpdated(ok(), Collections.singletonList(new Purchase(
                            "{\"packageName\":\"org.velmevio.idiscipleapp\",\"orderId\":\"GPA.0001\",\"productId\":\"10100003\","
                                    + "\"purchaseTime\":1714600000000,\"purchaseState\":" + mState + ",\"purchaseToken\":\"" + mToken
                                    + "\",\"acknowledged\":false}", "sig")));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            });
            return ok();
        }

        @Override
        public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(ok());
        }
    }
}
