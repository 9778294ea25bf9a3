package app.common

import java.io.File

/** Whether a file or folder stands at this path. */
fun String.fileExists(): Boolean = File(this).exists()
