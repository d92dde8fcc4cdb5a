package com.cyrodex.matches

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment

class MatchesTest : AppTest() {

    private fun openMain(): MainActivity {
        launch(SplashActivity::class.java)
        return launch(MainActivity::class.java, nextStarted())
    }

    private fun idle(ms: Int) { val end = System.currentTimeMillis() + ms; while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
    private fun next(): Intent? { idle(1500); return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    private fun dlg(): String { val d = ShadowDialog.getLatestDialog() ?: return "none"; val out = mutableListOf<String>()
        fun walk(v: View) { if (v is TextView) out.add(v.text.toString()); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(d.window!!.decorView); return "showing=${d.isShowing} " + out }

    @Test
    fun explore() {
        val me = signIn()
        server.like(101, me.id); server.like(me.id, 101)
        server.like(102, me.id)
        server.like(me.id, 103)
        server.read { views.add(com.cyrodex.server.ProfileVisit(104, me.id, now())) }
        val main = openMain()
        idle(3000)
        println("TEXTS main " + texts(main))
        for (tab in listOf(R.id.tab_iLiked, R.id.tab_likedMe, R.id.tab_viewedMe, R.id.tab_matches)) {
            main.findViewById<View>(tab).performClick(); idle(2000)
            println("TEXTS tab " + texts(main))
        }
        main.findViewById<View>(R.id.navSearch).performClick(); idle(3000)
        println("TEXTS search " + texts(main))
        println("REQ " + server.read { requests.toList() })
        try { println("NEXT " + next()) } catch (e: Throwable) { e.printStackTrace() }

        val p = launch(ProfileActivity::class.java, Intent().putExtra("id", "102"))
        idle(3000)
        println("TEXTS profile " + texts(p))
        p.findViewById<View>(R.id.btn_like).performClick(); idle(2000)
        println("MATCHED " + server.matched(me.id, 102) + " " + texts(p))
        p.findViewById<View>(R.id.btn_message).performClick(); idle(2000)
        val chat = next(); println("CHAT " + chat + " " + chat?.extras?.keySet()?.map { it + "=" + chat.extras!!.get(it) })
        p.findViewById<View>(R.id.profile_layout_gallery).performClick(); idle(1500)
        println("TEXTS gallery " + texts(p) + " frags " + p.supportFragmentManager.fragments)
        p.onBackPressed(); idle(500)
        try {
            p.findViewById<View>(R.id.profile_action_menu).performClick(); idle(1000)
            println("POPUP " + org.robolectric.shadows.ShadowPopupWindow::class)
        } catch (e: Throwable) { e.printStackTrace() }
        p.findViewById<View>(R.id.btn_send_gift).performClick()
        val gift = next(); println("GIFT " + gift + " " + gift?.extras?.keySet()?.map { it + "=" + gift.extras!!.get(it) })
        if (gift != null) {
            val c = launch(CommonActivity::class.java, gift); idle(3000)
            println("TEXTS presents " + texts(c))
            val grid = c.findViewById<RecyclerView>(R.id.select_gifts_view)
            println("GRID " + grid.adapter?.itemCount + " children " + grid.childCount)
        }
        println("REQ " + server.read { requests.toList() })
    }
}
