/*
 * Observes one stage's task stream for InitScheduler. It opens a debug trace section on subscribe,
 * and on either completion or error it closes the section, publishes DONE for the stage and calls
 * runNext to start the following stage.
 */
package app.bootstrap

import app.monitor2.DebugLogger
import app.util3.Logger2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class StageSubscriber constructor(private val stage: InitScheduler.Stage) :
    Observer<InitScheduler.Task> {
    override fun onSubscribe(d: Disposable) {
        DebugLogger.beginSection("stage:${stage.name}")
    }

    override fun onNext(t: InitScheduler.Task) {
    }

    /**
     * Errors are handled like completion, so a failing stage still releases waitFor and lets later
     * stages run.
     */
    override fun onError(e: Throwable) {
        Logger2.errorMsg("InitScheduler", "${stage.name} error:${e.message}")
        e.printStackTrace()
        DebugLogger.endSection("stage:${stage.name}")
        InitScheduler.stageEvents.onNext(
            InitScheduler.StageEvent(
                stage.name,
                InitScheduler.StageEvent.StageState.DONE
            )
        )
        InitScheduler.runNext()
    }

    override fun onComplete() {
        DebugLogger.endSection("stage:${stage.name}")
        InitScheduler.stageEvents.onNext(
            InitScheduler.StageEvent(
                stage.name,
                InitScheduler.StageEvent.StageState.DONE
            )
        )
        InitScheduler.runNext()
    }
}
