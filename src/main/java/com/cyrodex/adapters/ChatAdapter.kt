/*
 * Shows a chat conversation as a RecyclerView list of messages. A row whose sender id equals
 * recipientId is inflated from the received layout and gets the recipient's avatar, which opens
 * ProfileActivity when tapped. Every other row uses the sent layout and shows a read-receipt tick.
 * Each row also shows the content, the sender's first name, a relative time and, for present
 * messages, a present icon and price. New messages are inserted at index 0, so the list holds the
 * newest message first.
 */
package com.cyrodex.adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.and.R
import com.cyrodex.models.ResultsItemMessage
import com.cyrodex.utilities.ImageUtils
import com.github.marlonlom.utilities.timeago.TimeAgo

/**
 * Rows sent by the recipient get view type 1 and all others type 0; bind branches on the same
 * type.
 */
class ChatAdapter(
    val mMessages: MutableList<ResultsItemMessage>,
    private val recipientId: Int?,
    private val recipientAvatar: String?,
    private val context: Context

) :
    RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {
    private val TAG = "ChatsAdapter"
    private val requestOptions: RequestOptions

    init {
        Log.i(TAG, "  init initilization : ")
        Log.i(TAG, "ChatsAdapter : user_avatar : $recipientAvatar")
        // One option set is built per adapter and shared by both the present-icon and avatar Glide
        // loads. It centre-crops, shows a placeholder while loading, caches on disk and requests
        // high priority.
        requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(ImageUtils.placeholder(context))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
    }

    fun addMessage(message: ResultsItemMessage) {
        Log.i(TAG, "  addMessage : ")
        // The new message becomes position 0 and each existing row shifts down by one.
        mMessages.add(0, message)
        notifyItemInserted(0)
    }

    fun removeMessage(position: Int) {
        Log.i(TAG, "  removeMessage : ")
        // A position at or past the end is ignored. For example, with 3 messages, removeMessage(3)
        // does nothing.
        if (mMessages.size > position) {
            mMessages.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, mMessages.size)
        }
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the message's hashCode, so two equal messages get the same id.
        return mMessages[position].hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val sender = mMessages[position].sender
        // A message with a null sender throws here. The same type is passed on to bind, so layout
        // choice and binding always agree.
        return if (sender!!.id == recipientId) {
            1
        }

        else {
            0
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        Log.i(TAG, "  onBindViewHolder : ")
        holder.bind(mMessages[position], getItemViewType(position))
    }

    override fun getItemCount(): Int = mMessages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        Log.i(TAG, "  onCreateViewHolder : ")
        var view : View
        // Type 0 means the message was not sent by the recipient, so the sent layout is used. Type
        // 1 uses the received layout.
        if (viewType == 0) {
            Log.i(TAG, "  chat SENT : ")
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.chat_item_sent, parent, false)
        } else {
            Log.i(TAG, "  chat RECEIVED : ")
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.chat_item_rcv, parent, false)
        }

        return ChatViewHolder(view)
    }

    inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var messageText: TextView = itemView.findViewById(R.id.message_text_view)
        private var timestamp: TextView = itemView.findViewById(R.id.timestamp_text_view)
        private var senderName: TextView = itemView.findViewById(R.id.sender_text_view)
        private var avatar: ImageView = itemView.findViewById(R.id.recipient_avatar)
        private var readReceipt: ImageView = itemView.findViewById(R.id.image_read_receipt)
        private var message_card: CardView = itemView.findViewById(R.id.message_card)
        private var presentImage: ImageView = itemView.findViewById(R.id.presentImage)
        private var presentPrice: TextView = itemView.findViewById(R.id.presentPlaceHolderText)
        private var presentLayout: LinearLayout = itemView.findViewById(R.id.presentLayout)


        init {
            Log.i(TAG, "  init : ")
        }

        fun bind(chat: ResultsItemMessage, viewType: Int) {
            Log.i(TAG, "  bind : ")
            messageText.text = chat.content
            Log.i(TAG, "  chat content : " + chat.content!!)

            Log.i(TAG, "  chat messageType : " + chat.messageType!!)

            // The sent value must not be null. The parsed time is shown as relative text by
            // TimeAgo.
            var timeElapsed = ImageUtils.parseTimestamp(chat?.sent!!)
            timestamp.text = TimeAgo.using(timeElapsed)
            senderName.text = chat.sender!!.firstName
            // load icon
            if (chat.present != null && chat.messageType != null && chat.messageType!!.contains("present")) {
                presentImage.visibility = View.VISIBLE
                messageText.setTextColor(context.resources.getColor(R.color.light_gold))

                presentLayout.visibility = View.VISIBLE
                presentPrice.text = chat.present?.price

                Glide.with(context).asBitmap()
                    .apply(requestOptions)
                    .load(chat.present?.icon)
                    .into(presentImage)

            } else {
                presentImage.visibility = View.GONE
                presentLayout.visibility = View.GONE
                messageText.setTextColor(context.resources.getColor(R.color.black))
            }

            // The read receipt has three states: a null read gives a single tick, true gives a
            // green double tick and false gives a grey double tick.
            if (viewType == 0) {
                if (chat.read != null) {
                    if (chat.read as Boolean) {
                        readReceipt.setBackgroundResource(R.drawable.double_tick_green)
                    } else {
                        readReceipt.setBackgroundResource(R.drawable.double_tick_grey)
                    }
                } else {
                    readReceipt.setBackgroundResource(R.drawable.single_tick)
                }
            }

            if (viewType != 0) {

                // Every non-zero row shows the same recipientAvatar, whatever the sender.
                Glide.with(context).asBitmap()
                    .apply(requestOptions)
                    .load(recipientAvatar)
                    .into(avatar)

                avatar.setOnClickListener(View.OnClickListener {
                    val intent = Intent(context, ProfileActivity::class.java)
                    // recipientId is passed as a string extra under "id"; a null recipientId becomes the
                    // text "null".
                    intent.putExtra("id", recipientId.toString())
                    context.startActivity(intent)

                })
            }

        }

    }


}
