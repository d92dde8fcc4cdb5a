/*
 * Opens a member's profile through ProfileActivity, with the member id passed as the "id" string
 * extra, and waits for the profile name to appear. Tapping the gallery must add an
 * ImageSliderFragment under the "ImageGalleryFragment" tag. That fragment's ViewPager holds two
 * photos, and the first page receives a bitmap once its image loads. The slider's back button must
 * remove that fragment and leave ViewProfileFragment resumed again.
 */
package com.cyrodex.imageslider

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.cyrodex.AppTest
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.and.R
import com.cyrodex.fragments.matches.profile.ViewProfileFragment
import com.cyrodex.ui.imageslider.ImageSliderFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ImageSliderTest : AppTest() {

    @Test
    fun aProfileGalleryOpensFullScreenAndBackReturns() {
        signIn()
        val profile = launch(ProfileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("id", "106"))
        waitUntil("the profile") { "Yonas" in texts(profile).joinToString() }
        profile.findViewById<View>(R.id.profile_layout_gallery).performClick()
        var slider: ImageSliderFragment? = null
        waitUntil("the slider") {
            slider = profile.supportFragmentManager.findFragmentByTag("ImageGalleryFragment") as ImageSliderFragment?
            slider?.isResumed == true
        }
        // The pager's children are created asynchronously, so the first photo is read through
        // getChildAt(0) inside a wait and not right away.
        val pager = slider!!.requireView().findViewById<ViewPager>(R.id.slider)
        assertEquals(2, pager.adapter!!.count)
        waitUntil("the first photo") {
            pager.getChildAt(0)?.findViewById<ImageView>(R.id.iv_auto_image_slider)?.drawable is BitmapDrawable
        }
        slider!!.requireView().findViewById<View>(R.id.image_back).performClick()
        waitUntil("back on the profile") {
            profile.supportFragmentManager.findFragmentByTag("ImageGalleryFragment") == null &&
                (profile.supportFragmentManager.findFragmentByTag("ViewProfileFragment") as ViewProfileFragment).isResumed
        }
    }
}
