// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient.api), not served
// here. Behaviour here: the acknowledgement listener the app implements; the stand-in client answers it non-OK.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
