/*
 * Click handler for the negative button of a bottom sheet. It dismisses the sheet, then calls
 * onNegative with the stored position if a listener was given.
 */
package com.cyrodex.utilities

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CancelClickListener(
    private val dialog: BottomSheetDialog,
    private val listener: DialogResultListener?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener?.onNegative(position)
    }
}
