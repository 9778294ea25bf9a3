/*
 * Scans an invite QR code with the camera or from an album pick and hands the decoded text back to
 * the caller. The ZXingView reports to this activity as its delegate: a non-empty result is
 * returned with RESULT_OK, and a dark reading reveals the flashlight button. onStart drives the
 * view after the superclass call, while onStop and onDestroy call it before theirs. The album
 * button opens a picker through SpaceNavigatorProxy with a PickQRCodeCallback, and an
 * InviteToSpacePresenter built on the invite view model registers its observers in onCreate.
 */
package cn.lorriren.lite.ui.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.events.Monitor as EpLogger
import app.share.space.PickQRCodeCallback
import app.space.ui.InviteToSpacePresenter
import app.album.ui.JsonPolymorphic
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.space.ui2.SpaceNavigatorProxy
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.lorriren.presentation.base.BaseActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.util2.CommonUtils
import tc.lorriren.R

class ScanQRCodeActivity : BaseActivity(), QRCodeView.Delegate {
    /**
     * Built in onCreate from this activity and the invite view model, and its observers are
     * registered at the end of onCreate.
     */
    lateinit var presenter: InviteToSpacePresenter
    private lateinit var zxingView: ZXingView
    /**
     * Flipped on every flashlight tap. It is this activity's own record of the requested state.
     */
    private var flashlightOn = false
    private lateinit var inviteViewModel: InviteSpaceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onCreate", true)
        EpLogger.logGroup04("enter")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_capture)

        inviteViewModel = ViewModelProvider(
            this,
            spaceHolder
        ).get(InviteSpaceViewModel::class.java)

        this.presenter = InviteToSpacePresenter(
            this,
            inviteViewModel
        )

        zxingView = findViewById(R.id.zxingview)
        // This activity receives scan results, camera errors and brightness changes from the view.
        zxingView.setDelegate(this)

        findViewById<ImageView>(R.id.img_close).setOnClickListener { v -> onBackClick(v) }
        findViewById<TextView>(R.id.txt_album).setOnClickListener { v -> onAlbumClick(v) }
        findViewById<ConstraintLayout>(R.id.ivFlashlight2).setOnClickListener { v -> onFlashlightClick(v) }

        presenter.registerObservers(2)
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onCreate", false)
    }

    /**
     * Calls zxingView.e() and clears its d field before the superclass teardown.
     */
    override fun onDestroy() {
        zxingView.e()
        zxingView.d = null
        super.onDestroy()
    }

    override fun onStart() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onStart", true)
        super.onStart()
        // These calls on zxingView run after super.onStart. onStop and onDestroy each call
        // zxingView.e() before their superclass call.
        zxingView.d()
        var zxingview = zxingView
        zxingview.e = true
        zxingview.d()
        zxingview.b()
        zxingview.c?.setVisibility(View.VISIBLE)
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onStart", false)
    }

    override fun onStop() {
        zxingView.e()
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.share.ScanQRCodeActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onAlbumClick(v: View) {
        // Logged before the picker opens. The picker call is skipped without error when
        // SpaceNavigatorProxy.delegate is null, but the enterAlbum event after it is still logged.
        EpLogger.logGroup29("enter", "1", "")
        val spaceContext = spaceContext
        val f = JsonPolymorphic.EmptyTypeF()
        // The pick result is delivered to a callback built with this activity.
        val target = PickQRCodeCallback(this)
        SpaceNavigatorProxy.delegate?.openPick(
            spaceContext,
            this,
            f,
            1,
            1,
            target,
            true
        )
        EpLogger.logGroup04("enterAlbum")
    }

    /**
     * The flag is flipped first and then picks the branch. When on, it posts a runnable built from
     * zxingView, delayed 0 ms if zxingView.b.b() returns true and 500 ms otherwise. When off, it
     * calls through zxingView.b only if that object's a() returns true.
     */
    private fun onFlashlightClick(v: View) {
        this.flashlightOn = !flashlightOn
        if (flashlightOn) {
            zxingView.postDelayed(
                s.a.a.a.e(zxingView),
                if (zxingView.b.b()) 0L else 500L
            )
        } else {
            val cameraPreview = zxingView.b
            if (cameraPreview.a()) {
                cameraPreview.f.a(cameraPreview.a, false)
            }
        }
        EpLogger.logGroup04("light")
    }

    /**
     * Any non-empty decoded text is returned as the qrCodeResult extra with RESULT_OK, and the
     * screen closes. Null or empty text only shows a toast, and the screen stays open.
     */
    override fun onScanQRCodeSuccess(str: String?) {
        if (!TextUtils.isEmpty(str)) {
            val intent = Intent()
            intent.putExtra("qrCodeResult", str)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            CommonUtils.showToastMessage(this, "照片中未识别到二维码")
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        // do nothing
    }

    /**
     * The flashlight button is shown when the view reports darkness and is never hidden again
     * here.
     */
    override fun onCameraAmbientBrightnessChanged(dark: Boolean) {
        if (dark) {
            findViewById<ConstraintLayout>(R.id.ivFlashlight2).visibility = View.VISIBLE
        }
    }


}
