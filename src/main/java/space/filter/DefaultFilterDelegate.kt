/*
 * Standard FilterDelegate that builds and binds four cell kinds (title, square, rectangle and
 * blank) and passes any other view type to an optional next delegate. Items come from a
 * BaseMosaicFilterItemHelper handed out as the item source. When a group-member item is tapped,
 * the item's option controller modifies the filter, which must be an AssetFilterState, and the
 * option is then passed to the adapter's callback.
 */
package space.filter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.space.SpaceContext
import app.error.DebugException
import app.space.R
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper
import cn.lorriren.presentation.ui.filter.CheckableFilterGroupMemberView
import cn.lorriren.standard.ui.widget.AbsViewHolder

class DefaultFilterDelegate(
    val spaceContext: SpaceContext,
    val delegate: FilterDelegate? = null,
) : FilterDelegate {
    /**
     * Built from the same space context. It supplies the item list through getItemSource.
     */
    private val itemHelper = BaseMosaicFilterItemHelper(spaceContext)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return if (viewType == ItemType.Title.code) {
            TitleViewHolder(parent)
        } else if (viewType == ItemType.SquareFilter.code) {
            SquareViewHolder(parent)
        } else if (viewType == ItemType.RectFilter.code) {
            RectViewHolder(parent)
        } else if (viewType == ItemType.Blank.code) {
            BlankViewHolder(parent)
        } else {
            // Returns null when there is no next delegate, and the adapter then throws.
            delegate?.createViewHolder(parent, viewType)
        }
    }

    /**
     * Returns true when this delegate bound the holder itself. Other holders go to the next
     * delegate, and false is returned whatever that delegate returns.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: FilterItem): Boolean {
        if (viewHolder is TitleViewHolder) {
            // Holder and item kinds agree because the holder was created from this item's type
            // code. A mismatch throws ClassCastException.
            val v = item as TitleItem
            // The item's index is used as a string resource id.
            viewHolder.titleText.setText(v.index)
            return true
        } else if (viewHolder is SquareViewHolder) {
            val u = item as SquareFilterItem
            // columns is passed as the name resource and rows as the icon resource. The rectangle
            // branch below does the same.
            viewHolder.memberView.setNameRes(u.columns)
            viewHolder.memberView.setIconRes(u.rows)
            // A null checked flag shows as unchecked, and a null enabled flag shows as enabled.
            viewHolder.memberView.isChecked = (item.checked ?: false)
            viewHolder.memberView.isEnabled = item.enabled ?: true
            return true
        } else if (viewHolder is RectViewHolder) {
            val r = item as RectFilterItem
            viewHolder.memberView.setNameRes(r.columns)
            viewHolder.memberView.setIconRes(r.rows)
            viewHolder.memberView.isChecked = r.checked ?: false
            viewHolder.memberView.isEnabled = r.enabled ?: true
            return true
        } else if (viewHolder is BlankViewHolder) {
            return true
        }
        delegate?.bindItem(viewHolder, position, item)
        return false
    }

    override fun handleItemClick(
        item: FilterItem,
        assetFilter: AssetFilter<*>,
        onClickItem: (FilterGroupController<*>, AssetFilter<*>) -> Unit
    ) {
        // Taps on items that are not group members are ignored.
        if (item is GroupMemberItem) {
            val controller = item.groupMemberId
            // Throws ClassCastException when the filter is not an AssetFilterState.
            val q = assetFilter as AssetFilterState
            controller.applyFilter(q)
            if (q === assetFilter) {
                // The callback gets the tapped option and the same filter object it just modified.
                onClickItem(item.groupMemberId, assetFilter)
            } else {
                DebugException.fail("filter object was changed")
            }
        }
    }

    override fun getItemSource(): FilterItemSource<AssetFilter<*>> {
        // The helper is returned as the item source, and the cast fails at runtime if it does not
        // implement FilterItemSource.
        return itemHelper as FilterItemSource<AssetFilter<*>>
    }

    class SquareViewHolder(parent: ViewGroup) :
        AbsViewHolder(parent, R.layout.item_asset_filter_square_group_member_view) {
        /**
         * The layout's root view must be a CheckableFilterGroupMemberView.
         */
        val memberView = itemView as CheckableFilterGroupMemberView
    }

    class TitleViewHolder(parent: ViewGroup) :
        AbsViewHolder(parent, R.layout.item_asset_filter_title_view) {
        val titleText: TextView = itemView.findViewById(R.id.tv_asset_filter_group_title)
    }

    class BlankViewHolder(parent: ViewGroup) :
        AbsViewHolder(parent, R.layout.item_asset_filter_blank_view)

    class RectViewHolder(parent: ViewGroup) :
        AbsViewHolder(parent, R.layout.item_asset_filter_rect_group_member_view) {
        val memberView = itemView as CheckableFilterGroupMemberView
    }
}
