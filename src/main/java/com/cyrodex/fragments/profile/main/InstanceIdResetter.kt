/*
 * Deletes the Firebase instance ID when run; logout starts it on its own thread, and an
 * IOException is only printed, not rethrown.
 */
package com.cyrodex.fragments.profile.main

import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException

internal object InstanceIdResetter : Runnable {
    override fun run() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId()
            return
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
