/*
 * Bundles a parent ViewGroup with a BigImageView and an EpSSIV, so scene code can pass them around
 * together.
 */
package app.listener.empty

import android.view.ViewGroup
import cn.lorriren.presentation.ui.preview.EpSSIV
import com.github.piasy.biv.view.BigImageView

class SceneViews(val parent: ViewGroup, val bigImageView: BigImageView, val ssiv: EpSSIV)
