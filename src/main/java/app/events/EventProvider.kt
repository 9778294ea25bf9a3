/*
 * Supplies an EventPayload on request through getPayload.
 */
package app.events

interface EventProvider {
    fun getPayload(): EventPayload
}
