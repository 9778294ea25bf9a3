package app.settings

import android.content.DialogInterface
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity

class CancelConfirmAction(
    private val activity: CancellationConfirmActivity
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        val viewModel = activity.vm
        // Both tickets must be set before the dialog is confirmed. A null one throws here, before
        // any request is made.
        val vt = activity.valueTicket!!
        val ct = activity.cancelTicket!!
        val disposables = viewModel.disposables
        // The use case is looked up from the current space context each time the dialog is
        // confirmed.
        val useCase = ServiceLocator.component(SpaceContext.current()).preCancelUserUseCase()!!
        // Pre-cancel first, then send the cancellation request with both tickets
        val task = io.reactivex.Observable.fromCallable { useCase.preCancelUser() }
        disposables.add(task.flatMap({
            viewModel.createCancelRequest(vt, ct, it)
        }, false)
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({
                // Both the success and the failure results are handed to the view model. The
                // activity does not handle them directly. An answer to the cancellation request
                // means the account is cancelled.
                viewModel.postSuccess(true)
            }, {
                viewModel.postError(it)
            }))
    }
}
