/*
 * Holds the outcome of one comment action: which action, whether it succeeded, and optional error
 * text and code. Equality, hashing and text form all use these four fields.
 */
package app.space.ui

/**
 * errCode falls back to 19999 when the caller gives none, so two results that leave it out still
 * compare equal on it.
 */
class ActionResult(val action: SpaceCommentAction,
                   val result: Boolean,
                   val errMsg: String? = null,
                   val errCode: Int = 19999) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionResult) return false

        if (action != other.action) return false
        if (result != other.result) return false
        if (errMsg != other.errMsg) return false
        if (errCode != other.errCode) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, multiplying by 31 at each step. A true result
     * adds 1 and a null errMsg adds 0.
     */
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + (if (this.result) 1 else 0)
        result = 31 * result + (errMsg?.hashCode() ?: 0)
        result = 31 * result + errCode
        return result
    }

    override fun toString(): String {
        return "ActionResult(action=$action, result=$result, errMsg=$errMsg, errCode=$errCode)"
    }

}
