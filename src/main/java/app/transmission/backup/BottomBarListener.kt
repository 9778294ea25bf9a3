/*
 * Drives the bottom multi-select bar across the fragment's three backup sections: upgrade, failed
 * and backing up. Toggling select-all updates every section; clearing cancels each section's
 * checked items in a coroutine, then resets the switch and shows a toast.
 */
package app.transmission.backup

import android.widget.Toast
import app.coroutine.CoroutineHelper
import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 底部多选栏：全选切换与清除选中的item
class BottomBarListener(private val fragment: TransmissionBackupFragment) :
    TransmissionBottomView.DialogItemClickListener {
    override fun onCheckedChanged(isChecked: Boolean) {
        // All three sections' items are set before any of the three checked-state subjects emits.
        fragment.upgradeBackupState.setAllItemsChecked(isChecked)
        fragment.backupFailedState.setAllItemsChecked(isChecked)
        fragment.backingUpState.setAllItemsChecked(isChecked)
        fragment.upgradeBackupState.checkedStateSubject.onNext(isChecked)
        fragment.backupFailedState.checkedStateSubject.onNext(isChecked)
        fragment.backingUpState.checkedStateSubject.onNext(isChecked)
    }

    override fun onCancel() {
        CoroutineHelper.launch {
            val backupHelper = fragment.backupHelper
            // Sections are cancelled in turn (upgrade, failed, then backing up) within one
            // coroutine.
            val checkedItems = fragment.upgradeBackupState.getCheckedItems()
            backupHelper.cancelChecked(checkedItems)
            val checkedItems2 = fragment.backupFailedState.getCheckedItems()
            fragment.backupHelper.cancelChecked(checkedItems2)
            val checkedItems3 = fragment.backingUpState.getCheckedItems()
            fragment.backupHelper.cancelChecked(checkedItems3)
            // Emits only after all three cancel calls have completed.
            fragment.switchSubject.onNext(false)
            // The toast runs on the main thread, and context is null-checked because the fragment
            // may have detached while the coroutine ran.
            withContext(Dispatchers.Main) {
                val context = fragment.context
                if (context != null) {
                    Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
