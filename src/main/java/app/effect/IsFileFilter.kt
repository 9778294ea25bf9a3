/*
 * Predicate that is true only for regular files, not directories.
 */
package app.effect

import java.io.File

object IsFileFilter : (File) -> Boolean {
  override fun invoke(file: File) = file.isFile
}
