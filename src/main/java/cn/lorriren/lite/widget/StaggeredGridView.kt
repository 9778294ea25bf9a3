/*
 * Gives a FrameLayout fields for up to five positioned child views and a list of media URIs, plus
 * one Glide RequestOptions for thumbnails. Every constructor builds the same options, the
 * ImageLoader2 mosaic-thumbnail options with centerCrop applied.
 */
package cn.lorriren.lite.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.glide.asset.ImageLoader2

import com.bumptech.glide.request.RequestOptions

class StaggeredGridView : FrameLayout {
    val thumbnailOptions: RequestOptions

    @JvmField
    var topView: View? = null

    @JvmField
    var bottomView: View? = null

    @JvmField
    var centerView: View? = null

    @JvmField
    var leftView: View? = null

    @JvmField
    var rightView: View? = null

    @JvmField
    var mediaUris: List<Uri> = emptyList()

    constructor(context: Context) : super(context) {
        thumbnailOptions = ImageLoader2.getMosaicThumbnailRequestOptions().centerCrop()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        thumbnailOptions = ImageLoader2.getMosaicThumbnailRequestOptions().centerCrop()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        thumbnailOptions = ImageLoader2.getMosaicThumbnailRequestOptions().centerCrop()
    }

    /**
     * Only calls super, so the five view fields stay null until assigned from outside.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
