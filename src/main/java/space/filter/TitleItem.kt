/*
 * Title item that ignores clicks and holds an index.
 */
package space.filter

class TitleItem(val index: Int) : FilterItem(ItemType.Title, ClickType.None)
