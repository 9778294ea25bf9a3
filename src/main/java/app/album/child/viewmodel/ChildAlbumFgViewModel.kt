package app.album.child.viewmodel

import app.space.SpaceContext
import app.space.ui2.SpaceViewModel

/** The album grid's view model: holds the space whose albums ChildAlbumFragment lists. */
class ChildAlbumFgViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext)
