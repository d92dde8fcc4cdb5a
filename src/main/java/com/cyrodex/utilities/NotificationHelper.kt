/*
 * Posts a notification that opens the given intent when tapped. On Android O and later, it
 * registers a high-importance channel before posting. Older versions build a big-text style
 * notification with public visibility. Both paths use the same channel id, cancel the notification
 * on tap and take their id from nextNotificationId.
 */
package com.cyrodex.utilities

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.cyrodex.and.R
import java.util.Date

class NotificationHelper(private val context: Context) {
    fun showNotification(title: String?, message: String?, intent: Intent?) {
        val notificationChannelID =
            context.resources.getString(R.string.default_notification_channel_id)
        val channelName = context.resources.getString(R.string.default_notification_channel_name)
        // Intents that differ only in extras resolve to the same PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with the newest ones.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )!!
            val channel =
                NotificationChannel(
                    notificationChannelID,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this on every call keeps the first settings.
            notificationManager.createNotificationChannel(channel)
            val builder = NotificationCompat.Builder(context, notificationChannelID)
            builder.setContentTitle(title)
            builder.setSmallIcon(R.drawable.icon_noti)
            builder.setContentText(message)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            notificationManager.notify(nextNotificationId(), builder.build())
        } else {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            val builder = NotificationCompat.Builder(context, notificationChannelID)
            builder.setTicker(title)
            builder.setWhen(0L)
            builder.setAutoCancel(true)
            builder.setContentTitle(title)
            builder.setContentIntent(pendingIntent)
            builder.setStyle(bigTextStyle)
            builder.setDefaults(3)
            builder.setVisibility(Notification.VISIBILITY_PUBLIC)
            builder.setSmallIcon(R.drawable.icon_noti)
            builder.setContentText(message)
            val notification = builder.build()
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(nextNotificationId(), notification)
        }
    }

    companion object {
        // Seconds since the epoch, kept within the Int range, used as notification id
        fun nextNotificationId(): Int {
            // Example: 1,500,000,000,123 ms / 1000 = 1,500,000,000 s, which is below Int.MAX_VALUE
            // (2,147,483,647) and so is used unchanged. Two notifications posted within the same
            // second get the same id, and the later one replaces the earlier.
            return (Date().time / 1000L % Int.MAX_VALUE.toLong()).toInt()
        }
    }

}
