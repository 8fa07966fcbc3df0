// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient.api), not served here.
// Behaviour here: the purchase listener the app implements; no purchase completes here, so the stand-in client never
// calls it (a test may call it with a Purchase it builds).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
