/*
 * Immutable holder for an ordered list of media file paths.
 */
package app.effect

data class SynoRioMaterial(val mediaPaths: List<String>)
