/*
 * Shows a list of feed entries in a RecyclerView, each row combining an optional cover image or
 * cued YouTube video, several text sections, a favorite toggle, two action buttons and an
 * expandable detail block. The adapter keeps the caller's list and hands each entry to
 * FeedViewHolder.bind, which fills the views from the entry's fields and from the state held in
 * its FeedActivity. Taps on the favorite icon and the action buttons report the item id and row
 * position to the ItemChangeListener. Of these taps, only the favorite tap changes the item
 * itself. The host then calls setActionOneDone, setActionTwoDone or removeItem, which update the
 * list and notify the adapter so the row is bound again with its new state.
 */
package com.cyrodex.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.and.R
import com.cyrodex.models.FeedActivity
import com.cyrodex.models.FeedListItem
import com.cyrodex.utilities.ItemChangeListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class FeedAdapter(
    mFeedsItems: MutableList<FeedListItem>,
    private val context: Context,
    private val feedItemViewListener: ItemChangeListener
) : RecyclerView.Adapter<FeedAdapter.FeedViewHolder>() {

    /**
     * Holds the same list object the caller passed in, since assigning a reference does not copy
     * it, so edits made here by removeItem and the setAction methods are seen by the caller and
     * the other way round. Every access checks it for null first.
     */
    private val feedItems: MutableList<FeedListItem>? = mFeedsItems
    /**
     * Built once and reused for every thumbnail load. The placeholder drawable shows until the
     * image arrives, DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result
     * on disk, and HIGH priority asks Glide to run these loads ahead of normal ones.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .placeholder(context.getDrawable(R.drawable.video_defult))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    /**
     * Positions at or above the size are ignored. After removal, the range change marks the rows
     * from that position on as changed so they are bound again. Example: with 5 items,
     * removeItem(2) leaves 4, announces a removal at 2 and a change starting at 2 with count 4.
     */
    fun removeItem(position: Int) {
        if (feedItems != null && feedItems!!.size > position) {
            feedItems!!.removeAt(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, feedItems!!.size);
        }
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same type number. onCreateViewHolder ignores the value and always inflates the
     * same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * All view setup is delegated to the holder. For a null list getItemCount is 0, so this is not
     * reached with a null list.
     */
    override fun onBindViewHolder(viewHolder: FeedViewHolder, position: Int) {

        if(feedItems != null) {
            viewHolder.bind(feedItems!![position])

        }

    }


    override fun getItemCount(): Int {
        return if (feedItems != null) {
            feedItems!!.size
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while RecyclerView itself does the attaching.
        val view = LayoutInflater.from(context).inflate(R.layout.item_feed_list, parent, false)
        return FeedViewHolder(view)
    }

    /**
     * Looks up every child view once per holder. Each bind call then sets their contents and
     * installs new click listeners, and each listener closes over the item passed to that call.
     */
    inner class FeedViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var titleView: TextView = itemView.findViewById(R.id.title)
        private var publishedView: TextView = itemView.findViewById(R.id.published)
        private var highlightView: TextView = itemView.findViewById(R.id.highlight)
        private var subtitleView: TextView = itemView.findViewById(R.id.subTitle)
        private var linkNameView: TextView = itemView.findViewById(R.id.linkName)
        private var rsvpView: TextView = itemView.findViewById(R.id.rsvp)
        private var shareView: TextView = itemView.findViewById(R.id.share)
        var favoriteImageView: ImageView = itemView.findViewById(R.id.favoriteImage)
        var moreInfoView: TextView = itemView.findViewById(R.id.moreInfoTextView)
        private var moreLayout: RelativeLayout = itemView.findViewById(R.id.moreLayout)
        var moreView: TextView = itemView.findViewById(R.id.more)
        private var youTubePlayerView: YouTubePlayerView = itemView.findViewById(R.id.youTubePlayerView)
        private var thumbnailView: ImageView = itemView.findViewById(R.id.youTubeThumbnail)

        /**
         * The whole row gets a click listener, but onClick has an empty body, so tapping outside
         * the inner views does nothing.
         */
        init {
            v.setOnClickListener(this)
        }

        override fun onClick(view: View) {
        }

        /**
         * Each section is made visible only when its field is non-null and non-empty. This method
         * only ever sets those sections to VISIBLE, never back to GONE.
         */
        fun bind(item: FeedListItem?) {


            // When both a cover and a video are present, the video block below runs second and
            // wins: the player is shown and the thumbnail hidden.
            if (item?.cover != null && item.cover!!.isNotEmpty()) {
                thumbnailView.visibility =  View.VISIBLE
                youTubePlayerView.visibility =  View.GONE
                Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(item.cover)
                    .into(thumbnailView)
            }

            if (item?.video != null && item.video!!.isNotEmpty()) {
                youTubePlayerView.visibility =  View.VISIBLE
                thumbnailView.visibility =  View.GONE
                // getQueryParameter("v") reads the v value from the video string's query, so a
                // query of v=abc123 yields abc123. Without a v parameter it returns null, which is
                // replaced by an empty string.
                var videoId = Uri.parse(item.video).getQueryParameter("v")
                if(videoId == null) videoId = ""
                Log.i("ambi", "videoId : $videoId")
                val videoToCue = videoId
                // Runs once the player is ready. It seeks to 1 second, then cues the id at start
                // time 0, which loads the video without playing it. A blank id shows a short error
                // toast instead.
                youTubePlayerView.addYouTubePlayerListener(
                    object : AbstractYouTubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            youTubePlayer.seekTo(1f)
                            if(videoToCue != null && videoToCue.isNotBlank()) {
                                youTubePlayer.cueVideo(videoToCue, 0f)
                                Log.i("ambi", "addYouTubePlayerListener : ")
                            } else
                                Toast.makeText(context, "Error in playing video", Toast.LENGTH_SHORT).show()

                        }


                    })

            }

            if (item?.title != null && item.title!!.isNotEmpty()) {
                titleView.visibility = View.VISIBLE
                titleView.text = item.title
            }
            if (item?.published != null && item.published!!.isNotEmpty()) {
                publishedView.visibility = View.VISIBLE
                publishedView.text = item.published
            }

            if (item?.highlight != null && item.highlight!!.length > 0) {
                highlightView.visibility = View.VISIBLE
                highlightView.text = item.highlight

                // highlightColor is expected as hex digits without the leading #: FF5722 becomes
                // #FF5722. Color.parseColor throws IllegalArgumentException for text it cannot
                // parse.
                if(item.highlightColor != null && item.highlightColor!!.isNotEmpty()){
                    highlightView.setBackgroundColor(Color.parseColor("#" + item.highlightColor!!))
                }

            }

            if (item?.subtitle != null && item.subtitle!!.length > 0) {
                if(item.subtitle != null && item.subtitle!!.isNotEmpty()) {
                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = item.subtitle
                }
            }

            if (item?.linkName != null && item.linkName!!.length > 0) {
                linkNameView.visibility = View.VISIBLE
                // make it clickable
                linkNameView.movementMethod = LinkMovementMethod.getInstance()
                // Wraps linkName in an anchor pointing at item.link. Html.fromHtml turns the
                // anchor into a URLSpan, and the LinkMovementMethod set above makes a tap on it
                // open the link.
                val template =
                    "<a href='" + item.link + "'> " + item.linkName + " </a>"
                linkNameView.text = Html.fromHtml(template)
            }

            // The active icon is shown only when the activity exists and favorite is true. A
            // missing activity, a null favorite or a false favorite all give the plain icon.
            if (item?.activity != null) {

                if(item.activity?.favorite != null){

                    if(item.activity?.favorite!!) {
                        favoriteImageView.background = context.resources.getDrawable(R.drawable.favourite_active)
                    }else{
                        favoriteImageView.background = context.resources.getDrawable(R.drawable.favourite)
                    }
                }else{
                    favoriteImageView.background = context.resources.getDrawable(R.drawable.favourite)
                }
            }else{
                favoriteImageView.background = context.resources.getDrawable(R.drawable.favourite)
            }

            // A favorited item is switched off, shown plain and reported through onItemInserted.
            // The early return keeps it from falling into the code below. Any other state (no
            // activity, or favorite null or false) creates the activity if needed, sets favorite
            // to true, shows the active icon and reports through onItemRemoved. Both calls need a
            // non-null id, or !! throws NullPointerException.
            favoriteImageView.setOnClickListener {

                if(item?.activity != null) {
                    if(item.activity?.favorite != null ) {
                        if (item.activity?.favorite == true) {
                            item.activity?.favorite = false
                            favoriteImageView.background =
                                context.resources.getDrawable(R.drawable.favourite)
                            feedItemViewListener.onItemInserted(item.id!!, adapterPosition)

                            return@setOnClickListener
                        }
                    }
                }

                if(item?.activity == null){
                    val activity = FeedActivity()
                    item?.activity = activity
                }
                item?.activity?.favorite = true
                favoriteImageView.background = context.resources.getDrawable(R.drawable.favourite_active)


                feedItemViewListener.onItemRemoved(item?.id!!, adapterPosition)
            }

            // Each action button is shown according to its show flag. The texts set here are then
            // overwritten by the done-state blocks below.
            if (item?.actionOneShow == true) {
                rsvpView.visibility = View.VISIBLE
                rsvpView.text = item?.actionOneText
            }
            if (item?.actionTwoShow == true) {
                shareView.visibility = View.VISIBLE
                shareView.text = item?.actionTwoText
            }

            // Done: the done text in white on bg_button_cc, with a lock icon on the left when undo
            // is not allowed. Not done, unknown or no activity: the normal text in red on
            // bg_button_gc. When done, actionOneCanUndo must be non-null, or !! throws.
            if (item?.activity != null) {

                if(item.activity?.action_one_done != null) {
                    if (item.activity?.action_one_done!!) {
                        rsvpView.text = item.actionOneDoneText
                        rsvpView.setTextColor(context.resources.getColor(R.color.white))
                        rsvpView.background = context.resources.getDrawable(R.drawable.bg_button_cc)
                        if(!item.actionOneCanUndo!!){
                            rsvpView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_white,0,0,0)
                        }


                    }else{
                        rsvpView.text = item.actionOneText
                        rsvpView.setTextColor(context.resources.getColor(R.color.red))
                        rsvpView.background = context.resources.getDrawable(R.drawable.bg_button_gc)

                    }
                }else {
                    rsvpView.text = item.actionOneText
                    rsvpView.setTextColor(context.resources.getColor(R.color.red))
                    rsvpView.background = context.resources.getDrawable(R.drawable.bg_button_gc)

                }
            }else{
                rsvpView.text = item?.actionOneText
                rsvpView.setTextColor(context.resources.getColor(R.color.red))
                rsvpView.background = context.resources.getDrawable(R.drawable.bg_button_gc)

            }

            // Follows the same rules as the first button, using the action-two text, done flag and
            // undo flag.
            if (item?.activity != null) {

                if(item.activity?.action_two_done != null) {
                    if (item.activity?.action_two_done!!) {
                        shareView.text = item.actionTwoDoneText
                        shareView.setTextColor(context.resources.getColor(R.color.white))
                        shareView.background = context.resources.getDrawable(R.drawable.bg_button_cc)

                        if(!item.actionTwoCanUndo!!){
                            shareView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_white,0,0,0)

                        }
                    }else{
                        shareView.text = item.actionTwoText
                        shareView.setTextColor(context.resources.getColor(R.color.red))
                        shareView.background = context.resources.getDrawable(R.drawable.bg_button_gc)

                    }
                }else {
                    shareView.text = item.actionTwoText
                    shareView.setTextColor(context.resources.getColor(R.color.red))
                    shareView.background = context.resources.getDrawable(R.drawable.bg_button_gc)

                }
            }else{
                shareView.text = item?.actionTwoText
                shareView.setTextColor(context.resources.getColor(R.color.red))
                shareView.background = context.resources.getDrawable(R.drawable.bg_button_gc)

            }

            // When action one is already done, the undo confirm message (or an empty string) is
            // reported with false, but only if undo is allowed; otherwise nothing is reported.
            // When it is not done, the confirm message (or an empty string) is reported with true.
            // No item state changes here. The button changes only when the host calls
            // setActionOneDone and the row is rebound.
            rsvpView.setOnClickListener{

                var showText = ""
                if(item?.activity != null && item.activity?.action_one_done != null && item.activity?.action_one_done!!){
                    if(item.actionOneUndoConfirmMessage != null && item.actionOneUndoConfirmMessage!!.isNotEmpty()){
                        showText = item.actionOneUndoConfirmMessage!!
                    }

                    if(item.actionOneCanUndo!!)
                       feedItemViewListener.onItemRemovedWithDetails(item.id!!, adapterPosition, showText, false)

                    return@setOnClickListener
                }

                if(item?.actionOneConfirmMessage != null && item.actionOneConfirmMessage!!.isNotEmpty()){
                    showText = item.actionOneConfirmMessage!!
                }
                feedItemViewListener.onItemRemovedWithDetails(item?.id!!, adapterPosition, showText, true)
            }

            // Uses the same pattern as the first button but reports through
            // onItemInsertedWithDetails, using the action-two messages and undo flag.
            shareView.setOnClickListener{

                var showText = ""
                if(item?.activity != null && item.activity?.action_two_done != null && item.activity?.action_two_done!!){
                    if(item.action_two_undo_confirm_message != null && item.action_two_undo_confirm_message!!.isNotEmpty()){
                        showText = item.action_two_undo_confirm_message!!
                    }
                    if(item.actionTwoCanUndo!!)
                        feedItemViewListener.onItemInsertedWithDetails(item.id!!, adapterPosition, showText, false)

                    return@setOnClickListener
                }
                if(item?.actionTwoConfirmMessage != null && item.actionTwoConfirmMessage!!.isNotEmpty()){
                    showText = item.actionTwoConfirmMessage!!
                }
                feedItemViewListener.onItemInsertedWithDetails(item?.id!!, adapterPosition, showText, true)
            }

            if (item?.detail != null && item.detail!!.length > 0) {
                // show more link
                moreLayout.visibility = View.VISIBLE
            }

            // Toggles the detail block using the isMoreClicked flag stored on the item, which must
            // be non-null or !! throws. Expanding switches the label to less with the minus icon
            // and renders detail as HTML in legacy mode with tappable links. Collapsing restores
            // the more label and the plus icon and hides the block.
            moreLayout.setOnClickListener{
                if (item?.detail != null) {

                    if (!item.isMoreClicked!!) {
                        item.isMoreClicked = true;

                        // show more
                        moreView.text  = context.resources.getString(R.string.less);
                        var moreIcon: Drawable = context.resources.getDrawable(R.drawable.minus)
                        moreView.setCompoundDrawablesWithIntrinsicBounds(
                            moreIcon,
                            null,
                            null,
                            null
                        )
                        // show detail
                        moreInfoView.visibility = View.VISIBLE
                        moreInfoView.text =
                            HtmlCompat.fromHtml(item.detail!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        moreInfoView.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        //hide detail
                        item.isMoreClicked = false
                        // show more text
                        moreView.text = context.resources.getString(R.string.more)
                        var moreIcon: Drawable = context.resources.getDrawable(R.drawable.plus)
                        moreView.setCompoundDrawablesWithIntrinsicBounds(
                            moreIcon,
                            null,
                            null,
                            null
                        )
                        // hide detail
                        moreInfoView.visibility = View.GONE
                    }
                }
            }
        }
    }


    /**
     * Records action one's done state, creating a FeedActivity when the item has none.
     * notifyItemChanged then makes RecyclerView rebind that row, so the button styling in bind
     * reflects the new state. Positions at or beyond the size are ignored. Example:
     * setActionOneDone(3, true) on an item without an activity attaches a new FeedActivity with
     * action_one_done true, and row 3 redraws with the done text.
     */
    fun setActionOneDone(position: Int, done: Boolean){
        if(feedItems == null || feedItems!!.size <=  position ) return;

        val feed = feedItems!![position]
        if(feed.activity == null){

            val action = FeedActivity()
            action.action_one_done = done
            feed.activity = action

        }else{
            feed.activity?.action_one_done = done
        }

        // Stores back the same object already held at this index. The change to its activity is
        // already visible through that reference.
        feedItems!![position] = feed
        notifyItemChanged(position)
    }

    /**
     * Mirrors setActionOneDone for action two. It sets action_two_done and rebinds the row, so the
     * second button switches between its done and normal styles.
     */
    fun setActionTwoDone(position: Int, done: Boolean){
        if(feedItems == null || feedItems!!.size <=  position ) return;

        val feed = feedItems!![position]
        if(feed.activity == null){

            val action = FeedActivity()
            action.action_two_done = done
            feed.activity = action

        }else{
            feed.activity?.action_two_done = done
        }

        feedItems!![position] = feed
        notifyItemChanged(position)
    }
}
