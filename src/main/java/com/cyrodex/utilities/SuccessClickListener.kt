/*
 * Click handler for the single button of the success sheet. It dismisses the sheet, then calls
 * onPositive with the stored position if a listener exists.
 */
package com.cyrodex.utilities

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class SuccessClickListener(
    private val dialog: BottomSheetDialog,
    private val listener: DialogResultListener?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener?.onPositive(position)
    }
}
