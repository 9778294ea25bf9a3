/*
 * Common contract for sinks that take one privacy event per report call.
 */
package app.monitor.report

import timon.privacy.PrivacyEvent2

interface EventReporter {

    fun report(event: PrivacyEvent2)

}
