/*
 * Closes the given bottom sheet dialog on any click; the logout sheet's cancel button uses it.
 */
package com.cyrodex.fragments.profile.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
