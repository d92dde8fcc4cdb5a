/*
 * Builds the row views for a PowerMenu list of ProfileMenuItem entries by filling an icon and a
 * title from each item.
 */
package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyrodex.and.R
import com.cyrodex.models.ProfileMenuItem
import com.skydoves.powermenu.MenuBaseAdapter

class ProfileMenuAdapter(): MenuBaseAdapter<ProfileMenuItem>(){
    override fun getView(index: Int, view: View?, viewGroup: ViewGroup): View {
        val context = viewGroup.context
        // A recycled view is reused when given; otherwise item_profile_menu is inflated against
        // the parent without attaching to it.
        val view = view ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.item_profile_menu, viewGroup, false)

        // The item is cast to ProfileMenuItem, so an entry of another type throws
        // ClassCastException here.
        with(getItem(index) as ProfileMenuItem) {
            view.findViewById<ImageView>(R.id.item_icon).setImageDrawable(this.icon)
            view.findViewById<TextView>(R.id.item_title).text = this. title
        }

        // The filled view goes through the base class getView, and its return value is what the
        // menu shows.
        return super.getView(index, view, viewGroup)
    }
}
