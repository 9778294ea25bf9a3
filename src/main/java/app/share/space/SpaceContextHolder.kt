/*
 * Wraps a SpaceContextWrapperApi and guarantees that the context it exposes is a shared space.
 */
package app.share.space

import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi

class SpaceContextHolder(val spaceContextWrapper: SpaceContextWrapperApi) {

    val spaceContext: SpaceContext

    init {
        // Read once at construction, so later changes in the wrapper are not seen here.
        spaceContext = spaceContextWrapper.spaceContext

        // Rejects non-shared contexts by throwing, so callers must only pass shared-space
        // wrappers.
        if (!spaceContext.isSharedSpace) {
            throw IllegalStateException("Space context error, shared required!")
        }
    }
}
