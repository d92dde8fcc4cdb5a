// Stand-in for the app's REST server: search and match lists, member profiles, likes, chat, inbox, presents, counts.
package com.cyrodex.server

import com.cyrodex.models.CanSendMessage
import com.cyrodex.models.Correspondent
import com.cyrodex.models.Data
import com.cyrodex.models.GalleryItem
import com.cyrodex.models.GetActivityCount
import com.cyrodex.models.GetInbox
import com.cyrodex.models.GetInviteCodes
import com.cyrodex.models.GetMessage
import com.cyrodex.models.GiftPresent
import com.cyrodex.models.InviteCode
import com.cyrodex.models.Present
import com.cyrodex.models.PresentToProfile
import com.cyrodex.models.ProspectInfo
import com.cyrodex.models.ResultsItemInbox
import com.cyrodex.models.ResultsItemMessage
import com.cyrodex.models.SearchProfile
import com.cyrodex.models.SendPresent
import com.cyrodex.models.Sender
import com.cyrodex.models.StartPresent
import com.cyrodex.models.ToProfile
import com.cyrodex.models.ViewProfile

internal fun ReplacementServer.socialRoutes() {
    get("account/api/search/") { c ->
        requireActive(c)
        val me = c.member
        fun pref(k: String) = me.prefs[k]?.takeIf { it.isNotEmpty() && it != "any" }
        val ages = (pref("age_min")?.toIntOrNull() ?: lim("age_min"))..(pref("age_max")?.toIntOrNull() ?: lim("age_max"))
        val heights = (pref("height_min")?.toIntOrNull() ?: 0)..(pref("height_max")?.toIntOrNull() ?: 999)
        val found = visible(me).filter { o ->
            (me.lookingFor == null || o.gender == me.lookingFor) && o.age?.let { it in ages } != false &&
                listOf("region" to o.region, "religion" to o.religion, "marital_status" to o.maritalStatus)
                    .all { (k, v) -> pref(k) == null || pref(k) == v } &&
                (!me.premium || (o.heightCm?.let { it in heights } != false &&
                    (pref("language") == null || pref("language") in o.languages) &&
                    listOf("education" to o.education, "employment" to o.employment, "occupation" to o.occupation, "grew_up" to o.grewUp)
                        .all { (k, v) -> pref(k) == null || pref(k) == v }))
        }
        searchPage(c, found, SearchProfile(upsell = if (me.premium) null else "Upgrade to search by height, language, education and more."))
    }
    get("account/api/matched/") { c ->
        requireActive(c)
        val list = visible(c.member).filter { liked(c.member.id, it.id) && liked(it.id, c.member.id) }.sortedByDescending { matchTime(c.member.id, it.id) }
        searchPage(c, list, SearchProfile(subtitle = if (list.isEmpty()) "No matches yet. Like the members you want to meet."
            else "You have ${list.size} match${if (list.size == 1) "" else "es"}", subtitle_color = "e91e63",
            video = if (config.searchEnabled) null else "https://www.youtube.com/watch?v=matchesHowTo"))
    }
    get("account/api/i_liked/") { c ->
        requireActive(c)
        searchPage(c, visible(c.member).filter { liked(c.member.id, it.id) }.sortedByDescending { likeTime(c.member.id, it.id) })
    }
    get("account/api/liked_me/") { c ->
        requireActive(c)
        searchPage(c, visible(c.member).filter { liked(it.id, c.member.id) && !liked(c.member.id, it.id) }.sortedByDescending { likeTime(it.id, c.member.id) })
    }
    get("account/api/viewed_me/") { c ->
        requireActive(c)
        val list = viewers(c.member)
        val counted = "${list.size} member${if (list.size == 1) "" else "s"} viewed your profile"
        if (c.member.premium) searchPage(c, list, SearchProfile(subtitle = counted, subtitle_color = "e91e63"))
        else SearchProfile(premium = false, count = list.size, countMessage = counted, results = listOf(),
            upsell = "Upgrade to see who viewed your profile.")
    }
    get("account/api/detail/{id}/") { c ->
        requireActive(c)
        val me = c.member
        val o = other(c, c.params[0])
        views.add(ProfileVisit(me.id, o.id, now()))
        val matched = liked(me.id, o.id) && liked(o.id, me.id)
        if (matched) matchesSeen.add(me.id to o.id)
        ViewProfile(me.premium,
            Data(area = areaLabel(o), thumbnail = url(o.avatar), education = label("education", o.education),
                occupation = label("occupation", o.occupation), last_seen = seen(o.lastActive),
                languages = o.languages.mapNotNull { label("language", it) }, height_cm = o.heightCm, last_name = o.lastName,
                last_initial = o.lastInitial, bio = o.bio, employment = label("employment", o.employment),
                grew_up = label("grew_up", o.grewUp), religion = label("religion", o.religion),
                marital_status = label("marital_status", o.maritalStatus), premium = o.premium, id = o.id,
                region = label("region", o.region), first_name = o.firstName, age = o.age,
                gallery = ArrayList(o.photos.filter { !it.flagged }.mapIndexed { i, p -> GalleryItem(false, url(p.url), p.id, null, i + 1) })),
            ProspectInfo((me.id to o.id) in hides, (me.id to o.id) in blocks, (me.id to o.id) in reports, liked(me.id, o.id)),
            if (me.premium) null else "Upgrade to message ${o.firstName} before you match.",
            when { matched -> "You and ${o.firstName} like each other"; liked(o.id, me.id) -> "${o.firstName} likes you"; else -> null },
            "e91e63", true, "Send ${o.firstName} a gift",
            presentsSent.filter { it.from == me.id && it.to == o.id }.map { icon(it.present) },
            presentsSent.filter { it.from == o.id && it.to == me.id }.map { icon(it.present) })
    }
    post("account/api/like/{id}/") { c -> requireActive(c); addLike(c.member.id, other(c, c.params[0]).id); ok("Liked") }
    post("account/api/unlike/{id}/") { c ->
        requireActive(c)
        val o = other(c, c.params[0])
        likes.removeAll { it.from == c.member.id && it.to == o.id }
        matchesSeen.remove(c.member.id to o.id)
        ok("Unliked")
    }
    post("account/api/hide/{id}/") { c -> hides.add(c.member.id to other(c, c.params[0]).id); ok("Hidden") }
    post("account/api/report/{id}/") { c -> reports.add(c.member.id to other(c, c.params[0]).id); ok("Reported") }
    post("account/api/block/{id}/") { c -> blocks.add(c.member.id to other(c, c.params[0]).id); ok("Blocked") }

    get("account/api/activity_counts/", style = 'E') { c ->
        val me = c.member
        val others = visible(me)
        val matches = others.filter { liked(me.id, it.id) && liked(it.id, me.id) }
        GetActivityCount(matches.count { (me.id to it.id) !in matchesSeen }, feed.count { (it.item.id ?: 0) > me.lastFeedSeen },
            viewers(me).size, threads.filter { me.id == it.a || me.id == it.b }.sumOf { t -> t.messages.count { it.sender != me.id && !it.read } },
            others.count { liked(me.id, it.id) }, matches.size, others.count { liked(it.id, me.id) && !liked(me.id, it.id) })
    }
    get("account/api/invite_codes/") { c ->
        if (inviteCodes.values.none { it.owner == c.member.id }) repeat(3) {
            val code = "K" + (c.member.id * 37 + it * 7919 + 100000).toString(36).uppercase()
            inviteCodes[code] = Invite(code, c.member.id, 1)
        }
        GetInviteCodes("Share a code with a friend you would like to see here. Each code lets one friend join.",
            inviteCodes.values.filter { it.owner == c.member.id }.map {
                InviteCode(it.code, "Join me here with my invite code ${it.code}", "${it.usesLeft} invite${if (it.usesLeft == 1) "" else "s"} left")
            })
    }

    // chat: messages/{thread}, messages_since/{thread}/{last message id}, send_message/{member}, delete_message/{member}/{message}
    get("account/api/can_message/{profileId}/") { c ->
        requireActive(c)
        val o = other(c, c.params[0])
        if (!canMessage(c.member, o)) throw Fail(400, "refused", mapOf("upsell" to !blocked(c.member.id, o.id),
            "detail" to if (blocked(c.member.id, o.id)) "You can't message ${o.firstName}." else "Match with ${o.firstName} or upgrade to send a message."))
        CanSendMessage(thread(c.member.id, o.id).id)
    }
    get("account/api/inbox/") { c ->
        requireActive(c)
        val me = c.member
        val mine = threads.filter { t -> t.messages.isNotEmpty() && (me.id == t.a || me.id == t.b) && members[t.other(me.id)]?.status == "active" &&
            !blocked(me.id, t.other(me.id)) }.sortedByDescending { it.messages.last().sent }
        val (items, next, prev) = page(c, mine)
        GetInbox(next, me.premium, prev, mine.size, if (me.premium) null else "Upgrade to message members before you match.",
            mine.firstOrNull()?.let { iso(it.messages.last().sent) },
            mine.joinToString(",") { t -> "${t.id}:${t.messages.last().id}:${t.messages.count { !it.read }}" }.hashCode().toString(),
            items.map { t ->
                val o = members[t.other(me.id)]!!
                val last = t.messages.last()
                ResultsItemInbox(t.messages.count { it.sender != me.id && !it.read }, Correspondent(url(o.avatar), o.lastName, o.id, o.firstName),
                    t.id, last.content, iso(last.sent))
            })
    }
    get("account/api/messages/{recipientId}/") { c ->
        requireActive(c)
        val t = myThread(c)
        val o = members[t.other(c.member.id)]!!
        val newest = t.messages.reversed()
        val (items, next, prev) = page(c, newest, 20)
        items.forEach { if (it.sender != c.member.id) it.read = true }
        GetMessage(next, c.member.premium, prev, newest.size, if (c.member.premium) null else "Upgrade to see when ${o.firstName} reads your messages.",
            canMessage(c.member, o), items.map { message(it) }, "${t.id}:${t.messages.lastOrNull()?.id ?: 0}", seen(o.lastActive))
    }
    get("account/api/messages_since/{recipientId}/{lastRecipientId}/") { c ->
        requireActive(c)
        val after = c.params[1].toIntOrNull() ?: 0
        myThread(c).messages.filter { it.id > after }.reversed().map { if (it.sender != c.member.id) it.read = true; message(it) }
    }
    post("account/api/send_message/{id}/") { c ->
        requireActive(c)
        val o = other(c, c.params[0])
        val text = c.need("content")
        if (!canMessage(c.member, o)) throw Fail(403, "You can message ${o.firstName} once you match.")
        message(postMessage(thread(c.member.id, o.id), c.member.id, text, "text", null))
    }
    delete("account/api/delete_message/{recipientId}/{messageId}/") { c ->
        val t = threads.find { it.other(c.member.id).toString() == c.params[0] && (it.a == c.member.id || it.b == c.member.id) }
        val msg = t?.messages?.find { it.id.toString() == c.params[1] } ?: throw Fail(404, "This message is not there any more.")
        if (msg.sender != c.member.id) throw Fail(403, "You can only delete your own messages.")
        t.messages.remove(msg)
        ok("Deleted")
    }

    // presents
    get("account/api/list_presents/{id}/") { c ->
        requireActive(c)
        val o = other(c, c.params[0])
        GiftPresent("Send ${o.firstName} a gift", PresentToProfile(o.id, o.firstName, o.lastName, url(o.avatar), seen(o.lastActive)),
            "${c.member.credit} credits", true, "Add credits", config.addCreditsGo, seed.presents.map { icon(it) })
    }
    get("account/api/start_present/{recipientId}/{presentId}/") { c ->
        requireActive(c)
        val (o, p) = present(c)
        StartPresent("Send ${o.firstName} a ${p.name} for ${p.price} credits?")
    }
    post("account/api/send_present/{recipientId}/{presentId}/") { c ->
        requireActive(c)
        val (o, p) = present(c)
        c.member.credit -= p.price!!.toInt()
        presentsSent.add(PresentSent(c.member.id, o.id, p, now()))
        postMessage(thread(c.member.id, o.id), c.member.id, "Sent you a ${p.name}", "present", p)
        SendPresent("${o.firstName} will find your ${p.name} in your chat.", ToProfile(o.id))
    }
}

