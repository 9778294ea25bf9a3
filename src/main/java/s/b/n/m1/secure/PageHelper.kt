/*
 * Keeps a space context wrapper and the space context read from it once.
 */
package s.b.n.m1.secure

import app.space.ui2.SpaceContextWrapperApi

class PageHelper(val spaceContextWrapper: SpaceContextWrapperApi) {
    val spaceContext = spaceContextWrapper.spaceContext
}
