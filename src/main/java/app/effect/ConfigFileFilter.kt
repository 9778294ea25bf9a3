/*
 * File predicate that accepts only files named exactly config.json.
 */
package app.effect

import java.io.File

object ConfigFileFilter : (File) -> Boolean {
    override fun invoke(file: File) = file.name == "config.json"
}
