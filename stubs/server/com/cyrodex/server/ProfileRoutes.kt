// Stand-in for the app's REST server: sign-up steps, own profile and its sections, photos, preferences, account state.
package com.cyrodex.server

import com.cyrodex.models.AddPhoto
import com.cyrodex.models.BackgroundInfoOptions
import com.cyrodex.models.BasicInfoOption
import com.cyrodex.models.BioOption
import com.cyrodex.models.CriticalInfoOptions
import com.cyrodex.models.GetAvatar
import com.cyrodex.models.GetBackgroundInfo
import com.cyrodex.models.GetBasicInfo
import com.cyrodex.models.GetBio
import com.cyrodex.models.GetCriticalInfo
import com.cyrodex.models.GetDeactivateInfo
import com.cyrodex.models.GetMyGallery
import com.cyrodex.models.GetNotifications
import com.cyrodex.models.GetVerification
import com.cyrodex.models.Preference
import com.cyrodex.models.PreferenceOption
import com.cyrodex.models.Preferences
import com.cyrodex.models.SignupArea
import com.cyrodex.models.SignupBackgroundOption
import com.cyrodex.models.SignupBasicOption
import com.cyrodex.models.SignupBioAvatarOption
import com.cyrodex.models.SignupPersonalOption

private val STAGES = listOf("empty", "basic_info", "personal", "background", "complete")
private val BACKGROUND = listOf("education", "employment", "occupation", "grew_up")
private val PREFERENCES = listOf("age_min", "age_max", "marital_status", "region", "religion", "height_min", "height_max",
    "language", "education", "employment", "occupation", "grew_up")

