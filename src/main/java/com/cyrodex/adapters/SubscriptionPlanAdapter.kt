/*
 * Shows subscription plans as item_plan rows and passes the chosen plan's subscription SKU to
 * PaymentSubscriptionFragment.connectAndPurchase. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it through SubscriptionViewHolder.bind, then wires the select button for
 * that position. Rows themselves have no click handler, only the button does.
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
import com.cyrodex.fragments.payment.subscription.PaymentSubscriptionFragment
import com.cyrodex.models.PaymentPlan
import com.cyrodex.utilities.FeatureFormatter

class SubscriptionPlanAdapter(
    private val mPlanItems: List<PaymentPlan>,
    private val context: Context,
    private val fragment: PaymentSubscriptionFragment
) : RecyclerView.Adapter<SubscriptionPlanAdapter.SubscriptionViewHolder>() {

    /**
     * Each position is its own view type, so a recycled holder only returns to the same position.
     * That matters because bind never undoes the strike-through or the recommended banner.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_plan, parent, false)
        return SubscriptionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SubscriptionViewHolder, position: Int) {
        viewHolder.bind(mPlanItems[position])
        viewHolder.selectButton.setOnClickListener {
            // The plan is read at click time through the captured position. A null
            // googlePlaySubscriptionSku throws at the !! before connectAndPurchase runs.
            val subscriptionCode = mPlanItems[position].googlePlaySubscriptionSku
            fragment.connectAndPurchase(subscriptionCode!!)
        }
    }

    override fun getItemCount(): Int {
        return mPlanItems.size
    }


    inner class SubscriptionViewHolder(v: View): RecyclerView.ViewHolder(v) {
        private val titleView: TextView = itemView.findViewById(R.id.textView_plan_title)
        private val descriptionView: TextView = itemView.findViewById(R.id.textView_plan_description)
        private val featuresView: TextView = itemView.findViewById(R.id.textView_plan_features)
        private val priceView: TextView = itemView.findViewById(R.id.textView_plan_price)
        private val listPriceView: TextView = itemView.findViewById(R.id.textView_list_price)
        val selectButton: Button = itemView.findViewById(R.id.btn_select_plan)
        private val recommendedLayout: LinearLayout = itemView.findViewById(R.id.layout_recommended)
        fun bind(plan: PaymentPlan) {
            titleView.text = plan.title
            descriptionView.text = plan.description
            // The plan_price resource gets currency symbol and amount as its two format arguments,
            // in that order.
            priceView.text = context.getString(R.string.plan_price, plan.currencySymbol, plan.totalPrice)
            featuresView.text = FeatureFormatter.format(plan.featureList)

            // The list-price view is filled and struck through only when listPrice is non-null and
            // non-empty.
            if (plan.listPrice?.isNotEmpty() == true) {
                listPriceView.text = context.getString(R.string.plan_price, plan.currencySymbol, plan.listPrice)
                listPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            // recommended must be non-null, or this throws. False leaves the banner as inflated.
            if (plan.recommended!!) {
                recommendedLayout.visibility = View.VISIBLE
            }
        }
    }

}
