/*
 * Shows a grid of presents for the profile id passed in arguments, and lets the user pick and send
 * one. onCreate builds the presenter with this fragment as its PresentsView, plus an adapter over
 * mPresentItems. onCreateView wires the grid and buttons, shows progress and calls loadGift.
 * Tapping a cell stores giftId and calls startPresent; showStartPresent then opens a confirmation
 * dialog with code 3, and its positive answer calls sendPresent with the same userId and giftId.
 * showSendPresent stores sentProfileId and opens a success dialog with code 4, whose positive
 * answer opens ProfileActivity for that id.
 */
package com.cyrodex.fragments.matches.present

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.PresentAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.features.giftcode.ui.GiftCodeFragment
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.models.GiftPresent
import com.cyrodex.models.Present
import com.cyrodex.models.SendPresent
import com.cyrodex.models.StartPresent
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.DialogResultListener
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.RecyclerItemTouchListener

import javax.inject.Inject

class SelectPresentFragment : BaseFragment<PresentPresenter<*>>(), PresentsView, DialogResultListener {
    /**
     * The same list instance is handed to the adapter in onCreate, so showGift clears and refills
     * it in place; assigning a new list would leave the adapter showing the old one.
     */
    private lateinit var mPresentItems: MutableList<Present>

    private lateinit var adapterGift: PresentAdapter
    private lateinit var mGridLM: GridLayoutManager
    private lateinit var selectGiftsView: RecyclerView

    private lateinit var fragManager: FragmentManager

    private var cache: HashMap<*, *>? = null
    @Inject lateinit var api: AccountOpsApi

    private lateinit var textScreenTitle : TextView;
    private lateinit var avatar : ImageView;
    private lateinit var profileFirstName : TextView;
    private lateinit var balance : TextView;
    private lateinit var btnAddCredits : Button;
    /**
     * Target profile id from the "id" argument; it falls back to "1" when that key is missing and
     * stays empty when there are no arguments at all.
     */
    private var userId = "";
    /**
     * Chooses what btnAddCredits opens: "gift" for the gift code screen, "cc" for the payment
     * screen. showGift overwrites it from balanceAddGo, and any other value makes the button do
     * nothing.
     */
    private var selectedTab = "gift"

    private lateinit var options: RequestOptions

    /**
     * Saved in onCreateView because the dialogs opened by showStartPresent and showSendPresent
     * need it and dereference it with !!, so those callbacks rely on the view having been created
     * first.
     */
    private var inflater: LayoutInflater? = null;