internal fun ReplacementServer.profileRoutes() {
    get("account/api/user_profile_info/") { c -> profile(c.member) }

    // sign-up: each step needs the one before it and names the stage it completes
    options("account/api/signup_basics/") {
        listOf(SignupBasicOption("gender", null, choices("gender")), SignupBasicOption("region", null, choices("region")),
            SignupBasicOption("dob", "You must be at least ${lim("age_min")}. Only your age is shown to other members."))
    }
    post("account/api/signup_basics/") { c ->
        step(c, "empty")
        val m = c.member
        val gender = choice(c, "gender")
        val region = choice(c, "region")
        val area = c.need("area")
        if (seed.areas[region].orEmpty().none { it[0] == area }) throw Fail(400, "Please choose an area in your region.")
        val email = email(c)
        val dob = dob(c)
        m.firstName = c.need("first_name"); m.lastName = c.need("last_name"); m.gender = gender; m.region = region
        m.area = area; m.email = email; m.dob = dob
        m.lookingFor = choices("gender").map { it[0] }.firstOrNull { it != gender }
        m.status = "new"; m.stage = "basic_info"
        ok("Saved")
    }
    options("account/api/signup_personal/") {
        listOf("religion", "height_cm", "marital_status", "language").map { SignupPersonalOption(it, list(it)) }
    }
    post("account/api/signup_personal/") { c ->
        step(c, "basic_info")
        personal(c, true)
        c.member.stage = "personal"
        ok("Saved")
    }
    options("account/api/signup_background/") { BACKGROUND.map { SignupBackgroundOption(it, choices(it)) } }
    post("account/api/signup_background/") { c ->
        step(c, "personal")
        background(c)
        c.member.stage = "background"
        ok("Saved")
    }
    options("account/api/signup_bio_avatar/") {
        listOf(SignupBioAvatarOption("bio", "Write at least ${lim("bio_min")} characters about yourself.", min = lim("bio_min")),
            SignupBioAvatarOption("avatar", "Use a clear photo of your face. Photos of others are removed.", "Add a clear photo", "e91e63"))
    }
    post("account/api/signup_bio_avatar/") { c ->
        step(c, "background")
        val bio = bio(c)
        val avatar = c.files.values.firstOrNull() ?: throw Fail(400, "Please add a profile photo.")
        c.member.bio = bio; c.member.avatar = store(avatar)
        c.member.stage = "complete"; c.member.status = "active"
        ok("Welcome!")
    }
    get("account/api/all_areas/{id}/") { c ->
        (seed.areas[c.params[0]] ?: throw Fail(404, "No such region.")).map { SignupArea(it[1], it[0]) }
    }

    // own profile sections
    get("account/api/basic_info/") { c ->
        with(c.member) { GetBasicInfo(area?.toIntOrNull(), languages, lastName, region?.toIntOrNull(), firstName, email, profileFor) }
    }
    options("account/api/basic_info/") { listOf(BasicInfoOption("region", null, choices("region")), BasicInfoOption("language", null, choices("language"))) }
    post("account/api/basic_info/") { c ->
        val region = choice(c, "region")
        val area = c.need("area")
        if (seed.areas[region].orEmpty().none { it[0] == area }) throw Fail(400, "Please choose an area in your region.")
        val languages = languages(c)
        val email = email(c)
        c.member.firstName = c.need("first_name"); c.member.lastName = c.need("last_name")
        c.member.region = region; c.member.area = area; c.member.email = email; c.member.languages = languages
        ok("Saved")
    }
    get("account/api/critical_info/") { c ->
        with(c.member) {
            GetCriticalInfo(maritalStatus, criticalEdits > 0, gender, dob, heightCm,
                if (criticalEdits > 0) "You have already changed these details. Contact support to change them again."
                else "You can change these details once, so check them carefully.", religion)
        }
    }
    options("account/api/critical_info/") {
        listOf("gender", "religion", "height_cm", "marital_status").map { CriticalInfoOptions(it, null, list(it)) } +
            CriticalInfoOptions("dob", "You must be at least ${lim("age_min")}. Only your age is shown to other members.")
    }
    post("account/api/critical_info/") { c ->
        if (c.member.criticalEdits > 0) throw Fail(403, "You have already changed these details. Contact support to change them again.")
        val gender = choice(c, "gender")
        val dob = dob(c)
        personal(c, false)
        c.member.gender = gender; c.member.dob = dob; c.member.criticalEdits++
        ok("Saved")
    }
    get("account/api/background_info/") { c -> with(c.member) { GetBackgroundInfo(education, occupation, employment, grewUp) } }
    options("account/api/background_info/") { BACKGROUND.map { BackgroundInfoOptions(it, choices(it)) } }
    post("account/api/background_info/") { c -> background(c); ok("Saved") }
    get("account/api/bio/") { c -> GetBio(c.member.bio) }
    options("account/api/bio/") { listOf(BioOption("bio", lim("bio_min"))) }
    post("account/api/bio/") { c -> c.member.bio = bio(c); ok("Saved") }

    get("account/api/preferences/") { c ->
        val p = c.member.prefs
        Preference(Preferences(p["height_min"], p["marital_status"], p["education"], p["occupation"], p["height_max"],
            p["age_min"], p["language"], p["employment"], p["region"], p["grew_up"], p["age_max"], p["religion"]),
            if (c.member.premium) null else "Upgrade to search by height, language, education and more.", c.member.premium)
    }
    options("account/api/preferences/") {
        listOf(PreferenceOption(lim("pref_age_min"), lim("age_min"), "age_min", lim("age_max")),
            PreferenceOption(lim("pref_age_max"), lim("age_min"), "age_max", lim("age_max")),
            PreferenceOption(lim("height_min"), lim("height_min"), "height_min", lim("height_max")),
            PreferenceOption(lim("height_max"), lim("height_min"), "height_max", lim("height_max"))) +
            listOf("marital_status", "region", "religion", "language", "education", "employment", "occupation", "grew_up")
                .map { PreferenceOption(field = it, choices = listOf(listOf("any", "Any")) + choices(it)) }
    }
    post("account/api/preferences/") { c ->
        val sent = PREFERENCES.filter { c.form.containsKey(it) }
        val premiumOnly = sent.filter { it !in PREFERENCES.take(5) && c.field(it) != "any" && !c.field(it).isNullOrEmpty() }
        if (premiumOnly.isNotEmpty() && !c.member.premium) throw Fail(403, "Upgrade to search by ${premiumOnly.joinToString(", ") { it.replace('_', ' ') }}.")
        val min = c.field("age_min")?.toIntOrNull() ?: c.member.prefs["age_min"]?.toIntOrNull() ?: lim("age_min")
        val max = c.field("age_max")?.toIntOrNull() ?: c.member.prefs["age_max"]?.toIntOrNull() ?: lim("age_max")
        if (min > max) throw Fail(400, "The youngest age must not be above the oldest.")
        sent.forEach { c.member.prefs[it] = c.field(it) ?: "" }
        ok("Saved")
    }
    get("account/api/notifications/") { c -> with(c.member) { GetNotifications(notifyLikes, notifyMessages, notifyMatches) } }
    post("account/api/notifications/") { c ->
        c.member.notifyLikes = c.field("notify_likes") == "true"; c.member.notifyMessages = c.field("notify_messages") == "true"
        c.member.notifyMatches = c.field("notify_matches") == "true"
        ok("Saved")
    }

    // photos
    get("account/api/avatar/") { c -> GetAvatar(url(c.member.avatar)) }
    post("account/api/avatar/") { c ->
        c.member.avatar = store(c.files["avatar"] ?: c.files.values.firstOrNull() ?: throw Fail(400, "Please choose a photo."))
        ok("Saved")
    }
    get("account/api/my_gallery/") { c ->
        c.member.photos.mapIndexed { i, p -> GetMyGallery(p.flagged, url(p.url), p.id, p.flaggedMessage, i + 1) }
    }
    post("account/api/add_photo/") { c ->
        if (c.member.photos.size >= lim("photos_max")) throw Fail(400, "You can have up to ${lim("photos_max")} photos. Delete one first.")
        val photo = Photo(nextId(), store(c.files["image"] ?: c.files.values.firstOrNull() ?: throw Fail(400, "Please choose a photo.")))
        c.member.photos.add(photo)
        AddPhoto(photo.id)
    }
    delete("account/api/update_photo/{id}/") { c ->
        if (!c.member.photos.removeAll { it.id.toString() == c.params[0] }) throw Fail(404, "This photo is not in your gallery.")
        ok("Deleted")
    }

    // verification
    get("account/api/verification/") { c ->
        GetVerification(c.member.verificationRequested, if (c.member.verificationRequested)
            "Please help us confirm it is you: send a photo of yourself holding a paper with your first name and today's date."
            else "Your account is under review. We will let you know as soon as it is active again.")
    }
    post("account/api/verification/") { c ->
        if (!c.member.verificationRequested) throw Fail(400, "We have not asked you to verify your account.")
        val text = c.field("verification_text")
        val file = c.files.values.firstOrNull()
        if (text.isNullOrEmpty() && file == null) throw Fail(400, "Please write a message or attach a photo.")
        c.member.verificationText = text; c.member.verificationImage = file?.let { store(it) }; c.member.verificationRequested = false
        ok("Thank you. We will review your account soon.")
    }

    // account state
    get("account/api/deactivate_info/") { c ->
        GetDeactivateInfo("Hide your profile from everyone until you come back. Your matches and messages are kept.",
            "Delete your account, your photos, matches and messages for good.", true, c.member.status == "deactivated",
            "Please tell us why you are leaving.", "Please tell us why you are deleting your account.",
            seed.deactivateReasons, seed.deleteReasons)
    }
    post("account/api/deactivate_account/") { c ->
        if (c.member.status != "active") throw Fail(400, "Only an active account can be deactivated.")
        c.member.status = "deactivated"; c.member.statusReason = c.queryParam("reason")
        ok("Your account is deactivated.")
    }
    post("account/api/delete_account/") { c ->
        c.member.status = "deleted"; c.member.statusReason = c.queryParam("reason")
        tokens.values.removeAll { it == c.member.id }
        ok("Your account is deleted.")
    }
    post("account/api/reactivate_account/") { c ->
        if (c.member.status != "deactivated") throw Fail(400, "Your account is not deactivated.")
        c.member.status = "active"; c.member.statusReason = null
        ok("Welcome back!")
    }
}

