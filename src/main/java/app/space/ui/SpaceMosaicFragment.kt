package app.space.ui

import app.moment.holder.CommonPhotosFragment

/** A space's own photo grid: CommonPhotosFragment leaves the library's empty view and templates to the others. */
abstract class SpaceMosaicFragment : CommonPhotosFragment()
