/*
 * Empty filler cell that takes no taps, bound by BlankViewHolder.
 */
package space.filter

class BlankItem() : FilterItem(ItemType.Blank, ClickType.None)
