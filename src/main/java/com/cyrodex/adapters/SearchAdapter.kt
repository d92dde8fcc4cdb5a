/*
 * Shows search results as rows with name, age, height, region, a seen marker and a thumbnail. Each
 * row is inflated from one layout, and bindSearchResult fills its holder from the
 * ResultsItemSearch at that position. Every thumbnail load goes through Glide with one
 * RequestOptions built in init and shared by all rows. The list is only read here, and each row
 * registers the holder as its click listener, but onClick does nothing.
 */
package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.and.R
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.utilities.ImageUtils

class SearchAdapter
    (
    private val items: List<ResultsItemSearch>,
    private val context: Context)
    : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {
    private val requestOptions: RequestOptions

    // Built once for every thumbnail: center-cropped, with the ImageUtils.placeholderFor
    // placeholder shown while loading. Both the original and the transformed image are kept in
    // Glide's disk cache, and loads get high priority.
    init {
        requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(
                ImageUtils.placeholderFor(context)
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
    }
    // Each position is its own view type, so a holder is only recycled for the row it was made
    // for.
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bindSearchResult(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val inflated = LayoutInflater
                                .from(context)
                                .inflate(R.layout.item_search_profile, parent, false)
        return SearchViewHolder(inflated)
    }

    inner class SearchViewHolder(
                  v: View
    ) : RecyclerView.ViewHolder(v), View.OnClickListener
    {
        private val firstNameView: TextView
        private val lastNameView: TextView
        private val ageView: TextView
        private val heightView: TextView
        private val regionView: TextView
        private val avatarView: ImageView
        private val heightDotView: ImageView
        private val seenView: TextView

        fun bindSearchResult(search: ResultsItemSearch?)  {
            // A null item throws here through !!.
            firstNameView.setText(search!!.firstName)
            // The last name is written only when present; otherwise the view keeps whatever text
            // it already had.
            if (search.lastName != null)
                    lastNameView.setText(search.lastName)

            val height = search.height
            // A null or blank height leaves the height text and its separator dot untouched. Both
            // are only ever made visible here, never hidden.
            if (height != null && !height.isBlank() && height.length>0) {
                heightView.setText(context.getString(R.string.height_count, height))
                heightDotView.setVisibility(View.VISIBLE)
            }
            // Only true shows the seen marker; false and null both hide it.
            if (search.matchViewed == true)
                seenView.setVisibility(View.VISIBLE)
            else
                seenView.setVisibility(View.GONE)
            ageView.setText(context.getString(R.string.age_count, search.age))
            regionView.setText(search.region)
            // load image
            val requestBuilder = Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
            requestBuilder.load(search.thumbnail).into(avatarView)
        }

        override fun onClick(view: View) {
            // item clicks are not handled here
        }

        init {
            // Makes the row clickable, but taps have no effect because onClick is empty.
            v.setOnClickListener(this)
            firstNameView   =   v.findViewById(R.id.profile_fname)
            lastNameView    =   v.findViewById(R.id.profile_lname)
            ageView         =   v.findViewById(R.id.profile_age)
            heightView      =   v.findViewById(R.id.profile_height)
            regionView      =   v.findViewById(R.id.profile_location)
            avatarView      =   v.findViewById(R.id.profile_avatar)
            heightDotView   =   v.findViewById(R.id.gray_dot_btwn_age_height)
            seenView   =        v.findViewById(R.id.textView_seen)
        }
    }

}
