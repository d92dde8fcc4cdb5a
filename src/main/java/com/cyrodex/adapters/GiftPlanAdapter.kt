/*
 * Shows gift payment plans in a RecyclerView, one item_plan row per PaymentPlan, and passes the
 * chosen plan's gift SKU to PaymentGiftFragment.startPurchase. onCreateViewHolder inflates a row,
 * and onBindViewHolder fills it through GiftViewHolder.bind before attaching that row's
 * select-button listener. The plan list is only read by index and is never changed here.
 */
package com.cyrodex.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.and.R
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.models.PaymentPlan
import com.cyrodex.utilities.FeatureFormatter

class GiftPlanAdapter(private val mPlanItems: List<PaymentPlan>, private val context: Context, private val fragment: PaymentGiftFragment) : RecyclerView.Adapter<GiftPlanAdapter.GiftViewHolder>(){



    /**
     * Each position is its own view type, so RecyclerView hands a recycled holder back only to the
     * same position. This matters because bind never clears the struck-through list price or hides
     * the recommended banner.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftPlanAdapter.GiftViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_plan, parent, false)
        return GiftViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: GiftViewHolder, position: Int) {
        viewHolder.bind(mPlanItems[position])
        viewHolder.selectButton.setOnClickListener {
            // The plan is looked up at click time through the captured position. A null
            // googlePlayGiftSku throws at the !! before startPurchase is reached.
            val giftCode =mPlanItems[position].googlePlayGiftSku
            fragment.startPurchase(giftCode!!)
        }
    }

    override fun getItemCount(): Int {
        return mPlanItems.size
    }


    inner class GiftViewHolder(v: View):RecyclerView.ViewHolder(v), View.OnClickListener{
        init {
            itemView.setOnClickListener(this)
        }

        private var titleView: TextView = itemView.findViewById(R.id.textView_plan_title)
        private var descriptionView: TextView = itemView.findViewById(R.id.textView_plan_description)
        private var featuresView: TextView = itemView.findViewById(R.id.textView_plan_features)
        private var priceView: TextView = itemView.findViewById(R.id.textView_plan_price)
        private var listPriceView: TextView = itemView.findViewById(R.id.textView_list_price)
        val selectButton: Button = itemView.findViewById(R.id.btn_select_plan)
        private val recommendedLayout: LinearLayout = itemView.findViewById(R.id.layout_recommended)
        fun bind(plan: PaymentPlan){
            titleView.text = plan.title
            descriptionView.text = plan.description
            // The plan_price resource gets two format arguments, currency symbol first and then
            // the amount; listPrice below uses the same pattern.
            priceView.text = context.getString(R.string.plan_price, plan.currencySymbol, plan.totalPrice)
            featuresView.text =
                FeatureFormatter.format(
                    plan.featureList
                )

            // Only a non-null, non-empty listPrice fills the list-price view and strikes it
            // through; otherwise the view keeps its inflated state.
            if (plan.listPrice?.isNotEmpty() == true) {
                listPriceView.text = context.getString(R.string.plan_price, plan.currencySymbol, plan.listPrice)
                listPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            // recommended must be non-null, or this throws NullPointerException. False leaves the
            // banner as inflated.
            if (plan.recommended!!) {
                recommendedLayout.visibility = View.VISIBLE
            }
        }

        override fun onClick(view: View) {
        }
    }


}
