package com.cyrodex.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.and.R
import com.cyrodex.models.InviteCode
import com.cyrodex.utilities.ImageUtils

/**
 * Rows for invite codes, reusing the gift code item layout. Only sharing is wired up here; there
 * is no claim action.
 */
class InviteCodeAdapter(
    private val mCodeItems: List<InviteCode>,
    private val context: Context) : RecyclerView.Adapter<InviteCodeAdapter.InviteCodeViewHolder>() {

    //this method is binding the data on the ui
    override fun onBindViewHolder(holder: InviteCodeViewHolder, position: Int) {
        holder.bindCode(mCodeItems[position])
    }

    //this method is used to inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteCodeViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_gift_code,parent,false)
        return InviteCodeViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mCodeItems.size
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
    inner class InviteCodeViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var codeText: TextView
        private var typeText: TextView
        private var statusText: TextView
        private var shareImage: ImageView

        //binding the views to the local variables
        init {
            codeText= itemView.findViewById(R.id.textView_code) as TextView
            typeText  =  itemView.findViewById(R.id.textView_code_type) as TextView
            statusText  =  itemView.findViewById(R.id.textView_code_status) as TextView
            shareImage =  itemView.findViewById(R.id.image_share) as ImageView
            v.setOnClickListener(this)
            shareImage.setOnClickListener(this)
        }

        //method to display data on the ui
        fun bindCode(code: InviteCode){
            codeText.text = code.code
            typeText.text = code.note
            // the first word of the note is the count of remaining uses
            val status = code.note!!.split(" ")[0].toInt()
            statusText.text = context.getString(
                if (status == 0) R.string.label_claimed else R.string.label_available)

        }

        /** the method that listens when a view is clicked inside the viewholder
         * therefore you must implement onclicklistener and not set the
         * click listener just on the view
         */
        override fun onClick(v: View) {
            //dispatch on the id of the clicked view
            when(v.id){
                // Shares the code shown in this row. Clicks on the row itself match no branch.
                R.id.image_share ->{
                    Log.i("devlog", codeText.text.toString())
                    ImageUtils.shareText(context, codeText.text.toString())
                }
            }
        }

    }


}
