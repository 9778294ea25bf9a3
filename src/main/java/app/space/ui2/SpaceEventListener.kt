/*
 * Declares an empty marker interface with no members.
 */
package app.space.ui2

interface SpaceEventListener
