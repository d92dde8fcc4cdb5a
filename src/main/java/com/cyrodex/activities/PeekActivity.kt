/*
 * Hosts a single PeekFragment in the shared activity_common layout and offers showProgress and
 * hideProgress for the loading overlay. It has no onBackPressed override, so back presses get the
 * framework's default handling.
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
import com.cyrodex.fragments.peek.PeekFragment

class PeekActivity : AppCompatActivity() {

    private lateinit var fragmentManager : FragmentManager
    private lateinit var progressLoader: LinearLayout

    /**
     * progressLoader is lateinit, so calling this before onCreate throws instead of doing nothing.
     */
    fun hideProgress(){
        progressLoader.visibility = View.GONE
    }

    fun showProgress(){

        progressLoader.visibility = View.VISIBLE

        Glide.with(this)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(this.findViewById<ImageView>(R.id.progrssGif))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)

        /*
         *          Remove Translucent status bar
         */
        window.run {
            // Only the translucent-status bit is cleared. Assigning the attributes back to the
            // window is what applies them.
            this.attributes.flags = this.attributes.flags and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            this.attributes = this.attributes
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        fragmentManager = supportFragmentManager

        progressLoader = findViewById(R.id.progress)

        // This runs on every onCreate, including after recreation. replace swaps out any fragment
        // already in frameContainer.
        val peekFragment = PeekFragment()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameContainer, peekFragment, "PeekFragment")
        fragmentTransaction.commit()

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


    }


}
