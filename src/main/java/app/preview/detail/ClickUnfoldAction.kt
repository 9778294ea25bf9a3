/*
 * Zero-argument callback that logs a "clickUnfold" preview event through the fragment's analytics
 * helper.
 */
package app.preview.detail

internal class ClickUnfoldAction(
    private val dialog: PreviewFragment
) : () -> Unit {
    override fun invoke() {
        dialog.photosAnalyticHelper.logPreview("clickUnfold")
    }
}
