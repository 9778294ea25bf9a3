/*
 * Marker interface that declares no members to implement.
 */
package space.filter

interface FilterMarker
