/*
 * Shows search results as ten fixed rows, each either a section header or a strip that hosts its
 * own nested adapter. The items array holds one Item per position. getItemViewType reads that
 * Item's type, onCreateViewHolder builds the matching holder and layout, and onBindViewHolder
 * casts the Item to its subclass and pushes its data into the holder. Clicks inside nested lists
 * reach the outer code through the shared subjects, which inner holders hand to their nested
 * adapters. Header menu clicks go to onItemClick instead, and a null slot renders as a bare View.
 */
package app.ep5.search.subscribe

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.model.HeaderData
import app.album.others.OthersAdapter
import app.category.view.CategoryAdapter
import app.domain.people.Person
import app.space.SpaceContext
import app.home.ResourceIds
import app.location.list.LocationAdapter
import app.location2.MediaAlbum
import app.location2.MediaItem
import app.moment.importer.MomentEntry
import app.moment.ui.MomentAdapter
import app.people.ui.PeopleAdapter
import app.people.ui.PeoplesFragment
import app.res.color.widget.PaddingItemDecoration
import app.util2.CommonUtils
import tc.lorriren.R

/**
 * onItemClick receives the clicked view and the header's menu kind; spaceContext is passed on to
 * the people and moment nested adapters.
 */
class SearchResultsAdapter(
    private val onItemClick: (View, HeaderData.HeaderMenu) -> Unit,
    private val spaceContext: SpaceContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions map straight to slots, so slot 0 is row 0. Nothing in this class calls a notify
     * method for the outer list, so the caller must refresh after changing slots.
     */
    internal val items = arrayOfNulls<Item>(10)
    /**
     * Each subject is shared by every nested adapter of one row kind, so all holders of that kind
     * emit into one stream. A PublishSubject delivers an event only to subscribers already
     * attached when it is emitted.
     */
    val headerEvents: io.reactivex.subjects.Subject<PeoplesFragment.ViewEvent> = io.reactivex.subjects.PublishSubject.create<PeoplesFragment.ViewEvent>()
    val categoryEvents: io.reactivex.subjects.Subject<MediaItem> = io.reactivex.subjects.PublishSubject.create<MediaItem>()
    val locationEvents: io.reactivex.subjects.Subject<app.location2.LocationItem> = io.reactivex.subjects.PublishSubject.create<app.location2.LocationItem>()
    val othersEvents: io.reactivex.subjects.Subject<MediaAlbum> = io.reactivex.subjects.PublishSubject.create<MediaAlbum>()
    val momentEvents: io.reactivex.subjects.Subject<MomentEntry> = io.reactivex.subjects.PublishSubject.create<MomentEntry>()
    val numberEvents: io.reactivex.subjects.Subject<Int> = io.reactivex.subjects.PublishSubject.create<Int>()

    /**
     * The count is always 10, however many slots are filled.
     */
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Example: if items[3] is null, row 3 gets type -1, which onCreateViewHolder's else branch
        // turns into an EmptyViewHolder.
        return items[position]?.type ?: ITEM_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null slot binds nothing, because its holder is the bare View.
        val item = items[position] ?: return
        // Each branch casts to the subclass whose constructor fixes that type, and the holder
        // checks skip binding when the holder was built for another type.
        when (item.type) {
            ITEM_TYPE_HEADER_DEFAULT,
            ITEM_TYPE_HEADER_MORE,
            ITEM_TYPE_HEADER_SORT,
            ITEM_TYPE_HEADER_MORE_PEOPLE -> {
                val header = (item as HeaderItem).data
                if (holder is HeaderViewHolder) {
                    holder.itemView.findViewById<TextView>(ResourceIds.title).text =
                        header.title
                    // menuView is null when the menu's layout id is not positive, and then none of
                    // the menu binding runs.
                    holder.menuView?.also { view ->
                        if (holder.headerType == HeaderData.HeaderMenu.Sort) {
                            // Holders are reused across positions, so a Sort header first clears
                            // the text and listener left from an earlier bind. If the new subtitle
                            // is null or empty, they stay cleared.
                            view.findViewById<TextView>(R.id.tv_header_extra)?.text = null
                            view.setOnClickListener(null)
                        }
                        header.subtitle?.also {
                            // An empty subtitle leaves the menu as it is, apart from the Sort
                            // reset above.
                            if (it.isEmpty()) return@also
                            if (holder.headerType == HeaderData.HeaderMenu.PeopleMore) {
                                view.findViewById<TextView>(R.id.more_with_extra)?.apply {
                                    text = header.subtitle
                                    // Only the right padding changes, to 8dp converted to pixels
                                    // for this context.
                                    setPadding(
                                        this.paddingLeft,
                                        this.paddingTop,
                                        CommonUtils.dpToPx(holder.itemView.context, 8.0f),
                                        this.paddingBottom
                                    )
                                }
                            }
                            if (holder.headerType == HeaderData.HeaderMenu.Sort) {
                                view.findViewById<TextView>(R.id.tv_header_extra)
                                    ?.apply {
                                        text = header.subtitle
                                    }
                                // The callback gets the menu view and the header data's own
                                // headerMenu.
                                view.setOnClickListener {
                                    onItemClick.invoke(
                                        it,
                                        header.headerMenu
                                    )
                                }
                            }
                        }
                    }
                    // The whole-row listener is set for every PeopleMore holder, even one with no
                    // subtitle. A header whose menu is not None, More or Sort is created with type
                    // 3, which the holder maps to PeopleMore. Such a row is therefore clickable
                    // too, and the callback still gets the header's original menu value.
                    if (holder.headerType == HeaderData.HeaderMenu.PeopleMore) {
                        holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_header)
                            .setOnClickListener {
                                onItemClick.invoke(it, header.headerMenu)
                            }
                    }
                }
            }
            ITEM_TYPE_PEOPLE -> {
                val items = (item as PeopleItem).data
                if (holder is PeopleViewHolder) {
                    // The people list is replaced wholesale, then every nested row is redrawn.
                    holder.adapter.peoples = items
                    holder.adapter.notifyDataSetChanged()
                }
            }
            ITEM_TYPE_CATEGORY -> {
                val items = (item as CategoryItem).data
                if (holder is CategoryViewHolder) {
                    // An empty category list hides the section's divider and a non-empty one shows
                    // it again. Both branches are needed, because a recycled holder may still have
                    // the divider hidden.
                    if (items.isEmpty()) {
                        holder.itemView.findViewById<View>(ResourceIds.smart_album_divider_category).visibility = View.GONE
                    } else {
                        holder.itemView.findViewById<View>(ResourceIds.smart_album_divider_category).visibility = View.VISIBLE
                    }
                    // Unlike the people, others and moment rows, no notify call follows, so
                    // refreshing is left to setData.
                    holder.adapter.setData(items)
                }
            }
            ITEM_TYPE_LOCATION -> {
                val items = (item as LocationItem).data
                if (holder is LocationViewHolder) {
                    // The same show-or-hide rule applies to the location divider, for the same
                    // recycling reason.
                    if (items.isEmpty()) {
                        holder.itemView.findViewById<View>(ResourceIds.smart_album_divider_location).visibility = View.GONE
                    } else {
                        holder.itemView.findViewById<View>(ResourceIds.smart_album_divider_location).visibility = View.VISIBLE
                    }
                    holder.adapter.setData(items)
                }
            }
            ITEM_TYPE_OTHERS -> {
                val items = (item as OthersItem).data
                if (holder is OthersViewHolder) {
                    holder.adapter.entries = items
                    holder.adapter.notifyDataSetChanged()
                }
            }
            ITEM_TYPE_MOMENT -> {
                val items = (item as MomentItem).data
                if (holder is MomentViewHolder) {
                    holder.adapter.moments = items
                    holder.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Each layout is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself. The four header types share one layout and differ only in the type passed to
     * HeaderViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_HEADER_DEFAULT,
            ITEM_TYPE_HEADER_MORE,
            ITEM_TYPE_HEADER_SORT,
            ITEM_TYPE_HEADER_MORE_PEOPLE -> HeaderViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.ep5_search_item_header, viewGroup, false),
                viewType
            )
            ITEM_TYPE_PEOPLE -> PeopleViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ep5_search_item_people, viewGroup, false)
            )
            ITEM_TYPE_CATEGORY -> CategoryViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ep5_search_item_category, viewGroup, false)
            )
            ITEM_TYPE_LOCATION -> LocationViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ep5_search_item_location, viewGroup, false)
            )
            ITEM_TYPE_OTHERS -> OthersViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ep5_search_item_others, viewGroup, false)
            )
            ITEM_TYPE_MOMENT -> MomentViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ep5_item_moment, viewGroup, false)
            )
            else -> EmptyViewHolder(View(viewGroup.context))
        }
    }

    /**
     * This is the base row model. Equality looks only at class and type, never at data. For
     * example, two PeopleItem objects with different person lists are equal and both hash to 4.
     */
    internal open class Item(val type: Int) {
        /**
         * Subclasses override this with their typed list or header.
         */
        open val data: Any? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Item

            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            return type
        }

        override fun toString(): String {
            return "Item(type=$type, data=$data)"
        }
    }

    /**
     * The private constructor means a header's type always comes from its menu through create.
     */
    internal class HeaderItem private constructor(override val data: HeaderData, type: Int) : Item(type) {
        companion object {
            fun create(header: HeaderData): HeaderItem {
                // Example: a header with menu Sort becomes type 2, which HeaderViewHolder maps
                // back to Sort.
                val type = when (header.headerMenu) {
                    HeaderData.HeaderMenu.None -> ITEM_TYPE_HEADER_DEFAULT
                    HeaderData.HeaderMenu.More -> ITEM_TYPE_HEADER_MORE
                    HeaderData.HeaderMenu.Sort -> ITEM_TYPE_HEADER_SORT
                    // every other menu uses the people-style header row
                    else -> ITEM_TYPE_HEADER_MORE_PEOPLE
                }
                return HeaderItem(header, type)
            }
        }
    }

    /**
     * The holder rebuilds the menu kind from the view type, so binding knows which menu layout
     * this holder inflated.
     */
    internal inner class HeaderViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * Any type outside 0 to 3 throws. onCreateViewHolder creates this holder only from its
         * header branch, which passes those four types.
         */
        val headerType: HeaderData.HeaderMenu = when (type) {
            ITEM_TYPE_HEADER_DEFAULT -> HeaderData.HeaderMenu.None
            ITEM_TYPE_HEADER_MORE -> HeaderData.HeaderMenu.More
            ITEM_TYPE_HEADER_SORT -> HeaderData.HeaderMenu.Sort
            ITEM_TYPE_HEADER_MORE_PEOPLE -> HeaderData.HeaderMenu.PeopleMore
            else -> throw IllegalArgumentException("$type cannot be used in header view holder!")
        }

        val menuView: View?

        init {
            // A ViewStub can be inflated only once. Inflating it here in init, once per holder,
            // keeps a reused holder from inflating it again during binding.
            val stubMenu = itemView.findViewById<ViewStub>(ResourceIds.stub_header_menu)
            val resId = headerType.layoutId
            menuView =
                if (resId > 0) {
                    stubMenu.layoutResource = resId
                    stubMenu.inflate()
                } else {
                    null
                }
        }
    }

    internal class PeopleItem(override val data: List<Person>) : Item(ITEM_TYPE_PEOPLE)

    /**
     * This is an inner class so its nested adapter can share the outer adapter's headerEvents and
     * spaceContext.
     */
    internal inner class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false).apply {
            // With this flag, the nested list's children are recycled when the list is detached
            // from the window.
            recycleChildrenOnDetach = true
        }
        val adapter = PeopleAdapter(headerEvents, spaceContext, true, 2)

        init {
            // The nested list gets its layout manager, adapter and spacing once, at creation.
            // Binding then only swaps its data.
            itemView.findViewById<RecyclerView>(ResourceIds.rv_people_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(ResourceIds.rv_people_list).adapter = adapter
            itemView.findViewById<RecyclerView>(ResourceIds.rv_people_list).addItemDecoration(
                PeopleSpacingDecoration(itemView)
            )
        }

        /**
         * Example with three people: the first gets 16dp on both sides and the rest 16dp on the
         * right only. The strip therefore starts 16dp in, and neighbours sit 16dp apart.
         */
        private inner class PeopleSpacingDecoration(private val itemView: View) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, parent, state)
                // For a view being removed, getChildAdapterPosition can return NO_POSITION (-1),
                // which falls to the right-only branch.
                if (parent.getChildAdapterPosition(view) == 0) {
                    rect.set(CommonUtils.dpToPx(itemView.context, 16f), 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                } else {
                    rect.set(0, 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                }
            }
        }
    }

    internal class CategoryItem(override val data: List<MediaItem>) : Item(ITEM_TYPE_CATEGORY)

    /**
     * This follows the same pattern as the people holder: a horizontal nested list built once and
     * fed by categoryEvents.
     */
    internal inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false).apply {
            recycleChildrenOnDetach = true
        }
        val adapter = CategoryAdapter(categoryEvents, 4)

        init {
            itemView.findViewById<RecyclerView>(ResourceIds.rv_category_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(ResourceIds.rv_category_list).adapter = adapter
            itemView.findViewById<RecyclerView>(ResourceIds.rv_category_list).addItemDecoration(
                CategorySpacingDecoration(itemView)
            )
        }

        /**
         * Spacing works as in the people strip: 16dp on both sides of the first item, and 16dp on
         * the right of every other item.
         */
        private inner class CategorySpacingDecoration(private val itemView: View) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    rect.set(CommonUtils.dpToPx(itemView.context, 16f), 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                } else {
                    rect.set(0, 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                }
            }
        }
    }

    internal class LocationItem(override val data: List<app.location2.LocationItem>) : Item(ITEM_TYPE_LOCATION)

    /**
     * Same pattern again, with the nested LocationAdapter emitting into locationEvents.
     */
    internal inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false).apply {
            recycleChildrenOnDetach = true
        }
        val adapter = LocationAdapter(locationEvents, 2)

        init {
            itemView.findViewById<RecyclerView>(ResourceIds.rv_location_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(ResourceIds.rv_location_list).adapter = adapter
            itemView.findViewById<RecyclerView>(ResourceIds.rv_location_list).addItemDecoration(
                LocationSpacingDecoration(itemView)
            )
        }

        /**
         * Spacing matches the other horizontal strips: a 16dp lead before the first item and a
         * 16dp gap after every item.
         */
        private inner class LocationSpacingDecoration(private val itemView: View) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    rect.set(CommonUtils.dpToPx(itemView.context, 16f), 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                } else {
                    rect.set(0, 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                }
            }
        }
    }

    internal class OthersItem(override val data: List<MediaAlbum>) : Item(ITEM_TYPE_OTHERS)

    /**
     * The others section uses a grid instead of a horizontal strip, and its spacing comes from the
     * shared PaddingItemDecoration.
     */
    internal inner class OthersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridLayoutManager: GridLayoutManager
        val adapter: OthersAdapter

        init {
            // With two spans, entries fill each row left to right, two at a time.
            gridLayoutManager = GridLayoutManager(itemView.context, 2)
            gridLayoutManager.recycleChildrenOnDetach = true
            // The nested adapter emits album clicks into othersEvents, and binding replaces its
            // entries before notifying it.
            adapter = OthersAdapter(othersEvents, 2)
            itemView.findViewById<RecyclerView>(ResourceIds.rv_others_list).layoutManager = gridLayoutManager
            itemView.findViewById<RecyclerView>(ResourceIds.rv_others_list).adapter = adapter
            itemView.findViewById<RecyclerView>(ResourceIds.rv_others_list).addItemDecoration(
                PaddingItemDecoration(0F, 0F, 16F, 0F)
            )
        }
    }

    internal class MomentItem(override val data: List<MomentEntry>) : Item(ITEM_TYPE_MOMENT)

    /**
     * Same horizontal pattern, except MomentAdapter also takes this holder's view context.
     */
    internal inner class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false).apply {
            recycleChildrenOnDetach = true
        }
        val adapter = MomentAdapter(momentEvents, spaceContext, itemView.context)

        init {
            itemView.findViewById<RecyclerView>(ResourceIds.rv_moment_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(ResourceIds.rv_moment_list).adapter = adapter
            itemView.findViewById<RecyclerView>(ResourceIds.rv_moment_list).addItemDecoration(
                MomentSpacingDecoration(itemView)
            )
        }

        /**
         * Spacing matches the other strips: 16dp on both sides of the first moment, 16dp on the
         * right of the rest.
         */
        private inner class MomentSpacingDecoration(private val itemView: View) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    rect.set(CommonUtils.dpToPx(itemView.context, 16f), 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                } else {
                    rect.set(0, 0, CommonUtils.dpToPx(itemView.context, 16f), 0)
                }
            }
        }
    }

    /**
     * This holder wraps the bare View that null slots get, and binding never touches it.
     */
    internal inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * These are the view type ids. -1 marks a null slot and must differ from every real type,
         * since getItemViewType falls back to it.
         */
        private const val ITEM_TYPE_EMPTY = -1
        private const val ITEM_TYPE_HEADER_DEFAULT = 0
        private const val ITEM_TYPE_HEADER_MORE = 1
        private const val ITEM_TYPE_HEADER_SORT = 2
        private const val ITEM_TYPE_HEADER_MORE_PEOPLE = 3
        private const val ITEM_TYPE_PEOPLE = 4
        private const val ITEM_TYPE_CATEGORY = 5
        private const val ITEM_TYPE_LOCATION = 6
        private const val ITEM_TYPE_OTHERS = 7
        private const val ITEM_TYPE_MOMENT = 9
    }
}
