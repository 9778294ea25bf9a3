/*
 * Builds the share-and-invite screen for the current space: a group name, an owner line, a
 * composite image of up to nine member avatars, and a QR code built from a space token. Data
 * arrives through two view models. onCreate starts coroutines that load members and the token, and
 * registers observers that write each result into the views. The three action buttons share one
 * path: captureShareBitmap draws the postCanvas layout with the buttons hidden, and the bitmap is
 * then saved to the media store or written to a cache file and passed to a share intent.
 */
package cn.lorriren.lite.ui.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.user.domain.entity.QrCodeData

import kotlinx.coroutines.launch

import app.home.ResourceIds
import app.share.space.MosaicLayout
import app.share.space.QRCodeBitmapSuspend
import app.share.space.ShareAndInviteViewModel
import app.share.space.SpaceMembersSuspend
import lorriren.ShareComponents
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import cn.lorriren.presentation.share.viewmodel.SpaceTokenBySpaceIdCoroutine
import module.provider.SpaceToken
import app.util3.AppUtils
import app.util3.BitmapFileUtil
import app.util3.JsonUtils
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.util2.CommonUtils

import tc.lorriren.R

/**
 * Every lateinit field below is assigned in onCreate, so no method that reads them may run before
 * onCreate.
 */
class ShareAndInviteActivity : AbsToolbarActivity() {
    lateinit var shareAndInviteViewModel: ShareAndInviteViewModel
    lateinit var inviteSpaceViewModel: InviteSpaceViewModel

