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
        // Every delegate gets the same state, so toggling select-all covers all three lists.
        fragment.firstDelegate.setAllItemsChecked(isChecked)
        fragment.secondDelegate.setAllItemsChecked(isChecked)
        fragment.thirdDelegate.setAllItemsChecked(isChecked)
        // Runs after the items themselves are updated.
        fragment.firstDelegate.checkedStateSubject.b(isChecked)
        fragment.secondDelegate.checkedStateSubject.b(isChecked)
        fragment.thirdDelegate.checkedStateSubject.b(isChecked)
    }

    override fun onCancel() {
        CoroutineHelper.launch {
            val backupHelper = fragment.backupHelper
            val checkedItems = fragment.firstDelegate.getCheckedItems()
            backupHelper.cancelChecked(checkedItems)
            val checkedItems2 = fragment.secondDelegate.getCheckedItems()
            fragment.backupHelper.cancelChecked(checkedItems2)
            val checkedItems3 = fragment.thirdDelegate.getCheckedItems()
            fragment.backupHelper.cancelChecked(checkedItems3)
            // Runs only after all three cancel calls return.
            fragment.switchMultipleSubject.b(false)
            // Toast is shown on the main thread; context is null if the fragment has detached
            // meanwhile.
            withContext(Dispatchers.Main) {
                val context = fragment.context
                if (context != null) {
                    Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
