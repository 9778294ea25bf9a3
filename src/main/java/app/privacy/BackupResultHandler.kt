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
     * When backupFailed is true a failure toast is shown first, but the assets are passed to
     * encryptCloudAssets either way.
     */
    override fun invoke(backupFailed: Boolean, assets: List<AssetEntry>) {
        if (backupFailed) {
            CommonUtils.showToast(context, context.getString(R.string.backup_failed_reason))
        }
        privacyManager.encryptCloudAssets(context, callback, assets, NoOpBooleanAction)
    }
}
