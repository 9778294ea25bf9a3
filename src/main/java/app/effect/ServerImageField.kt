/*
 * Value type identified by algorithm and an optional conf, with equality, hashing and text all
 * built from those two fields.
 */
package app.effect

import shared.util.text.builder.StringBuilderHelper

class ServerImageField(val algorithm: String, val conf: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerImageField) return false
        if (algorithm != other.algorithm) return false
        if (conf != other.conf) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 times the algorithm hash plus the conf hash, or plus 0 for a null conf.
        // Equal fields therefore give equal hashes, matching equals.
        var result = algorithm.hashCode() * 31
        result += (conf?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringBuilderHelper.builder("ServerImageField(algorithm=").append(algorithm).append(
            ", conf="
        ).append(conf).append(')')
            .toString()
    }
}
