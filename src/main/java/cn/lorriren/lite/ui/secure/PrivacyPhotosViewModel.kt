package cn.lorriren.lite.ui.secure

import cn.lorriren.domain.di.SpaceContext
import cn.lorriren.presentation.ui.photo.CommonPhotosViewModel

class PrivacyPhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext)
