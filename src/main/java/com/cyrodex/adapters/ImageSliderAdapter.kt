/*
 * Supplies ViewPager pages that each inflate one image layout and load a URL from images into it
 * with Glide. The page view itself is the key object the pager tracks.
 */
package com.cyrodex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.cyrodex.and.R

/**
 * Pages of full-screen photos for ImageSliderFragment, one image URL a page.
 */
class ImageSliderAdapter(private val activity: FragmentActivity?) : PagerAdapter() {

    private val images = ArrayList<String>()

    /**
     * Appends rather than replaces; a null list still triggers a refresh.
     */
    fun addImages(list: ArrayList<String>?) {
        if (list != null)
            images.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = images.size

    /**
     * Identity works because instantiateItem returns the page view as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context)
            .inflate(R.layout.image_slider_layout_item, container, false)
        val imageView = page.findViewById<ImageView>(R.id.iv_auto_image_slider)
        // Falls back to the container's context when no activity was given.
        Glide.with(activity ?: container.context)
            .load(images[position])
            .into(imageView)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
