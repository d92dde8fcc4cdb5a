/*
 * Detects taps and long presses on RecyclerView rows and reports the touched child view with its
 * adapter position. Events reach a GestureDetector from onInterceptTouchEvent. That method always
 * returns false, so the list keeps scrolling and the children still receive their events.
 */
package com.cyrodex.utilities

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemTouchListener(
    context: Context,
    recyclerView: RecyclerView,
    private val listener: ItemClickListener?
) : RecyclerView.OnItemTouchListener {
    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View?, position: Int)
    }

    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true marks the finger-up of a single tap, and onInterceptTouchEvent treats
        // that event as a click.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // A long press is reported from the detector's callback, which uses the press point to
            // find the row.
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null && listener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) for a child that is being
                // removed.
                listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
            }
        }
    })

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val child = view.findChildViewUnder(e.x, e.y)
        // The detector is fed only when a child and a listener exist, and the click fires on the
        // event for which it reports a single tap up.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child))
        }
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {}
}
