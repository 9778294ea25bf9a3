/*
 * Does nothing with the activity; for callers that need a callback.
 */
package app.feed.preview

import module.provider.SpaceActivity

object NoOpActivityAction : (SpaceActivity) -> Unit {

    override fun invoke(activity: SpaceActivity) {
        // nothing
    }
}
