/*
 * Binds a list of country items to rows showing name and code, and reports the tapped row's name
 * and code to the onSelect callback. The owner fills the countries list and must call notify
 * afterwards, because the adapter does not.
 */
package app.solmelio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.dto.CountryItem
import app.home.ResourceIds
import tc.lorriren.R

class CountryAdapter(private val onSelect: (String, String) -> Unit) :
    RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {
    val countries = ArrayList<CountryItem>()
    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.nameView.text = country.name
        holder.codeView.text = country.code
        // Set on every bind, so a recycled row reports the country it currently shows, not the one
        // it was created for.
        holder.itemView.setOnClickListener {
            onSelect(country.name, country.code)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_country_and_code,
                parent,
                false
            )
        )
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(ResourceIds.tv_country_name)
        val codeView: TextView = itemView.findViewById(ResourceIds.tv_country_code)
    }
}