    /**
     * Set on each grid tap and read again in onPositive, so the gift that gets sent is the last
     * one tapped before the confirmation.
     */
    private var giftId = "";
    private lateinit var buttonBack : ImageView;
    /**
     * Filled by showSendPresent and read when the success dialog's positive button opens the
     * profile.
     */
    private var sentProfileId = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)

        // The credit button transactions go through the activity's manager, so the new fragments
        // land in the activity's frameContainer rather than inside this fragment.
        fragManager = activity!!.supportFragmentManager

        arguments?.let {
            userId = it.getString("id", "1");
        }

        viewModel = PresentPresenter<PresentsView>(api, this)

        // Shared by every avatar load in showGift: the image is centre-cropped, both the original
        // and the transformed image are cached on disk, and a placeholder from ImageUtils shows
        // while it loads.
        options = RequestOptions()
            .centerCrop()
            .placeholder(ImageUtils.inativeImage(activity))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)


        mPresentItems = ArrayList()

        adapterGift = PresentAdapter(mPresentItems, activity!!)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_presents, container, false)

        this.inflater = inflater;


        val linearLayoutManager = LinearLayoutManager(activity)
        val horizontalLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Three columns, matching the span count given to the spacing decoration below; the two
        // must change together, or the offsets are computed for the wrong columns.
        mGridLM = GridLayoutManager(activity, 3)

        selectGiftsView = v.findViewById(R.id.select_gifts_view)

        // 10 pixels of spacing with outer edges included; getItemOffsets shows how it is split per
        // column.
        selectGiftsView.addItemDecoration(GridSpacingItemDecoration(3, 10, true))

        selectGiftsView.setHasFixedSize(true)
        selectGiftsView.layoutManager = mGridLM

        selectGiftsView.setAdapter(adapterGift)


        textScreenTitle = v.findViewById(R.id.text_screen_title);
        profileFirstName = v.findViewById(R.id.profileFirstName);
        avatar = v.findViewById(R.id.avatar);

        balance = v.findViewById(R.id.balance)
        btnAddCredits = v.findViewById(R.id.btnAddCredits)
        val txtSelectGifts = v.findViewById<TextView>(R.id.txtSelectGifts)

        btnAddCredits.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // selectedTab comes from the last showGift response; until one arrives it is still
                // "gift".
                if (selectedTab.equals("gift")) {
                    val bundle = Bundle()
                    bundle.putBoolean("claim_code", true)
                    val giftCodeFragment = GiftCodeFragment()
                    giftCodeFragment.setArguments(bundle)

                    val transaction = fragManager.beginTransaction()
                    // add keeps this fragment's view under the gift code screen, while the cc
                    // branch uses replace; both transactions go on the back stack, so Back returns
                    // here.
                    transaction.add(R.id.frameContainer, giftCodeFragment, "GiftCodeFragment")
                    transaction.addToBackStack("PaymentOptionsFragment")
                    transaction.commit()

                }else if(selectedTab.equals("cc")){
                    val paymentGiftFragment =  PaymentGiftFragment()

                    val transaction = fragManager.beginTransaction()
                    transaction.replace(R.id.frameContainer, paymentGiftFragment, "PaymentGiftFragment")
                    transaction.addToBackStack("PaymentGiftFragment")
                    transaction.commit()
                }
            }
        })

        buttonBack = v.findViewById(R.id.button_back)

        buttonBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.onBackPressed()
            }
        })




        val listener = object : RecyclerItemTouchListener.ItemClickListener {
            override fun onItemClick(v: View, position: Int) {

                // Only positions inside the current list start a request; anything else, including
                // any tap before the first non-empty showGift, is ignored.
                if (position >= 0 && mPresentItems.size > 0 && position < mPresentItems.size) {
                    (activity as CommonActivity?)?.showProgress()
                    val gift = mPresentItems.get(position)
                    giftId = gift?.id.toString()
                    // showStartPresent hides the progress shown above.
                    viewModel.startPresent(userId, giftId)
                }

            }

            override fun onItemLongClick(v: View?, position: Int) {

            }
        }

        selectGiftsView.addOnItemTouchListener(RecyclerItemTouchListener(activity!!, selectGiftsView, listener))


        (activity as CommonActivity?)?.showProgress()
        // showGift hides this progress once it applies the response.
        viewModel.loadGift(userId)

        return v
    }


    override fun releaseViews() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun showGift(response: GiftPresent?) {

        activity?.runOnUiThread { // After we fetch the data, we have to update our adapter
            // Skips every update if the fragment is no longer added by the time the UI thread
            // runs; in that case the progress is not hidden here either.
            if (isAdded) {

                response?.title?.let {
                    textScreenTitle.text = response.title
                }

                // The avatar loads only when a thumbnail is present; otherwise the view keeps what
                // it showed before.
                response?.presentToProfile?.thumbnail?.let {
                    val requestBuilder =
                        Glide.with(activity!!)
                            .asBitmap()
                            .apply(options)
                    requestBuilder.load(response?.presentToProfile?.thumbnail)
                    requestBuilder.into(avatar)
                }

                response?.presentToProfile?.firstName?.let {
                    profileFirstName.text = response?.presentToProfile?.firstName
                }

                response?.balance?.let {
                    balance.text = response.balance
                }

                // The button is only ever made visible here and never hidden, so a later response
                // with false leaves it as it was.
                response?.showBalanceAdd?.let {

                    if (response?.showBalanceAdd == true) {
                        btnAddCredits.visibility = View.VISIBLE
                    }
                }

                response?.balanceAddText?.let {
                    btnAddCredits.text = response.balanceAddText
                }

                response?.balanceAddGo?.let {

                    Log.i("ambi", "response?.balanceAddGo : " + response?.balanceAddGo)
                    selectedTab = response?.balanceAddGo!!
                }


                // A missing or empty list leaves the previous items on screen; only a non-empty
                // list replaces them in place, followed by a full adapter refresh.
                response?.presents?.let {

                    if (response?.presents?.size!! > 0) {

                        mPresentItems?.clear()
                        mPresentItems?.addAll(response?.presents!!)

                        adapterGift.notifyDataSetChanged()
                    }
                }

                (activity as CommonActivity?)?.hideProgress()
            }
        }

    }

    override fun showStartPresent(response: StartPresent?) {

        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            // Code 3 marks this as the send confirmation, which onPositive answers by sending
            // giftId; the prompt must be non-null here.
            DialogHelper.instance.showDeleteConfirmation(inflater!!, activity!!, response?.prompt!!, this@SelectPresentFragment, 3);
        }
    }

        override fun showSendPresent(response: SendPresent?) {

            activity?.runOnUiThread {

                (activity as CommonActivity?)?.hideProgress()

                response?.ToProfile?.id?.let {

                    if(response?.ToProfile?.id.toString().length > 0) {
                        // Kept in its integer form as text, for the ProfileActivity extra opened
                        // from the success dialog.
                        sentProfileId = response?.ToProfile?.id!!.toInt().toString()
                        Log.i("ambi", "sentProfileID : " + sentProfileId)
                    }
                }

                // Code 4 marks the success dialog, whose positive button opens the recipient's
                // profile.
                DialogHelper.instance.showSuccessConfirmation(inflater!!, activity!!, response?.prompt!!, this@SelectPresentFragment, 4);
            }
    }

    override fun showMessage(message: String) {

        activity?.runOnUiThread {

            (activity as CommonActivity?)?.hideProgress()

            // An empty message only hides the progress and shows no dialog.
            if(message.length != 0) {
                DialogHelper.instance.showErrorMessage(activity, message)
            }

        }
    }

    /**
     * Splits a fixed spacing between neighbouring cells so the inner gaps, and the outer edges
     * when includeEdge is set, come to about spacing pixels whatever the column.
     */
    private inner class GridSpacingItemDecoration
    /**
     * @param spanCount   number of Grid columns.
     * @param spacing     space between Grid elements.
     * @param includeEdge indicate to add spacing on top,left,right and bottom of the Grid.
     */
        (
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The column is derived from the adapter position, which holds only while every item
            // spans exactly one cell.
            val position = parent.getChildAdapterPosition(view)
            // item position
            val column = position % spanCount
            // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 10, integer division gives left/right insets of
                // 10/3, 7/6 and 4/10 for the three columns, so each inner gap is 3+7 or 6+4 = 10
                // and both outer edges are 10.
                outRect.left =
                    spacing - column * spacing / spanCount
                outRect.right =
                    (column + 1) * spacing / spanCount

                // Only the first row gets a top inset, and every row gets a bottom one, so the
                // vertical gaps also come to spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges the outer sides get 0: with 3 columns and spacing 10 the
                // left/right insets are 0/7, 3/4 and 6/0, so the inner gaps are 7+3 and 4+6.
                outRect.left =
                    column * spacing / spanCount
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount
                if (position < spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Dispatches on the dialog code passed by showStartPresent (3) and showSendPresent (4); any
     * other code is ignored.
     */
    override fun onPositive(type: Int) {

        if(type == 3) {
            (activity as CommonActivity?)?.showProgress()
            viewModel.sendPresent(userId, giftId)
        }else if(type == 4) {
            // Opens the recipient's profile with the id saved by showSendPresent; that id stays
            // empty if the response carried none.
            activity?.startActivity(Intent(activity, ProfileActivity::class.java).putExtra("id", sentProfileId))
        }
    }

    /**
     * Cancelling either dialog does nothing, so after a cancelled send giftId stays set until the
     * next tap.
     */
    override fun onNegative(code: Int) {
    }
}
