/*
 * Filter item kinds, each with the code LibFilterDelegate matches as a view type and a span size.
 */
package space.filter

enum class ItemType(val code: Int, val spanSize: Int) {
    Title(0, 6),
    SquareFilter(1, 2),
    RectFilter(2, 3),
    Blank(10, 6),
    HideTaggedSwitcher(20, 6);
}
