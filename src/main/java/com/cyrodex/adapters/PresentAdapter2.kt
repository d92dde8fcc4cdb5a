/*
 * Shows each Present as an item_present row with an icon and a price text, and rows do nothing
 * when tapped. Icons load through Glide using one shared option set: centre crop, ImageUtils
 * transformation, full disk caching and high priority.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.and.R
import com.cyrodex.models.Present
import com.cyrodex.utilities.ImageUtils

class PresentAdapter2(private val mGiftItems: List<Present>, private val context: Context): RecyclerView.Adapter<PresentAdapter2.PresentViewHolder>() {
    private val requestOptions: RequestOptions = RequestOptions()
        .centerCrop()
        .transform(ImageUtils.transformation(context))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    /**
     * Position doubles as view type, so a holder is only rebound to the position it was created
     * for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The id is simply the position, so it identifies the slot rather than the present in it; if
     * items reorder, ids stay with the slots.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresentViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_present,parent,false)
        return PresentViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PresentViewHolder, position: Int) {
        viewHolder.bind(mGiftItems[position])
    }

    override fun getItemCount(): Int {
        return mGiftItems.size
    }

    inner class PresentViewHolder(v: View): RecyclerView.ViewHolder(v), View.OnClickListener{
        init {
            itemView.setOnClickListener(this)
        }
        private val iconView: ImageView = itemView.findViewById(R.id.present_image)
        private val priceView: TextView = itemView.findViewById(R.id.txt_credits)


        /**
         * A null present leaves both views untouched. Each view is made VISIBLE only when its
         * value is non-null and is never hidden again, which stays consistent because per-position
         * view types keep a holder on one position.
         */
        fun bind(present: Present?){
            val icon = present?.icon
            if (icon != null) {
                iconView.visibility = View.VISIBLE
                Glide.with(context).asBitmap().apply(requestOptions).load(icon).into(iconView)
            }
            val price = present?.price
            if (price != null) {
                priceView.visibility = View.VISIBLE
                priceView.text = price

            }
        }

        override fun onClick(view: View) {
        }
    }
}
