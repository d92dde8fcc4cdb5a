/*
 * Reads a list of image strings from the fragment's arguments in onCreate, then in onCreateView
 * builds a pager, fills it through an ImageSliderAdapter and links a scrolling page indicator to
 * it. The images field carries data between the two callbacks, and the fragment lifecycle runs
 * onCreate before onCreateView.
 */
package com.cyrodex.ui.imageslider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.adapters.ImageSliderAdapter
import com.cyrodex.and.R
import com.cyrodex.utilities.ImageUtils
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class ImageSliderFragment : Fragment() {
    private lateinit var pager: ViewPager
    private var images: ArrayList<String>? = null
    private lateinit var adapter: ImageSliderAdapter
    private lateinit var imageBack: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle or an "images" key, images stays null, and that null is what
        // addImages later receives.
        arguments?.let { images = it.getStringArrayList("images") }
        val options = RequestOptions()
            .centerCrop()
            .placeholder(ImageUtils.getRandomAvatar(activity))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        options.priority(Priority.HIGH)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_image_slider, container, false)
        pager = view.findViewById(R.id.slider)
        // A new adapter is made for each created view, so a recreated view is refilled from the
        // images field.
        adapter = ImageSliderAdapter(activity)
        pager.adapter = adapter
        imageBack = view.findViewById(R.id.image_back)
        // Hands the tap to the hosting activity's back handling; the safe call makes it do nothing
        // once the fragment is detached and activity is null.
        imageBack.setOnClickListener { v: View? -> activity?.onBackPressed() }
        val pagerIndicator = view.findViewById<ScrollingPagerIndicator>(R.id.pager_indicator)
        pagerIndicator.attachToPager(pager)
        adapter.addImages(images)
        return view
    }

}
