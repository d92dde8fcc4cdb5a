/*
 * Shows a list of announcement banners that the user can dismiss one at a time. Each row shows its
 * item's detail text and hides the close button when the item is pinned. Clicking the close button
 * of an unpinned row removes that item from the shared list and notifies the RecyclerView. When
 * the list becomes empty, MainActivity is told to collapse the announcement view.
 */
package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.models.AnnouncementItem

class AnnouncementAdapter(
    private val mAnnouncements: MutableList<AnnouncementItem>,
    private val context: Context,
    private var activity: MainActivity
) :
    RecyclerView.Adapter<AnnouncementAdapter.BannerViewHolder>() {
    fun removeAnnouncement(position: Int) {
        if (mAnnouncements.size > 0) {
            mAnnouncements.removeAt(position)
            notifyItemRemoved(position)
            // The rows after the removed one each move up by one, so they are marked changed. For
            // example, removing position 1 of 4 leaves 3 items and refreshes the rows from
            // position 1 on.
            notifyItemRangeChanged(position, mAnnouncements.size)
        }
        // This also runs after a removal that empties the list, so removing the last banner always
        // collapses the view.
        if (mAnnouncements.size == 0) {
            mAnnouncements.clear()
            notifyDataSetChanged()
            activity.collapseAnnouncementView()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position
    }

    inner class BannerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var text: TextView = v.findViewById(R.id.banner_text)
        var closeButton: ImageView = v.findViewById(R.id.banner_close)

        fun bind(announcement: AnnouncementItem) {
            text.text = announcement.detail

            if (announcement.pinned) {
                // INVISIBLE keeps the button's space, so pinned and unpinned banners keep the same
                // layout.
                closeButton.visibility = View.INVISIBLE;
            } else {
                closeButton.visibility = View.VISIBLE
            }

        }


    }

    override fun getItemCount(): Int = mAnnouncements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(mAnnouncements[position])
        holder.closeButton.setOnClickListener(View.OnClickListener {
            // The holder's current position: a row already removed has none.
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION && !mAnnouncements[current].pinned) {
                removeAnnouncement(current)
            }
        })
    }

}
