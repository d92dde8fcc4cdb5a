/*
 * Runs the account-management screen, where the user can deactivate, reactivate or delete their
 * account. Deactivate and delete first show a confirmation dialog and then a sheet of reasons. On
 * creation the fragment builds an AccountPresenter around the injected api and asks it for
 * deactivation info, which fills the cards and reason lists. Presenter callbacks post their UI
 * work with runOnUiThread. Reactivation chains an announcements fetch and then a profile fetch,
 * and that fetch leaves the screen; logout clears the session, turns off Firebase messaging and
 * returns to onboarding.
 */
package com.cyrodex.account.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.base.BaseView
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetDeactivateInfo
import com.cyrodex.models.GetProfile
import com.cyrodex.models.PromptItem
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.DialogResultListener
import com.cyrodex.utilities.SessionManager

import java.io.IOException

import javax.inject.Inject

/**
 * Serves as the listener for the confirmation dialog, which reports back through onPositive and
 * onNegative with the type code (1 delete, 2 deactivate). It also listens to the radio buttons it
 * creates in the reason sheet.
 */
class ManageAccountFragment : BaseFragment<AccountPresenter<*>>(), ManageAccountView, DialogResultListener, CompoundButton.OnCheckedChangeListener {


    @Inject
    lateinit var api: AccountOpsApi

    private lateinit var textviewDeactivatetitle: TextView
    private lateinit var textView_deactivate: TextView
    private lateinit var textView_delete: TextView
    private lateinit var layoutDelete: CardView
    private lateinit var layoutDeactivate: CardView
    private lateinit var buttonBack: ImageView
    /**
     * Set only by showDeactivateInfo. It decides whether the main button opens the deactivate
     * confirmation or calls reactivate directly.
     */
    private var deactivated: Boolean = false
    private lateinit var btnDeactivateAccount: Button
    /**
     * Both lists stay null until showDeactivateInfo receives a non-empty list; onPositive then
     * falls back to an empty list, giving a sheet with no options.
     */
    private var deleteReasons: List<String>? = null
    private var deactivateReasons: List<String>? = null
    /**
     * Filled by showAnnouncements and passed to MainActivity in showProfile. Each call appends to
     * the list and nothing clears it.
     */
    private var announcementItems: ArrayList<AnnouncementItem> = ArrayList()


