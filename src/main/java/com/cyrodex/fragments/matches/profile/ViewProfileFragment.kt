/*
 * Shows another member's profile and lets the viewer like it, message them, send a gift, open the
 * photo gallery, and hide, report or block them. onCreate builds the gift lists, the image options
 * and a ProfilePresenter that is given this fragment as its ProfileView. onCreateView finds the
 * views and wires the buttons, and onResume asks the presenter for the profile each time the
 * screen comes back. Results return through the ProfileView callbacks, each of which moves its
 * work onto the UI thread. The stored viewProfile and liked fields are the state shared between
 * these callbacks, the click handlers and the menu labels.
 */
package com.cyrodex.fragments.matches.profile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.Kumneger
import com.cyrodex.activities.ChatActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.PresentAdapter2
import com.cyrodex.adapters.ProfileMenuAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.events.EventBus
import com.cyrodex.events.UpdateEvent
import com.cyrodex.ui.imageslider.ImageSliderFragment
import com.cyrodex.models.CanSendMessage
import com.cyrodex.models.Present
import com.cyrodex.models.ProfileMenuItem
import com.cyrodex.models.ViewProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import org.json.JSONObject
import javax.inject.Inject

class ViewProfileFragment : BaseFragment<ProfilePresenter<*>>(), ProfileView {

    @Inject
    lateinit var api: AccountOpsApi

    private var profileId: String = ""
    /**
     * Null until showProfile first runs. The menu labels, the gallery click handler and the dialog
     * texts all read it, so they depend on a profile having been loaded.
     */
    private var viewProfile: ViewProfile? = null
    private lateinit var rootView: View
    private lateinit var firstNameView: TextView
    private lateinit var lastNameView: TextView
    private lateinit var ageView: TextView
    private lateinit var heightView: TextView
    private lateinit var locationView: TextView
    private lateinit var lastSeenView: TextView
    private lateinit var regionView: TextView
    private lateinit var bioView: TextView
    private lateinit var languagesView: TextView
    private lateinit var educationView: TextView
    private lateinit var employmentView: TextView
    private lateinit var occupationView: TextView
    private lateinit var grewUpView: TextView
    private lateinit var religionView: TextView
    private lateinit var maritalStatusView: TextView
    private lateinit var photoCountView: TextView
    private lateinit var avatarView: ImageView
    private lateinit var galleryLayout: LinearLayout
    private lateinit var greyDotView: ImageView
    private lateinit var likeView: TextView
    private lateinit var likeImageView: ImageView
    private lateinit var likeButton: LinearLayout
    private lateinit var backButtonLayout: LinearLayout
    private lateinit var messageButton: LinearLayout
    private lateinit var subtitleView: TextView
    private lateinit var btnSendGift: LinearLayout
    private lateinit var sendGiftTextView: TextView

    private var savedViews: HashMap<*, *>? = null
    /**
     * The like state the server last confirmed. Only setLiked changes it, from showProfile,
     * onLiked and onUnliked. onLikeClicked flips the button's look before this value changes.
     */
    private var liked = false
    private lateinit var fragManager: FragmentManager
    private lateinit var requestOptions: RequestOptions
    private lateinit var receivedGiftsLayoutManager: LinearLayoutManager
    private lateinit var sentGiftsLayoutManager: LinearLayoutManager
    private lateinit var sentGiftsRecycler: RecyclerView
    private lateinit var receivedGiftsRecycler: RecyclerView
    private lateinit var sentGiftsAdapter: PresentAdapter2
    private lateinit var receivedGiftsAdapter: PresentAdapter2
    private lateinit var receivedGiftItems: MutableList<Present>
    private lateinit var sentGiftItems: MutableList<Present>
    private lateinit var sentGiftsCountView: TextView
    private lateinit var receivedGiftsCountView: TextView

    /**
     * Computed again on every read, so a freshly built menu always matches the latest
     * prospect_info. With no profile, no prospect_info, or blocked not true, it gives the plain
     * block label.
     */
    val blockButtonLabel: String
        get() {
            var label = getString(R.string.profile_block_button_label)
            if (viewProfile != null && viewProfile?.prospect_info != null) {
                if (viewProfile?.prospect_info?.blocked == true) {
                    label = this.getString(R.string.profile_blocked_button_label)
                }
            }
            return label
        }

