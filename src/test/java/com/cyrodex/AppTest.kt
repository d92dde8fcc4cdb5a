package com.cyrodex

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.server.ReplacementServer
import com.cyrodex.utilities.PrefsHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Base of the app's tests: the server replacement on 127.0.0.1 and the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer()
        System.setProperty("cyrodex.api.baseUrl", server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        FirebaseRemoteConfig.setFetchedValueForTest("ENABLE_FIREBASE_OTP_FLOW", null)
    }

    /** Remote Config turns the Firebase phone sign-in off: sign-up and log-in use the server's own PIN. */
    fun useServerPin() = FirebaseRemoteConfig.setFetchedValueForTest("ENABLE_FIREBASE_OTP_FLOW", "false")

    /** A member on the server, and the app holding their session as after sign-in. */
    fun signIn(phone: String = "+251911000001", status: String = "active", stage: String = "complete") =
        server.addMember(phone, status, stage).also {
            PrefsHelper.put("valid_session", true)
            PrefsHelper.put("accessToken", server.tokenFor(phone))
        }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().visible().get()

    /** Idles the main looper until [done] holds (callbacks come on background threads), or fails. */
    fun waitUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The next activity the app starts, waited for. */
    fun nextStarted(): Intent {
        var next: Intent? = null
        waitUntil("an activity to start") {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Signed in, through the launcher: the main screen as the splash opens it. */
    fun openMain(): MainActivity {
        launch(SplashActivity::class.java)
        return launch(MainActivity::class.java, nextStarted())
    }

    /** Every visible text on the activity's window. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Every visible text in the view and below it. */
    fun texts(view: View?): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        view?.let { walk(it) }
        return out
    }

    /** A finger on a list row (lists watched by RecyclerItemTouchListener): a tap, or a press held a second. */
    fun touchRow(list: RecyclerView, position: Int, hold: Boolean = false) {
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    /** A pull on the refresh layout: its listener is told, as at the end of a finger's pull. */
    fun pullToRefresh(s: SwipeRefreshLayout) {
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(s, "mListener").onRefresh()
    }

    /** The dialog that shows next (after [after], if given), waited for. */
    fun dialog(after: Dialog? = null): Dialog {
        waitUntil("a dialog") { ShadowDialog.getLatestDialog().let { it != after && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog()
    }

    fun Activity.shown(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE
}
