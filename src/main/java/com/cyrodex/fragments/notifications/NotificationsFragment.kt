/*
 * Shows three notification switches (likes, messages, matches), loads their saved values through
 * the presenter and sends them back when Save is tapped. Each switch is mirrored in a Boolean
 * field, and the save button passes those fields to NotificationsPresenter. The presenter answers
 * with showNotifications, onSaveComplete or showError on a background thread, so each of these
 * callbacks hops to the UI thread. The hosting CommonActivity's progress indicator is shown before
 * each request and hidden when the answer arrives. onCreate must run before onCreateView, because
 * onCreateView uses viewModel.
 */
package com.cyrodex.fragments.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.GetNotifications
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject

class NotificationsFragment : BaseFragment<NotificationsPresenter<*>>(),
    NotificationsView {

    @Inject
    lateinit var api: AccountOpsApi

    /**
     * The save button sends these fields, not the switches. They stay false until
     * showNotifications or a switch change sets them.
     */
    private var likesEnabled = false
    private var messagesEnabled = false
    private var matchesEnabled = false

    private lateinit var switchNewLike: Switch
    private lateinit var switchNewMessage: Switch
    private lateinit var switchNewMatch: Switch
    private lateinit var buttonBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected api, which must happen before the presenter below is built from it.
        Kumneger.getComponent().inject(this)
        viewModel =
            NotificationsPresenter<NotificationsView>(
                api,
                this
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_notifications, container, false)

        switchNewLike = view.findViewById(R.id.switch_like)
        switchNewMessage = view.findViewById(R.id.switch_message)
        switchNewMatch = view.findViewById(R.id.switch_match)

        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        switchNewLike.setOnCheckedChangeListener { buttonView, isChecked ->
            likesEnabled = isChecked
        }

        switchNewMessage.setOnCheckedChangeListener { buttonView, isChecked ->
            messagesEnabled = isChecked
        }

        switchNewMatch.setOnCheckedChangeListener { buttonView, isChecked ->
            matchesEnabled = isChecked
        }

        val buttonSave: View = view.findViewById(R.id.btn_save)
        // On success onSaveComplete finishes the activity, so the progress indicator stays up
        // until the request returns.
        buttonSave.setOnClickListener {
            (activity as CommonActivity?)?.showProgress()
            viewModel.saveNotifications(likesEnabled, messagesEnabled, matchesEnabled)
        }

        (activity as CommonActivity?)?.showProgress()
        viewModel.loadNotifications()

        return view
    }

    override fun onSaveComplete() {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            activity?.finish()
        }
    }

    override fun showNotifications(notifications: GetNotifications?) {
        activity?.runOnUiThread {
            // Assumes the response and all three flags are non-null; a missing value throws here.
            // Setting isChecked below also fires the listeners above, which write the same values
            // again.
            likesEnabled = notifications!!.notifyLikes!!
            messagesEnabled = notifications.notifyMessages!!
            matchesEnabled = notifications.notifyMatches!!

            switchNewLike.isChecked = notifications.notifyLikes!!
            switchNewMessage.isChecked = notifications.notifyMessages
            switchNewMatch.isChecked = notifications.notifyMatches
        }

        (activity as CommonActivity?)?.hideProgress()
    }

    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()

            DialogHelper.showErrorMessage(activity, message)
        }
    }

}
