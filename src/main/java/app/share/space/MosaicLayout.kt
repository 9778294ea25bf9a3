/*
 * Holds the tile bitmaps, cell size, gap and target canvas that describe a tiled mosaic. data and
 * canvas must be assigned before they are read.
 */
package app.share.space

import android.graphics.Bitmap
import android.graphics.Canvas

class MosaicLayout {
    lateinit var data: List<Bitmap>

    var gap: Float = 0f

    var cellSize: Float = 0f
    lateinit var canvas: Canvas
}
