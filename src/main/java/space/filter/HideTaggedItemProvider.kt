/*
 * Supplies the filter panel's items for a HideTaggedFilter: the items from
 * BaseMosaicFilterItemHelper, followed by one switch item that shows whether assets added to
 * albums are hidden.
 */
package space.filter

import app.space.SpaceContext
import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper

class HideTaggedItemProvider(val spaceContext: SpaceContext) :
    FilterItemSource<LibFilterDelegate.HideTaggedFilter> {
    private val helper = BaseMosaicFilterItemHelper(spaceContext)
    override fun getItems(filter: LibFilterDelegate.HideTaggedFilter): List<FilterItem> {
        val layoutItems = helper.getItems(filter)
        val items = ArrayList<FilterItem>()
        items.addAll(layoutItems)
        val state = if (filter.hideAddedToAlbum) LibFilterDelegate.HideTaggedState.CurrentStateHide
        else LibFilterDelegate.HideTaggedState.CurrentStateShow
        // Always appended last, so the switch appears after every helper item.
        items.add(LibFilterDelegate.HideTaggedItem(filter.hideAddedToAlbum))
        return items
    }

}
