/*
 * A shared callback that accepts a SpaceActivity and ignores it.
 */
package app.feed.preview

import module.provider.SpaceActivity

internal object NoopActivityConsumer : (SpaceActivity) -> Unit {
    override fun invoke(activity: SpaceActivity) {
    }
}
