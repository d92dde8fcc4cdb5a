// Stand-in for the Play Billing client (not served here): hears how consuming a purchase went.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
