/*
 * Lists Peekaboo profiles as item_search_profile rows showing first name, age and region, and
 * loads each thumbnail through Glide with one option set shared by every row. A tap on any row
 * calls PeekFragment.showProfileIncomplete, no matter which profile was tapped.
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
import com.cyrodex.fragments.peek.PeekFragment
import com.cyrodex.models.Peekaboo
import com.cyrodex.utilities.ImageUtils

class PeekabooAdapter(
    private val mPeekaboo: List<Peekaboo>,
    private val context: Context,
    private val peekFragment: PeekFragment
) : RecyclerView.Adapter<PeekabooAdapter.PeekabooViewHolder>() {

    /**
     * This is built once per adapter and reused by every bind. It centre-crops, applies
     * ImageUtils.transformation, caches both source and transformed images on disk
     * (DiskCacheStrategy.ALL) and asks for high priority. It reads context at construction, so a
     * usable Context must be passed in.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .centerCrop()
        .transform(ImageUtils.transformation(context))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    /**
     * Position doubles as view type, so every row gets its own holder pool and holders are never
     * shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeekabooViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_search_profile, parent, false)
        return PeekabooViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PeekabooViewHolder, position: Int) {
        viewHolder.bind(mPeekaboo[position])
    }

    override fun getItemCount(): Int {
        return mPeekaboo.size
    }

    inner class PeekabooViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private val nameView: TextView = itemView.findViewById(R.id.profile_fname)
        private val ageView: TextView = itemView.findViewById(R.id.profile_age)
        private val heightView: TextView = itemView.findViewById(R.id.profile_height)
        private val regionView: TextView = itemView.findViewById(R.id.profile_location)
        private val avatarView: ImageView = itemView.findViewById(R.id.profile_avatar)
        private val seenView: TextView = itemView.findViewById(R.id.textView_seen)
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The parameter is nullable but is dereferenced with !!, so a null list entry throws. The
         * seen label is hidden on every bind, and Glide's into() replaces any earlier request on
         * the same ImageView.
         */
        fun bind(peekaboo: Peekaboo?) {
            nameView.text = peekaboo!!.firstName
            // Age goes into the age_count string resource as its format argument.
            ageView.text = context.getString(R.string.age_count, peekaboo.age)
            regionView.text = peekaboo.region
            seenView.visibility = View.GONE
            Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(peekaboo.thumbnail).into(avatarView)
        }

        /**
         * The click ignores which profile was tapped; every row leads to the same fragment call.
         */
        override fun onClick(view: View) {
            peekFragment.showProfileIncomplete()
        }
    }
}
