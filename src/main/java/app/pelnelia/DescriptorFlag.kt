/*
 * Pairs a descriptor text with an enabled switch. Two flags are equal only when both the text and
 * the switch match, and toString yields just the text.
 */
package app.pelnelia

class DescriptorFlag(val desc: String, val enabled: Boolean) {
    override fun toString(): String {
        return this.desc
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DescriptorFlag) return false

        if (this.desc != other.desc) return false
        return this.enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = desc?.hashCode() ?: 0
        // Multiplies the desc hash by 31 and adds 1 when enabled, which keeps the hash consistent
        // with equals.
        result = 31 * result + (if (enabled) 1 else 0)
        return result
    }
}
