/*
 * Marker type with no members, returned by EventProvider.getPayload.
 */
package app.events

interface EventPayload {
}
