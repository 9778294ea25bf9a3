package cn.lorriren.domain.core.entity

/**
 * A file path found by a scan, with the kind of place it came from; two paths are equal when
 * value and type are.
 */
data class Path(@JvmField val value: String, @JvmField val type: Type) {
    enum class Type { Default }
}
