/*
 * Turns a list of feed items into LiveData for a shareable post preview: an avatar URL, the
 * publisher's avatar and name, the space name and one merged mosaic bitmap. getData walks the
 * items once, loads up to six asset thumbnails and the publisher avatar through Glide, and adds a
 * "+N" overflow tile when there are more than six assets. It then sizes a white canvas from the
 * tile count and draws rounded tiles on a three-column grid. Every result is posted with
 * postValue, so observers receive it on the main thread even though loading runs elsewhere.
 */
package app.share.space

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.home.ResourceIds
import app.res.color.util.DisplayUtils
import app.space.ui.AssetItemPayload
import app.space.ui.FeedItem
import app.space.ui.PublisherInfo
import app.space.ui2.SpaceViewModel
import app.cache.avatar.AvatarLoader
import cn.lorriren.utils.BitmapUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import androidx.lifecycle.MutableLiveData
import tc.lorriren.R

class FeedPostViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Receives the raw payload of the viewType 4 item. The cast to MutableLiveData<Any?> lets a
     * payload of any type be posted.
     */
    var avatarUrl = MutableLiveData<String>()
    /**
     * Publisher avatar from the viewType 32 item; null when Glide fails to load it.
     */
    var coverBitmap = MutableLiveData<Bitmap>()
    var coverName = MutableLiveData<String>()
    /**
     * The finished mosaic, or null when no tile bitmap could be produced.
     */
    var mergedBitmap = MutableLiveData<Bitmap>()
    var spaceName: MutableLiveData<String>

    init {
        MutableLiveData<Any>()
        spaceName = MutableLiveData()
    }

    /**
     * Glide's submit().get() blocks until each image is ready, so this must be called off the main
     * thread. Any thumbnail that fails to load is dropped, so the mosaic can hold fewer tiles than
     * the list has assets.
     */
    suspend fun getData(list: List<FeedItem<*>>, context: Context) {
        val arrayList = ArrayList<Bitmap>()
        // Counts every viewType 8 item, including those past the sixth, so the overflow label can
        // show how many were left out.
        var count = 0
        for (next in list) {
            when (next.viewType) {
                4 -> (avatarUrl as MutableLiveData<Any?>).postValue(next.payload)
                8 -> {
                    count++
                    if (count <= 6) {
                        val payload = next.payload as AssetItemPayload
                        val assetEntry = payload.entry
                        // Thumbnails for displayType 2 are requested at 360x360 px; every other
                        // display type gets 1080x1080.
                        val i = if (next.displayType == 2) 360 else 1080
                        val assetEntryModel = assetEntry?.let {
                            AssetEntryModel(
                                it, i, i
                            )
                        }
                        val build = ImageLoader2.get().getThumbnailOptions(i, i)
                        val options = build.transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(1))
                        val requestBuilder = Glide.with(context).asBitmap()
                        val request = requestBuilder.apply(options).load(assetEntryModel)
                        // A failed load surfaces as ExecutionException. It becomes null, and that
                        // tile is skipped rather than failing the whole preview.
                        val bitmap = try {
                            request.submit().get()
                        } catch (e: ExecutionException) {
                            null
                        }
                        if (bitmap != null) arrayList.add(bitmap)
                    }
                }
                // The publisher avatar URL is built from the payload's timestamp. The cover image
                // and the name are posted together, even when the image is null.
                32 -> {
                    val avatarRequest = Glide.with(context).asBitmap()
                        .load(AvatarLoader.buildAvatarUrl((next.payload as PublisherInfo).timestamp))
                    val bitmap = try {
                        avatarRequest.submit().get()
                    } catch (e: ExecutionException) {
                        null
                    }
                    coverBitmap.postValue(bitmap)
                    coverName.postValue((next.payload as PublisherInfo).publisher)
                }
                else -> Unit
            }
        }
        // With more than six assets, a seventh tile shows how many are hidden. For example, nine
        // assets give the label "+3".
        if (count > 6) {
            val dp = DisplayUtils.dp(100.78f)
            // The tile is forced to exactly one cell in both directions.
            val makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(dp.toInt(), View.MeasureSpec.EXACTLY)
            val inflate = View.inflate(context, R.layout.item_vh_asset, null)
            val findViewById = inflate.findViewById<FrameLayout>(ResourceIds.more_count_musk_layout)
            (findViewById.findViewById<View>(ResourceIds.more_count) as TextView).text =
                "+" + (count - 6)
            // The detached view has to be measured and laid out before drawing; otherwise its size
            // stays zero and nothing is drawn into the bitmap.
            findViewById.measure(makeMeasureSpec, makeMeasureSpec)
            findViewById.layout(0, 0, findViewById.measuredWidth, findViewById.measuredHeight)
            val createBitmap =
                Bitmap.createBitmap(dp.toInt(), dp.toInt(), Bitmap.Config.ARGB_8888)
            findViewById.draw(Canvas(createBitmap))
            arrayList.add(createBitmap)
        }
        if (arrayList.isEmpty()) {
            mergedBitmap.postValue(null)
        } else {
            if (arrayList.isEmpty()) throw IllegalArgumentException("merge data must not be null or empty!")
            val cellSize = DisplayUtils.dp(100.78f).toFloat()
            val gapSize = DisplayUtils.dp(3.63f).toFloat()
            // The height always includes 16dp. One tile gives 3 cells + 2 gaps. For 2–6 tiles the
            // row count comes from (size-1)/3: 3 tiles give 16dp + cell, and 4 tiles give 16dp +
            // gap + 2 cells. Seven tiles use the same two-row height as 4–6.
            val canvasHeight = when (arrayList.size) {
                1 -> gapSize * 2f + cellSize * 3f + DisplayUtils.dp(16.0f)
                2, 3, 4, 5, 6 -> DisplayUtils.dp(16.0f) + ((gapSize + cellSize) * ((arrayList.size - 1) / 3) + cellSize)
                else -> DisplayUtils.dp(16.0f) + ((gapSize + cellSize) * 1 + cellSize)
            }
            val f: Float
            val f2: Float
            // The width is 3 cells + 2 gaps except for exactly two tiles. In that case (2 % 3) *
            // (cell + gap) + cell gives 2 cells + 1 gap, so no empty third column is left.
            if (arrayList.size == 0 || arrayList.size == 1) {
                f2 = gapSize * 2f
                f = cellSize * 3f
            } else if (arrayList.size != 2) {
                f2 = gapSize * 2f
                f = cellSize * 3f
            } else {
                f2 = (arrayList.size % 3).toFloat() * (cellSize + gapSize)
                f = cellSize
            }
            val merged = Bitmap.createBitmap((f + f2).toInt(), canvasHeight.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(merged)
            // -1 as an ARGB int is opaque white, which fills any cell without a tile.
            canvas.drawColor(-1)
            when {
                // A single image is scaled to fill the full 3x3 block instead of one cell.
                arrayList.size == 1 -> {
                    var index = 0
                    val lastIndex = arrayList.size - 1
                    if (lastIndex >= 0) {
                        while (true) {
                            val nextIndex = index + 1
                            val bitmap = arrayList[index]
                            val tile = BitmapUtils.toRoundedCorners(
                                Bitmap.createScaledBitmap(
                                    bitmap,
                                    cellSize.toInt() * 3 + gapSize.toInt() * 2,
                                    cellSize.toInt() * 3 + gapSize.toInt() * 2,
                                    true
                                ), 30.0f
                            )
                            // Centres the big tile horizontally. The offset is half of whatever
                            // the toInt truncation of cell and gap sizes left over, so it is close
                            // to zero. Since index is 0, y is 0.
                            canvas.drawBitmap(
                                tile, ((f + f2
                                        - (cellSize.toInt() * 3) - gapSize.toInt() * 2) / 2),
                                (index / 3).toFloat() * (cellSize + gapSize), null
                            )
                            if (nextIndex > lastIndex) break
                            index = nextIndex
                        }
                    }
                }
                // Tiles fill row by row, three per row. For example, index 4 lands at column 1,
                // row 1, that is x = cell + gap and y = cell + gap.
                arrayList.size in 2..6 -> {
                    var index = 0
                    val lastIndex = arrayList.size - 1
                    if (lastIndex >= 0) {
                        while (true) {
                            val nextIndex = index + 1
                            val bitmap = arrayList[index]
                            val tile = BitmapUtils.toRoundedCorners(
                                Bitmap.createScaledBitmap(
                                    bitmap,
                                    cellSize.toInt(),
                                    cellSize.toInt(),
                                    true
                                ), 30.0f
                            )
                            canvas.drawBitmap(
                                tile, ((index % 3).toFloat() * (cellSize + gapSize)),
                                (cellSize + gapSize) * (index / 3).toFloat(), null
                            )
                            if (nextIndex > lastIndex) break
                            index = nextIndex
                        }
                    }
                }
                else -> {
                    var index = 0
                    val lastIndex = arrayList.size - 1
                    if (lastIndex >= 0) {
                        while (true) {
                            val nextIndex = index + 1
                            val bitmap = arrayList[index]
                            val tile = BitmapUtils.toRoundedCorners(
                                Bitmap.createScaledBitmap(
                                    bitmap,
                                    cellSize.toInt(),
                                    cellSize.toInt(),
                                    true
                                ), 30.0f
                            )
                            // the seventh bitmap (overflow mask) is drawn over the sixth cell
                            if (index == 6) {
                                // Index 6 maps to cell 5: column 5 % 3 = 2 and row 5 / 3 = 1. The
                                // "+N" mask therefore lands on top of the sixth thumbnail.
                                val cellIndex = index - 1
                                canvas.drawBitmap(
                                    tile, ((cellIndex % 3).toFloat() * (cellSize + gapSize)),
                                    (cellSize + gapSize) * (cellIndex / 3).toFloat(), null
                                )
                            } else {
                                canvas.drawBitmap(
                                    tile, ((index % 3).toFloat() * (cellSize + gapSize)),
                                    (cellSize + gapSize) * (index / 3).toFloat(), null
                                )
                            }
                            if (nextIndex > lastIndex) break
                            index = nextIndex
                        }
                    }
                }
            }
            mergedBitmap.postValue(merged)
        }
        // Posts null if no space with this id is found.
        spaceName.postValue(ServiceLocator.get().getSpaces().getSpace(spaceContext.spaceId)?.name)
    }
}
