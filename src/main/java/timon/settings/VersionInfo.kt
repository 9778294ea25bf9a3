/*
 * Immutable holder pairing a version name and code with a timestamp.
 */
package timon.settings

class VersionInfo(
    val versionName: String,
    val versionCode: Long,
    val timestamp: Long
)
