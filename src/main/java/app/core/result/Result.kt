/*
 * Holds either a value or an error, one per constructor.
 */
package app.core.result

class Result<T> {
    val value: T?
    val error: Throwable?

    constructor(t: T) {
        value = t
        error = null
    }

    constructor(throwable: Throwable) {
        value = null
        error = throwable
    }

    fun hasError(): Boolean = error != null
    /**
     * Also false when a nullable T was built with null, so both checks can be false.
     */
    fun hasValue(): Boolean = value != null
}
