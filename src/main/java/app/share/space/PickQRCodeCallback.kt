package app.share.space

import android.os.Handler
import android.os.Looper
import app.album.ui.AssetListCallback
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * Reads the QR code of the photo picked on the scan screen, off the main thread, and hands its text
 * (null when the photo holds none) to the screen as a scan result.
 */
class PickQRCodeCallback(private val delegate: QRCodeView.Delegate) : AssetListCallback() {
    override fun onResult(assets: MutableList<AssetEntry>?) {
        val path = assets?.firstOrNull()?.resourcePath
        ExecutorHolder.getExecutor().scheduleDirect {
            val text = path?.let { CommonUtils.scanQrCode(it) }
            Handler(Looper.getMainLooper()).post { delegate.onScanQRCodeSuccess(text) }
        }
    }
}
