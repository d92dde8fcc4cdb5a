/*
 * Click handler for a single-button prompt. It dismisses the dialog, then calls onConfirm when a
 * listener is set.
 */
package com.cyrodex.utilities

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class OkClickListener(
    private val dialog: BottomSheetDialog,
    private val listener: ConfirmListener?
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener?.onConfirm()
    }
}
