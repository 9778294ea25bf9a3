/*
 * Adds nothing to CommonPhotosViewModel; it only passes the SpaceContext through.
 */
package cn.lorriren.lite.ui.secure

import app.space.SpaceContext
import cn.lorriren.presentation.ui.photo.CommonPhotosViewModel

class PrivacyPhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext)
