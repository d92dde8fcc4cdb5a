package com.cyrodex.matches

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.fragments.matches.main.MatchesMainFragment
import org.robolectric.util.ReflectionHelpers

fun MainActivity.hub(): MatchesMainFragment = supportFragmentManager.fragments.filterIsInstance<MatchesMainFragment>().first()

/** The list screen the hub's selected tab shows. */
fun MainActivity.tab(): View? = hub().childFragmentManager.findFragmentById(R.id.frameContainer)?.view

fun Fragment.list(): RecyclerView = view!!.findViewById(R.id.recyclerView_search)

/** Taps a row as a finger would: the lists open rows through a touch listener, not click listeners. */
fun AppTest.tapRow(list: RecyclerView, position: Int) {
    list.scrollToPosition(position)
    waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    touchRow(list, position)
}

/** Scrolls to the last row and waits for the list to hold [count] rows. */
fun AppTest.scrollUntil(list: RecyclerView, count: Int) = waitUntil("$count rows") {
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    list.adapter!!.itemCount == count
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
    waitUntil(wanted.joinToString()) { texts(view()).containsAll(wanted.toList()) }
} catch (e: AssertionError) {
    assertShows(texts(view()), *wanted)
}

/** The banner the screens show when a request can't reach the server (after `server.stop()`). */
fun AppTest.saysServerDown(a: Activity) = texts(a).any { it.startsWith("Failed to connect") }
