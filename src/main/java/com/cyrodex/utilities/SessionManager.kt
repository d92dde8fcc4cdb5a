/*
 * Keeps the login session in PrefsHelper storage. saveLogin marks the session valid, stores the
 * token and copies the profile fields. The getters read these values back, using defaults for keys
 * that are missing. clearSession only resets the valid flag and removes the token, so the profile
 * fields stay stored.
 */
package com.cyrodex.utilities

import android.util.Log
import com.cyrodex.models.GetProfile
import com.cyrodex.models.PhoneLogin

object SessionManager {

    val instance: SessionManager
        get() = this

    fun saveLogin(login: PhoneLogin?) {
        PrefsHelper.put("valid_session", true)
        // Logs *** in place of the token when a token is present.
        Log.i("ambi", "Global.ACCESS_TOKEN : " + if (login?.token != null) "***" else null)
        PrefsHelper.put("accessToken", login?.token)
        // saveProfile throws on a null profile or a null id, and by then the valid flag and the
        // token are already written.
        saveProfile(login?.profile)
    }

    val avatar: String
        get() = PrefsHelper.get("avatar", "")

    val fullName: String
        get() {
        // Example: a stored first name "A" with no last name gives "A " with a trailing space, and
        // nothing stored gives a single space.
        var ret: String = PrefsHelper.get("first_name", "") + " "
        ret += PrefsHelper.get("last_name", "")
        return ret
    }

    /**
     * Defaults to 0 when no id has been stored.
     */
    val userId: Int?
        get() = PrefsHelper.get("id", 0)

    val displayName: String
        get() {
            // Builds the same string as fullName.
            var name: String = PrefsHelper.get("first_name", "") + " "
            name += PrefsHelper.get("last_name", "")
            return name
        }

    val userName: String
        get() {
            // Builds the same string as fullName and displayName.
            var ret: String = PrefsHelper.get("first_name", "") + " "
            ret += PrefsHelper.get("last_name", "")
            return ret
        }

    val username: String
        get() = userName

    val isValidSession: Boolean
        get() = PrefsHelper.get("valid_session", false)

    fun clearSession() {
        PrefsHelper.put("valid_session", false)
        PrefsHelper.remove("accessToken")
    }

    fun saveProfile(profile: GetProfile?) {
        PrefsHelper.put("id", profile!!.id!!)
        PrefsHelper.put("first_name", profile.first_name)
        PrefsHelper.put("last_name", profile.last_name)
        PrefsHelper.put("avatar", profile.avatar)
        PrefsHelper.put("status", profile.status)
        PrefsHelper.put("signup_stage", profile.signup_stage)
        // Like id, premium must be non-null here or the !! throws.
        PrefsHelper.put("premium", profile.premium!!)
        PrefsHelper.put("looking_for", profile.looking_for)
        Log.i("ambi", "isLookingFor : in user " + profile.looking_for)
    }

}
