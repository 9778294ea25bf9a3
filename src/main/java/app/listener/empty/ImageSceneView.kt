/*
 * Declares what a preview scene offers its host: binding an asset, loading the original or showing
 * a preview bitmap with boolean result callbacks, blocking bitmap decoding, positioning and
 * visibility, back handling, and nullable touch decisions.
 */
package app.listener.empty

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import app.preview.detail.AssetSize
import cn.lorriren.domain.core.entity.AssetEntry

interface ImageSceneView {
    val contentView: View?
    fun onVisibilityChanged(visibility: Boolean)
    fun destroy()
    fun onBackPressed(): Boolean
    fun onTouchEvent(event: MotionEvent): Boolean?
    fun bindAssetEntry(assetEntry: AssetEntry)
    fun loadImage(callback: (Boolean) -> Unit)
    fun hide()
    fun showPreview(bitmap: Bitmap, callback: (Boolean) -> Unit)
    fun decodeBitmap(assetSize: AssetSize): Bitmap
    fun isLoading(): Boolean
    fun setPosition(x: Int, y: Int)
    fun shouldInterceptTouch(event: MotionEvent): Boolean?
}
