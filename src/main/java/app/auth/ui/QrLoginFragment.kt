/*
 * Shows a login QR code. onActivityCreated first observes the view model's qrCodeResult, then
 * fetches QR data from the account service's remote QR login API on a background executor. It
 * hands the value or the error to static helpers on AuthViewModel. When a value arrives,
 * onQrLoaded encodes it into a bitmap and loads it into the image view through Glide.
 */
package app.auth.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.space.ui2.AbsFragment
import app.core.result.Result
import app.util3.JsonUtils
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import cn.lorriren.user.domain.entity.QrCodeData
import com.bumptech.glide.Glide
import tc.lorriren.R

class QrLoginFragment : AbsFragment() {
    override fun getContentLayoutId() = R.layout.fragment_qr_code_login

    private lateinit var vm: AuthViewModel
    private var qrImageView: ImageView? = null

    private fun onQrLoaded(result: Result<QrCodeData?>?) {
        // Encodes the JSON form of the loaded value as a 148dp QR code; a refused request leaves
        // the code blank.
        val value = result?.value ?: return
        val bitmap: Bitmap =
            CommonUtils.createQRCode(
                JsonUtils.toJson(value),
                CommonUtils.dpToPx(context, 148F),
                null
            )
        // If the view has no qr_code image, the bitmap is built but never shown.
        qrImageView?.apply { Glide.with(this).load(bitmap).into(this) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        qrImageView = requireView().findViewById(R.id.qr_code)
        vm = ViewModelProvider(this, spaceStore)[AuthViewModel::class.java]
        // The observer is attached before the fetch starts, so the first posted result is not
        // missed.
        vm.qrCodeResult.observe(viewLifecycleOwner) { onQrLoaded(it) }

        // Fetch the QR code content in the background and hand it to the view model
        val viewModel = vm
        val accountService = viewModel.spaceComponent.loadAccount().getAccountService()
        viewModel.disposables.add(
            accountService.remote.qrLoginApi?.fetchQrCode()!!
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(
                    { AuthViewModel.postQrCode(viewModel, it) },
                    { AuthViewModel.postQrError(viewModel, it) }
                )
        )
    }
}