    /**
     * Kept as fields so captureShareBitmap can hide and restore these three layouts around its
     * snapshot.
     */
    lateinit var saveToPhoneLayout: LinearLayout
    lateinit var shareToWxLayout: LinearLayout
    lateinit var shareToQqLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_and_invite)

        // Logs the page view with the caller's "source" extra, or "unknown" when the intent
        // carries none, plus the current space id.
        Monitor.logEvent("invitePage", intent.getStringExtra("source") ?: "unknown", spaceContext.spaceId.toString())
        title = getString(R.string.share_title)

        // Both view models come from the spaceHolder factory with this activity as owner, so the
        // observers below and the coroutines launched on them use the same instances.
        shareAndInviteViewModel = ViewModelProvider(this, spaceHolder).get(ShareAndInviteViewModel::class.java)
        inviteSpaceViewModel = ViewModelProvider(this, spaceHolder).get(InviteSpaceViewModel::class.java)

        shareAndInviteViewModel.title.observe(this@ShareAndInviteActivity) { group ->
            setShareGroupName(group)
        }
        shareAndInviteViewModel.ownerName.observe(this@ShareAndInviteActivity) { ownerName ->
            setShareGroupOwnerName(ownerName)
        }
        // Member loading is launched on the view model's scope before avatarList is observed; a
        // LiveData observer still receives the latest value once the activity is active, so a fast
        // result is not lost.
        shareAndInviteViewModel.scope.launch(block = SpaceMembersSuspend(shareAndInviteViewModel, this@ShareAndInviteActivity))
        shareAndInviteViewModel.avatarList.observe(this@ShareAndInviteActivity) { avatarList ->
            composeNineGridImage(avatarList)
        }
        // Fetches the token for the current spaceId; each value posted to spaceTokenLive then
        // reaches showQrCodeContent.
        CoroutineHelper.launch(block = SpaceTokenBySpaceIdCoroutine(inviteSpaceViewModel, spaceContext.spaceId))
        inviteSpaceViewModel.spaceTokenLive.observe(this@ShareAndInviteActivity) { pwd ->
            showQrCodeContent(pwd)
        }
        saveToPhoneLayout = findViewById(R.id.save_to_phone)
        shareToQqLayout = findViewById(R.id.share_to_qq)
        shareToWxLayout = findViewById(R.id.share_to_wx)
        findViewById<LinearLayout>(ResourceIds.save_to_phone).setOnClickListener { v ->
            onSaveQrCodeClicked(v)
        }
        findViewById<LinearLayout>(ResourceIds.share_to_wx).setOnClickListener { v -> onShareWxClicked(v) }
        findViewById<LinearLayout>(ResourceIds.share_to_qq).setOnClickListener { v -> onShareQqClicked(v) }

    }

    private fun setShareGroupName(group: String?) {
        findViewById<TextView>(ResourceIds.shareGroupName).text = group
    }

    private fun setShareGroupOwnerName(ownerName: String?) {
        findViewById<TextView>(ResourceIds.shareGroupOwnerName).text =
            getString(R.string.share_owner_name, ownerName)
    }

    /**
     * Does nothing for a null token. For a real token it encodes QrCodeData(1, token) as JSON,
     * sizes the QR by the ImageView's current height, and adds an observer on ownerAvatar that
     * puts the resulting bitmap into that same ImageView.
     */
    private fun showQrCodeContent(pwd: SpaceToken?) {
        if (pwd != null) {
            val qrcodeData = QrCodeData(1, pwd.token)

            CoroutineHelper.launch(block = QRCodeBitmapSuspend(
                shareAndInviteViewModel,
                JsonUtils.toJson(qrcodeData).toString(),
                findViewById<ImageView>(ResourceIds.image_QRCode).height
            ))
            shareAndInviteViewModel.ownerAvatar.observe(this@ShareAndInviteActivity) { bitmap ->
                setQrCodeImage(bitmap)
            }
            // The validity label is the share_after_save text, a line break, then the token's
            // tokenTimeInfo.
            val qrCodeValidTimeStr = getString(R.string.share_after_save) + "\n" + pwd.tokenTimeInfo
            findViewById<TextView>(ResourceIds.QRCodeValidTime).text = qrCodeValidTimeStr
        }
    }

    private fun setQrCodeImage(bitmap: Bitmap) {
        findViewById<ImageView>(ResourceIds.image_QRCode).setImageBitmap(bitmap)
    }

    /**
     * Draws up to nine avatars over a background into one square bitmap. All positions are
     * fractions of the view's width; with a width of 196 px a cell is 86 px for one to four
     * avatars and 56 px for five or more, the outer margin is 8 px and the small gap is 6 px.
     */
    private fun composeNineGridImage(avatarList: List<Bitmap>) {
        val mosaicLayout = MosaicLayout()

        val nineGridImageView = findViewById<ImageView>(ResourceIds.nineGrid)
        var resultData = avatarList
        // Only the first nine avatars are kept, so only an empty list reaches the else branch of
        // the layout switch below.
        if (avatarList.size > 9) {
            resultData = avatarList.take(9)
        }
        mosaicLayout.data = resultData
        // gap holds the whole side length. The ImageView must have a fixed positive width in its
        // layout params, because createBitmap below rejects a size of zero or less.
        mosaicLayout.gap = nineGridImageView.layoutParams.width.toFloat()
        mosaicLayout.cellSize = if (mosaicLayout.data.size <= 4) {
            mosaicLayout.gap * 0.4387755f
        } else {
            mosaicLayout.gap * 0.2857143f
        }
        val outputBitmap = Bitmap.createBitmap(
            mosaicLayout.gap.toInt(),
            mosaicLayout.gap.toInt(), Bitmap.Config.ARGB_8888
        )

        mosaicLayout.canvas = Canvas(outputBitmap)

        // 绘制九宫格背景
        val resultCanvas: Canvas = mosaicLayout.canvas
        // The background is drawn at its intrinsic size from the top-left corner and is not scaled
        // to the output bitmap.
        val vectorDrawable = ContextCompat.getDrawable(this, R.drawable.ic_nine_grid_background)

        // 将 Drawable 转换为 Bitmap
        val backgroundBitmap: Bitmap = if (vectorDrawable is BitmapDrawable) {
            // 如果是 BitmapDrawable，直接获取 Bitmap
            vectorDrawable.bitmap
        } else if (vectorDrawable is VectorDrawableCompat) {
            // 处理 VectorDrawableCompat
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            // A vector drawable is rasterised at its intrinsic size by drawing it onto a fresh
            // bitmap of that size.
            val canvas = Canvas(bitmap)
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable.draw(canvas)
            bitmap
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && vectorDrawable is VectorDrawable) {
            // 处理系统 VectorDrawable（API 21+）
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable.draw(canvas)
            bitmap
        } else {
            // Any other drawable type throws and stops the compose, so nineGrid is not updated.
            throw IllegalArgumentException("Unsupported drawable type")
        }

        resultCanvas.drawBitmap(backgroundBitmap, 0f, 0f, null)

        // 按头像数量选择排列方式
        when (mosaicLayout.data.size) {
            // One avatar, near the centre: with a width of 196 it is drawn at (56, 54). The i % 1
            // and i / 1 terms are always 0.
            1 -> {
                val marginX = mosaicLayout.gap * 0.2857143f
                val marginY = mosaicLayout.gap * 0.2755102f
                for (i in mosaicLayout.data.indices) {
                    resultCanvas.drawBitmap(
                        Bitmap.createScaledBitmap(
                            mosaicLayout.data[i],
                            mosaicLayout.cellSize.toInt(),
                            mosaicLayout.cellSize.toInt(), true
                        ),
                        marginX + mosaicLayout.cellSize * (i % 1),
                        marginY + mosaicLayout.cellSize * (i / 1), null
                    )
                }
            }

            // Two avatars side by side on one row at y = 54: with a width of 196, x = 8 and 8 + 86
            // + 8 = 102.
            2 -> {
                val marginX = mosaicLayout.gap * 0.040816326f
                val marginY = mosaicLayout.gap * 0.2755102f
                for (i in mosaicLayout.data.indices) {
                    resultCanvas.drawBitmap(
                        Bitmap.createScaledBitmap(
                            mosaicLayout.data[i],
                            mosaicLayout.cellSize.toInt(),
                            mosaicLayout.cellSize.toInt(), true
                        ),
                        marginX + (mosaicLayout.cellSize + marginX) * (i % 2),
                        marginY + (mosaicLayout.cellSize + marginX) * (i / 2), null
                    )
                }
            }

            // Three or four avatars fill a 2×2 grid left to right, top to bottom, at x and y of 8
            // or 102 when the width is 196. A third avatar sits at the lower left.
            3, 4 -> {
                val margin = mosaicLayout.gap * 0.040816326f
                for (i in mosaicLayout.data.indices) {
                    resultCanvas.drawBitmap(
                        Bitmap.createScaledBitmap(
                            mosaicLayout.data[i],
                            mosaicLayout.cellSize.toInt(),
                            mosaicLayout.cellSize.toInt(), true
                        ),
                        margin + (mosaicLayout.cellSize + margin) * (i % 2),
                        margin + (mosaicLayout.cellSize + margin) * (i / 2), null
                    )
                }
            }

            // Five avatars: indices 0–2 form a top row at y = 38, x = 8, 70, 132 (step 56 + 6).
            // Indices 3 and 4 take i % 3 = 0 and 1 and i / 3 = 1, and start at marginX instead,
            // giving x = 40 and 102 at y = 100, so the shorter row is centred.
            5 -> {
                val margin = mosaicLayout.gap * 0.040816326f
                val marginX = mosaicLayout.gap * 0.20408164f
                val marginY = mosaicLayout.gap * 0.19387755f
                val tinyGap = mosaicLayout.gap * 0.030612245f
                for (i in mosaicLayout.data.indices) {
                    when (i) {
                        0, 1, 2 -> resultCanvas.drawBitmap(
                            Bitmap.createScaledBitmap(
                                mosaicLayout.data[i],
                                mosaicLayout.cellSize.toInt(),
                                mosaicLayout.cellSize.toInt(), true
                            ),
                            margin + (mosaicLayout.cellSize + tinyGap) * (i % 3),
                            marginY + (mosaicLayout.cellSize + tinyGap) * (i / 3), null
                        )

                        else -> resultCanvas.drawBitmap(
                            Bitmap.createScaledBitmap(
                                mosaicLayout.data[i],
                                mosaicLayout.cellSize.toInt(),
                                mosaicLayout.cellSize.toInt(), true
                            ),
                            marginX + (mosaicLayout.cellSize + tinyGap) * (i % 3),
                            marginY + (mosaicLayout.cellSize + tinyGap) * (i / 3), null
                        )
                    }
                }
            }

            // Six avatars form two full rows of three at y = 38 and 100, with x = 8, 70 and 132
            // when the width is 196.
            6 -> {
                val marginX = mosaicLayout.gap * 0.040816326f
                val marginY = mosaicLayout.gap * 0.19387755f
                val tinyGap = mosaicLayout.gap * 0.030612245f
                for (i in mosaicLayout.data.indices) {
                    resultCanvas.drawBitmap(
                        Bitmap.createScaledBitmap(
                            mosaicLayout.data[i],
                            mosaicLayout.cellSize.toInt(),
                            mosaicLayout.cellSize.toInt(), true
                        ),
                        marginX + (mosaicLayout.cellSize + tinyGap) * (i % 3),
                        marginY + (mosaicLayout.cellSize + tinyGap) * (i / 3), null
                    )
                }
            }

            // Seven to nine avatars fill a 3×3 grid from (8, 8) with a 62 px step, row by row,
            // leaving trailing cells empty.
            7, 8, 9 -> {
                val margin = mosaicLayout.gap * 0.040816326f
                val tinyGap = mosaicLayout.gap * 0.030612245f
                for (i in mosaicLayout.data.indices) {
                    resultCanvas.drawBitmap(
                        Bitmap.createScaledBitmap(
                            mosaicLayout.data[i],
                            mosaicLayout.cellSize.toInt(),
                            mosaicLayout.cellSize.toInt(), true
                        ),
                        margin + (mosaicLayout.cellSize + tinyGap) * (i % 3),
                        margin + (mosaicLayout.cellSize + tinyGap) * (i / 3), null
                    )
                }
            }

            else -> CommonUtils.showToast(this, "Data size error !")
        }

        // This also runs after the error toast, so an empty list shows the background alone.
        findViewById<ImageView>(ResourceIds.nineGrid).setImageBitmap(outputBitmap)
    }

    /**
     * Logs the click and stops with a toast if QQ is not installed. The snapshot is taken outside
     * the try block, so only intent creation, cache saving and share start are caught, and any
     * failure there becomes a share_fail toast.
     */
    private fun onShareQqClicked(v: View) {
        Monitor.logSpaceEvent("clickQQ", spaceContext.spaceId)
        if (!AppUtils.isQqInstalled(this)) {
            CommonUtils.showToast(this, R.string.sharing_toast_qqIsNotInstalled)
            return
        }

        val bitmap = captureShareBitmap()
        try {
            val intent = CommonUtils.createShareIntent(1)
            // The only difference from the WeChat path is the argument passed to componentOf.
            intent.component = ShareComponents.componentOf(2)
            CommonUtils.startShareFile(
                this, intent,
                BitmapFileUtil().saveToCache(bitmap, this, "/AlbumApp/QRCode/")
            )
        } catch (t: Throwable) {
            CommonUtils.showToast(this, getString(R.string.share_fail))
        }
    }

    /**
     * Same flow as the QQ path, with a WeChat install check, its own not-installed message, and
     * componentOf(0) as the target.
     */
    private fun onShareWxClicked(v: View) {
        Monitor.logSpaceEvent("clickWX", spaceContext.spaceId)
        if (!AppUtils.isWeChatInstalled(this)) {
            CommonUtils.showToast(this, R.string.sharing_alert_didNotAddWechat_title)
            return
        }

        val bitmap = captureShareBitmap()
        try {
            val intent = CommonUtils.createShareIntent(1)
            intent.component = ShareComponents.componentOf(0)
            CommonUtils.startShareFile(
                this, intent,
                BitmapFileUtil().saveToCache(bitmap, this, "/AlbumApp/QRCode/")
            )
        } catch (t: Throwable) {
            CommonUtils.showToast(this, getString(R.string.share_fail))
        }
    }

    /**
     * Saves the snapshot to the media store under the QRCode path and reports the result with a
     * toast.
     */
    private fun onSaveQrCodeClicked(v: View) {
        Monitor.logSpaceEvent("saveQRCode", spaceContext.spaceId)

        val bitmap = captureShareBitmap()
        try {
            BitmapFileUtil().saveToMediaStore(
                bitmap, this,
                "/AlbumApp/QRCode/"
            )
            CommonUtils.showToast(this, getString(R.string.save_success))
            // The click already logged saveQRCode above, so a successful save records the event
            // twice.
            Monitor.logSpaceEvent("saveQRCode", spaceContext.spaceId)
        } catch (t: Throwable) {
            CommonUtils.showToast(this, getString(R.string.save_fail))
        }
    }

    /**
     * The buttons are hidden while postCanvas is drawn so they do not appear in the image.
     * INVISIBLE rather than GONE keeps their space, so no other view moves. The draw is
     * synchronous on this thread, so the hidden state is restored before the screen can show it.
     * postCanvas must already be laid out, since createBitmap fails for a zero width or height.
     */
    fun captureShareBitmap(): Bitmap {
        saveToPhoneLayout.visibility = View.INVISIBLE
        shareToWxLayout.visibility = View.INVISIBLE
        shareToQqLayout.visibility = View.INVISIBLE
        val postCanvas = findViewById<ConstraintLayout>(R.id.postCanvas)
        val bitmap = Bitmap.createBitmap(postCanvas.width, postCanvas.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        postCanvas.draw(canvas)
        saveToPhoneLayout.visibility = View.VISIBLE
        shareToWxLayout.visibility = View.VISIBLE
        shareToQqLayout.visibility = View.VISIBLE
        return bitmap
    }
}