    /**
     * Same pattern as blockButtonLabel: a null hid counts as not hidden and yields the plain hide
     * label.
     */
    val hideButtonLabel: String
        get() {
            var label = getString(R.string.profile_hide_button_label)
            // hid -> hidden
            if (viewProfile?.prospect_info?.hid != null) {
                if (viewProfile?.prospect_info?.hid!!) {
                    label = this.getString(R.string.profile_hidden_button_label)
                }
            }
            return label
        }

    /**
     * A null reported flag counts as not reported, so the plain report label is shown.
     */
    val reportButtonLabel: String
        get() {
            var label = getString(R.string.profile_report_button_label)
            if (viewProfile?.prospect_info?.reported != null) {
                if (viewProfile?.prospect_info?.reported!!) {
                    label = this.getString(R.string.profile_reported_button_label)
                }
            }
            return label
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        // Taken from the host activity, so the gallery fragment opened below replaces content in
        // that activity's frameContainer rather than inside this fragment.
        fragManager = activity!!.supportFragmentManager
        if (arguments != null) {
            profileId = arguments!!.getString("id", "1")
        }

        // Both lists and adapters are created here, before onCreateView attaches them to the
        // recyclers. showProfile later refills these same list objects.
        sentGiftItems = ArrayList()
        sentGiftsAdapter = PresentAdapter2(sentGiftItems, activity!!)

        receivedGiftItems = ArrayList()
        receivedGiftsAdapter = PresentAdapter2(receivedGiftItems, activity!!)
        // One shared set of Glide options for the avatar: center-crop, the app placeholder, full
        // disk caching and high priority.
        requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(ImageUtils.getPlaceholder(activity))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)

        // Passing this fragment as the view means the presenter's answers come back through the
        // override methods below.
        viewModel = ProfilePresenter<ProfileView>(api, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_view_profile, container, false)

        firstNameView = rootView.findViewById(R.id.profile_first_name)
        lastNameView = rootView.findViewById(R.id.profile_last_name)
        ageView = rootView.findViewById(R.id.profile_age)
        heightView = rootView.findViewById(R.id.profile_height)
        locationView = rootView.findViewById(R.id.profile_location)
        lastSeenView = rootView.findViewById(R.id.profile_last_seen)
        regionView = rootView.findViewById(R.id.profile_region)
        bioView = rootView.findViewById(R.id.profile_bio)
        languagesView = rootView.findViewById(R.id.profile_languages)
        educationView = rootView.findViewById(R.id.profile_education)
        employmentView = rootView.findViewById(R.id.profile_employment)
        occupationView = rootView.findViewById(R.id.profile_occupation)
        grewUpView = rootView.findViewById(R.id.profile_grew_up)
        religionView = rootView.findViewById(R.id.profile_religion)
        maritalStatusView = rootView.findViewById(R.id.profile_marital_status)
        photoCountView = rootView.findViewById(R.id.profile_photo_count)
        galleryLayout = rootView.findViewById(R.id.profile_layout_gallery)
        greyDotView = rootView.findViewById(R.id.gray_dot_btwn_age_height)
        avatarView = rootView.findViewById(R.id.profile_image)
        likeView = rootView.findViewById(R.id.profile_like)
        likeImageView = rootView.findViewById(R.id.profile_like_image)
        likeButton = rootView.findViewById(R.id.btn_like)
        messageButton = rootView.findViewById(R.id.btn_message)
        subtitleView = rootView.findViewById(R.id.textView_subtitle)
        btnSendGift = rootView.findViewById(R.id.btn_send_gift)
        sendGiftTextView = rootView.findViewById(R.id.text_send_gift)

        sentGiftsCountView = rootView.findViewById(R.id.txt_sent_gifts)
        receivedGiftsCountView = rootView.findViewById(R.id.txt_received_gifts)
        sentGiftsRecycler = rootView.findViewById(R.id.sent_gifts_view)
        receivedGiftsRecycler = rootView.findViewById(R.id.received_gifts_view)

        sentGiftsLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        receivedGiftsLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        sentGiftsRecycler.setHasFixedSize(true)
        sentGiftsRecycler.layoutManager = sentGiftsLayoutManager
        sentGiftsRecycler.isNestedScrollingEnabled = false
        sentGiftsRecycler.adapter = sentGiftsAdapter

        receivedGiftsRecycler.setHasFixedSize(true)
        receivedGiftsRecycler.layoutManager = receivedGiftsLayoutManager
        receivedGiftsRecycler.isNestedScrollingEnabled = false
        receivedGiftsRecycler.adapter = receivedGiftsAdapter

        // Both buttons open CommonActivity and differ only in the "mode" extra. The gift route
        // also carries profileId.
        btnSendGift.setOnClickListener {
            val sendGiftIntent = Intent(activity, CommonActivity::class.java)
            sendGiftIntent.putExtra("mode", 20)
            sendGiftIntent.putExtra("id", profileId)
            startActivity(sendGiftIntent)
        }
        rootView.findViewById<View>(R.id.btn_upgrade).setOnClickListener {
            val upgradeIntent = Intent(activity, CommonActivity::class.java)
            upgradeIntent.putExtra("mode", 13)
            startActivity(upgradeIntent)
        }

        avatarView.setImageDrawable(ImageUtils.getPlaceholder(activity))
        backButtonLayout = rootView.findViewById(R.id.layout_back_button)

        backButtonLayout.setOnClickListener { activity?.onBackPressed() }
        likeButton.setOnClickListener {
            onLikeClicked()
        }
        messageButton.setOnClickListener {
            (activity as ProfileActivity?)?.showProgress()
            viewModel.checkCanSendMessage(profileId)
        }
        galleryLayout.setOnClickListener {

            val imageFragment = ImageSliderFragment()
            val bundle = Bundle()

            val galleryImages = ArrayList<String>()

            // The !! chain requires a loaded profile with a non-null gallery. showProfile makes
            // this layout visible only when the gallery holds at least one image.
            for (i in viewProfile!!.data!!.gallery!!.indices) {
                val image = viewProfile!!.data!!.gallery!![i].resizedImage!!
                galleryImages.add(image)
            }
            bundle.putStringArrayList("images", galleryImages)
            imageFragment.arguments = bundle

            // The slider replaces this fragment and is added to the back stack. Pressing back
            // returns here, and onResume then reloads the profile.
            val transaction = fragManager.beginTransaction()
            transaction.replace(R.id.frameContainer, imageFragment, "ImageGalleryFragment")
            transaction.addToBackStack("ViewProfileFragment")
            transaction.commit()
        }
        rootView.findViewById<View>(R.id.profile_action_menu).setOnClickListener { v ->

            val context: Context = context!!
            // A new menu is built on every tap, so the three labels reflect the current
            // prospect_info. The positions in the click listener follow the addItem order: 0 is
            // hide, 1 is report, 2 is block. Reordering the items means changing the when as well.
            val builder = CustomPowerMenu.Builder(context, ProfileMenuAdapter())
            builder.addItem(ProfileMenuItem(ContextCompat.getDrawable(context, R.drawable.hide), hideButtonLabel))
            builder.addItem(ProfileMenuItem(ContextCompat.getDrawable(context, R.drawable.report), reportButtonLabel))
            builder.addItem(ProfileMenuItem(ContextCompat.getDrawable(context, R.drawable.block), blockButtonLabel))
            builder.setOnMenuItemClickListener(OnMenuItemClickListener<ProfileMenuItem> { position, _ ->
                when (position) {
                    0 -> hideProfile()
                    1 -> reportProfile()
                    2 -> blockProfile()
                }
            })
            builder.setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                    .setMenuRadius(10f)
                    .setAutoDismiss(true)
                    .setMenuShadow(10f)
            val powerMenu: CustomPowerMenu<*, *> = builder.build()
            powerMenu.showAsDropDown(v)
        }

