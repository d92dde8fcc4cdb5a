// Stand-in for the app's REST server: app config, wait list, invite codes, phone sign-in and sign-up, peek, push.
package com.cyrodex.server

import com.cyrodex.models.GetAppConfig
import com.cyrodex.models.GetWaitingListOptions
import com.cyrodex.models.JoinWaitList
import com.cyrodex.models.Peekaboo
import com.cyrodex.models.PeekabooOption
import com.cyrodex.models.SignupPrmopt
import com.google.firebase.auth.FirebaseAuth

internal fun ReplacementServer.authRoutes() {
    get("account/api/app_configs/", auth = false) {
        with(config) { GetAppConfig(invitationLevel, searchEnabled, feedEnabled, minAndroidVersion, logoutEnabled) }
    }
    options("account/api/join_wait_list/", auth = false) {
        listOf(GetWaitingListOptions(field = "gender", choices = choices("gender")),
            GetWaitingListOptions(field = "prompt", info = "We let members in a few at a time. Leave your number and we will text you an invite."),
            GetWaitingListOptions(field = "age", minAge = lim("age_min"), maxAge = lim("age_max"), defaultAge = lim("age_default")))
    }
    post("account/api/join_wait_list/", auth = false) { c ->
        val phone = normPhone(c.field("phone")) ?: throw Fail(400, "Please enter a valid phone number.")
        val gender = c.need("gender")
        if (!isChoice("gender", gender)) throw Fail(400, "Please choose a gender.")
        val age = c.need("age").toIntOrNull()?.takeIf { it in lim("age_min")..lim("age_max") } ?: throw Fail(400, "Please choose your age.")
        if (memberByPhone(phone) != null) throw Fail(400, "$phone already has an account. Log in instead.")
        if (waitList.any { it.phone == phone }) throw Fail(400, "$phone is already on the wait list.")
        waitList.add(WaitListEntry(phone, gender, age.toString(), now()))
        JoinWaitList("Thank you! You are number ${waitList.size} on the wait list. We will text $phone when your invite is ready.")
    }
    post("account/api/claim_invite_code/", auth = false) { c ->
        val code = inviteCodes[c.need("code").uppercase()] ?: throw Fail(400, "This invite code is not valid.")
        if (code.usesLeft <= 0) throw Fail(400, "This invite code has already been used.")
        ok("Invite code accepted. Welcome!")
    }

    post("account/api/init_phone_login/", auth = false) { c -> loginPhone(c).let { sendPin(it); ok("We sent a PIN to $it.") } }
    post("account/api/firebase_init_phone_login/", auth = false) { c -> ok("You can sign in with ${loginPhone(c)}.") }
    post("account/api/init_phone_signup/", style = 'P', auth = false) { c ->
        signupPhone(c, c.field("code")).let { sendPin(it); ok("We sent a PIN to $it.") }
    }
    post("account/api/firebase_init_phone_signup/", auth = false) { c -> ok("You can sign up with ${signupPhone(c, null)}.") }
    post("account/api/phone_login/", style = 'E', auth = false) { c ->
        val phone = normPhone(c.field("phone")) ?: throw Fail(400, "Please enter a valid phone number.")
        val pin = pins[phone]
        if (pin == null || pin.expires < now()) throw Fail(400, "This PIN has expired. Ask for a new one.")
        if (pin.pin != c.field("pin")) throw Fail(400, "The PIN is not correct.")
        pins.remove(phone)
        login(phone)
    }
    post("account/api/firebase_phone_login/", style = 'E', auth = false) { c ->
        login(normPhone(FirebaseAuth.phoneForIdToken(c.need("id_token"))) ?: throw Fail(400, "We could not confirm your phone number. Please try again."))
    }

    options("account/api/peekaboo/", style = 'P', auth = false) {
        listOf(PeekabooOption(field = "profile_for", choices = choices("profile_for"), gender = seed.profileForGender.toString()),
            PeekabooOption(field = "gender", choices = choices("gender")),
            PeekabooOption(field = "age_min", minAge = lim("age_min"), maxAge = lim("age_max"), defaultAge = lim("pref_age_min")),
            PeekabooOption(field = "age_max", minAge = lim("age_min"), maxAge = lim("age_max"), defaultAge = lim("pref_age_max")),
            PeekabooOption(field = "region", choices = choices("region")))
    }
    get("account/api/peekaboo/") { c ->
        val gender = c.queryParam("gender")
        if (!isChoice("gender", gender)) throw Fail(400, "Tell us who you are looking for first.")
        val ages = (c.queryParam("age_min")?.toIntOrNull() ?: lim("age_min"))..(c.queryParam("age_max")?.toIntOrNull() ?: lim("age_max"))
        members.values.filter {
            it.id != c.member.id && it.status == "active" && it.gender == gender && it.age in ages &&
                (c.queryParam("region").isNullOrEmpty() || !isChoice("region", c.queryParam("region")) || it.region == c.queryParam("region"))
        }.map { Peekaboo(url(it.avatar), label("region", it.region), it.firstName, it.age) }
    }
    get("account/api/signup_prmopt/") { c ->
        val n = members.values.count { it.status == "active" && it.id != c.member.id }
        SignupPrmopt("$n members are already here. Complete your profile to see who matches you and start talking.")
    }

    post("account/api/push_register/", style = 'E') { c ->
        val reg = PushRegistration(c.member.id, c.need("registration_id"), c.field("type") ?: "android", c.field("active") != "false")
        pushRegistrations.removeAll { it.token == reg.token }
        pushRegistrations.add(reg)
        mapOf("registration_id" to reg.token, "type" to reg.type, "active" to reg.active)
    }
}

private fun ReplacementServer.loginPhone(c: Call): String {
    val phone = normPhone(c.field("phone")) ?: throw Fail(400, "Please enter a valid phone number.")
    if (memberByPhone(phone) == null) throw Fail(400, "No account uses $phone. Sign up first.")
    return phone
}

/** Checks a sign-up phone (and the invite code when the app sends one) and remembers it until login. */
private fun ReplacementServer.signupPhone(c: Call, code: String?): String {
    val phone = normPhone(c.field("phone")) ?: throw Fail(400, "Please enter a valid phone number.")
    if (memberByPhone(phone) != null) throw Fail(400, "$phone already has an account. Log in instead.")
    val invite = code?.let { inviteCodes[it.uppercase()] }?.takeIf { it.usesLeft > 0 }
    if (code != null && config.invitationLevel == 2 && invite == null) throw Fail(400, "You need a valid invite code to sign up.")
    pendingSignups[phone] = invite?.code
    return phone
}
