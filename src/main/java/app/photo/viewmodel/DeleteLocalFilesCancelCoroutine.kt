package app.photo.viewmodel

import cn.lorriren.presentation.ui.photo.Cleaner

class DeleteLocalFilesCancelCoroutine(private val paths: List<String>) {
    /**
     * Only reports the paths with CANCEL state; nothing is removed.
     */
    fun run() {
        Cleaner.targetStates.onNext(Cleaner.TargetState(paths, Cleaner.PermissionState.CANCEL))
    }
}
