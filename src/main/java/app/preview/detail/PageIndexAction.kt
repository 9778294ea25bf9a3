/*
 * Int callback that sets the adapter's shutter color to the given value, if an adapter exists.
 */
package app.preview.detail

class PageIndexAction(private val dialog: PreviewFragment) : (Int) -> Unit {
    override fun invoke(color: Int) {
        dialog.adapter?.shutterColor = color
    }
}
