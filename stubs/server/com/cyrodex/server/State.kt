// Stand-in for the app's REST server: the state it keeps (members, likes, threads, feed, purchases) and its seed data.
package com.cyrodex.server

import com.cyrodex.models.FeedListItem
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetFAQs
import com.cyrodex.models.GetSupportInfo
import com.cyrodex.models.PaymentPlan
import com.cyrodex.models.Present
import com.google.gson.JsonObject
import java.util.Calendar

class Photo(var id: Int = 0, var url: String = "", var flagged: Boolean = false, var flaggedMessage: String? = null)

/** A member; seed members are read straight into this class, so every field has a default. */
class Member(
    var id: Int = 0, var phone: String = "", var status: String = "active", var stage: String = "complete",
    var firstName: String? = null, var lastName: String? = null, var gender: String? = null,
    var lookingFor: String? = null, var profileFor: String? = "self", var email: String? = null,
    var dob: String? = null, var region: String? = null, var area: String? = null,
    var religion: String? = null, var heightCm: Int? = null, var maritalStatus: String? = null,
    var languages: MutableList<String> = mutableListOf(), var education: String? = null,
    var employment: String? = null, var occupation: String? = null, var grewUp: String? = null,
    var bio: String? = null, var avatar: String? = null, var photos: MutableList<Photo> = mutableListOf(),
    var paidThru: Long = 0, var trialUsed: Boolean = false, var credit: Int = 0,
    var notifyLikes: Boolean = true, var notifyMessages: Boolean = true, var notifyMatches: Boolean = true,
    var prefs: MutableMap<String, String> = mutableMapOf(), var lastActive: Long = 0,
    var criticalEdits: Int = 0, var verificationRequested: Boolean = false,
    var verificationText: String? = null, var verificationImage: String? = null,
    var statusReason: String? = null, var lastFeedSeen: Int = 0, var signupCode: String? = null
) {
    val premium get() = paidThru > System.currentTimeMillis()
    val age: Int?
        get() {
            val p = dob?.split("-")?.mapNotNull { it.trim().toIntOrNull() } ?: return null
            if (p.size != 3) return null
            val now = Calendar.getInstance()
            var a = now.get(Calendar.YEAR) - p[0]
            if (now.get(Calendar.MONTH) + 1 < p[1] || (now.get(Calendar.MONTH) + 1 == p[1] && now.get(Calendar.DAY_OF_MONTH) < p[2])) a--
            return a
        }
    val lastInitial get() = lastName?.take(1)?.let { "$it." }
}

class Message(val id: Int, val sender: Int, val content: String, val sent: Long, var read: Boolean = false,
              val type: String = "text", val present: Present? = null)

class ChatThread(val id: Int, val a: Int, val b: Int) {
    val messages = mutableListOf<Message>()
    fun other(me: Int) = if (a == me) b else a
}

class Like(val from: Int, val to: Int, val at: Long)
class ProfileVisit(val viewer: Int, val viewed: Int, val at: Long)
class WaitListEntry(val phone: String, val gender: String, val age: String, val at: Long)
class PushRegistration(val memberId: Int, val token: String, val type: String, val active: Boolean)
class Pin(val pin: String, val expires: Long)
class Invite(val code: String, val owner: Int?, var usesLeft: Int)
class Gift(val id: Int, val code: String, val buyer: Int?, val months: Int, val days: Int, val created: Long,
               var claimant: Int? = null)
class Purchase(val memberId: Int, val token: String, val sku: String, val type: String, val at: Long)
class PresentSent(val from: Int, val to: Int, val present: Present, val at: Long)
class FeedEntry(val item: FeedListItem, val promptOne: String?, val promptTwo: String?)

/** Starting data: seed.json beside this file. */
class Config(var invitationLevel: Int = 0, var searchEnabled: Boolean = true, var feedEnabled: Boolean = true,
             var minAndroidVersion: Int = 1, var logoutEnabled: Boolean = true,
             var addCreditsGo: String = "gift", // presents screen's add-credits target: "gift" (claim a code) or "cc" (payment)
             var giftShow: Boolean = true, var giftTitle: String? = "Gift cards", // gift codes offered (profile menu, payment options)
             var buyGiftPrompt: Boolean = true, // buying a gift code opens the gift info screen first; false: straight to the gift plans
             var useGiftButtonShow: Boolean = true, // a bought, unclaimed code can be used on the buyer's own account
             var canRefresh: Boolean = true) // membership screen offers to refresh Google Play purchases

class Seed(
    var config: Config = Config(),
    var choices: MutableMap<String, List<List<String>>> = mutableMapOf(),
    var areas: MutableMap<String, List<List<String>>> = mutableMapOf(),
    var profileForGender: JsonObject = JsonObject(),
    var limits: MutableMap<String, Int> = mutableMapOf(),
    var members: MutableList<Member> = mutableListOf(),
    var likes: List<List<Int>> = listOf(),
    var feed: List<JsonObject> = listOf(),
    var plans: List<PaymentPlan> = listOf(),
    var presents: List<Present> = listOf(),
    var faqs: List<GetFAQs> = listOf(),
    var announcements: List<GetAnnouncment> = listOf(),
    var support: GetSupportInfo = GetSupportInfo(),
    var inviteCodes: Map<String, Int> = mapOf(),
    var giftCodes: Map<String, Int> = mapOf(),
    var deactivateReasons: List<String> = listOf(),
    var deleteReasons: List<String> = listOf()
)