private fun ReplacementServer.step(c: Call, stage: String) {
    if (STAGES.indexOf(c.member.stage) < STAGES.indexOf(stage)) throw Fail(400, "Please finish the earlier sign-up steps first.")
}

/** Option list for a field; heights are made from the limits. */
private fun ReplacementServer.list(field: String) = if (field != "height_cm") choices(field)
    else (lim("height_min")..lim("height_max")).map { listOf("$it", "$it cm (${it * 100 / 254 / 12}' ${it * 100 / 254 % 12}\")") }

private fun ReplacementServer.choice(c: Call, field: String): String {
    val v = c.need(field)
    if (list(field).none { it[0] == v }) throw Fail(400, "Please choose your ${field.replace('_', ' ')}.")
    return v
}

private fun ReplacementServer.languages(c: Call): MutableList<String> {
    val langs = c.list("languages")
    if (langs.isEmpty() || langs.any { !isChoice("language", it) }) throw Fail(400, "Please choose the languages you speak.")
    return langs.toMutableList()
}

private fun ReplacementServer.personal(c: Call, withLanguages: Boolean) {
    val religion = choice(c, "religion"); val height = choice(c, "height_cm"); val marital = choice(c, "marital_status")
    if (withLanguages) c.member.languages = languages(c)
    c.member.religion = religion; c.member.heightCm = height.toInt(); c.member.maritalStatus = marital
}

private fun ReplacementServer.background(c: Call) {
    val values = BACKGROUND.map { choice(c, it) }
    c.member.education = values[0]; c.member.employment = values[1]; c.member.occupation = values[2]; c.member.grewUp = values[3]
}

private fun ReplacementServer.bio(c: Call): String {
    val bio = c.field("bio") ?: ""
    if (bio.length < lim("bio_min")) throw Fail(400, "Please write at least ${lim("bio_min")} characters about yourself.")
    return bio
}

private fun email(c: Call): String {
    val email = c.need("email")
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Fail(400, "Please enter a valid email address.")
    return email
}

private fun ReplacementServer.dob(c: Call): String {
    val dob = c.need("dob")
    val age = Member(dob = dob).age ?: throw Fail(400, "Please enter your date of birth.")
    if (age < lim("age_min")) throw Fail(400, "You must be at least ${lim("age_min")} to join.")
    return dob
}
