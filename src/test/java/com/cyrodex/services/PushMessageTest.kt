/*
 * Runs the messaging service's onMessageReceived under Robolectric and inspects what the shadow
 * notification manager holds afterwards. Each test checks the notifications that have built up
 * since it started. The first test also follows the notification's tap intent into MainActivity.
 * It then checks which page opens and what that page loads from the test server.
 */
package com.cyrodex.services

import android.app.NotificationManager
import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.cyrodex.AppTest
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tall phone screen: the main screen's cards leave the inbox page no room on the default one. */
@Config(qualifiers = "w411dp-h891dp")
class PushMessageTest : AppTest() {

    /**
     * Builds and creates a new service instance for each delivery, then hands it the message.
     */
    private fun deliver(message: RemoteMessage) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)

    /**
     * A getter, so each access reads the notification list again and sees the latest delivery.
     */
    private val notifications
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aPushMessageShowsANotificationThatOpensTheScreenItNames() {
        val me = signIn()
        server.sendMessage(101, me.id, "Are you free on Sunday?")
        // The data entry kn_type set to inbox is what ties this push to the inbox page asserted
        // below.
        deliver(RemoteMessage.of("New message", "Selam sent you a message", mapOf("kn_type" to "inbox")))
        val shown = notifications.single()
        assertEquals("Cyrodex", shadowOf(shown).contentTitle)
        assertEquals("Selam sent you a message", shadowOf(shown).contentText)
        // savedIntent is the Intent wrapped in the PendingIntent, so launching it below replays a
        // tap.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        val main = launch(MainActivity::class.java, tap)
        // The tapped intent opens MainActivity already on the inbox page, not on its default page.
        assertEquals(MainActivity.INBOX_PAGE, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        waitUntil("the conversation in the inbox and the cards from the server") {
            texts(main).containsAll(listOf("Are you free on Sunday?", "Never send money to someone you have not met.",
                "Add photos to your gallery to get more likes.", "Upgrade to see who viewed you and message anyone."))
        }
        // Loading the inbox page also fetched the announcement list and profile info, where the
        // cards come from.
        assertTrue(server.read { requests.containsAll(listOf("GET ops/api/announcement_list/", "GET account/api/user_profile_info/")) })
    }

    @Test
    fun aPushWithoutAScreenOpensTheAppAndADataOnlyPushShowsNothing() {
        // No title and no body, only data, so the empty list shows that no notification is posted.
        deliver(RemoteMessage.of(null, null, mapOf("kn_type" to "match")))
        assertTrue(notifications.isEmpty())
        // This push has a body but no kn_type. single() also proves that the data-only push before
        // it added nothing.
        deliver(RemoteMessage.of("Hi", "Welcome back", null))
        assertEquals(SplashActivity::class.java.name, shadowOf(notifications.single().contentIntent).savedIntent.component!!.className)
    }
}
