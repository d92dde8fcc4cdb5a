package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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

/**
 * Profile rows for search results: names, age, optional height and region, a seen marker and the
 * avatar.
 */
class SearchResultsAdapter(
    private val mSearchItems: List<ResultsItemSearch>,
    private val context: Context
) : RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder>() {
    private val requestOptions: RequestOptions = RequestOptions().centerCrop()
        .placeholder(ImageUtils.placeholder(context))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    //this method is binding the data on the ui
    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
            holder.bindSearch(mSearchItems[position])
    }

    //this method is used to inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_matches_profile,parent,false)
        return SearchResultViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mSearchItems.size
    }

    /** this method returns the position as the view type, so every
     * row of the recycler view gets its own view type.
     */
    override fun getItemViewType(position: Int): Int {
        // Holders are pooled per view type, so a holder is only rebound to the position it was
        // created for.
        return position
    }

    /**
     * a viewholder used to create a variable object that stores the view
     * holding the views sent to the adaptor.
     */
    inner class SearchResultViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var fnameText: TextView
        private var lnameText: TextView
        private var heightText: TextView
        private var ageText: TextView
        private var locationText: TextView
        private var avatarImage: ImageView
        private var heightImageDivider: ImageView
        private var seenText: TextView

        //binding the views to the local variables
        init {
            fnameText= itemView.findViewById(R.id.profile_fname) as TextView
            lnameText =  itemView.findViewById(R.id.profile_lname) as TextView
            ageText =  itemView.findViewById(R.id.profile_age) as TextView
            heightText =  itemView.findViewById(R.id.profile_height) as TextView
            locationText = itemView.findViewById(R.id.profile_location) as TextView
            avatarImage =  itemView.findViewById(R.id.profile_avatar) as ImageView
            heightImageDivider =  itemView.findViewById(R.id.gray_dot_btwn_age_height) as ImageView
            seenText =  itemView.findViewById(R.id.textView_seen) as TextView
            val detailsBtn: Button =  itemView.findViewById(R.id.btn_details) as Button
            v.setOnClickListener(this)
        }

        //method to display data on the ui
        fun bindSearch(searchResult: ResultsItemSearch?){
            // Throws if the item is null. Last name and region are written only when they are
            // non-null; otherwise those views keep the text they were inflated with.
            fnameText.text = searchResult!!.firstName
            if (searchResult.lastName != null) lnameText.text = searchResult.lastName
            val height = searchResult.height
            // A null or blank height leaves both the height text and its dot divider as inflated.
            // Only a real value fills the text and shows the divider.
            if (!height.isNullOrBlank()){
                heightText.text = context.getString(R.string.height_count, height)
                heightImageDivider.visibility = View.VISIBLE
            }
            // A null matchViewed counts as not seen, so the marker is hidden.
            if (searchResult.matchViewed == true){
                seenText.visibility = View.VISIBLE
            }else{
                seenText.visibility = View.GONE
            }
            // age is passed as the format argument of the age_count string.
            ageText.text = context.getString(R.string.age_count, searchResult.age)
            if (searchResult.region != null) locationText.text = searchResult.region
            val requestBuilder = Glide.with(context).asBitmap().apply(requestOptions)
            requestBuilder.load(searchResult.thumbnail)
            requestBuilder.into(avatarImage)
        }

        /** the method that listens when a view is clicked inside the viewholder
         * therefore you must implement onclicklistener and not set the
         * click listener just on the view
         */
        override fun onClick(v: View) {
        }
    }
}
