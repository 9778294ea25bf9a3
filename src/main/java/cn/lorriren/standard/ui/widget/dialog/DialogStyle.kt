/*
 * Dialog styles that DialogStyleHelper resolves to a layout; both resolve to the same normal
 * layout.
 */
package cn.lorriren.standard.ui.widget.dialog

enum class DialogStyle{
    Normal,// 普通样式
    ReMoteNormalReach
}
