/*
 * Tappable cell tied to one FilterOption, which the delegate applies when the cell is tapped.
 */
package space.filter

import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper.FilterOption

abstract class GroupMemberItem(
    val groupMemberId: FilterOption,
    type: ItemType,
    clickType: ClickType
) : FilterItem(type, clickType)
