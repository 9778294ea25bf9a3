/*
 * Wraps an optional float vector and compares instances by array content rather than by reference.
 * A null center is never equal to another distinct instance.
 */
package cn.lorriren.domain.people.entity

import app.util3.EmptyMarker

data class ClusterCenter(val center: FloatArray?) : EmptyMarker {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ClusterCenter

        // A missing center never equals another instance's center
        if (center == null || other.center == null) return false
        if (!center.contentEquals(other.center)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null center hashes to 0.
        return center.contentHashCode()
    }
}
