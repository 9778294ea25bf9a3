package app.events

/**
 * The application's event reporter, which the view models reach through the app component: its
 * tracker hands each named event to Monitor.
 */
class EventReporter {
    val tracker = Tracker()

    class Tracker {
        fun track(event: String) = Monitor.report(event)
    }
}
