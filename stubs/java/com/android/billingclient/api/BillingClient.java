// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which is not served here.
// Behaviour here: there is no Play Store to bill through, so the client answers unpaid. startConnection reports
// BILLING_UNAVAILABLE to onBillingSetupFinished, queries and purchase flows answer BILLING_UNAVAILABLE, no purchase
// ever completes and nothing is owned. The class stays abstract so a test can hand the app its own client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BillingClient {

    /** Response codes of a BillingResult. */
    public static final class BillingResponseCode {
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static Builder newBuilder(final Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private final Context mContext;
        private boolean mPendingPurchasesEnabled;
        private PurchasesUpdatedListener mListener;

        private Builder(final Context context) {
            mContext = context;
        }

        public Builder enablePendingPurchases() {
            mPendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(final PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!mPendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new UnavailableBillingClient(mListener);
        }
    }

    /**
     * The client built by the Builder: billing is unavailable on this host. Answers reach the listeners
     * asynchronously on the main looper, as the Play client delivers them.
     */
    private static final class UnavailableBillingClient extends BillingClient {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        @SuppressWarnings("unused")
        private final PurchasesUpdatedListener mPurchasesUpdatedListener;
        private boolean mConnectionEnded;

        UnavailableBillingClient(final PurchasesUpdatedListener listener) {
            // Kept only as the Play client keeps it: no purchase ever completes here, so it is never called.
            mPurchasesUpdatedListener = listener;
        }

        private static BillingResult unavailable() {
            return BillingResult.newBuilder()
                    .setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                    .setDebugMessage("Google Play billing is not available on this device.")
                    .build();
        }

        @Override
        public boolean isReady() {
            // Setup never succeeds, so the client is never ready.
            return false;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mConnectionEnded) {
                        listener.onBillingSetupFinished(unavailable());
                    }
                }
            });
        }

        @Override
        public void endConnection() {
            mConnectionEnded = true;
            mMainHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(unavailable(), null);
                }
            });
        }

        @Override
        public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
            return unavailable();
        }

        @Override
        public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAcknowledgePurchaseResponse(unavailable());
                }
            });
        }
    }
}
