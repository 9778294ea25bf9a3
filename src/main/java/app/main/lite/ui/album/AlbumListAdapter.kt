/*
 * A RecyclerView adapter for a fixed array of six slots that are indexed by position. Each slot's
 * Item type picks the row: a header with an optional inflated menu, a two-column album grid, a
 * horizontal people list, or a four-column category grid. Callers assign Items into slots by index
 * and then notify the adapter. Taps in the nested adapters go out through three PublishSubjects,
 * and header menu taps go to the constructor callback together with the header's menu kind.
 */
package app.main.lite.ui.album

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils
import app.domain.people.Person
import app.home.ResourceIds
import app.album.list.AlbumAdapter
import app.album.model.AlbumItem
import app.album.model.HeaderData
import app.category.view.CategoryAdapter
import app.asset.query.GridSpacingDecoration
import app.location2.MediaItem
import app.people.ui.PeopleListAdapter
import app.people.ui.PeoplesFragment
import app.space.SpaceContext
import tc.lorriren.R
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class AlbumListAdapter(
    private val onClickListener: (View, HeaderData.HeaderMenu) -> Unit,
    private val spaceContext: SpaceContext
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes double as slot indices only by convention; TYPE_COUNT sizes the slot array
     * and is not itself a view type.
     */
    companion object {
        const val TYPE_HEADER_NO_MENU = 0
        const val TYPE_HEADER_MORE_MENU = 1
        const val TYPE_HEADER_SORT_MENU = 2
        const val TYPE_ALBUM = 3
        const val TYPE_PEOPLE = 4
        const val TYPE_CATEGORY = 5
        const val TYPE_COUNT = 6
    }

    /**
     * Always six entries, so getItemCount returns 6 even when slots are null; a null slot renders
     * as an empty row rather than being removed.
     */
    val items = arrayOfNulls<Item>(TYPE_COUNT)
    /**
     * One subject per adapter, passed into every nested adapter it creates, so clicks from any
     * bound album grid arrive on the same stream.
     */
    val albumClicks: Subject<AlbumItem> = PublishSubject.create<AlbumItem>()
    val peopleClicks: Subject<PeoplesFragment.ViewEvent> = PublishSubject.create<PeoplesFragment.ViewEvent>()
    val categoryClicks: Subject<MediaItem> = PublishSubject.create<MediaItem>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // A null slot yields -1, which onCreateViewHolder sends to its else branch and
        // onBindViewHolder never binds.
        return items[position]?.type ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Empty slots are skipped, so a recycled holder at such a position keeps whatever it
        // showed before.
        item?.let {
            when (item.type) {
                TYPE_HEADER_NO_MENU, TYPE_HEADER_MORE_MENU, TYPE_HEADER_SORT_MENU -> {
                    // The data casts are unchecked; an Item whose data is not the expected type
                    // throws ClassCastException at bind time.
                    val header = (it as HeaderItem).data as HeaderData
                    if (holder is HeaderViewHolder) {
                        holder.itemView.findViewById<TextView>(ResourceIds.title).text =
                            header.title
                        // menuView is null when the header's menu kind has no layout, so that
                        // header gets no subtitle and no click listener.
                        holder.menuView?.apply {
                            findViewById<TextView>(R.id.tv_header_extra)?.text =
                                header.subtitle
                            // The listener is set again on every bind, so a recycled holder
                            // reports the menu of the header it is currently bound to.
                            setOnClickListener { view ->
                                onClickListener(view, header.headerMenu)
                            }
                        }
                    }
                }
                TYPE_ALBUM -> {
                    // The element type is erased at runtime, so only the List itself is checked
                    // here.
                    val albums = (it as AlbumsItem).data as List<AlbumItem>
                    if (holder is AlbumGridViewHolder) {
                        holder.albumAdapter.albums = albums
                        // The whole nested grid is refreshed because the list is swapped wholesale
                        // with no diff.
                        holder.albumAdapter.notifyDataSetChanged()
                    }
                }
                TYPE_PEOPLE -> {
                    val peopleItem = it as PeopleItem
                    if (holder is PeopleViewHolder) {
                        // PeopleItem never fills data itself, so whoever builds it must assign a
                        // List of Person before binding.
                        var peoples = peopleItem.data as List<Person>
                        holder.adapter.setData(peoples)
                    }
                }
                TYPE_CATEGORY -> {
                    val categoryItem = it as CategoryItem
                    if (holder is CategoryViewHolder) {
                        var categories = categoryItem.data as List<MediaItem>
                        holder.adapter.setData(categories)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER_NO_MENU, TYPE_HEADER_MORE_MENU, TYPE_HEADER_SORT_MENU -> {
                HeaderViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.album_list_item_header, viewGroup, false), viewType
                )
            }
            TYPE_ALBUM -> {
                AlbumGridViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.album_list_item_album_vertical, viewGroup, false)
                )
            }
            TYPE_PEOPLE -> {
                PeopleViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.album_list_item_people, viewGroup, false)
                )
            }
            TYPE_CATEGORY -> {
                CategoryViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.album_list_item_category, viewGroup, false)
                )
            }
            else -> EmptyViewHolder(View(viewGroup.context))
        }
    }

    /**
     * Equality and hashCode use only the type and class and ignore data, so two Items of one type
     * with different contents compare equal.
     */
    open class Item(val type: Int) {
        var data: Any? = null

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

    class PeopleItem protected constructor() : Item(TYPE_PEOPLE)
    class CategoryItem(categories: List<MediaItem>) : Item(TYPE_CATEGORY) {
        init {
            data = categories
        }
    }

    class HeaderItem private constructor(header: HeaderData, type: Int) : Item(type) {

        companion object {
            @JvmStatic
            fun of(header: HeaderData): HeaderItem {
                // Maps the menu kind to one of three header view types so each kind gets its own
                // holder and menu layout. Any other menu value falls back to the more-menu type;
                // for example a Sort header maps to 2 and an unlisted kind maps to 1.
                val type = when (header.headerMenu) {
                    HeaderData.HeaderMenu.None -> TYPE_HEADER_NO_MENU
                    HeaderData.HeaderMenu.More -> TYPE_HEADER_MORE_MENU
                    HeaderData.HeaderMenu.Sort -> TYPE_HEADER_SORT_MENU
                    else -> TYPE_HEADER_MORE_MENU
                }
                return HeaderItem(header, type)
            }
        }

        init {
            data = header
        }
    }

    class AlbumsItem(albums: List<AlbumItem>) : Item(TYPE_ALBUM) {
        init {
            data = albums
        }
    }

    inner class HeaderViewHolder(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        var menuView: View? = null
        /**
         * Reverses the mapping from HeaderItem.of, turning the view type back into a menu kind;
         * non-header view types throw, so this holder may only be created from the three header
         * codes.
         */
        val type: HeaderData.HeaderMenu =
            when (viewType) {
                TYPE_HEADER_NO_MENU -> HeaderData.HeaderMenu.None
                TYPE_HEADER_MORE_MENU -> HeaderData.HeaderMenu.More
                TYPE_HEADER_SORT_MENU -> HeaderData.HeaderMenu.Sort
                else -> throw IllegalArgumentException("$viewType cannot be used in header view holder!")
            }

        init {
            val stub = itemView.findViewById<ViewStub>(ResourceIds.stub_header_menu)
            // The stub is inflated once at creation, and only when the menu kind has a positive
            // layout id; otherwise menuView stays null for the holder's lifetime.
            if (type.layoutId > 0) {
                stub.setLayoutResource(type.layoutId)
                menuView = stub.inflate()
            }
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class AlbumGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each grid holder owns its own album adapter, which the bind step refills and refreshes.
         */
        val albumAdapter = AlbumAdapter(itemView.context, albumClicks)
        val layoutManager = GridLayoutManager(itemView.context, 2, RecyclerView.VERTICAL, false)

        init {
            val recyclerView =
                itemView.findViewById<RecyclerView>(ResourceIds.album_recycler_view)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = albumAdapter
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Even adapter positions sit in the left column and get a right inset of half
                    // the thumbnail size, while odd positions get a left inset. With a
                    // thumbnailSize of 200 that is 100 px on each side of the column gap, 200 in
                    // total. A position of -1 (view not yet bound) gives -1 % 2 == -1 in Kotlin,
                    // so it takes the right-column branch.
                    val index = parent.getChildAdapterPosition(view)
                    // This parity test assumes every album occupies exactly one of the two spans.
                    if (index % 2 == 0) {
                        //left
                        outRect.set(
                            Rect(
                                0,
                                0,
                                (albumAdapter.thumbnailSize.toInt() / 2),
                                0
                            )
                        )
                    } else {
                        //right
                        outRect.set(
                            Rect(
                                albumAdapter.thumbnailSize.toInt() / 2,
                                0,
                                0,
                                0
                            )
                        )
                    }
                }
            })
        }
    }

    inner class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        /**
         * The people adapter shares peopleClicks with every other people row this adapter creates.
         */
        val adapter = PeopleListAdapter(peopleClicks, false, spaceContext)

        init {
            val recyclerView =
                itemView.findViewById<RecyclerView>(ResourceIds.rv_people_list)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // Converts 5 dp to pixels for this device's density before passing it to the spacing
            // decoration.
            val dp5 = DisplayUtils.dpToPx(itemView.context, 5f);
            recyclerView.addItemDecoration(GridSpacingDecoration(dp5))
        }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager =
            GridLayoutManager(itemView.context, 4)
        /**
         * Shares categoryClicks across all category rows.
         */
        val adapter = CategoryAdapter(categoryClicks, 2)

        init {
            // Enables auto-measure so the nested grid can size its height to its contents inside
            // the outer scrolling list.
            layoutManager.setAutoMeasureEnabled(true)

            val recyclerView =
                itemView.findViewById<RecyclerView>(ResourceIds.rv_category_list)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }
    }
}
