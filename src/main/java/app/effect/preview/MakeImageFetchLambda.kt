/*
 * Suspending callable returning whatever the fragment presenter's state load yields.
 */
package app.effect.preview

internal class MakeImageFetchLambda(private val fragment: EffectImagePreviewFragment) {
    suspend operator fun invoke(): Any? {
        return fragment.presenter.state.load()
    }
}
