/*
 * Empty marker interface with no members or behavior of its own.
 */
package api.client

interface ApiMarker
