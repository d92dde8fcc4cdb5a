/*
 * Click listener that closes the bottom sheet dialog it was built with, whichever view was tapped.
 */
package com.cyrodex.criticalinfo.presenter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomSheetDismissListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
