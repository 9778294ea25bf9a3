/*
 * Declares an empty internal interface with no members or behavior.
 */
package app.util3

internal interface EmptyMarker
