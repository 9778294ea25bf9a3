/*
 * Holds one popup button's label, numeric type and action URL.
 */
package s.b.b.a.popup

data class PopButton(val text: String, val type: Int, val actionUrl: String)
