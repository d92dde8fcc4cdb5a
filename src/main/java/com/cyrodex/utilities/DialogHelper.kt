/*
 * Shows user feedback in two forms: Alerter banners at the top of an activity, and bottom sheet
 * dialogs built from layouts. A banner does nothing when the activity is null. Each bottom sheet
 * inflates its layout, shows it and fills in the message. It then attaches click listener classes
 * that dismiss the sheet before calling back. Finally it makes the sheet's container and window
 * backgrounds transparent, so only the inflated layout is drawn.
 */
package com.cyrodex.utilities

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrodex.and.R
import com.tapadoo.alerter.Alerter

object DialogHelper {

    /**
     * Returns the object itself, so DialogHelper.instance and DialogHelper reach the same members.
     */
    val instance: DialogHelper
        get() = this

    fun showErrorMessage(activity: Activity?, message: String?) {
        if (activity != null) {
            val alert = Alerter.create(activity)
            alert.setText(message)
            alert.setContentGravity(Gravity.START)
            // The !! throws if this drawable resource cannot be loaded.
            val drawable = ContextCompat.getDrawable(activity, R.drawable.ic_error_alert)!!
            alert.setIcon(drawable)
            alert.setBackgroundColorRes(R.color.myDark)
            alert.show()
        }
    }

    /**
     * Shows exactly the error banner, including the error icon and the myDark background.
     */
    fun showMessage(activity: Activity?, message: String?) = showErrorMessage(activity, message)

    /**
     * Unlike the error banner, this sets no icon and uses the myGreen background.
     */
    fun showSuccessMessage(activity: Activity?, message: String?) {
        if (activity != null) {
            val alert = Alerter.create(activity)
            alert.setText(message)
            alert.setContentGravity(Gravity.START)
            alert.setBackgroundColorRes(R.color.myGreen)
            alert.show()
        }
    }



    /**
     * The no button calls onNegative(position) and the yes button calls onPositive(position), each
     * after dismissing. Closing the sheet by back press or an outside tap calls neither, because
     * no cancel listener is set.
     */
    fun showDeleteConfirmation(
        inflater: LayoutInflater, context: Context,
        message: String,
        listener: DialogResultListener?, position: Int
    ) {
        val view = inflater.inflate(R.layout.dialog_account_delete, null)
        val dialog = BottomSheetDialog(context)
        // setContentView attaches the view to the sheet's container, and the later view.parent
        // cast depends on that parent existing.
        dialog.setContentView(view)
        dialog.show()
        val btn_delete_no = view.findViewById<Button>(R.id.btn_delete_no)
        val messageView = view.findViewById<TextView>(R.id.message)
        messageView.text = message
        btn_delete_no.setOnClickListener(CancelClickListener(dialog, listener, position))
        val btn_delete_yes = view.findViewById<TextView>(R.id.btn_delete_yes)
        btn_delete_yes.setOnClickListener(YesClickListener(dialog, listener, position))
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Single-button variant in which the button calls onPositive(position) through
     * SuccessClickListener. An empty message leaves the layout's own text in place.
     */
    fun showSuccessConfirmation(
        inflater: LayoutInflater, context: Context,
        message: String,
        listener: DialogResultListener?, position: Int
    ) {
        val view = inflater.inflate(R.layout.dialog_success_confirmation, null)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.show()
        val messageView = view.findViewById<TextView>(R.id.message)
        if (message.isNotEmpty()) {
            messageView.text = message
        }
        val btn_delete_yes = view.findViewById<TextView>(R.id.btn_delete_yes)
        // The layout's button is relabelled with the button_ok string.
        btn_delete_yes.text = context.resources.getString(R.string.button_ok)
        btn_delete_yes.setOnClickListener(SuccessClickListener(dialog, listener, position))
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The OK button dismisses the sheet and calls onConfirm; no position is passed.
     */
    fun showSimplePrompt(
        inflater: LayoutInflater, context: Context,
        message: String,
        listener: ConfirmListener?
    ) {
        val view = inflater.inflate(R.layout.simple_prompt_dialogue, null)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.show()
        val messageView = view.findViewById<TextView>(R.id.message)
        messageView.text = message
        val btnOK = view.findViewById<Button>(R.id.btn_ok)
        btnOK.setOnClickListener(OkClickListener(dialog, listener))
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
