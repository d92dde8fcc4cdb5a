/*
 * Holds the FAQ question rows for one FAQ section in a single section of the base adapter. Each
 * row is bound by FaqsChildViewHolder, which reports taps to the delegate.
 */
package com.cyrodex.adapters

import android.annotation.SuppressLint
import android.view.View
import com.cyrodex.and.R
import com.cyrodex.models.FaqsItem
import com.skydoves.baserecyclerviewadapter.BaseAdapter

@SuppressLint("NotifyDataSetChanged")
class FAQsChildAdapter(private val delegate: FaqsChildViewHolder.ItemClickListener) : BaseAdapter() {
    init {
        // Section 0 is created up front so setItems can always clear and refill it.
        this.addSection(mutableListOf<FaqsItem>())
    }

    /**
     * replaces the rows of [R.layout.item_faq_row] (data type is [FaqsItem])
     * in the first section of the [BaseAdapter].
     */
    fun setItems(rows: List<FaqsItem?>?) {
        // Old rows are cleared first, so a null list throws after the section has already been
        // emptied.
        this.clearSection(0)
        this.addItemListOnSection(0, rows!!)
        this.notifyDataSetChanged()
    }

    override fun viewHolder(itemType: Int, view: View): FaqsChildViewHolder {
        return FaqsChildViewHolder(delegate, view)
    }

    override fun layout(sectionRow: com.skydoves.baserecyclerviewadapter.SectionRow): Int {
        return R.layout.item_faq_row
    }
}
