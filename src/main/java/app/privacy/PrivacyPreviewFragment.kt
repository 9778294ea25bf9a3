/*
 * Full-size preview for privacy assets. It adds a decrypt item to the bottom menu and logs deletes
 * before the base class handles them.
 */
package app.privacy

import android.view.MenuItem
import app.events.Monitor
import app.moment.holder.PreviewBackupFragment
import app.space.SpaceContext
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.PrivacyManager
import tc.lorriren.R

class PrivacyPreviewFragment : PreviewBackupFragment() {
    /**
     * Built with the space that is current when the fragment is created, not when decrypt is
     * tapped.
     */
    private val currentSpacePrivacyManager = PrivacyManager(SpaceContext.current(), this)
    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.decrypt) {
            Monitor.logMonitor("secretDecrypt", "大图页")
            val assetEntry = this.currentAssetEntry
            // Returns true in both cases, so the decrypt click counts as handled even when no
            // entry is shown. A null entry only logs and shows a toast.
            return if (assetEntry != null) {
                currentSpacePrivacyManager.decryptAssets(
                    this.context,
                    CommonUtils.newArrayList(assetEntry)
                )
                true
            } else {
                Monitor.logMonitor("PrivacyPreviewFragment", "assetEntry is null")
                CommonUtils.showToast(this.context, "解密失败")
                true
            }
        } else {
            // Every other menu item falls through to the backup preview's handling.
            return super.onBottomMenuItemClick(item)
        }
    }

    override fun deleteEntry(entry: AssetEntry): Boolean {
        Monitor.logMonitor("secretDelete", "大图页")
        return super.deleteEntry(entry)
    }

    override fun getBottomMenuRes(): Int {
        return R.menu.fragment_privacy_bottom_menu
    }
}
