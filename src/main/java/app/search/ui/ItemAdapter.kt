package app.search.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.domain.people.Person
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import tc.lorriren.R

/**
 * The full list of one search section (albums, moments, tags, locations or people, chosen by
 * [itemClass]); a tap on a row hands its item to [onClick].
 */
internal class ItemAdapter<T>(private val itemClass: Class<T>, private val onClick: (T) -> Unit) :
    RecyclerView.Adapter<SearchItemViewHolder<T>>() {

    private val items = ArrayList<T>()

    fun setItems(newItems: Collection<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchItemViewHolder<T> = when (itemClass) {
        AlbumItem::class.java -> AlbumViewHolder(parent)
        MomentItem::class.java -> MomentViewHolder(parent)
        WrappedTag::class.java -> TagViewHolder(parent)
        LocationGroup::class.java -> LocationViewHolder(parent)
        Person::class.java -> PersonViewHolder(parent)
        else -> throw IllegalArgumentException("no row for $itemClass")
    } as SearchItemViewHolder<T>

    override fun onBindViewHolder(holder: SearchItemViewHolder<T>, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    private class MomentViewHolder(parent: ViewGroup) : SearchItemViewHolder<MomentItem>(parent) {
        override fun countOf(item: MomentItem): Int = item.tagCount

        override fun coverOf(item: MomentItem): CoverInfo =
            CoverInfo(cover = item.cover, placeholder = R.drawable.ic_album_holder_padding)

        override fun titleOf(item: MomentItem): CharSequence = item.description
    }

    private class PersonViewHolder(parent: ViewGroup) : SearchItemViewHolder<Person>(parent) {
        override fun countOf(item: Person): Int = item.count

        override fun coverOf(item: Person): CoverInfo = CoverInfo(
            cover = item.coverAsset()?.let { AssetEntryModel(it, 360, 360) },
            placeholder = ImageLoader2.PLACEHOLDER,
            circleCover = true
        )

        override fun titleOf(item: Person): CharSequence = item.name() ?: ""
    }
}
