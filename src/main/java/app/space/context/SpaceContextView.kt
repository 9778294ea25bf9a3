/*
 * Subclasses SpaceViewModel for a given SpaceContext without adding members.
 */
package app.space.context

import app.space.SpaceContext
import app.space.ui2.SpaceViewModel

class SpaceContextView(spaceContext: SpaceContext) : SpaceViewModel(spaceContext)
