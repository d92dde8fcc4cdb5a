/*
 * Shows the gift codes the user has bought, lets them type in a code to redeem, and routes the buy
 * button to one of two purchase screens. onCreate injects the api, builds the adapter over
 * codeItems and creates the presenter with this fragment as its view. onCreateView binds every
 * view and click handler, so it must run before any presenter callback, progress call or dialog.
 * Each onResume shows the spinner and reloads the codes. The presenter answers through
 * showGiftCodes, showError or showSuccess off the main thread, so each of these switches to the UI
 * thread before touching views.
 */
package com.cyrodex.features.giftcode.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.adapters.BoughtGiftCodeAdapter
import com.cyrodex.and.R
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.giftprompt.GiftPromptFragment
import com.cyrodex.models.GiftCode
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject

/**
 * The gift code fragment is responsible for displaying a list of gift codes that has been purchased.
 *
 */

class GiftCodeFragment: BaseFragment<GiftCodePresenter<*>>(), GiftCodeView {

    /**
     * Set from the server's buyGiftPrompt on each load when it is non-null; it stays false until
     * then. The buy button opens GiftPromptFragment when true and PaymentGiftFragment when false.
     */
    private var buyGiftEnabled: Boolean = false
    private lateinit var adapter: BoughtGiftCodeAdapter
    /**
     * Created once in onCreate and passed to the adapter constructor; showGiftCodes clears and
     * refills this same instance instead of replacing it.
     */
    private lateinit var codeItems: MutableList<com.cyrodex.models.BoughtGcsItem>
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var progressLayout: LinearLayout
    private lateinit var claimCodeButton: Button
    private lateinit var buyCodeButton: Button
    private lateinit var screenTitleText: TextView
    private lateinit var titleText: TextView
    private lateinit var balanceLayout: LinearLayout
    private lateinit var balanceText: TextView
    private lateinit var balanceLabelText: TextView
    private lateinit var backButton: ImageView
    private lateinit var upsellText: TextView
    /**
     * Kept from onCreateView so the dialogs can inflate their sheets later, which means no dialog
     * may be opened before the view exists.
     */
    private lateinit var inflater: LayoutInflater
    private lateinit var fragmentManager: FragmentManager
    /**
     * Assigned in onCreateView; showProgress dereferences it with !!, so it must be bound before
     * the spinner is shown.
     */
    private var progressGif: ImageView? = null

    @Inject
    lateinit var api: com.cyrodex.api.AccountOpsApi

