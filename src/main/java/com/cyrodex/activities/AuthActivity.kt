/*
 * Starts the sign-in flow by choosing, from the launching intent, which first fragment fills
 * frameContainer in the shared activity_common layout. A true "is_signup" extra goes straight to
 * OtpFragment, which gets the phone, the verification id, the OTP flag and the signup flag as
 * arguments. Any other case shows PhoneLoginFragment. hideProgress and showProgress toggle a
 * loading overlay and depend on the views that onCreate looks up, so they must not run before it.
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
import com.cyrodex.fragments.auth.otp.OtpFragment
import com.cyrodex.fragments.auth.login.PhoneLoginFragment

class AuthActivity : AppCompatActivity() {

    private lateinit var progressLoader: LinearLayout

    private lateinit var fragmentManager : FragmentManager

    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }

    /**
     * Shows the overlay and starts a new GIF load into progrssGif on every call, with Glide's disk
     * cache turned off for it.
     */
    fun showProgress() {

        progressLoader.visibility = View.VISIBLE

        Glide.with(this)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(findViewById<ImageView>(R.id.progrssGif))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)

        /*
         *          Remove Translucent status bar
         */
        window.run {
            // The mask clears only the translucent-status bit and keeps every other flag.
            // Assigning the attributes back to the window is what applies the change, because
            // editing the object in place does not.
            this.attributes.flags = this.attributes.flags and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            this.attributes = this.attributes
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        fragmentManager = supportFragmentManager

        progressLoader = findViewById(R.id.progress)

        /*
          Discern operation mode
         */

        val isSignup = intent.getBooleanExtra("is_signup", false)

        // A missing extra defaults to false, which takes the phone-login branch.
        if (isSignup) {

            val verificationId = intent.getStringExtra("verification_id")

            val firebaseOtpEnabled = intent.getBooleanExtra("enable_fire_base_otp", false)

            val phoneNumber = intent.getStringExtra("phone")

            val bundle = Bundle()
            bundle.putString("phone", phoneNumber)
            bundle.putBoolean("enable_fire_base_otp", firebaseOtpEnabled)
            bundle.putString("verification_id", verificationId)
            // This is always true here, because the branch runs only when the flag was set.
            bundle.putBoolean("is_signup", isSignup)

            val otpFragment = OtpFragment()
            otpFragment.arguments = bundle


            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frameContainer, otpFragment, "OTPFragment")
            fragmentTransaction.commit()


        } else {


            val phoneLoginFragment = PhoneLoginFragment()
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frameContainer, phoneLoginFragment, "PhoneFragment")
            fragmentTransaction.commit()


        }

    }

    /**
     * Closes the activity at once, even if fragments sit on the back stack.
     */
    override fun onBackPressed() {

        finish()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


    }


}
