package app.share.detail

import androidx.lifecycle.ViewModelProvider
import app.photo.viewmodel.CommonPhotosViewModel
import app.photo.viewmodel.PhotosViewModel
import app.space.ui.SpaceMosaicFragment

/**
 * A shared space's photo library ("共享群照片库"): the photos tab of the space page, the space's
 * own assets as a grid.
 */
class ShareMemberFragment : SpaceMosaicFragment() {

    override fun createPhotosVm(): PhotosViewModel =
        ViewModelProvider(this, spaceStore)[CommonPhotosViewModel::class.java]
}
