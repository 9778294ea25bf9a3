/*
 * A no-op, used as the default next callback in addAssetsToAlbum.
 */
package app.album.action

internal val EmptyAction: () -> Unit = {}
