// Stand-in for the Play Billing client's Kotlin extensions (billing-ktx, not served here):
// suspending forms of acknowledgePurchase and consumeAsync (Kotlin, as extension functions must be).
package com.android.billingclient.api

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { cont ->
        acknowledgePurchase(params) { result -> if (cont.isActive) cont.resume(result) }
    }

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    suspendCancellableCoroutine { cont ->
        consumeAsync(params) { result, token -> if (cont.isActive) cont.resume(ConsumeResult(result, token)) }
    }