        return rootView
    }

    /**
     * If the profile is already blocked, only the completion message is shown and no request is
     * sent. Otherwise progress is shown and onBlocked reports the result. hideProfile and
     * reportProfile follow the same shape.
     */
    fun blockProfile() {
        if (viewProfile != null && viewProfile?.prospect_info != null && viewProfile?.prospect_info?.blocked == true) {
            DialogHelper.instance.showSuccessMessage(activity!!, getString(R.string.profile_block_complete_message, viewProfile?.data!!.first_name))
            return
        }
        (activity as ProfileActivity?)?.showProgress()
        viewModel.block(profileId)
    }

    fun hideProfile() {
        if (viewProfile != null && viewProfile?.prospect_info != null && viewProfile?.prospect_info?.hid == true) {
            DialogHelper.instance.showSuccessMessage(activity!!, getString(R.string.profile_hide_complete_message, viewProfile?.data!!.first_name))
            return
        }
        (activity as ProfileActivity?)?.showProgress()
        viewModel.hide(profileId)
    }

    fun reportProfile() {
        if (viewProfile != null && viewProfile?.prospect_info != null && viewProfile?.prospect_info?.reported == true) {
            DialogHelper.instance.showSuccessMessage(activity!!, getString(R.string.profile_reported_complete_message, viewProfile?.data!!.first_name))
            return
        }
        (activity as ProfileActivity?)?.showProgress()
        viewModel.report(profileId)
    }

    /*
    * Like profile listner
    * */
    private fun onLikeClicked() {
        // Only the look is flipped here; the liked field still holds the old value, and the branch
        // below reads it. Example: with liked = false, the button turns red with "liked" text and
        // like() is sent. onLiked then stores true. With liked = true, unlike() is sent instead.
        updateLikeState(!liked)
        // Disabled so a second tap can't send another request before this one answers. onLiked
        // and onUnliked turn it back on and store the new state through setLiked; showError turns
        // it back on with the look of the unchanged state.
        likeButton.isEnabled = false
        if (liked) {
            viewModel.unlike(profileId)
        } else {
            viewModel.like(profileId)
        }
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (activity as ProfileActivity?)?.showProgress()
        viewModel.loadProfile(profileId)

    }

    private fun setLiked(liked: Boolean) {
        this.liked = liked
    }

    override fun onLiked() {
        // Every presenter callback posts to the UI thread because it touches views. When the
        // fragment has no activity, the block never runs.
        activity?.runOnUiThread {
            val params = Bundle()
            params.putString("liked_profile", profileId)
            // Logs an analytics event named "liked" with the liked profile's id before storing the
            // confirmed state.
            Kumneger.instance.firebaseAnalytics.logEvent("liked", params)
            setLiked(true)
            likeButton.isEnabled = true
        }

    }

    override fun onHidden() {
        activity?.runOnUiThread {
            // Posts an UpdateEvent("refresh_content") on EventBus so that subscribers can reload,
            // then shows the hidden confirmation. onBlocked does the same.
            EventBus.post(UpdateEvent("refresh_content"))
            (activity as ProfileActivity?)?.hideProgress()
            DialogHelper.instance.showSuccessMessage(activity!!, getString(R.string.profile_hide_complete_message, viewProfile?.data!!.first_name))
        }

    }

    override fun onUnliked() {
        activity?.runOnUiThread {
            setLiked(false)
            likeButton.isEnabled = true
        }


    }

    override fun onBlocked() {
        activity?.runOnUiThread {
            EventBus.post(UpdateEvent("refresh_content"))
            (activity as ProfileActivity?)?.hideProgress()
            DialogHelper.instance.showSuccessMessage(activity!!, getString(R.string.profile_block_complete_message, viewProfile?.data?.first_name))
        }

    }

    override fun onReported() {
        activity?.runOnUiThread {
            (activity as ProfileActivity?)?.hideProgress()
            DialogHelper.instance.showSuccessMessage(activity!!, getString(R.string.profile_reported_complete_message, viewProfile?.data!!.first_name))
        }

    }

    override fun showCanSendMessage(canSendMessage: CanSendMessage?) {
        activity?.runOnUiThread {
            (activity as ProfileActivity?)?.hideProgress()
            // Prefers last_initial over last_name and falls back to "". Example: first_name "Ana"
            // with last_initial "K." gives the name extra "Ana K.".
            val lastName = if (viewProfile?.data?.last_initial != null) viewProfile?.data?.last_initial else if (viewProfile?.data?.last_name != null) viewProfile?.data?.last_name else ""

            val chatIntent = Intent(activity, ChatActivity::class.java)
            chatIntent.putExtra("thread_id", canSendMessage?.threadId.toString())
            chatIntent.putExtra("recipient_id", viewProfile?.data?.id)
            chatIntent.putExtra("name", viewProfile?.data?.first_name.toString() +
                    " " +
                    lastName)
            chatIntent.putExtra("avatar", viewProfile?.data?.thumbnail)
            // Passes the viewer's premium flag from the profile response on to the chat screen.
            chatIntent.putExtra("premium", viewProfile?.premium)

            startActivity(chatIntent)
        }

    }

    override fun showErrorJson(error: JSONObject) {
        activity?.runOnUiThread {
            (activity as ProfileActivity?)?.hideProgress()
            val chatIntent = Intent(activity, ChatActivity::class.java)
            chatIntent.putExtra("thread_id", "")
            // Opens the chat with an empty thread id and the error details. getBoolean and
            // getString throw JSONException if "upsell" or "detail" is missing from the error
            // object.
            chatIntent.putExtra("upsell", error.getBoolean("upsell"))
            chatIntent.putExtra("error_detail", error.getString("detail"))
            chatIntent.putExtra("recipient_id", viewProfile?.data?.id)
            chatIntent.putExtra("name", viewProfile?.data?.first_name)
            chatIntent.putExtra("avatar", viewProfile?.data?.thumbnail)

            startActivity(chatIntent)
        }

    }

    override fun showProfile(profile: ViewProfile?) {
        // Stored before the UI post so that the menu and the click handlers see the new profile at
        // once. A null profile throws here.
        viewProfile = profile!!
        activity?.runOnUiThread {
            // If the fragment is no longer attached, all view updates are skipped, but the
            // progress is still hidden after this block.
            if (isAdded) {
                // The server's liked flag replaces the local state, and the button is redrawn to
                // match. prospect_info.liked must be non-null.
                setLiked(viewProfile?.prospect_info?.liked!!)
                updateLikeState(liked)

                Glide.with(activity!!).asBitmap().apply(requestOptions).load(profile.data?.thumbnail)
                        .into(avatarView)

                firstNameView.text = profile.data?.first_name

                // Each optional field below is switched to VISIBLE only when it is present.
                // Nothing here hides a field again, so visibility set by an earlier load remains.
                profile.subtitle?.let {

                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = it
                }

                if (profile.show_present_button != null) {
                    if (profile.show_present_button!!) {
                        btnSendGift.visibility = View.VISIBLE
                        sendGiftTextView.text = profile.present_button_text
                    }
                }

                profile.sent_presents?.let {

                    if (it.size > 0){
                        sentGiftsRecycler.visibility = View.VISIBLE
                        sentGiftsCountView.visibility = View.VISIBLE
                        // The list is cleared before refilling, so a reload on resume does not
                        // append duplicate gifts. notifyDataSetChanged is used because the whole
                        // list is replaced.
                        sentGiftItems.clear()
                        sentGiftItems.addAll(it)
                        sentGiftsAdapter.notifyDataSetChanged()
                    }

                }

                profile.received_presents?.let {

                    if (it.size > 0){
                        receivedGiftsCountView.visibility = View.VISIBLE
                        receivedGiftsRecycler.visibility = View.VISIBLE
                        receivedGiftItems.clear()
                        receivedGiftItems.addAll(it)
                        receivedGiftsAdapter.notifyDataSetChanged()}
                }

                profile.subtitle_color?.let {

                    // The color is expected as hex digits without "#", so "FF3366" becomes
                    // "#FF3366". Color.parseColor throws IllegalArgumentException for text it
                    // cannot parse.
                    subtitleView.setTextColor(Color.parseColor("#$it"))
                }

                profile.data?.first_name?.let {
                    firstNameView.visibility = View.VISIBLE
                    firstNameView.text = it
                }
                //Setting last name
                if (profile.data?.last_initial != null) {
                    lastNameView.visibility = View.VISIBLE
                    lastNameView.text = profile.data?.last_initial
                } else if (profile.data?.last_name != null) {
                    lastNameView.visibility = View.VISIBLE
                    lastNameView.text = profile.data?.last_name
                }
                //Setting height
                profile.data?.height_cm?.let {
                    heightView.visibility = View.VISIBLE
                    // toInt() drops any fraction when height_cm is a floating value, so 172.9
                    // shows as "172". The grey dot between age and height appears only when a
                    // height exists.
                    heightView.text = getString(R.string.height_count, it.toInt().toString())
                    greyDotView.visibility = View.VISIBLE
                }
                profile.data?.area?.let {
                    locationView.visibility = View.VISIBLE
                    locationView.text = it
                }
                profile.data?.bio?.let {
                    bioView.visibility = View.VISIBLE
                    bioView.text = it
                }
                profile.data?.age?.let {
                    ageView.visibility = View.VISIBLE
                    ageView.text = getString(R.string.age_count, it)
                }
                // last_seen must be non-null, and the online status is shown only when it is
                // non-empty.
                if (profile.data?.last_seen!!.length > 0) {
                    lastSeenView.visibility = View.VISIBLE
                    profile.data?.last_seen.let {
                        lastSeenView.text = getString(R.string.online_status, profile.data?.last_seen)
                    }

                }

                profile.data?.region?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_region).visibility = View.VISIBLE
                    regionView.text = it
                }

                profile.data?.education?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_education).visibility = View.VISIBLE
                    educationView.text = it
                }

                profile.data?.employment?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_employment).visibility = View.VISIBLE
                    employmentView.text = it
                }
                profile.data?.occupation?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_occupation).visibility = View.VISIBLE
                    occupationView.text = it
                }
                profile.data?.religion?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_religion).visibility = View.VISIBLE
                    religionView.text = it
                }
                profile.data?.marital_status?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_marital_status).visibility = View.VISIBLE
                    maritalStatusView.text = it
                }

                profile.data?.grew_up?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_grew_up).visibility = View.VISIBLE
                    grewUpView.text = it
                }
                //Setting languge
                profile.data?.languages?.let {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_languages).visibility = View.VISIBLE
                    // joinToString uses ", " by default, so ["English", "French"] becomes
                    // "English, French".
                    languagesView.text = it.joinToString()
                }
                //Setting gallery
                if (profile.data?.gallery!!.size > 0) {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_gallery).visibility = View.VISIBLE
                    photoCountView.text = getString(R.string.profile_photo_count, profile.data!!.gallery!!.size)
                }
                //Setting view for premium user
                if (profile.premium!!) {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_premium_prompt).visibility = View.GONE
                } else {
                    rootView.findViewById<LinearLayout>(R.id.profile_layout_premium_prompt).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.profile_upsell_text).text = profile.upsell
                }
            }
            (activity as ProfileActivity?)?.hideProgress()
        }
    }

    override fun showError(message: String) {
        activity?.runOnUiThread {
            (activity as ProfileActivity?)?.hideProgress()
            // Used for any failed request: it hides progress and restores the button. An empty
            // message shows no dialog.
            updateLikeState(liked)
            likeButton.isEnabled = true
            if (message.isNotEmpty()) {
                DialogHelper.instance.showErrorMessage(activity, message)
            }
        }

    }

    /**
     * Changes only the button's text, color, icon and background, never the liked field. Callers
     * pass either the stored value or its inverse.
     */
    fun updateLikeState(liked: Boolean) {
        if (liked) {
            likeView.text = getString(R.string.profile_liked_button_label)
            likeView.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
            likeImageView.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.heart_white))
            likeButton.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_button_red)
        } else {
            likeView.text = getString(R.string.profile_like_button_label)
            likeView.setTextColor(ContextCompat.getColor(activity!!, R.color.watermelon))
            likeImageView.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.like))
            likeButton.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_button_white)
        }
    }

    override fun releaseViews() {
        savedViews?.clear()
    }

    /**
     * Clears savedViews after the view hierarchy is torn down. The view references themselves are
     * assigned again in the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
