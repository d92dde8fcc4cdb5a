// Stand-in for the app's REST server: feed, announcements, support, membership, trial, plans, purchases, gift codes.
package com.cyrodex.server

import com.android.billingclient.api.BillingClient
import com.cyrodex.models.BoughtGcsItem
import com.cyrodex.models.Buyer
import com.cyrodex.models.CheckoutHa
import com.cyrodex.models.Claimant
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedActivity
import com.cyrodex.models.FeedList
import com.cyrodex.models.FreeTrial
import com.cyrodex.models.GCMPrompt
import com.cyrodex.models.GetMembership
import com.cyrodex.models.GiftCode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal fun ReplacementServer.opsRoutes() {
    get("ops/api/feed_list/") { c ->
        requireActive(c)
        val items = feed.sortedByDescending { it.item.id }
        if (c.page == 1) c.member.lastFeedSeen = maxOf(c.member.lastFeedSeen, items.firstOrNull()?.item?.id ?: 0)
        feedPage(c, items)
    }
    get("ops/api/favorite_feed_list/") { c ->
        requireActive(c)
        feedPage(c, feed.filter { activity(c, it).favorite == true }.sortedByDescending { it.item.id })
    }
    post("ops/api/feed_action_one_do/{id}/") { c -> feedAction(c, true, true) }
    post("ops/api/feed_action_one_undo/{id}/") { c -> feedAction(c, true, false) }
    post("ops/api/feed_action_two_do/{id}/") { c -> feedAction(c, false, true) }
    post("ops/api/feed_action_two_undo/{id}/") { c -> feedAction(c, false, false) }
    post("ops/api/favorite_feed/{id}/") { c -> activity(c, feedItem(c)).favorite = true; ok("Saved") }
    post("ops/api/unfavorite_feed/{id}/") { c -> activity(c, feedItem(c)).favorite = false; ok("Removed") }

    get("ops/api/announcement_list/") { seed.announcements }
    get("ops/api/support_info/") { seed.support }
    get("ops/api/faq/") { seed.faqs }

    get("account/api/membership/") { c ->
        val m = c.member
        val subscribed = purchases.any { it.memberId == m.id && it.type == "sub" }
        GetMembership(config.canRefresh, m.premium, subscribed, if (m.premium) null else "Upgrade to message anyone, see who viewed you and search by more details.",
            if (m.premium) iso(m.paidThru) else null, true, "Gift credits", "${m.credit}")
    }
    get("account/api/checkout_ha/") { c ->
        val days = lim("trial_days")
        CheckoutHa("Upgrade to message anyone, see who viewed you and search by more details.", plans("sub").isNotEmpty(),
            "Pay with Google Play", config.giftShow, "Use a gift code", !c.member.trialUsed && !c.member.premium, "Try it free for $days days",
            "Start your free $days-day trial now? You will not be charged.")
    }
    post("ops/api/start_free_trial/") { c ->
        if (c.member.trialUsed) throw Fail(400, "You have already used your free trial.")
        if (c.member.premium) throw Fail(400, "You are already a member.")
        c.member.trialUsed = true
        extend(c.member, 0, lim("trial_days"))
        FreeTrial("Your free trial is on until ${day(c.member.paidThru)}. Enjoy!")
    }
    get("ops/api/plans_android/") { c -> plans(c.queryParam("type")) }
    post("ops/api/verify_purchase_android/") { c ->
        val type = c.queryParam("type")
        val token = c.need("token")
        val sku = c.need("play_sku")
        val plan = plans(type).find { it.googlePlaySubscriptionSku == sku || it.googlePlayGiftSku == sku } ?: throw Fail(400, "Unknown product $sku.")
        if (purchases.any { it.token == token }) throw Fail(400, "This purchase has already been used.")
        if (BillingClient.skuForIssuedToken(token) != sku) throw Fail(400, "We could not verify this purchase.")
        purchases.add(Purchase(c.member.id, token, sku, type!!, now()))
        if (type == "sub") extend(c.member, plan.months ?: 0, plan.days ?: 0)
        else giftCodes.add(Gift(nextId(), "G" + (nextId() * 7919L + 1000000).toString(36).uppercase(), c.member.id, plan.months ?: 0, plan.days ?: 0, now()))
        ok("Thank you for your purchase!")
    }
    get("ops/api/refresh_iap/") { c ->
        ok(if (c.member.premium) "Your membership is active until ${day(c.member.paidThru)}." else "No active membership was found.")
    }
    get("ops/api/gcs_ha/") { c ->
        val bought = giftCodes.filter { it.buyer == c.member.id }
        GiftCode(screenTitle = "Gift codes", subtitle = "Give a membership as a gift, or use a code you were given.",
            enterGiftButtonShow = true, enterGiftButtonText = "Enter a gift code", buyGiftButtonShow = plans("gift").isNotEmpty(),
            buyGiftButtonText = "Buy a gift code", myGiftsShow = bought.isNotEmpty(), myGiftsText = "Codes you bought",
            useGiftButtonShow = config.useGiftButtonShow, useGiftButtonText = "Use", buyGiftPrompt = config.buyGiftPrompt, showBalance = true,
            balanceLabel = "Gift credits", balance = "${c.member.credit}",
            boughtGcs = bought.map { g ->
                val buyer = members[g.buyer]!!
                val claimant = members[g.claimant]
                BoughtGcsItem(iso(g.created + 365L * 24 * 3600 * 1000), g.code, g.months, g.claimant != null, g.days, g.id,
                    claimant?.let { Claimant(url(it.avatar), it.lastName, it.id, it.firstName) },
                    Buyer(url(buyer.avatar), buyer.lastName, seen(buyer.lastActive), buyer.id, buyer.firstName),
                    if (g.months > 0) "${g.months} month membership" else "${g.days} day membership")
            })
    }
    get("ops/api/gcs_prompt_ha/") {
        GCMPrompt("Give the gift of a membership",
            "<p>Buy a gift code and send it to someone you care about.</p><p>They enter it under <b>Gift codes</b> and their membership starts at once.</p>",
            "See gift plans", plans("gift").isNotEmpty())
    }
    post("ops/api/claim_gc/") { c ->
        val g = giftCodes.find { it.code.equals(c.need("code"), true) } ?: throw Fail(400, "This gift code is not valid.")
        if (g.claimant != null) throw Fail(400, "This gift code has already been used.")
        g.claimant = c.member.id
        extend(c.member, g.months, g.days)
        c.member.credit += g.months * 30 + g.days // a code's credit: its days (a month counts 30)
        ok("Your membership is active until ${day(c.member.paidThru)}.")
    }
}

