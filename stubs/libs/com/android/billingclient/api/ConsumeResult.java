// Stand-in for the Play Billing client (not served here): the outcome of the suspending
// consumePurchase: the purchase token (the result it is made with is not kept).
package com.android.billingclient.api;

public final class ConsumeResult {
    private final String purchaseToken;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
