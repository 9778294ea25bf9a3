package app.intercept

import app.error.ClientException
import app.monitor2.DebugLogger
import io.reactivex.subjects.PublishSubject

object InterceptEventBus {
    private val bus: PublishSubject<InterceptEvent> = PublishSubject.create()

    /**
     * Runs once, on first access to the object, so the wiring is in place before any publish.
     */
    init {
        ClientException.invalidInput("test")
        bus.doOnNext(
            this::logEvent
        ).subscribe(this::onEvent, this::logParentIntercepted)
    }

    private fun logEvent(event: InterceptEvent) {
        ClientException.invalidInput(event.toString())
    }

    fun publish(event: InterceptEvent) {
        bus.onNext(event)
    }

    private fun onEvent(event: InterceptEvent) {
    }

    /**
     * Only a fixed message is logged. The throwable's details are not included.
     */
    private fun logParentIntercepted(e: Throwable?) {
        ClientException.invalidInput("Parent RxInterceptEventBus intercepted")
    }

    /**
     * Builds the event from its three parts and publishes it.
     */
    fun post(module: String, clazzName: String, detailMsg: String) {
        publish(
            InterceptEvent(
                module,
                clazzName,
                detailMsg
            )
        )
    }

    /**
     * Describes the throwable by its message followed by its formatted stack trace.
     */
    fun Throwable.causeDescription(depth: Int, verbose: Boolean): String {
        // As a member extension, this is callable only inside a with(InterceptEventBus) scope.
        // Depth and verbose go straight to DebugLogger.formatStackTrace.
        return "Cause by " + message + ", " + DebugLogger.formatStackTrace(stackTrace, depth, verbose)
    }
}
