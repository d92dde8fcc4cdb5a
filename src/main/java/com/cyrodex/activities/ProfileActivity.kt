/*
 * Hosts one profile-viewing fragment for the profile id passed in the launch intent, over a shared
 * full-screen layout with a loading overlay. onCreate sets up the window and the fragment. The
 * fragment can then call showProgress and hideProgress to toggle the overlay, and back presses
 * unwind the fragment back stack before leaving the activity.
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
import com.cyrodex.fragments.matches.profile.ViewProfileFragment

class ProfileActivity : AppCompatActivity() {

    private lateinit var fragmentManager: FragmentManager
    private lateinit var progressLoader: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        val window = window
        val layoutParams =
            window.attributes
        // Clears only the translucent-status bit by AND-ing with its inverse, leaving every other
        // window flag as it was.
        layoutParams.flags =
            layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.setAttributes(layoutParams)
        // Lets content lay out behind the status bar while keeping insets stable as system bars
        // change.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        fragmentManager = this.supportFragmentManager
        progressLoader = findViewById(R.id.progress)
        val fragment = ViewProfileFragment()
        val bundle = Bundle()
        // The fragment reads the profile under the key id; launching without any extras throws
        // here because of the !!.
        bundle.putString("id", intent.extras!!.getString("id"))
        fragment.arguments = bundle
        val fragmentTransaction =
            fragmentManager.beginTransaction()
        // Added rather than replaced, so it joins whatever the container already holds. A
        // recreated activity gets its profile fragment back from the saved state, so one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            fragmentTransaction.add(
                R.id.frameContainer,
                fragment,
                "ViewProfileFragment"
            )
            fragmentTransaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows the overlay and starts a fresh Glide load of the spinner GIF into its image view on
     * every call, without caching the GIF on disk.
     */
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
        // With fragments on the back stack, back pops one asynchronously instead of leaving the
        // activity.
        if (fragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            fragmentManager.popBackStack()
        }
    }
}
