/*
 * Turns incoming push messages that carry a notification part into a local notification whose tap
 * opens an activity. If the data payload holds a kn_type key, the tap opens MainActivity and
 * passes that value as the notification_mode extra. Any other message opens SplashActivity.
 * NotificationHelper builds and posts the notification, with the app name as its title and the
 * message body as its text.
 */
package com.cyrodex.services

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.utilities.NotificationHelper

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var notificationHelper: NotificationHelper? = null
    companion object {
        private val TAG = MyFirebaseMessagingService::class.java.simpleName
    }


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "onMessageReceived: ")
        // A message with only a data payload and no notification part produces nothing here.
        if (remoteMessage.notification != null) {
            var i = Intent(applicationContext, SplashActivity::class.java)
            if (remoteMessage.data.isNotEmpty()) {
                Log.d(TAG, "Message data payload: " + remoteMessage.data)
                // If the data has no kn_type key, the SplashActivity intent built above is kept.
                if(remoteMessage.data["kn_type"]!=null){
                    val kn_type = remoteMessage.data["kn_type"].toString()
                    Log.d(TAG, "kn_type:  " + kn_type)
                    i= Intent(applicationContext, MainActivity::class.java) //Creating an intent
                    i.putExtra("notification_mode", kn_type)
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and
                    // removes the activities above it.
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            } else {
                Log.e(TAG, "Notification Body: " + remoteMessage.notification!!.body)
                i = Intent(applicationContext, SplashActivity::class.java)
            }
            // A new helper is created for each message, so the field keeps only the latest one.
            notificationHelper = NotificationHelper(applicationContext)
            notificationHelper!!.showNotification(
                resources.getString(R.string.app_name),
                remoteMessage.notification!!.body,
                i
            )
        }
    }
    /**
     * The refreshed token is only logged, not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

}
