/*
 * Hosts a single ChatFragment and hands it every extra of the launching intent as its arguments.
 * It also holds an upsell banner whose upgrade button opens CommonActivity in mode 13, which that
 * activity maps to PaymentOptionsFragment. showProgress, hideProgress and showUpsell all rely on
 * views that onCreate finds, so they must not be called before it.
 */
package com.cyrodex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.and.R
import com.cyrodex.chat.ChatFragment

class ChatActivity : AppCompatActivity() {

    private lateinit var upgradeLayout : LinearLayout
    private lateinit var textViewUpsell : TextView
    private lateinit var btnUpgrade : Button

    private lateinit var fragmentManager : FragmentManager
    private lateinit var progressLoader: LinearLayout

    fun hideProgress(){
        progressLoader.visibility = View.GONE
    }

    /**
     * Each call starts a new GIF load into progrssGif, with Glide's disk cache turned off.
     */
    fun showProgress(){

        progressLoader.visibility = View.VISIBLE

        Glide.with(this)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(this.findViewById<ImageView>(R.id.progrssGif))

    }

    /**
     * When show is true, the banner appears with text. If is_upgradable is also false, the upgrade
     * button becomes INVISIBLE, which keeps its space in the layout. When show is false, the whole
     * banner is set to GONE and the other two arguments are ignored.
     */
    fun showUpsell(text: String?, is_upgradable: Boolean, show: Boolean) {

            if (show) {

                upgradeLayout.visibility = View.VISIBLE

                textViewUpsell.text = text

                if (!is_upgradable) {

                    btnUpgrade.visibility = View.INVISIBLE


                }
            } else upgradeLayout.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        /*
         *          Remove Translucent status bar
         */
        window.run {
            this.attributes.flags = this.attributes.flags and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            this.attributes = this.attributes
        }
        // Content is laid out behind the status bar, and the insets stay stable when the system
        // bars change.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        upgradeLayout = findViewById(R.id.layout_premium_prompt)
        textViewUpsell = findViewById(R.id.textView_prompt)
        btnUpgrade = findViewById(R.id.btn_upgrade)

        fragmentManager = supportFragmentManager

        progressLoader = findViewById(R.id.progress)

        val chatFragment = ChatFragment()
        // This is null when the intent has no extras, and then the fragment has no arguments.
        chatFragment.arguments = intent.extras
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Uses add, not replace, so the fragment is placed into frameContainer without removing
        // anything already there. A recreated activity gets its chat fragment back from the saved
        // state, so one is added only on a fresh start.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.frameContainer, chatFragment, "ChatFragment")
            fragmentTransaction.commit()
        }

        btnUpgrade.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

               startActivity(Intent(this@ChatActivity,CommonActivity::class.java).putExtra("mode", 13))

            }

        })



    }

    /**
     * Each press pops one back-stack entry. Only when the stack is empty does the default handling
     * run and finish the activity.
     */
    override fun onBackPressed() {

        if(fragmentManager.backStackEntryCount==0){
            super.onBackPressed()
        }

        else{
            fragmentManager.popBackStack()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


    }


}
