/*
 * Closes the given bottom sheet dialog on any click, for the info sheet's okay button.
 */
package com.cyrodex.fragments.profile.setup.basicinfo

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

 internal class DismissOnClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