private fun ReplacementServer.plans(type: String?) = when (type) {
    "sub" -> seed.plans.filter { it.googlePlaySubscriptionSku != null }
    "gift" -> seed.plans.filter { it.googlePlayGiftSku != null }
    else -> throw Fail(400, "Unknown plan type.")
}

private fun ReplacementServer.extend(m: Member, months: Int, days: Int) {
    val cal = Calendar.getInstance().apply { timeInMillis = maxOf(now(), m.paidThru) }
    cal.add(Calendar.MONTH, months); cal.add(Calendar.DAY_OF_MONTH, days)
    m.paidThru = cal.timeInMillis
}

private fun day(t: Long) = SimpleDateFormat("d MMMM yyyy", Locale.US).format(Date(t))

private fun ReplacementServer.feedItem(c: Call): FeedEntry {
    requireActive(c)
    return feed.find { it.item.id.toString() == c.params[0] } ?: throw Fail(404, "This post is not there any more.")
}

private fun ReplacementServer.activity(c: Call, e: FeedEntry) =
    feedActivity.getOrPut(c.member.id to (e.item.id ?: 0)) { FeedActivity(false, false, false) }

private fun ReplacementServer.feedPage(c: Call, items: List<FeedEntry>): FeedList {
    val (list, next, prev) = page(c, items)
    return FeedList(items.size, next, prev, list.map { it.item.copy(cover = url(it.item.cover), activity = activity(c, it).copy()) })
}

private fun ReplacementServer.feedAction(c: Call, one: Boolean, done: Boolean): FeedActionResult {
    val e = feedItem(c)
    val a = activity(c, e)
    val i = e.item
    if ((if (one) i.actionOneShow else i.actionTwoShow) != true) throw Fail(400, "This post has no such action.")
    val now = if (one) a.action_one_done == true else a.action_two_done == true
    if (now == done) throw Fail(400, if (done) "You have already done this." else "There is nothing to undo.")
    if (!done && (if (one) i.actionOneCanUndo else i.actionTwoCanUndo) != true) throw Fail(400, "This can't be undone.")
    if (one) a.action_one_done = done else a.action_two_done = done
    return FeedActionResult(if (done) (if (one) e.promptOne else e.promptTwo) else null)
}