private fun ReplacementServer.visible(me: Member) =
    members.values.filter { it.id != me.id && it.status == "active" && !blocked(me.id, it.id) && (me.id to it.id) !in hides }
        .sortedByDescending { it.lastActive }

private fun ReplacementServer.likeTime(a: Int, b: Int) = likes.find { it.from == a && it.to == b }?.at ?: 0
private fun ReplacementServer.matchTime(a: Int, b: Int) = maxOf(likeTime(a, b), likeTime(b, a))

private fun ReplacementServer.viewers(me: Member): List<Member> {
    val visible = visible(me).associateBy { it.id }
    return views.filter { it.viewed == me.id }.sortedByDescending { it.at }.mapNotNull { visible[it.viewer] }.distinct()
}

private fun ReplacementServer.icon(p: Present) = p.copy(icon = url(p.icon))

private fun ReplacementServer.myThread(c: Call) =
    threads.find { it.id.toString() == c.params[0] && (it.a == c.member.id || it.b == c.member.id) } ?: throw Fail(404, "This conversation is not there any more.")

private fun ReplacementServer.message(m: Message): ResultsItemMessage {
    val s = members[m.sender]!!
    return ResultsItemMessage(m.read, Sender(url(s.avatar), s.lastName, s.id, seen(s.lastActive), s.firstName), m.id, iso(m.sent),
        m.content, m.type, m.present?.let { icon(it) })
}

private fun ReplacementServer.present(c: Call): Pair<Member, Present> {
    val o = other(c, c.params[0])
    val p = seed.presents.find { it.id.toString() == c.params[1] } ?: throw Fail(404, "This gift is not available.")
    val price = p.price?.toIntOrNull() ?: 0
    if (c.member.credit < price) throw Fail(400, "You need $price credits to send a ${p.name}, and you have ${c.member.credit}. Add credits first.")
    return o to p
}
