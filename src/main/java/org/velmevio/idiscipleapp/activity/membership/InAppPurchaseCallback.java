/*
 * Callback pair reporting whether an in-app purchase completed or failed.
 */
package org.velmevio.idiscipleapp.activity.membership;

interface InAppPurchaseCallback {
    void onPurchaseComplete();
    void onPurchaseFailed();
}
