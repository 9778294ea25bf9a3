/*
 * Callable object that asks the held fragment to show loading.
 */
package app.effect.preview

internal class MakeImageCompletionLambda(private val fragment: EffectImagePreviewFragment) {
    operator fun invoke() {
        fragment.showLoading()
    }
}
