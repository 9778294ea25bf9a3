/*
 * Declares an empty page model that inherits all behaviour from SpaceViewModel.
 */
package app.evmelix

import app.space.SpaceContext
import app.space.ui2.SpaceViewModel

class EvmeLixPage(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
}
