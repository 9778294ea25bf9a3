/*
 * Zero-argument callback that dismisses the given preview fragment each time it is invoked.
 */
package app.preview.detail

internal class DismissAction(
    private val dialog: PreviewFragment
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
