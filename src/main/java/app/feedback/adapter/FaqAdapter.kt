package app.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import s.b.model.FaqItem
import tc.lorriren.R

/** The common questions as a list of titles; a tapped row reports its position and item. */
class FaqAdapter(private val context: Context?) : RecyclerView.Adapter<FaqAdapter.Holder>() {
    var items: MutableList<FaqItem>? = null
    var visible = false
    var onItemClick: ((Int, FaqItem) -> Unit)? = null

    /** Redraws the rows, but only while the list's page is the one shown. */
    fun refreshIfVisible() {
        if (visible) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_faq, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items!![position]
        holder.title.text = item.title
        holder.itemView.setOnClickListener { onItemClick?.invoke(position, item) }
    }

    override fun getItemCount() = items?.size ?: 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title_txt)
    }
}
