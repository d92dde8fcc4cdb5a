/*
 * LinearLayoutManager that catches IndexOutOfBoundsException during the layout of children and
 * turns off predictive item animations.
 */
package com.cyrodex.utilities

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLinearLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Swallow the index inconsistency RecyclerView may raise during layout
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // When the exception is caught, this layout pass stops wherever super had reached, and
            // only this log line records it.
            Log.e("TAG", "meet a IOOBE in RecyclerView")
        }
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass it would use for predictive
     * animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
