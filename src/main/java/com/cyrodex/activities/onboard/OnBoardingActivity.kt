/*
 * Runs the onboarding screen: a swipeable set of intro pages, plus buttons that open sign-in,
 * start, the wait list or an invite-code bottom sheet. onCreate reads stored preferences to choose
 * which button group and how many pages to show, then builds an OnBoardingPresenter over the
 * injected AuthApi. Submitting an invite code shows a spinner and calls the presenter, which
 * answers through onCodeAccepted or showError. Those callbacks arrive on a background thread, so
 * both move to the UI thread and hide the spinner; on success they also save the code and open
 * StartActivity.
 */
package com.cyrodex.activities.onboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrodex.Kumneger
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.StartActivity
import com.cyrodex.activities.WaitListActivity
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseActivity
import com.cyrodex.and.R
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.Prefs

import javax.inject.Inject

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class OnBoardingActivity : BaseActivity<OnBoardingPresenter<*>>(), OnBoardingView {
    private lateinit var viewPager: ViewPager
    private lateinit var pagerIndicator: ScrollingPagerIndicator
    private lateinit var myViewPagerAdapter: OnBoardingActivity.OnBoardingPagerAdapter
    private lateinit var btnStart: TextView
    private lateinit var btnStart1: Button
    private lateinit var btnWaitList: Button
    private lateinit var btnLoginByInvite: Button
    private lateinit var btnLogin: Button
    /**
     * Holds the last submitted invite code until onCodeAccepted saves it; it stays empty until a
     * code is submitted.
     */
    private var code = ""
    /**
     * Reassigned on every showInviteDialog call. onCodeAccepted dismisses whichever dialog is
     * current, so it depends on a dialog having been shown first.
     */
    private lateinit var dialog: BottomSheetDialog

    @Inject
    lateinit var api: AuthApi
    /**
     * Resource IDs of the pager pages, chosen in onCreate. The adapter reads this array for its
     * count and for each page, so it must be set before the adapter is attached.
     */
    private lateinit var layouts: IntArray
    private lateinit var btnInvite: Button
    private lateinit var layoutInvite: LinearLayout
    private lateinit var layoutNoInvite: LinearLayout
    private lateinit var progressLoader: LinearLayout

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(R.layout.activity_onboarding)

        // Clearing FLAG_TRANSLUCENT_STATUS through a mask leaves every other window flag
        // unchanged. The layout-stable and fullscreen UI flags are then applied again.
        val winParams = window.attributes
        winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = winParams
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The onboarding flag is recorded as soon as the screen is created, before the user does
        // anything.
        Prefs.putBoolean("app_onboarding", true)

        // Injection must come before the presenter is built, because api is lateinit and reading
        // it earlier throws UninitializedPropertyAccessException.
        Kumneger.component.inject(this)

        viewModel = OnBoardingPresenter<OnBoardingActivity>(api, this)

        viewPager = findViewById(R.id.view_pager)
        pagerIndicator = findViewById(R.id.indicator)
        btnStart = findViewById(R.id.btn_start)
        btnStart1 = findViewById(R.id.btn_start1)
        btnLogin = findViewById(R.id.btn_login)
        btnInvite = findViewById(R.id.btn_invite_code)
        btnWaitList = findViewById(R.id.btn_join_waitList)
        btnLoginByInvite = findViewById(R.id.btn_login_by_invite)
        layoutInvite = findViewById(R.id.layout_invite)
        layoutNoInvite = findViewById(R.id.layout_noinvite)
        progressLoader = findViewById(R.id.progress)

        // by_invitation picks the button group. 0 shows the no-invite layout. 2 shows the invite
        // layout with the XML default buttons. 1 shows the invite layout with btnStart1 visible
        // and the wait-list button hidden. Any other value leaves the layout's default
        // visibilities.
        if (Prefs.getInt("by_invitation", 0) == 2) {
            layoutInvite.visibility = View.VISIBLE
            layoutNoInvite.visibility = View.GONE
        }
        else if (Prefs.getInt("by_invitation", 0) == 0) {
            layoutInvite.visibility = View.GONE
            layoutNoInvite.visibility = View.VISIBLE
        }
        else if (Prefs.getInt("by_invitation", 0) == 1) {
            layoutInvite.visibility = View.VISIBLE
            layoutNoInvite.visibility = View.GONE
            btnStart1.visibility = View.VISIBLE
            btnWaitList.visibility = View.GONE

        }


        // With search enabled, onboarding_layout_3 is left out, giving four pages and three
        // visible dots. Otherwise all five pages show, with five dots.
        if (Prefs.getBoolean("search_enabled", false)) {
            layouts = intArrayOf(R.layout.onboarding_layout_1, R.layout.onboarding_layout_2, R.layout.onboarding_layout_4, R.layout.onboarding_layout_5)
            pagerIndicator.visibleDotCount = 3
        } else {
            layouts = intArrayOf(R.layout.onboarding_layout_1, R.layout.onboarding_layout_2, R.layout.onboarding_layout_3 ,R.layout.onboarding_layout_4, R.layout.onboarding_layout_5)
            pagerIndicator.visibleDotCount = 5

        }

        myViewPagerAdapter = OnBoardingPagerAdapter()

        viewPager.adapter = myViewPagerAdapter

        // Attached after the adapter is set, since the indicator takes its page count from the
        // pager's adapter.
        pagerIndicator.attachToPager(viewPager)

        btnLogin.setOnClickListener {
            startActivity(Intent(this, AuthActivity::class.java))
        }

        btnStart.setOnClickListener {
            startActivity(Intent(this, StartActivity::class.java))
        }

        btnStart1.setOnClickListener {
            startActivity(Intent(this, StartActivity::class.java))
        }

        btnLoginByInvite.setOnClickListener {
            startActivity(Intent(this, AuthActivity::class.java))
        }

        btnInvite.setOnClickListener {
            showInviteDialog()
        }
        btnWaitList.setOnClickListener {
            startActivity(Intent(this, WaitListActivity::class.java))
        }
    }

    fun showInviteDialog() {

        // Inflated with a null parent because the bottom sheet supplies its own container when
        // setContentView is called.
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_invite_code, null)
        dialog = BottomSheetDialog(this)
        dialog.setContentView(dialogView)

        val codeField: TextView = dialogView.findViewById(R.id.edittext_invite_code)
        val btnSubmit: TextView = dialogView.findViewById(R.id.btn_submit)


        dialog.show()

        // Blank input is ignored. A non-empty code is kept in code, the spinner is shown, and the
        // presenter sends the code to the server.
        btnSubmit.setOnClickListener {
            if (codeField.text.isNotEmpty()) {
                showProgress()
                this.code = codeField.text.toString()
                viewModel.redeemInviteCode(codeField.text.toString())

            }
        }

        // After setContentView the inflated view has a parent inside the sheet. Making that parent
        // and the dialog window transparent removes the default backgrounds behind the inflated
        // layout.
        val parentView = dialogView.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The presenter calls this on a background thread, so the work is posted to the UI thread. The
     * code is saved under calimed_code before StartActivity opens.
     */
    override fun onCodeAccepted() {
        runOnUiThread {
            Prefs.putString("calimed_code", code)
            hideProgress()
            dialog.dismiss()
            startActivity(Intent(this, StartActivity::class.java))
        }
    }

    /**
     * Also posted to the UI thread. It hides the spinner started by submit, then shows the message
     * in an error dialog.
     */
    override fun showError(message: String) {
        runOnUiThread {
            hideProgress()
            DialogHelper.instance.showErrorMessage(this@OnBoardingActivity, message)
        }
    }

    fun showProgress() {
        progressLoader.visibility = View.VISIBLE
        // The spinner GIF is loaded again on every call, with disk caching disabled.
        Glide.with(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).load(R.drawable.spinner_transparent).into(findViewById<ImageView>(R.id.progrssGif))
    }

    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }

    /**
     * Pages are plain inflated views. instantiateItem returns the view itself as the page key,
     * isViewFromObject matches by identity, and destroyItem removes that same view from the
     * container.
     */
    inner class OnBoardingPagerAdapter : androidx.viewpager.widget.PagerAdapter() {
        lateinit var  layoutInflater: LayoutInflater

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view: View = `object` as View
            container.removeView(view)
        }

        override fun getCount(): Int {
            return layouts.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The inflater is fetched again for every page that is created.
            layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false and then added by hand, so the returned value is
            // the page view itself rather than the container.
            val view = layoutInflater.inflate(layouts[position], container, false)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

    }
}
