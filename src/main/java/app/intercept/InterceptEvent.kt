/*
 * Immutable event naming a module, a class and a detail message, compared and hashed over all
 * three fields.
 */
package app.intercept

class InterceptEvent(val module: String, val clazzName: String, val detailMessage: String) {

    override fun toString(): String {
        // Module new_photos and class NewPhotosMgr give new_photos-NewPhotosMgr: followed by the
        // message.
        return "$module-$clazzName: $detailMessage"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterceptEvent) return false

        if (module != other.module) return false
        if (clazzName != other.clazzName) return false
        if (detailMessage != other.detailMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = module.hashCode()
        result = 31 * result + clazzName.hashCode()
        result = 31 * result + detailMessage.hashCode()
        return result
    }
}
