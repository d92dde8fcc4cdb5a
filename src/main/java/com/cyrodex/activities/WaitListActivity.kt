/*
 * Shows the wait-list screen by placing PeekFragment in the shared full-screen container. It
 * exposes showProgress and hideProgress so the fragment can toggle a loading overlay with an
 * animated spinner. Back presses use the inherited handling, since nothing here overrides it.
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
import com.cyrodex.fragments.waitlist.PeekFragment

class WaitListActivity : AppCompatActivity() {

    private lateinit var fragmentManager: FragmentManager
    private lateinit var progressLoader: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        val window = window
        val layoutParams =
            window.attributes
        // Removes just the translucent-status flag from the current attributes and keeps the other
        // flags.
        layoutParams.flags =
            layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.setAttributes(layoutParams)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        fragmentManager = this.supportFragmentManager
        progressLoader = findViewById(R.id.progress)
        val fragment = PeekFragment()
        val fragmentTransaction =
            fragmentManager.beginTransaction()
        // Runs on every onCreate, so after recreation a new PeekFragment replaces whatever the
        // container restored.
        fragmentTransaction.replace(
            R.id.frameContainer,
            fragment,
            "PeekFragment"
        )
        fragmentTransaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each call makes the overlay visible and starts a new Glide load of the spinner GIF with no
     * disk caching.
     */
    fun showProgress() {
        progressLoader.visibility = View.VISIBLE
        Glide.with(this)
            .asGif()
            .diskCacheStrategy(
                DiskCacheStrategy.NONE
            ).load(R.drawable.spinner_transparent).into(findViewById<ImageView>(R.id.progrssGif));
    }

    /**
     * Only changes the container's visibility.
     */
    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }
}
