/*
 * Validator applied to each key-value pair. It converts the pair's second element to an int and
 * throws ValidationException when that int is not among the allowed values. The message shows the
 * entry's key and the captured value, not the converted item.
 */
package app.bridge.web

import app.bridge.method.ValidationException
import org.json.JSONObject

class IntArrayValidator(private val allowedValues: IntArray, private val entry: MutableMap.MutableEntry<*, *>, private val value: Any, private val converter: ErrorItemsConsumer, json: JSONObject): (Pair<*, *>) -> Unit {
    override fun invoke(item: Pair<*, *>) {
        val v = converter.convertToInt(item.second)
        if (!allowedValues.contains(v)) {
            throw ValidationException(
                    "${entry.key} has wrong value." +
                            "should be one of ${allowedValues.toList()} but got $value"
            )
        }
    }
}
