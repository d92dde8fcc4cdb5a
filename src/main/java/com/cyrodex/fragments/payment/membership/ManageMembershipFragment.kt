/*
 * Shows the signed-in user's membership, with its balance, paid-through date, upgrade prompt, and
 * links to manage or refresh the subscription. onCreate injects the API and builds a
 * MembershipPresenter that calls back into this fragment. onResume shows progress and asks the
 * presenter to load. The presenter answers through showMembership or showError, and both update
 * views on the UI thread and hide progress. The refresh button calls presenter.refresh, and
 * onRefreshComplete then reloads, so every path ends in showMembership or showError.
 */
package com.cyrodex.fragments.payment.membership

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.GetMembership
import com.cyrodex.utilities.ConfirmListener
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.Prefs

import okhttp3.ResponseBody

import java.util.HashMap

import javax.inject.Inject

class ManageMembershipFragment : BaseFragment<MembershipPresenter<*>>(), MembershipView, ConfirmListener {
    /**
     * Set by Kumneger.component.inject in onCreate, and read on the next line to build the
     * presenter.
     */
    @Inject
    lateinit var api: AccountOpsApi

    /**
     * Stored so the trial prompt can be inflated with the same inflater that built this view.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Sent with subscriptionSku as query parameters of the subscriptions page opened by
     * openPlayStoreSubscriptions.
     */
    private val packageName = "com.cyrodex"
    private val subscriptionSku = "testsub2.cyrodex.com"

    private lateinit var buttonBack: ImageView
    private lateinit var manageMembership: LinearLayout
    private lateinit var btn_refresh: TextView
    private lateinit var upgradePrompt: LinearLayout
    private lateinit var layout_membership: CardView
    private lateinit var paidThrough: LinearLayout
    private lateinit var textView_paid_through: TextView
    private lateinit var textView_upsell: TextView
    private lateinit var layoutBalance: CardView
    private lateinit var textBalanceHeader: TextView
    private lateinit var textBalance: TextView
    private lateinit var textBalanceLabel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, because reading the lateinit api
        // before it is set throws UninitializedPropertyAccessException.
        Kumneger.component.inject(this)
        val fm = activity!!.supportFragmentManager
        // The presenter keeps this fragment as its MembershipView and reports results to it.
        viewModel = MembershipPresenter<MembershipView>(api, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_manage_membership, container, false)
        this.inflater = inflater
        textView_paid_through = view.findViewById(R.id.textView_paid_through)
        btn_refresh = view.findViewById(R.id.textView_refresh)
        textView_upsell = view.findViewById(R.id.textView_prompt)
        upgradePrompt = view.findViewById(R.id.layout_premium_prompt)
        manageMembership = view.findViewById(R.id.layout_magage)
        paidThrough = view.findViewById(R.id.layout_paid_through)
        layout_membership = view.findViewById(R.id.layout_membership)
        layoutBalance = view.findViewById(R.id.layoutBalance)
        textBalanceHeader = view.findViewById(R.id.textBalanceHeader)
        textBalance = view.findViewById(R.id.textBalance)
        textBalanceLabel = view.findViewById(R.id.textBalanceLabel)
        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // The progress shown here is hidden only later, by showMembership after the reload that
        // onRefreshComplete triggers, or by showError.
        btn_refresh.setOnClickListener {
            (activity as CommonActivity?)?.showProgress()
            viewModel.refresh()
        }

        manageMembership.setOnClickListener {
            openPlayStoreSubscriptions()
        }

        view.findViewById<View>(R.id.btn_upgrade).setOnClickListener {
            startActivity(
                Intent(activity, CommonActivity::class.java).putExtra(
                    "mode",
                    13
                )
            )
        }

        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // The trial message is shown once: after the prompt opens, the stored value is set to
        // empty, so later views skip it. The prompt's confirm callback is onConfirm, which does
        // nothing.
        val msg = Prefs.instance.getString("trial_message", "")!!
        if(msg.isNotEmpty()) {
            DialogHelper.instance.showSimplePrompt(this.inflater!!, activity!!, Prefs.instance.getString("trial_message", "")!!, this)
            Prefs.instance.putString("trial_message", "")
        }
        return view
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs on every resume, including a return from the subscriptions page or the upgrade screen,
     * so the shown state is reloaded each time.
     */
    override fun onResume() {
        super.onResume()
        (activity as CommonActivity?)?.showProgress()
        viewModel.loadMembership()
    }

    /**
     * The presenter delivers results off the main thread, so all view changes are posted with
     * runOnUiThread. If the fragment has no activity, nothing is updated.
     */
    override fun showMembership(membership: GetMembership) {
        activity?.runOnUiThread {
            try {
                // A null canManage or premium throws, and the catch below skips the remaining
                // updates, leaving those views as they were. Progress is still hidden after the
                // catch.
                val canManage = membership.canManage ?: throw NullPointerException()
                if(canManage) {
                    manageMembership.visibility = View.VISIBLE
                } else {
                    manageMembership.visibility = View.INVISIBLE
                }
                val canRefresh = membership.canRefresh
                if(canRefresh != null && canRefresh) {
                    btn_refresh.visibility = View.VISIBLE
                } else {
                    btn_refresh.visibility = View.INVISIBLE
                }
                // The balance card is only ever made visible here. When showBalance is false or
                // null, it keeps its earlier visibility. Header and label both show balanceLabel.
                membership.showBalance.let {
                    if(it != null && it) {
                        layoutBalance.visibility = View.VISIBLE
                        textBalanceHeader.text = membership.balanceLabel
                        textBalanceLabel.text = membership.balanceLabel
                        textBalance.text = membership.balance
                    }
                }
                val premium = membership.premium ?: throw NullPointerException()
                if (premium) {
                    // With a null paidThru, the paid-through row keeps its earlier visibility and
                    // text.
                    membership.paidThru?.let {
                        paidThrough.visibility = View.VISIBLE
                        textView_paid_through.text = ImageUtils.convertTimestampToDate(it)
                    }
                    upgradePrompt.visibility = View.GONE
                } else {
                    upgradePrompt.visibility = View.VISIBLE
                    paidThrough.visibility = View.GONE
                    textView_upsell.text = membership.upsell
                }
                // The membership card is hidden when there is nothing to manage, refresh or show
                if (!canManage && !(membership.canRefresh ?: throw NullPointerException()) && (membership.paidThru == null || membership.paidThru!!.isEmpty())) {
                    // For example, canManage false, canRefresh false and paidThru "" hide the
                    // card. A null canRefresh throws here instead, and the card keeps its previous
                    // visibility.
                    layout_membership.visibility = View.GONE
                } else {
                    layout_membership.visibility = View.VISIBLE
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    /**
     * The response body is not read. The reload that follows shows the updated state and hides the
     * progress started by the refresh button.
     */
    override fun onRefreshComplete(response: ResponseBody) {
        viewModel.loadMembership()
    }

    /**
     * The message is either the server's error body text or the exception's own message, as chosen
     * by the presenter.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    /**
     * If no app can handle the view intent, startActivity throws ActivityNotFoundException, which
     * is only logged, and nothing opens.
     */
    private fun openPlayStoreSubscriptions() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?sku=$subscriptionSku&package=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun releaseViews() {
        viewCache?.clear()
    }

    override fun onConfirm() {
    }

    /**
     * Clears viewCache after the view hierarchy is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
