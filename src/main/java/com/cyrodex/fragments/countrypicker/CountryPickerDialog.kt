/*
 * Shows a title-less dialog that lists the rows of a caller-supplied RecyclerView adapter in a
 * vertical list, with a dismiss image that closes it. onCreate inflates the layout, attaches a
 * LinearLayoutManager and the adapter to the list, registers the dialog as the image's click
 * listener, then hides the owning activity's soft keyboard.
 */
package com.cyrodex.fragments.countrypicker

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.ViewIds
import com.cyrodex.and.R

class CountryPickerDialog(
    private val activity: Activity,
    private val adapter: RecyclerView.Adapter<*>
) : Dialog(activity), View.OnClickListener {
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private fun hideKeyboard(context: Context) {
        if (context is Activity) {
            val inputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the token of the focused view, or of a new View when nothing has focus; flag 0
            // requests no special hide behaviour.
            inputMethodManager.hideSoftInputFromWindow(
                (context.currentFocus ?: View(context)).windowToken,
                0
            )
        }
    }

    /**
     * Every click delivered here ends by dismissing the dialog, whichever view sent it.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.img_dismiss)
            dismiss()

        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, so these two calls must
        // stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_country_picker)
        recyclerView = findViewById<View>(ViewIds.recycler_countryDialog) as RecyclerView?
        layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        (findViewById<View>(ViewIds.img_dismiss) as ImageView).setOnClickListener(this)
        hideKeyboard(activity)
    }

}
