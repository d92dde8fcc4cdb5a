/*
 * Shows the authentication entry screen by placing StartFragment in the shared container. It
 * offers showProgress and hideProgress so that fragment can toggle a loading overlay with an
 * animated spinner. Pressing back closes the activity outright.
 */
package com.cyrodex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.and.R
import com.cyrodex.fragments.auth.start.StartFragment

class StartActivity : AppCompatActivity() {

    private lateinit var fragmentManager: FragmentManager
    private lateinit var progressLoader: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        val window = window
        val layoutParams =
            window.attributes
        // Clears only the translucent-status bit, and the next statement then lets layout extend
        // behind the status bar with stable insets.
        layoutParams.flags =
            layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.setAttributes(layoutParams)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        fragmentManager = this.supportFragmentManager
        progressLoader = findViewById(R.id.progress)
        val fragment = StartFragment()
        val fragmentTransaction =
            fragmentManager.beginTransaction()
        // StartFragment is registered under the tag PhoneFragment, so a lookup by tag must use
        // that string. The replace runs on every onCreate, including after recreation.
        fragmentTransaction.replace(
            R.id.frameContainer,
            fragment,
            "PhoneFragment"
        )
        fragmentTransaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun showProgress() {
        progressLoader.visibility = View.VISIBLE
        // Loads the spinner GIF afresh on each call and skips the disk cache; hideProgress only
        // hides the overlay.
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
        // Finishes directly without consulting the fragment back stack, so any entries pushed
        // there are dropped along with the activity.
        finish()
    }
}
