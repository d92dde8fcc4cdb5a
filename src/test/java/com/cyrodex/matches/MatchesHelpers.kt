package com.cyrodex.matches

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrodex.AppTest
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.inject.eta.fourth.MatchesMainFragment
import org.robolectric.util.ReflectionHelpers

/** The main screen as sign-in leaves it (the launcher routes a signed-in member there). */
fun AppTest.openMainScreen(): MainActivity {
    launch(SplashActivity::class.java)
    return launch(MainActivity::class.java, nextStarted())
}

fun MainActivity.hub(): MatchesMainFragment = supportFragmentManager.fragments.filterIsInstance<MatchesMainFragment>().first()

/** The list screen the hub's selected tab shows. */
fun MainActivity.tab(): View? = hub().childFragmentManager.findFragmentById(R.id.frameContainer)?.view

fun Fragment.list(): RecyclerView = view!!.findViewById(R.id.recyclerView_search)

fun textsIn(v: View?): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    v?.let { walk(it) }
    return out
}

/** Taps a row as a finger would: the lists open rows through a touch listener, not click listeners. */
fun AppTest.tapRow(list: RecyclerView, position: Int) {
    list.scrollToPosition(position)
    waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    val v = list.findViewHolderForAdapterPosition(position)!!.itemView
    val x = (v.left + v.right) / 2f
    val y = (v.top + v.bottom) / 2f
    val t = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
}

/** Scrolls to the last row and waits for the list to hold [count] rows. */
fun AppTest.scrollUntil(list: RecyclerView, count: Int) = waitUntil("$count rows") {
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    list.adapter!!.itemCount == count
}

fun pullToRefresh(s: SwipeRefreshLayout) {
    s.isRefreshing = true
    ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(s, "mListener").onRefresh()
}

/** Picks an item of the popup menu that is showing (popups are windows of their own). */
fun AppTest.pickMenuItem(position: Int) {
    var menu: ListView? = null
    fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    waitUntil("the menu") {
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        menu = ReflectionHelpers.getField<List<View>>(global, "mViews").asReversed().firstNotNullOfOrNull { find(it) }
        menu != null
    }
    menu!!.performItemClick(menu!!.getChildAt(position), position, position.toLong())
}

fun assertShows(shown: List<String>, vararg wanted: String) {
    val missing = wanted.filter { it !in shown }
    if (missing.isNotEmpty()) throw AssertionError("missing $missing in $shown")
}

fun AppTest.waitShows(view: () -> View?, vararg wanted: String) = try {
    waitUntil(wanted.joinToString()) { textsIn(view()).containsAll(wanted.toList()) }
} catch (e: AssertionError) {
    assertShows(textsIn(view()), *wanted)
}
