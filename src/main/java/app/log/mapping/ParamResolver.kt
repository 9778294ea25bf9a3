/*
 * Contract turning a map of named parameters into one nullable value.
 */
package app.log.mapping

interface ParamResolver {
    fun resolve(params: Map<String, Any?>): Any?
}
