/*
 * Group member item of the SquareFilter kind that also carries a column count and a row count.
 */
package space.filter

import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper

class SquareFilterItem(
    val columns: Int,
    val rows: Int,
    groupMemberId: BaseMosaicFilterItemHelper.FilterOption,
    clickType: ClickType
) : GroupMemberItem(groupMemberId, ItemType.SquareFilter, clickType)
