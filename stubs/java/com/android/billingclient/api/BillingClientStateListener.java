// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient.api), not served here.
// Behaviour here: the connection listener the app implements; the stand-in client calls onBillingSetupFinished.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
