/*
 * Maps a pair by looking up its key in typeMap for a nested type spec. It passes the value and
 * that spec, or null when the key is absent, to parseMapValue.
 */
package app.bridge.web

import app.bridge.method.NestedTypeSpec
import java.util.HashMap

class MapEntryMapper(private val parser: ErrorItemsConsumer, private val typeMap: HashMap<Any, Any?>): (Any) -> Any? {
    override fun invoke(e: Any): Any? {
        val entry = e as Pair<Any, Any>
        val nestedDecl = typeMap[entry.first] as Pair<Any, NestedTypeSpec>?
        val nestedType = nestedDecl?.second
        return ErrorItemsConsumer.parseMapValue(parser, entry.second, nestedType)
    }
}
