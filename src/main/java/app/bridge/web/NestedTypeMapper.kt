/*
 * Casts its input to JSONObject and parses it with the spec's nested class type, or with null when
 * there is no spec.
 */
package app.bridge.web

import app.bridge.method.NestedTypeSpec
import org.json.JSONObject

class NestedTypeMapper(private val parser: ErrorItemsConsumer, private val nestedType: NestedTypeSpec?): (Any) -> Any? {
        override fun invoke(json: Any): Any? = parser.parseNestedObject(nestedType?.nestedClassType(), json as JSONObject)
}
