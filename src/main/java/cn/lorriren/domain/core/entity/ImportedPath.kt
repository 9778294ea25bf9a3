package cn.lorriren.domain.core.entity

/** A folder or file path the user imported into the library. */
data class ImportedPath(val path: String)
