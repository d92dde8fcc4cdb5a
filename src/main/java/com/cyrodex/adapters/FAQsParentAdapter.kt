/*
 * Holds the FAQ sections as rows of one section in the base adapter. Each row is bound by
 * FaqsParentViewHolder into an expandable layout.
 */
package com.cyrodex.adapters

import android.annotation.SuppressLint
import android.view.View
import com.cyrodex.and.R
import com.cyrodex.models.FAQsSectionItem
import com.skydoves.baserecyclerviewadapter.BaseAdapter

@SuppressLint("NotifyDataSetChanged")
class FAQsParentAdapter : BaseAdapter() {

  init {
    this.addSection(mutableListOf<FAQsSectionItem>())
  }

  /**
   * adds a [R.layout.item_faq_section] item to the first section.
   *
   * @param sectionItem [FAQsSectionItem].
   */
  fun addSection(sectionItem: FAQsSectionItem) {
    // Each call appends one row to section 0 rather than creating a new section, and then redraws
    // the whole list.
    this.addItemOnSection(0, sectionItem)
    this.notifyDataSetChanged()
  }

  override fun viewHolder(itemType: Int, view: View): FaqsParentViewHolder {
    return FaqsParentViewHolder(view)
  }

  override fun layout(sectionRow: com.skydoves.baserecyclerviewadapter.SectionRow): Int {
    return R.layout.item_faq_section
  }
}
