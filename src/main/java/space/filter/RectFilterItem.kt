/*
 * Group member item of the RectFilter kind that also carries a column count and a row count.
 */
package space.filter

import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper

class RectFilterItem(
    val columns: Int,
    val rows: Int,
    groupMemberId: BaseMosaicFilterItemHelper.FilterOption,
    clickType: ClickType
) : GroupMemberItem(groupMemberId, ItemType.RectFilter, clickType)
