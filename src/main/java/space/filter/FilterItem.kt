/*
 * Base cell model that delegates read when binding. checked may be set once from null, and None
 * items reject any value.
 */
package space.filter

open class FilterItem(
    val type: ItemType,
    val clickType: ClickType
) {

    var checked: Boolean? = null
        set(c) {
            if (clickType == ClickType.None) {
                error("click type none don't support checked")
            }
            if (field == null || c == null) {
                field = c
            } else {
                error("field has been assigned")
            }
        }
    var enabled: Boolean? = null
}