    /**
     * Only dismisses the sheet it was built with; used by the "no" button of the buy confirmation.
     */
    private class DismissDialogClickListener(private val dialog:BottomSheetDialog):View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }



    /**
     * If the fragment is detached, activity is null and no dialog appears.
     */
    override fun showSuccess() {
        activity?.runOnUiThread {
            showSuccessDialog()
        }
    }

    /**
     * Hide the progress view.
     */
    fun hideProgress(){
        // Uses the lateinit view from onCreateView, so it must not be called before the view is
        // created.
        progressLayout.visibility = View.GONE
    }

    /**
     * Show the progress view.
     */
    fun showProgress() {
        progressLayout.visibility = View.VISIBLE
        // Each call loads the animated spinner again with disk caching turned off and puts it into
        // progressGif.
        Glide.with(activity!!)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(R.drawable.spinner_transparent)
                .into(progressGif!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        // The activity's manager is used, so the buy transactions replace the activity's
        // frameContainer and not a child container of this fragment.
        fragmentManager = activity!!.supportFragmentManager
        codeItems = mutableListOf()
        // The adapter is built here, before any view exists, so onCreateView only has to attach
        // it; the adapter also receives this fragment.
        adapter = BoughtGiftCodeAdapter(codeItems, activity!!, this)

        val claimCode = arguments?.getBoolean("claim_code", false)

        // The fragment is passed as the view, so the presenter's results come back to the three
        // view callbacks below.
        viewModel = GiftCodePresenter<GiftCodeView>(api, this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_gift_codes, container, false)

        this.inflater = inflater

        upsellText = view.findViewById(R.id.textView_prompt)
        progressGif = view.findViewById(R.id.progrssGif)

        layoutManager = LinearLayoutManager(activity)

        titleText = view.findViewById(R.id.text_view_title)
        screenTitleText = view.findViewById(R.id.text_screen_title)
        claimCodeButton = view.findViewById(R.id.btn_claim_code)
        buyCodeButton = view.findViewById(R.id.btn_buy_code)

        balanceLayout = view.findViewById(R.id.myBalLayout)
        balanceText = view.findViewById(R.id.text_balance)
        balanceLabelText = view.findViewById(R.id.textBalanceLabel)

        progressLayout = view.findViewById(R.id.progress)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_codes)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager

        // With nested scrolling off, scrolling is left to any scrolling parent rather than handled
        // by the list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        claimCodeButton.setOnClickListener {

            // Opens the claim sheet with an empty input field.
            showClaimCodeDialog("")
        }

        backButton = view.findViewById(R.id.button_back)
        backButton.setOnClickListener {
            activity?.onBackPressed()
        }
        buyCodeButton.setOnClickListener {

            // This flag holds the last buyGiftPrompt from the server; both branches add to the
            // back stack, so Back returns here and onResume reloads the codes.
            if (buyGiftEnabled){
                val fragment = GiftPromptFragment()
                val mFragmentTransaction = fragmentManager.beginTransaction()
                mFragmentTransaction.replace(R.id.frameContainer, fragment,"BuyGiftPromptFragment")
                mFragmentTransaction.addToBackStack("BuyGiftPromptFragment")
                mFragmentTransaction.commit()
            }else{
                val fragment = PaymentGiftFragment()
                val mFragmentTransaction = fragmentManager.beginTransaction()
                mFragmentTransaction.replace(R.id.frameContainer, fragment,"PaymentGiftFragment")
                mFragmentTransaction.addToBackStack("PaymentGiftFragment")
                mFragmentTransaction.commit()
            }

        }

        return view;
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which shows the spinner again and refetches, so every return to
        // this screen triggers a new load.
        hideProgress()
    }

    override fun onResume() {
        super.onResume()
        showProgress()
        viewModel.loadGiftCodes()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Show the dialog box for claiming a gift code.
     */
    private fun showClaimCodeDialog(code:String){
        // There is no parent at inflate time; the dialog attaches the view when setContentView is
        // called.
        val sheetView = inflater.inflate(R.layout.dialog_claim_code, null)
        val bottomSheetDialog = BottomSheetDialog(activity!!)
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()

        val codeInput = sheetView.findViewById<EditText>(R.id.editText_code)
        codeInput.setText(code)
        val doneButton = sheetView.findViewById<Button>(R.id.btn_claim_code)

        doneButton.setOnClickListener {

            // Empty input leaves the sheet open and sends nothing. Whitespace such as "  " is not
            // empty, so it is sent as is.
            if(!codeInput.text.toString().isNullOrEmpty()){
                bottomSheetDialog.dismiss()
                // The spinner is hidden again by showError; the success path calls showSuccess,
                // which does not hide it.
                showProgress()
                viewModel.redeemCode(codeInput.text.toString())
            }

        }
        // After setContentView the sheet view has the dialog's container as its parent; clearing
        // that container and the window background leaves only the inflated layout's own
        // background visible.
        val bottomSheet = sheetView.parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    /**
     * Each section is shown only when its flag is true. A false or null flag leaves the view as it
     * was, so a section shown by an earlier load stays visible.
     */
    override fun showGiftCodes(giftCode: GiftCode) {

        activity?.runOnUiThread {
            try{

                if(!giftCode.subtitle.isNullOrEmpty()){
                    upsellText.visibility = View.VISIBLE
                    upsellText.text = giftCode.subtitle
                }

                if (giftCode.screenTitle != null){
                    screenTitleText.text = giftCode.screenTitle
                }

                if (giftCode.enterGiftButtonShow == true){
                    claimCodeButton.visibility = View.VISIBLE
                    claimCodeButton.text = giftCode.enterGiftButtonText
                }

                if (giftCode.buyGiftButtonShow == true) {
                    buyCodeButton.visibility = View.VISIBLE
                    buyCodeButton.text = giftCode.buyGiftButtonText
                }else{
                    // The buy button is made visible in both branches; only its text differs,
                    // coming from the server here and from a local string resource otherwise.
                    buyCodeButton.visibility = View.VISIBLE
                    buyCodeButton.text = activity?.resources?.getString(R.string.button_buy_code)
                }

                if(giftCode.myGiftsShow == true){
                    titleText.visibility = View.VISIBLE
                    titleText.text = giftCode.myGiftsText
                }

                if(giftCode.showBalance == true){
                    balanceLayout.visibility = View.VISIBLE
                    balanceLabelText.text = giftCode.balanceLabel
                    balanceText.text = giftCode.balance
                }

                // A null prompt keeps the previous value of buyGiftEnabled.
                giftCode.buyGiftPrompt?.let { buyGiftEnabled = it }
                codeItems.clear()
                // Null entries are dropped and then the order is reversed; for example, a server
                // list [A, null, B] becomes [A, B] and then [B, A].
                giftCode.boughtGcs?.let { codeItems.addAll(it.filterNotNull()) }
                codeItems.reverse()
                // The use-button flag and text are passed to the adapter before the refresh, so
                // redrawn rows use them.
                adapter.setClaimOptions(giftCode.useGiftButtonShow, giftCode.useGiftButtonText)
                adapter.notifyDataSetChanged()
            }catch (e:Exception){
                e.printStackTrace()
            }
            // This call is outside the try, so the spinner is hidden even when filling the screen
            // throws.
            hideProgress()
        }
    }

    /**
     * Runs on the UI thread, hides the spinner and shows the presenter's message, which may be
     * null.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    /**
     * Show the dialog for buying a gift code
     */
    fun showBuyConfirmation(context: Context, code:String){
        Log.i("ambi", " code : $code")
        val sheetView = inflater.inflate(R.layout.dialog_code_buy_confirmation, null)
        // The sheet uses the context passed in, not the activity, but inflation still needs the
        // inflater set in onCreateView.
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()

        val message = sheetView.findViewById<TextView>(R.id.message)
        message.text = context.resources.getString(R.string.message_buy_code, code)

        // yes button
        sheetView.findViewById<TextView>(R.id.btn_delete_yes).setOnClickListener {
            showProgress()
            // Confirming redeems this exact code through the same call as the claim sheet, and the
            // result arrives through showSuccess or showError.
            viewModel.redeemCode(code)
            bottomSheetDialog.dismiss()
        }

        // no button
        sheetView.findViewById<Button>(R.id.btn_delete_no).setOnClickListener(DismissDialogClickListener(bottomSheetDialog))

        val bottomSheet = sheetView.parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    /**
     * Show success dialog after a successful redeem or purchase.
     */
    private fun showSuccessDialog(){
        val sheetView = inflater.inflate(R.layout.dialog_success, null)
        val bottomSheetDialog = BottomSheetDialog(activity!!)
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()

        sheetView.findViewById<Button>(R.id.btn_okay).setOnClickListener {
            // Starts CommonActivity with mode 9 and then finishes the current host activity, so
            // the OK button leaves this screen instead of reloading it.
            val intent = Intent(activity, CommonActivity::class.java)
            intent.putExtra("mode", 9)
            startActivity(intent)
            bottomSheetDialog.dismiss()
            activity?.finish()
        }

        val bottomSheet = sheetView.parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
