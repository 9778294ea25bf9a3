package app.privacy

import android.content.Context
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import tc.lorriren.R

class BackupResultHandler(
    private val context: Context,
    private val privacyManager: PrivacyManager,
    private val callback: ActivityResultLauncher<IntentSenderRequest>
) : Function2<Boolean, List<AssetEntry>, Unit> {
    /**
     * When p1 is true a failure toast is shown first, but the assets in p2 are passed to
     * encryptCloudAssets either way.
     */
    override fun invoke(p1: Boolean, p2: List<AssetEntry>) {
        if (p1) {
            CommonUtils.showToast(context, context.getString(R.string.backup_failed_reason))
        }
        privacyManager.encryptCloudAssets(context, callback, p2, NoOpBooleanAction)
    }
}
