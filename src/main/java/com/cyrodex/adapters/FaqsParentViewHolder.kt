package com.cyrodex.adapters

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.ViewIds
import com.cyrodex.and.R
import com.cyrodex.models.FAQsSectionItem
import com.skydoves.expandablelayout.ExpandableLayout

class FaqsParentViewHolder(view: View) : com.skydoves.baserecyclerviewadapter.BaseViewHolder(view),
    FaqsChildViewHolder.ItemClickListener {
    // our sectionItem class includes [FAQsSectionItem].
    private lateinit var sectionItem: FAQsSectionItem

    // preparing the first layer child adapter.
    private val childAdapter = FAQsChildAdapter(this)

    // the item this holder's layout was last set up for.
    private var setupItem: FAQsSectionItem? = null

    /**
     * prepare the [ExpandableLayout] of [R.layout.item_faq_section] for the bound [FAQsSectionItem].
     *
     * combine the parent layout and second layout and initialize [R.layout.item_faq_section_parent] and [R.layout.item_faq_section_child].
     */
    private fun setupLayout() {
        // prevent repeating initializing
        if (setupItem !== sectionItem) {
            // The holder remembers its item, so setup runs again only when the holder is bound to
            // another item.
            val layout = itemView.findViewById<com.skydoves.expandablelayout.ExpandableLayout>(ViewIds.expandableLayout)
            layout.setParentLayoutResource(R.layout.item_faq_section_parent)
            layout.setSecondLayoutResource(R.layout.item_faq_section_child)
            // The expand and collapse animation lasts 200 milliseconds.
            layout.setDuration(200)

            val title = layout.parentLayout.findViewById<TextView>(ViewIds.title)
            title.text = sectionItem.title
            layout.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    layout.context,
                    sectionItem.color
                )
            )

            val recyclerViewChild = layout.secondLayout.findViewById<RecyclerView>(ViewIds.recyclerViewChild)
            recyclerViewChild.adapter = childAdapter
            // Rows are filled before the item is remembered, so a null itemList throws and leaves
            // the holder to be set up again.
            childAdapter.setItems(sectionItem.itemList)
            setupItem = sectionItem
        }
    }

    override fun onItemClick(position: Int, title: String) {
        // Child-row clicks only show a toast with the position and the question title.
        Toast.makeText(context(), "position : $position, title: $title", Toast.LENGTH_SHORT).show()
    }

    /**
     * binds the title to [R.layout.item_faq_section].
     *
     * @param data a [FAQsSectionItem]; other types are ignored.
     */
    override fun bindData(data: Any) {
        if (data is FAQsSectionItem) {
            sectionItem = data
            setupLayout()
        }
    }

    /**
     * item click ux event.
     */
    override fun onClick(v: View) {
        val layout = itemView.findViewById<com.skydoves.expandablelayout.ExpandableLayout>(ViewIds.expandableLayout)
        if (layout.isExpanded) {
            layout.collapse() // collapse
        } else {
            layout.expand() // expand
        }
    }

    override fun onLongClick(v: View): Boolean {
        return false
    }
}
