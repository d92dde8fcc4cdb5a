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
import com.cyrodex.models.ResultsItemInbox
import com.cyrodex.utilities.ImageUtils
import com.github.marlonlom.utilities.timeago.TimeAgo

/**
 * One row per conversation: the correspondent's first name, the time of the last message, an
 * excerpt, the avatar and the unread count.
 */
class InboxAdapter(
    private val mInboxItems: List<ResultsItemInbox?>,
    private val context: Context
) : RecyclerView.Adapter<InboxAdapter.InboxViewHolder>() {
    /**
     * Shared by every row: center-cropped avatars, a placeholder while loading, all variants
     * cached on disk, high load priority.
     */
    private val requestOptions: RequestOptions = RequestOptions().centerCrop()
        .placeholder(ImageUtils.placeholder(context))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    //this method is binding the data on the ui
    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        holder.bindInbox(mInboxItems[position])
    }

    //this method is used to inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_inbox,parent,false)
        return InboxViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mInboxItems.size
    }

    /** this method returns the position as the view type, so every
     * row of the recycler view gets its own view type.
     */
    override fun getItemViewType(position: Int): Int {
        // Holders are pooled per view type, so a holder is only rebound to its own position.
        return position
    }

    /**
     * a viewholder used to create a variable object that stores the view
     * holding the views sent to the adaptor.
     */
    inner class InboxViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var nameText: TextView
        private var timeText: TextView
        private var msgText: TextView
        private var avatarImage: ImageView
        private var unreadMessagesText: TextView

        //binding the views to the local variables
        init {
            nameText= itemView.findViewById(R.id.inbox_name) as TextView
            timeText  =  itemView.findViewById(R.id.inbox_time) as TextView
            msgText  =  itemView.findViewById(R.id.inbox_message) as TextView
            unreadMessagesText  =  itemView.findViewById(R.id.inbox_unread_messages_count) as TextView
            avatarImage  =  itemView.findViewById(R.id.inbox_avatar) as ImageView
            v.setOnClickListener(this)
        }

        //method to display data on the ui
        fun bindInbox(thread: ResultsItemInbox?){
            // Throws if the item or its correspondent is null. lastMessageSent and unreadMessages
            // below must also be non-null.
            val user = thread!!.correspondent
            nameText.text = user!!.first_name

            //format the time of the last message
            timeText.text = TimeAgo.Companion.using(ImageUtils.parseDate(thread.lastMessageSent!!))

            msgText.text = thread.excerpt
            val requestBuilder = Glide.with(context).asBitmap().apply(requestOptions)
            requestBuilder.load(user.thumbnail)
            requestBuilder.into(avatarImage)

            // A count of 3 shows the badge with "3". Zero or less hides the badge and clears its
            // text so no earlier count stays behind.
            if (thread.unreadMessages!! > 0){
                unreadMessagesText.visibility = View.VISIBLE
                unreadMessagesText.text = thread.unreadMessages!!.toString()
            }else{
                unreadMessagesText.visibility = View.GONE
                unreadMessagesText.text = ""
            }
        }

        override fun onClick(v: View) {
        }
    }
}
