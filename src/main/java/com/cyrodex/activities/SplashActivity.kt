/*
 * Shows the splash screen full screen with no title bar and hands the launch intent's whole extras
 * bundle to SplashFragment as its arguments.
 */
package com.cyrodex.activities

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.cyrodex.and.R
import com.cyrodex.splash.SplashFragment

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_common)
        val window = window
        val layoutParams =
            window.attributes
        layoutParams.flags =
            layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.setAttributes(layoutParams)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val fragment = SplashFragment()
        // Passes the extras bundle itself, which is null when the intent carries none.
        fragment.arguments = intent.extras
        val fragmentTransaction =
            supportFragmentManager.beginTransaction()
        // Replaced on every onCreate, so a recreated activity gets a new SplashFragment instead of
        // the restored one.
        fragmentTransaction.replace(
            R.id.frameContainer,
            fragment,
            "SplashFragment"
        )
        fragmentTransaction.commit()
    }
}
