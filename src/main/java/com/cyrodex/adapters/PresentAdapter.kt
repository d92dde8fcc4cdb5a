package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.and.R
import com.cyrodex.models.Present
import com.cyrodex.utilities.ImageUtils

/**
 * List of presents, each row showing the present's icon and its price.
 */
class PresentAdapter(
    private val mGiftItems: List<Present>,
    private val context: Context
) : RecyclerView.Adapter<PresentAdapter.PresentViewHolder>() {
    /**
     * Built once and shared by every row: center-cropped, a placeholder while loading, all
     * variants cached on disk, high load priority.
     */
    private val requestOptions: RequestOptions = RequestOptions().centerCrop()
        .placeholder(ImageUtils.placeholder(context))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    //this method is binding the data on the ui
    override fun onBindViewHolder(holder: PresentViewHolder, position: Int) {
        holder.bindPresent(mGiftItems[position])
    }

    //this method is used to inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresentViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_present_list,parent,false)
        return PresentViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mGiftItems.size
    }

    /** this method returns the position as the view type, so every
     * row of the recycler view gets its own view type.
     */
    override fun getItemViewType(position: Int): Int {
        // Holders are pooled per view type, so a holder is never shared between two positions.
        return position
    }

    /**
     * a viewholder used to create a variable object that stores the view
     * holding the views sent to the adaptor.
     */
    inner class PresentViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var iconImage: ImageView
        private var priceText: TextView

        //binding the views to the local variables
        init {
            iconImage= itemView.findViewById(R.id.present_image) as ImageView
            priceText  =  itemView.findViewById(R.id.txt_credits) as TextView
            val btnSend: LinearLayout = itemView.findViewById(R.id.btn_send) as LinearLayout
            v.setOnClickListener(this)
        }

        //method to display data on the ui
        fun bindPresent(present: Present?){
            val requestBuilder = Glide.with(context).asBitmap().apply(requestOptions)
            // Throws if present or its icon is null. Past this line present is known to be
            // non-null, so price needs no further check.
            requestBuilder.load(present?.icon!!)
            requestBuilder.into(iconImage)
            priceText.text = present.price
        }

        override fun onClick(v: View) {

        }
        }
}