    /**
     * Holds the text of the last checked reason. An empty value means nothing is chosen and blocks
     * submission in the reason sheet.
     */
    var selectedReason: String = ""
        private set
    /**
     * Set only from deactivateWhy, yet showReasonDialog receives it for both the delete and the
     * deactivate sheets.
     */
    private var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the presenter below reads the lateinit api.
        Kumneger.component.inject(this)
        activity!!.supportFragmentManager
        viewModel = AccountPresenter<ManageAccountView>(api, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_manage_account, container, false)
        textView_deactivate = view.findViewById(R.id.textView_deactivate);
        textviewDeactivatetitle = view.findViewById(R.id.textView_deactivate_title);
        textView_delete = view.findViewById(R.id.textView_delete);
        layoutDeactivate = view.findViewById(R.id.layout_deactivate);
        layoutDelete = view.findViewById(R.id.layout_delete);
        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })
        btnDeactivateAccount = view.findViewById(R.id.btn_deactivate)
        btnDeactivateAccount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!deactivated) {
                    // 2 marks the deactivate dialog
                    DialogHelper.showDeleteConfirmation(inflater, activity!!, resources.getString(R.string.message_account_deactivate), this@ManageAccountFragment, 2)
                } else if (deactivated) {
                    (activity as CommonActivity?)?.showProgress()
                    // A successful reactivation comes back through onReactivated.
                    viewModel.reactivate()
                }
            }
        })
        view.findViewById<View>(R.id.btn_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 1 marks the delete dialog
                DialogHelper.showDeleteConfirmation(inflater, activity!!, resources.getString(R.string.message_account_delete), this@ManageAccountFragment, 1)
            }
        })
        (activity as CommonActivity?)?.showProgress()
        // The progress shown just above is hidden in showDeactivateInfo or showMessage.
        viewModel.fetchDeactivateInfo()
        return view
    }

    fun setDeleteMessage(deleteMessage: String) {
        // The delete explanation is accepted but not kept.
    }

    fun setMessage(message: String) {
        this.message = message
    }


    /**
     * Inflates a bottom sheet with one radio button per reason and wires its submit button to
     * delete or deactivate, depending on dialogType. Requires a non-null context and an attached
     * activity.
     */
    fun showReasonDialog(context: Context?, dialogType: Int, reasonList: List<String>, messageString: String) {
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_account_delete_reason, null)
        var mDialog = BottomSheetDialog(context!!)
        mDialog.setContentView(view)
        mDialog.show()
        view.findViewById<Button>(R.id.btn_close).setOnClickListener(DismissDialogListener(mDialog))
        var radioGroup: RadioGroup = view.findViewById(R.id.reasonRadioGroup)
        view.findViewById<TextView>(R.id.message).setText(messageString)
        var index = 0;
        for (reason in reasonList) {
            var radioButton = RadioButton(activity)
            var layoutParams = RadioGroup.LayoutParams(context, null)
            layoutParams.setMargins(0, 25, 0, 0)
            radioButton.setLayoutParams(layoutParams)
            // Ids run 0, 1, 2… within the group, so the RadioGroup can keep exactly one button
            // checked.
            radioButton.setId(index++)
            radioButton.setText(reason)
            // The choice is tracked through the fragment's onCheckedChanged rather than by
            // querying the group.
            radioButton.setOnCheckedChangeListener(this)
            radioGroup.addView(radioButton)
        }
        view.findViewById<TextView>(R.id.btn_delete_my_accounr).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If no reason was checked, the sheet stays open and a toast asks for one.
                if (selectedReason?.length != 0) {
                    mDialog.dismiss()
                    // 1: delete, 2: deactivate
                    when (dialogType) {
                        1 -> {
                            (activity as CommonActivity?)?.showProgress()
                            viewModel.deleteAccount(selectedReason)
                        }
                        2 -> {
                            (activity as CommonActivity?)?.showProgress()
                            viewModel.deactivateAccount(selectedReason)
                        }
                    }
                } else {
                    Toast.makeText(context, "Please select reason to submit", Toast.LENGTH_LONG).show()
                }
            }
        })
        // After setContentView the inflated view sits inside the sheet's container. Clearing that
        // container and the window background leaves only the layout's own background visible.
        val parentView = view.getParent() as View
        parentView.setBackgroundColor(Color.TRANSPARENT)
        val window = mDialog.getWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }


    /**
     * Events for a button being unchecked are ignored. When the choice switches from one reason to
     * another, selectedReason therefore ends up as the newly checked text.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            Log.i("ambi", "data : ${buttonView?.text.toString()}")
            selectedReason = buttonView?.text.toString()
        }
    }

    /**
     * Stores the reason lists and the explanation, but only when the list is non-empty. It then
     * switches the card into reactivate mode if needed and reveals the cards. The deactivated and
     * showDelete fields are force-unwrapped, so both must be non-null.
     */
    override fun showDeactivateInfo(deactivateInfo: GetDeactivateInfo?) {
        activity?.runOnUiThread({
            deactivateInfo.let {
                if (deactivateInfo?.deletRreasons != null) {
                    if (deactivateInfo?.deletRreasons!!.size > 0) {

                        if (deactivateInfo?.deleteWhy != null) {
                            if (deactivateInfo?.deleteWhy!!.isNotEmpty()) {
                                setDeleteMessage(deactivateInfo?.deleteWhy!!)
                            }
                        }
                        deleteReasons = deactivateInfo?.deletRreasons
                    }
                }

                if (deactivateInfo?.deactivateReasons != null) {
                    if (deactivateInfo?.deactivateReasons!!.size > 0) {

                        if (deactivateInfo?.deactivateWhy != null) {
                            if (deactivateInfo?.deactivateWhy!!.isNotEmpty()) {
                                setMessage(deactivateInfo?.deactivateWhy!!)
                            }
                        }
                        deactivateReasons = it?.deactivateReasons
                    }
                }
                // Once the account is flagged deactivated, the same button becomes a reactivate
                // action, as handled in its click listener.
                if (deactivateInfo?.deactivated!!) {
                    deactivated = true;
                    textviewDeactivatetitle.setText(getString(R.string.label_reactivate_account))
                    btnDeactivateAccount.setText(getString(R.string.button_reactivate_label))

                }
                textView_deactivate.setText(it?.deactivateText)
                layoutDeactivate.setVisibility(View.VISIBLE)
                // When showDelete is false, the delete card keeps the visibility it had when
                // inflated.
                if (deactivateInfo?.showDelete!!) {
                    layoutDelete.setVisibility(View.VISIBLE)
                    textView_delete.setText(deactivateInfo?.deleteText)
                }

            }
        })
        (activity as CommonActivity?)?.hideProgress()

    }


    /**
     * Saves the profile to the session and leaves the screen. A deactivated status opens
     * CommonActivity with mode 8 in a fresh task; any other status opens MainActivity with prompts
     * and announcements.
     */
    override fun showProfile(userProfile: GetProfile?) {
        activity?.runOnUiThread({
            userProfile.let {
                SessionManager.saveProfile(it)
                (activity as CommonActivity?)?.hideProgress()
                if (it!!.status == "deactivated") {
                    startActivity(Intent(activity, CommonActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("mode", 8));
                    activity?.finish()
                } else {
                    var promptItems = ArrayList<PromptItem>();
                    // Each prompt is a list of strings that needs at least two entries. A third
                    // entry is used when present, otherwise an empty string; for example,
                    // ["a","b"] becomes PromptItem("a","b","").
                    for (i in 0 until it.prompts!!.size) {
                        if (it.prompts!!.get(i).size == 3) {
                            promptItems.add(PromptItem(it.prompts!!.get(i).get(0), it.prompts!!.get(i).get(1), it.prompts!!.get(i).get(2)));
                        } else
                            promptItems.add(PromptItem(it.prompts!!.get(i).get(0), it.prompts!!.get(i).get(1), ""));
                    }
                    startActivity(Intent(activity, MainActivity::class.java).putExtra("prompts", promptItems).putExtra("announcements", announcementItems))
                    activity?.finish()
                }
            }
        })

    }

    override fun showMessage(errMessage: String?) {
        activity?.runOnUiThread({
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, errMessage)
        });
    }

    /**
     * Converts the announcements on the UI thread. fetchProfile is requested straight away from
     * the calling thread, not from inside the posted block.
     */
    override fun showAnnouncements(announcements: List<GetAnnouncment>) {
        activity?.runOnUiThread({
            announcements.let {
                for (i in 0 until announcements.size) {
                    // The pinned and id fields are force-unwrapped, so each announcement must
                    // carry both.
                    announcementItems.add(AnnouncementItem(announcements.get(i).pinned!!, announcements.get(i).level, announcements.get(i).id!!, announcements.get(i).detail, announcements.get(i).title))
                }

            }
        })
        viewModel.fetchProfile()
    }

    /**
     * The profile that results passes through showProfile, which navigates away.
     */
    override fun reloadAccountInfo() {
        viewModel.fetchProfile()
    }

    /**
     * Called when the reactivation succeeds. It continues into the announcements-then-profile
     * sequence, which ends by leaving this screen.
     */
    override fun onReactivated() {
        activity?.runOnUiThread({
            viewModel.fetchAnnouncements()
        })
    }

    /**
     * The fresh profile reports the deactivated status, so showProfile routes to CommonActivity.
     */
    override fun onDeactivated() {
        activity?.runOnUiThread({
            viewModel.fetchProfile()
        })
    }

    override fun onAccountLogout() {
        activity?.runOnUiThread({
            (activity as CommonActivity?)?.hideProgress()
            logoutToOnboarding()
        })
    }

    /**
     * Reached when the confirmation dialog is accepted. The type code picks which reason list
     * fills the sheet.
     */
    override fun onPositive(dialogType: Int) {
        // 1: delete, 2: deactivate
        when (dialogType) {
            1 -> showReasonDialog(activity!!, dialogType, deleteReasons.orEmpty(), message)
            2 -> showReasonDialog(activity!!, dialogType, deactivateReasons.orEmpty(), message)
        }
    }

    /**
     * Closes the given sheet when its close button is tapped.
     */
    private class DismissDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Declining the confirmation takes no action here.
     */
    override fun onNegative(dialogType: Int) {
    }


    /**
     * Clears the local login state and push registration first. It then starts onboarding in a new
     * task, which drops the back stack.
     */
    private fun logoutToOnboarding() {
        Kumneger.logout()
        SessionManager.clearSession()
        disableFirebaseMessaging()
        startActivity(Intent(activity, OnBoardingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity?.finish()
    }

    /**
     * Stops automatic re-initialisation of messaging, then deletes the instance id on a separate
     * thread, because that call blocks and may throw IOException.
     */
    private fun disableFirebaseMessaging() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.isAutoInitEnabled = false
        // The task instance is shared, but every call starts a new thread to run it.
        Thread(ResetInstanceIdTask.instance).start()
    }

    private class ResetInstanceIdTask : Runnable {
        override fun run() {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        companion object {
            val instance = ResetInstanceIdTask()
        }
    }
}
