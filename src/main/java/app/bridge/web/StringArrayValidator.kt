/*
 * Validator applied to each pair that throws ValidationException when the pair's second element is
 * not one of the allowed strings. The message uses the entry key and the captured value.
 */
package app.bridge.web

import app.bridge.method.ValidationException

class StringArrayValidator(private val allowedValues: Array<out String>, private val entry: MutableMap.MutableEntry<*, *>, private val value: Any): (Pair<*, *>) -> Unit {
    override fun invoke(item: Pair<*, *>) {
        if (!allowedValues.contains(item.second)) {
            throw ValidationException(
                    "${entry.key} has wrong value." +
                            "should be one of ${allowedValues.toList()} but got $value"
            )
        }
    }
}
