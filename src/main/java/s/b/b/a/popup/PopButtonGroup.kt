/*
 * Pairs a numeric button style with the popup's ordered buttons.
 */
package s.b.b.a.popup

data class PopButtonGroup(val buttonType: Int, val buttonList: List<PopButton>)
