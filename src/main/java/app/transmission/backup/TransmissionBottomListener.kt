/*
 * Routes bottom-bar actions to the download fragment's error and running item sources. Select-all
 * checks or unchecks both sources and then signals the new state on each one's subject. Cancel
 * sends each source's checked items to the helper, then switches off multi-select mode.
 */
package app.transmission.backup

import android.content.Context
import android.widget.Toast
import app.coroutine.CoroutineHelper
import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransmissionBottomListener(
    private val fragment: TransmissionDownloadFragment,
    private val context: Context?
) :
    TransmissionBottomView.DialogItemClickListener {

    override fun onCheckedChanged(isChecked: Boolean) {
        fragment.errorSource.setAllItemsChecked(isChecked)
        fragment.runningSource.setAllItemsChecked(isChecked)
        // Subjects fire after both sources are updated, so observers read the new checks.
        fragment.errorSource.checkedStateSubject.onNext(isChecked)
        fragment.runningSource.checkedStateSubject.onNext(isChecked)
    }

    override fun onCancel() {
        CoroutineHelper.launch {
            fragment.downloadHelper.cancelChecked(fragment.errorSource.getCheckedItems())
            fragment.downloadHelper.cancelChecked(fragment.runningSource.getCheckedItems())
            fragment.switchMultipleSubject.onNext(false)
            // A toast must be shown on the main thread, and is skipped when no context was given.
            withContext(Dispatchers.Main) {
                if (context != null) {
                    Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
