package app.core.common.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.domain.people.People

/**
 * The debug list of people marks: a header row naming the columns, then one row a mark (id, name,
 * mark state). A tap on a mark's row hands its position and mark to [onItemClick].
 */
class PeopleAdapter : RecyclerView.Adapter<PeopleAdapter.Holder>() {
    var items: List<PeopleListItem> = emptyList()
    var onItemClick: ((Int, People) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val people = items[position].people
        if (items[position].isHeader || people == null) {
            holder.text.text = "id : name : state"
            holder.text.setOnClickListener(null)
        } else {
            holder.text.text = "${people.id} : ${people.name} : ${people.markState}"
            holder.text.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition, people) }
        }
    }
}
