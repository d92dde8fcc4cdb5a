package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.and.R
import com.cyrodex.features.giftcode.ui.GiftCodeFragment
import com.cyrodex.models.BoughtGcsItem
import com.cyrodex.utilities.ImageUtils

/**
 * Rows for purchased gift codes. Whether a code can be claimed depends on the item and on the
 * options set through setClaimOptions.
 */
class BoughtGiftCodeAdapter(
    private val mCodeItems: List<BoughtGcsItem>,
    private val context: Context,
    fragment: GiftCodeFragment
) : RecyclerView.Adapter<BoughtGiftCodeAdapter.BoughtGiftCodeViewHolder>() {

    private lateinit var mFragment: GiftCodeFragment
    var claimable: Boolean? = null
        private set
    var claimLabel: String? = null
        private set

    init {
        mFragment = fragment
    }

    /**
     * These values are read only when a row binds, so rows already on screen keep their old button
     * until they are rebound. A null claimable acts as false.
     */
    fun setClaimOptions(claimable: Boolean?, claimLabel: String?) {
        this. claimable = claimable
        this. claimLabel = claimLabel
    }

    //this method is binding the data on the ui
    override fun onBindViewHolder(holder: BoughtGiftCodeViewHolder, position: Int) {
        holder.bindCode(mCodeItems[position])
    }

    //this method is used to inflate the item layout and create the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoughtGiftCodeViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_gift_code,parent,false)
        return BoughtGiftCodeViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mCodeItems.size
    }

    /** this method returns the position as the view type, so every
     * row of the recycler view gets its own view type.
     */
    override fun getItemViewType(position: Int): Int {
        // Holders are pooled per view type, so a holder is only ever rebound to the position it
        // was created for.
        return position
    }

    /**
     * a viewholder used to create a variable object that stores the view
     * holding the views sent to the adaptor.
     */
    inner class BoughtGiftCodeViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var codeText: TextView
        private var typeText: TextView
        private var statusText: TextView
        private var shareImage: ImageView
        private var claimButton: Button

        //binding the views to the local variables
        init {
            codeText= itemView.findViewById(R.id.textView_code)
            typeText  =  itemView.findViewById(R.id.textView_code_type)
            statusText  =  itemView.findViewById(R.id.textView_code_status)
            shareImage =  itemView.findViewById(R.id.image_share)
            claimButton =  itemView.findViewById(R.id.btn_claim_code)
            v.setOnClickListener(this)
            shareImage.setOnClickListener(this)
            claimButton.setOnClickListener(this)
        }

        //method to display data on the ui
        fun bindCode(code: BoughtGcsItem){
            codeText.text = code.code
            typeText.text = code.subtitle
            // Throws if claimed is null. A claimed code always hides the claim button, whatever
            // claimable is set to.
            if (code.claimed!!) {
                claimButton.visibility = View.GONE
                statusText.visibility = View.VISIBLE
                statusText.text = context.getString(R.string.label_claimed)
            } else {
                // Only an explicit true shows the button. A null claimLabel leaves the button text
                // empty.
                if (claimable == true) {
                    claimButton.visibility = View.VISIBLE
                    claimButton.text = claimLabel
                } else {
                    claimButton.visibility = View.GONE
                    statusText.visibility = View.VISIBLE
                    statusText.text = context.getString(R.string.label_available)
                }
            }

        }

        /** the method that listens when a view is clicked inside the viewholder
         * therefore you must implement onclicklistener and not set the
         * click listener just on the view
         */
        override fun onClick(v: View) {
            //dispatch on the id of the clicked view
            when(v.id){
                // The code passed on is the text shown in this row, i.e. the code of the bound
                // item. Clicks on the row itself match no branch and do nothing.
                R.id.btn_claim_code ->{
                    mFragment.showBuyConfirmation(context, codeText.text.toString())
                }
                R.id.image_share ->{
                    ImageUtils.shareText(context, codeText.text.toString())
                }
            }
        }

    }


}
