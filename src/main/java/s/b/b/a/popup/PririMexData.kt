/*
 * Describes one popup from the server: identity, text, closability, buttons and image.
 */
package s.b.b.a.popup

data class PririMexData(
    val id: Int,
    val dimension: Int,
    val name: String,
    val type: Int,
    val title: String,
    val content: String,
    val closable: Boolean,
    val buttonGroup: PopButtonGroup?,
    val popImage: PopImage?
)
