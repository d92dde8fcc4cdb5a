/*
 * Lists countries for a country picker and reports which row the user tapped. Each row shows the
 * name with its code and the dialling code. A tap on a row passes the holder's adapter position to
 * the CountryPickerListener, which maps it back to the list it supplied.
 */
package com.cyrodex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.and.R
import com.cyrodex.models.Country
import com.cyrodex.fragments.countrypicker.CountryPickerListener

class CountryAdapter(
    private val mCountries: List<Country>,
    private val context: Context,
    private var listener: CountryPickerListener
) :
    RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {
    inner class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v),
        View.OnClickListener {
        private var nameText: TextView = v.findViewById(R.id.textView_countryName)
        private var codeText: TextView = v.findViewById(R.id.textView_code)

        init {
            v.setOnClickListener(this)
        }

        fun bind(country: Country) {
            // For a country with name "France", nameCode "FR" and phoneCode "33", the rows read
            // "France (FR)" and "+33".
            nameText.text = country.name + " (" + country.nameCode + ")"
            codeText.text = "+" + country.phoneCode
        }

        override fun onClick(view: View) {
            // Only the position is sent, so the listener looks the country up itself.
            this@CountryAdapter.listener.onItemSelected(adapterPosition)
        }


    }

    override fun getItemId(position: Int): Long {
        // The id is the phone code as a number. A null phoneCode throws, and a code that is not
        // numeric throws as well.
        return mCountries[position].phoneCode!!.toLong()

    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder only ever shows one position.
        return position
    }

    override fun getItemCount(): Int {
        return mCountries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_country, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(mCountries[position])
    }

}
