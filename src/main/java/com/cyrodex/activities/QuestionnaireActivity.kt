/*
 * Runs the signup questionnaire, opening the step that follows the stage named in the signup_stage
 * extra and showing progress on a horizontal bar. Child fragments drive the screen through
 * setStepProgress, showProgress and hideProgress, and activity results are relayed to every
 * attached fragment. The on-screen back button and the system back key share one path that unwinds
 * the fragment back stack first.
 */
package com.cyrodex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.and.R
import com.cyrodex.signup.background.BackgroundInfoFragment
import com.cyrodex.fragments.profile.setup.criticalinfo.CriticalInfoFragment
import com.cyrodex.fragments.profile.setup.basicinfo.BasicInfoFragment
import com.cyrodex.fragments.profile.setup.finishing.FinishingTouchFragment

class QuestionnaireActivity : AppCompatActivity() {

    private lateinit var fragManager: FragmentManager
    private lateinit var progressLoader: LinearLayout
    private var progressBar: ProgressBar? = null
    private lateinit var buttonBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaire)

        val layoutParams =
            window.attributes
        layoutParams.flags =
            layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.setAttributes(layoutParams)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        fragManager = this.supportFragmentManager
        progressLoader = findViewById(R.id.progress)
        progressBar = findViewById(R.id.progress_bar_horizontal)
        // Starts the bar at 20 before any step reports. If the layout lacks the view, progressBar
        // stays null and the ?. calls then do nothing.
        progressBar?.progress = 20
        buttonBack = findViewById(R.id.button_back)

        buttonBack.setOnClickListener { onBackPressed() }

        // Maps the stage already completed to the next step; for example, basic_info opens
        // CriticalInfoFragment. A missing or unrecognised value matches no branch and leaves the
        // container empty. This runs on every onCreate, so after recreation the replace swaps any
        // restored fragment for a new instance.
        when (intent.getStringExtra("signup_stage")) {
            "empty" -> {
                val fragment = BasicInfoFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, fragment, "BasicInfoFragment")
                fragmentTransaction.commit()
            }
            "basic_info" -> {
                val fragment = CriticalInfoFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                // Tagged PersonalInfoFragment rather than by its class name, so any lookup by tag
                // must use this string.
                fragmentTransaction.replace(R.id.frameContainer, fragment, "PersonalInfoFragment")
                fragmentTransaction.commit()
            }
            "personal" -> {
                val fragment = BackgroundInfoFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, fragment, "BackgroundInfoFragment")
                fragmentTransaction.commit()
            }
            "background" -> {
                val fragment = FinishingTouchFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, fragment, "FinishingTouchFragment")
                fragmentTransaction.commit()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each attached fragment receives every result, so each must check requestCode itself.
        for (fragment in fragManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun showProgress() {
        progressLoader.visibility = View.VISIBLE
        Glide.with(this)
            .asGif()
            .diskCacheStrategy(
                DiskCacheStrategy.NONE
            ).load(R.drawable.spinner_transparent).into(findViewById<ImageView>(R.id.progrssGif));
    }

    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }

    override fun onBackPressed() {
        if (fragManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            fragManager.popBackStack()
        }
    }

    fun setStepProgress(step: Int) {
        // Gives 25 per step: step 2 sets 50 and step 4 sets 100. ProgressBar clamps values outside
        // its range.
        progressBar?.progress = step * 25
    }
}
