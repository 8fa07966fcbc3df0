// Stand-in for Google Play Billing's SkuDetailsResponseListener (com.android.billingclient.api), not served here.
// Behaviour here: the product-query listener the app implements; the stand-in client answers it non-OK.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
