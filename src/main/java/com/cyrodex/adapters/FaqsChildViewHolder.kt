package com.cyrodex.adapters

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.cyrodex.ViewIds
import com.cyrodex.models.FaqsItem

class FaqsChildViewHolder(private val delegate: ItemClickListener, view: View) :
    com.skydoves.baserecyclerviewadapter.BaseViewHolder(view) {
    // the data for [R.layout.item_faq_row].
    private lateinit var subject: String
    private lateinit var title: String

    /**
     * This reads title and subject, so it only runs after bindData has assigned both.
     */
    private fun bindText() {
        itemView.findViewById<TextView>(ViewIds.row_title).text = title
        // the answer is HTML; links in it stay clickable
        itemView.findViewById<TextView>(ViewIds.row_subject).text =
            androidx.core.text.HtmlCompat.fromHtml(subject, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
        itemView.findViewById<TextView>(ViewIds.row_subject).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * binds the question and the answer to [R.layout.item_faq_row].
     *
     * @param data a [FaqsItem]; other types are ignored.
     */
    override fun bindData(data: Any) {
        if (data is FaqsItem) {
            // question and answer_html must both be non-null; a null throws before anything is
            // shown.
            title = data.question!!
            subject = data.answer_html!!
            this.bindText()
        }
    }

    /**
     * item click ux event,
     * calls the [ItemClickListener] with the position and the title.
     */
    override fun onClick(v: View) {
        // A click before the first bind finds title uninitialized and throws.
        delegate.onItemClick(adapterPosition, title)
    }

    override fun onLongClick(v: View): Boolean {
        return false
    }

    /**
     * our custom listener interface for listening to the item click event.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int, title: String)
    }
}
