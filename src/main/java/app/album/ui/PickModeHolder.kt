/*
 * Wraps a JsonPolymorphic pick mode in a single read-only property.
 */
package app.album.ui

class PickModeHolder(val pickMode: JsonPolymorphic)
