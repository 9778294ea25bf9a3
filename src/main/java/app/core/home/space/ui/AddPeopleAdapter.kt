/*
 * Lists people as rows showing an avatar, a name, a count and a switch. A switch's state comes
 * from whether the person's id is in peopleIds when the row is bound, and each flip is reported to
 * the listener together with its person.
 */
package app.core.home.space.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.domain.people.Person
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tc.lorriren.R

/** The smart-add page's rows: one person each, with a switch that is on for [peopleIds]. */
class AddPeopleAdapter : RecyclerView.Adapter<AddPeopleAdapter.Holder>() {
    /**
     * Each element is cast to Person when its row is bound, so any other element type throws
     * ClassCastException there.
     */
    var people: MutableList<*> = ArrayList<Person>()

    /**
     * This list is searched one by one for every bound row.
     */
    var peopleIds: List<Long> = emptyList()

    var listener: AddPeopleItemListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.img_add_people_avatar)
        val name: TextView = view.findViewById(R.id.tv_add_people_name)
        val count: TextView = view.findViewById(R.id.tv_add_people_counts)
        val switch: CompoundButton = view.findViewById(R.id.pin_switch_add_people)
    }

    override fun getItemCount(): Int = people.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_people, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val person = people[position] as Person
        holder.name.text = person.name() ?: ""
        holder.count.text = person.count.toString()
        // A person with a cover asset loads it at 360 by 360. Without one, the placeholder shows.
        // Either way the image is cropped to a circle.
        Glide.with(holder.avatar).load(person.coverAsset()?.let { AssetEntryModel(it, 360, 360) } ?: ImageLoader2.PLACEHOLDER)
            .apply(ImageLoader2.defaultOptions().transform(CircleCrop())).into(holder.avatar)
        // The old listener is removed first so that setting isChecked on a recycled row does not
        // report the previous person's change.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = person.id() in peopleIds
        // Flips are only reported here and peopleIds is not changed, so a later rebind shows the
        // state from peopleIds again.
        holder.switch.setOnCheckedChangeListener { _, checked -> listener?.invoke(person, checked) }
    }
}
