/*
 * Shows a list of prompts, each a line of text with one button, and turns a button press into an
 * in-app action. The list is shared by reference and changed in place. bindPrompt picks the button
 * label from the prompt's title, and the click handler maps the same title to a view pager page, a
 * CommonActivity launch with a mode extra, or a store or web link, then removePrompt drops the
 * row. An unknown or null title, or removing the last row, empties the list and collapses the
 * activity's prompt view.
 */
package com.cyrodex.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.models.PromptItem

/**
 * prompts is modified by this adapter, so any caller holding the same list sees its removals and
 * clears.
 */
class PromptAdapter(
        private val prompts: MutableList<PromptItem>,
        val context: Context,
        var activity: MainActivity
) : RecyclerView.Adapter<PromptAdapter.PromptViewHolder>() {
    /**
     * Returning the position gives each row its own view type, so a recycled holder only goes back
     * to the same position; onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromptViewHolder {
        val inflated = LayoutInflater
                .from(context)
                .inflate(R.layout.item_prompt, parent, false)
        return PromptViewHolder(inflated)
    }

    override fun onBindViewHolder(holder: PromptViewHolder, position: Int) {
        // An out-of-range position is not bound, but the listener below is still set and checks
        // the range again itself.
        if (position<prompts.size)
            holder.bindPrompt(prompts[position])
        // The listener keeps the position it was bound with; the range-change notice in
        // removePrompt rebinds the later rows so their listeners get their shifted positions.
        holder.navigateButton.setOnClickListener {
            if ((position >= 0) && (prompts.size > 0) && (position < prompts.size)) {
                if (prompts[position].title != null) {
                    // Several titles share a target: "promogift" and "gift" both send mode 14,
                    // "gallery" and "avatar" both send mode 2.
                    when (prompts[position].title) {
                        "profile" -> {
                            activity.getViewPager().setCurrentItem(MainActivity.PROFILE_PAGE);
                        }
                        "inbox" -> {
                            activity.getViewPager().setCurrentItem(MainActivity.INBOX_PAGE);
                        }
                        "match" -> {
                            activity.getViewPager().setCurrentItem(MainActivity.MATCHES_PAGE);
                        }
                        "search" -> {
                            activity.getViewPager().setCurrentItem(MainActivity.SEARCH_PAGE);
                        }
                        "promogift" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 14));
                        }
                        "gallery" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 2));
                        }
                        "gift" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 14));
                        }
                        "bio" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 3));
                        }
                        "avatar" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 2));
                        }
                        "viewed_me" -> {
                            activity?.showMainFragmentAsDefault()
                        }
                        "support" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 12));

                        }
                        "notification" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 7));
                        }
                        "membership" -> {
                            context.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 9));
                        }
                        "review" -> {
                            openPlayStore()
                        }
                        "link" -> {
                            // Nothing opens when link is null, and openLink also skips an empty
                            // string.
                            val link = prompts[position].link
                            if (link != null)
                                openLink(link, position)
                        }
                        else -> {
                            prompts.clear()
                            notifyDataSetChanged()
                            activity.collapsePromptsView()
                        }
                    }
                }
                else {
                    prompts.clear()
                    notifyDataSetChanged()
                    activity.collapsePromptsView()
                }
                // Runs after every branch. After a clear the list is empty, so removePrompt skips
                // the removal and only repeats the clear and collapse.
                removePrompt(position)
            }
        }
    }
    fun openPlayStore(){
        val appId = context.getPackageName()

        // The market: URI is tried first. If no app handles it, startActivity throws
        // ActivityNotFoundException, and the same package id is opened as a web store page
        // instead.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
        } catch (exc: android.content.ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId")))
        }
    }
    fun openLink(link: String, position: Int){
        if (link.length>0) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
    /**
     * Example: with three prompts, removePrompt(1) leaves two and reports row 1 removed and rows
     * from 1 onward changed. With one prompt, removePrompt(0) leaves none, which triggers the full
     * clear and collapse below.
     */
    fun removePrompt(position: Int){
        if (prompts.size > 0) {
            prompts.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, prompts.size)
        }
        // Collapses once no prompt is left.
        if (prompts.size == 0) {
            prompts.clear()
            notifyDataSetChanged()
            activity.collapsePromptsView()
        }
    }


    inner class PromptViewHolder(
            v: View
    ) : RecyclerView.ViewHolder(v) {
        private val promptTextView: TextView
        val navigateButton: Button

        /**
         * Titles that the click handler acts on get the "go" label, and everything else gets "ok",
         * since pressing it only dismisses the prompts.
         */
        fun bindPrompt(promptItem: PromptItem) {
            promptTextView.text = promptItem.detail
            when(promptItem.title) {
                "support", "viewed_me", "avatar", "membership", "review", "search", "promogift",
                "profile", "gallery", "bio", "gift", "inbox", "match", "notification"-> {
                    navigateButton.text = context.getResources().getString(R.string.button_go)
                }
                else -> {
                    navigateButton.text = context.getResources().getString(R.string.button_ok)
                }
            }
            // "link" is not in the list above, so it first gets "ok". It becomes "go" only when
            // its link is non-empty, the same case in which a press opens something.
            if (promptItem.title == "link"){
                promptTextView.text = promptItem.detail
                if (promptItem.link != null && promptItem.link?.length!=0)
                    navigateButton.text = context.resources.getString(R.string.button_go)
                else
                    navigateButton.text = context.resources.getString(R.string.button_ok)
            }

        }

        init {

            promptTextView = v.findViewById(R.id.prompt_text)
            navigateButton = v.findViewById(R.id.prompt_navigate)


        }
    }

    override fun getItemCount(): Int {
        return prompts.size
    }


}
