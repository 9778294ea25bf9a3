/*
 * Maps a DialogStyle to a layout resource and loads a dialog image with Glide. getLayout returns
 * the normal layout for every style. loadImage sizes the request to the given width and height and
 * applies the shared default options.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import app.res.color.ResLayout
import app.glide.asset.ImageLoader2
import com.bumptech.glide.Glide

class DialogStyleHelper(val style: DialogStyle) {


    fun getLayout(): Int {
        return when (style) {
            DialogStyle.Normal -> {
               ResLayout.layout_standart_dialog_normal
            }
            else -> ResLayout.layout_standart_dialog_normal
        }
    }

    fun loadImage(context: Context, imageTarget: ImageTarget<Any>, imageView: ImageView, width: Int, height: Int) {
        val requestManager = Glide.with(context)

        // Each branch smart-casts the value, so Glide's matching load overload is chosen: the
        // resource-id one for Int, and the Uri and String ones for those types. Other types fall
        // back to load(Any).
        val requestBuilder = when (imageTarget.imageResource) {
            is Int -> {
                requestManager.load(imageTarget.imageResource)
            }
            is Uri -> {
                requestManager.load(imageTarget.imageResource)
            }
            is String -> {
                requestManager.load(imageTarget.imageResource)
            }
            else -> {
                requestManager.load(imageTarget.imageResource)
            }
        }
        // override fixes the decode size to the given width and height instead of the ImageView's
        // measured size.
        requestBuilder.apply(ImageLoader2.defaultOptions()).override(width, height).into(imageView)

    }

}
