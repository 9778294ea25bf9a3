/*
 * Extends a DefaultFilterDelegate with a switch for hiding assets that were added to albums. Each
 * call goes to the wrapped delegate first. This class handles only what that delegate leaves: the
 * HideTaggedSwitcher view type, its binding, and clicks on its item. A click applies the item's
 * HideTaggedState to a HideTaggedFilter, which flips its flag. HideTaggedFilter.apply then adds
 * the matching Hide or Show marker to the view model's filters.
 */
package space.filter

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.space.SpaceContext
import app.photo.ui.R
import app.photo.viewmodel.PhotosViewModel
import app.util3.Logger2
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.presentation.ui.filter.HideAddedToAlbumAssets
import cn.lorriren.standard.ui.widget.AbsViewHolder

class LibFilterDelegate(val spaceContext: SpaceContext, private val delegate: DefaultFilterDelegate) :
    FilterDelegate {
    private val provider = HideTaggedItemProvider(spaceContext)
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A null from the wrapped delegate means it does not handle the type; any type other than
        // HideTaggedSwitcher then throws.
        return delegate.createViewHolder(parent, viewType) ?: when (viewType) {
            ItemType.HideTaggedSwitcher.code -> HideTaggedViewHolder(parent)
            else -> {
                throw IllegalStateException("unknown type $viewType")
            }
        }
    }

    @Suppress("unchecked_cast")
    override fun bindItem(
        viewHolder: RecyclerView.ViewHolder,
        viewType: Int,
        item: FilterItem
    ): Boolean {
        // The wrapped delegate binds first; this branch runs only when it returns false.
        return delegate.bindItem(viewHolder, viewType, item) || when (viewHolder) {
            is HideTaggedViewHolder -> {
                val hideTaggedItem = item as HideTaggedItem
                // The switch itself ignores touches, so the change comes only through
                // handleItemClick on the whole item.
                viewHolder.switcher.isClickable = false
                // A null checked value shows the switch as off.
                viewHolder.switcher.isChecked = hideTaggedItem.checked ?: false
                true
            }
            else -> false
        }
    }

    /**
     * The cast is unchecked; the provider accepts only HideTaggedFilter, so the filter passed to
     * getItems must be of that type.
     */
    override fun getItemSource() = provider as FilterItemSource<AssetFilter<*>>

    override fun handleItemClick(
        item: FilterItem,
        assetFilter: AssetFilter<*>,
        onClickItem: (FilterGroupController<*>, AssetFilter<*>) -> Unit
    ) {
        // The wrapped delegate receives every click before the switch case is checked.
        delegate.handleItemClick(item, assetFilter, onClickItem)
        if (item is HideTaggedItem && assetFilter is HideTaggedFilter) {
            // Flips hideAddedToAlbum first, so onClickItem receives the filter in its new state.
            item.state.applyFilter(assetFilter)
            onClickItem(item.state, assetFilter)
        } else {
            Logger2.errorMsg("LibFilterDelegate", "type error")
        }
    }

    // Applying a state switches the filter away from it: the hidden state shows again, and the other way round.
    enum class HideTaggedState : FilterGroupController<HideTaggedFilter> {
        CurrentStateHide {
            override fun applyFilter(filter: HideTaggedFilter) {
                filter.hideAddedToAlbum = false
                Monitor.logGroup02("noShow", false)
            }
        },
        CurrentStateShow {
            override fun applyFilter(filter: HideTaggedFilter) {
                filter.hideAddedToAlbum = true
                Monitor.logGroup02("noShow", true)
            }
        };

        abstract override fun applyFilter(filter: HideTaggedFilter)
    }

    /**
     * b is the current hide flag and sets both the switch's checked state and the state whose
     * applyFilter inverts it. For example, b true picks CurrentStateHide, whose click sets the
     * flag to false.
     */
    class HideTaggedItem(b: Boolean) :
        FilterItem(ItemType.HideTaggedSwitcher, ClickType.Single) {
        val state = if (b) HideTaggedState.CurrentStateHide else HideTaggedState.CurrentStateShow

        init {
            checked = b
        }
    }

    class HideTaggedViewHolder(parent: ViewGroup) :
        AbsViewHolder(parent, R.layout.item_asset_filter_hide_tagged_asset) {
        val switcher = itemView.findViewById<SwitchCompat>(R.id.switcher)
    }

    /**
     * Adds the hide-added-to-album flag to AssetFilterState, both in the view model's filter list
     * and in the Parcel.
     */
    class HideTaggedFilter : AssetFilterState, Parcelable {
        var hideAddedToAlbum: Boolean = false

        override fun apply(t: PhotosViewModel) {
            // Must run first: the base apply replaces the filter list, and the marker is then
            // appended to a copy of that new list.
            super.apply(t)
            val filters: MutableList<FilterMarker> = ArrayList(t.filters)
            if (hideAddedToAlbum) {
                filters.add(HideAddedToAlbumAssets.Hide)
            } else {
                filters.add(HideAddedToAlbumAssets.Show)
            }
            t.setFilters(filters)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // Written after the six base integers, the same order in which the Parcel constructor
            // reads them.
            dest.writeByte(if (hideAddedToAlbum) 1 else 0)
        }

        override fun describeContents(): Int = 0

        constructor(parcel: Parcel) : super(parcel) {
            hideAddedToAlbum = parcel.readByte() != 0.toByte()
        }

        constructor(assetQuery: AssetQuery) : super(assetQuery) {
            // Starts from the query's current hide setting.
            hideAddedToAlbum = assetQuery.isHideAssetsWhichAddedToAlbum
        }

        companion object CREATOR : Parcelable.Creator<HideTaggedFilter> {
            override fun createFromParcel(parcel: Parcel): HideTaggedFilter {
                return HideTaggedFilter(parcel)
            }

            override fun newArray(size: Int): Array<HideTaggedFilter?> {
                return arrayOfNulls(size)
            }
        }

    }
}
