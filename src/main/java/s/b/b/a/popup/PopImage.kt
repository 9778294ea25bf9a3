/*
 * Holds a popup image's URL, width, height and optional action URL.
 */
package s.b.b.a.popup

data class PopImage(val url: String, val actionUrl: String?, val width: Int, val height: Int)
