/*
 * Turns JSON objects into runtime proxies of XBaseModel interfaces described by a ModelRegistry,
 * and turns them back into JSON. createProxy first runs validateInput, which writes declared
 * defaults into the given JSONObject in place and checks required keys, declared types and allowed
 * values, throwing ParamException on the first failure. It then returns a java.lang.reflect.Proxy
 * that keeps that same JSONObject and, on each getter call, reads the key mapped to the invoked
 * method and converts it through convertValue. Nested objects and arrays become further proxies
 * unless the field type is XBaseModel.a, in which case they become native maps and lists. A toJSON
 * call on a proxy rebuilds a JSONObject through toJson, which recurses into nested model fields.
 */
package app.bridge.web

import app.bridge.json.JsonValues
import app.bridge.registry.ModelDescriptor
import app.bridge.registry.ModelField
import app.bridge.registry.ModelRegistry
import app.bridge.registry.error.ParamException
import app.common.EnsureRegistry
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject

object AppLog {

    // Applies transform to every key/value pair of the JSON object
    fun <R> mapEntries(json: JSONObject, transform: (Pair<String, Any?>) -> R): Map<String, R> {
        // The result is a HashMap, so it does not keep the key order of the JSON object;
        // validateInput calls this only so the transform can throw, and discards the map.
        val result = HashMap<String, R>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Each key comes from the object's own key set, so opt finds a value for it; a JSON
            // null arrives as JSONObject.NULL, not as Kotlin null.
            result.put(key, transform(Pair(key, json.opt(key))))
        }
        return result
    }

     /**
      * 操作目标类
      */
      @Throws(ParamException::class)
      fun createProxy(
         targetClass: Class<out XBaseModel>?,
         contentJson: JSONObject,
         registry: ModelRegistry
     ): Any? {
         // Returns null both for a null class and, through validateInput, for a class with no
         // descriptor in the registry.
         if (targetClass == null) return null
         // Validation runs once, when the proxy is created, and fills in defaults beforehand, so
         // later getter calls see those defaulted values in contentJson.
         val descriptor = validateInput(registry.models[targetClass], contentJson) ?: return null
         return Proxy.newProxyInstance(
             targetClass.classLoader,
             arrayOf<Class<*>>(targetClass)//需要代理的目标接口
         ) { _, method, _ -> //_: 代理类 。 method: 调用的方法。 args[]: 参数
             if (method.name == "toJSON") {
                 // Any method named toJSON is matched by name alone, whatever its parameters.
                 toJson(contentJson, registry.models[targetClass], registry)
             } else {
                 // Nothing is cached: each getter call converts the stored value again, so a
                 // nested object yields a new proxy every time it is read.
                 convertValue(contentJson.opt(descriptor.methodFields[method]?.name), descriptor.methodFields[method], registry)
             }
         }
     }

    fun validateInput(
        descriptor: ModelDescriptor?,
        contentJson: JSONObject
    ): ModelDescriptor? {
        // No descriptor means no validation, and createProxy then returns null instead of a proxy.
        if (descriptor == null) {
            return null
        }
        val fields = descriptor.fields
        val defaultFields: MutableMap<String, ModelField> = LinkedHashMap<String, ModelField>()
        for ((key, value) in fields) {
            // Only keys missing from the JSON get a default; a key present as JSON null is left
            // alone because opt returns JSONObject.NULL, not null.
            if (contentJson.opt(key) == null && value.defaults.defaultType != DefaultType.NONE) {
                defaultFields.put(key, value)
            }
        }
        for ((key, value) in defaultFields) {
            contentJson.put(key, defaultValue(value.javaType, value))
        }

        for ((key, value) in fields) {
            val inputValue = contentJson.opt(key)
            // This check runs after defaults are written, so a required field that has a default
            // passes even when the input omits it.
            if (value.required && (inputValue == null || inputValue === JSONObject.NULL)) {
                throw ParamException("${key} param is missing from input")
            }
            // JSONObject.NULL passes every type check; field types other than the five listed here
            // are not type-checked.
            if (value.javaType === String::class.java) {
                if (inputValue != null && inputValue !is String && inputValue !== JSONObject.NULL) {
                    throw ParamException("${key} param has wrong declared type. except string,but $inputValue")
                }
            } else if (value.javaType === Number::class.java) {
                if (inputValue != null && inputValue !is Number && inputValue !== JSONObject.NULL) {
                    throw ParamException("${key} param has wrong declared type. except number,but $inputValue")
                }
            } else if (value.javaType === Boolean::class.javaObjectType || value.javaType === Boolean::class.javaPrimitiveType) {
                if (inputValue != null && inputValue !is Boolean && inputValue !== JSONObject.NULL) {
                    throw ParamException("${key} param has wrong declared type. except boolean,but $inputValue")
                }
            } else if (value.javaType === List::class.java) {
                if (inputValue != null && inputValue !== JSONObject.NULL && inputValue !is JSONArray) {
                    throw ParamException("${key} param has wrong declared type. except List ,but $inputValue")
                }
            } else if (value.javaType === Map::class.java) {
                if (inputValue != null && inputValue !== JSONObject.NULL && inputValue !is JSONObject) {
                    throw ParamException("${key} param has wrong declared type. except Map ,but $inputValue")
                }
            }

            if (inputValue != null && value.hasAllowedValues) {
                if (value.javaType === String::class.java) {
                    val objects = value.allowedValues
                    if (!objects.contains(inputValue)) {
                        throw ParamException("$key has wrong type.should be one of $objects but got $inputValue")
                    }
                } else if (value.javaType === Number::class.java) {
                    // Numbers are compared after toInt truncation, so with allowedInts [2] an
                    // input of 2.7 becomes 2 and passes.
                    val objects = value.allowedInts
                    if (inputValue is Number) {
                        if (!objects.contains(inputValue.toInt())) {
                            throw ParamException("$key has wrong value.should be one of $objects but got $inputValue")
                        }
                    } else {
                        throw ParamException("the key is not a number")
                    }
                } else if (value.javaType === Map::class.java && inputValue is JSONObject) {
                    val objects = value.allowedValues
                    if (!objects.isEmpty()) {
                        mapEntries(inputValue as JSONObject) { (innerKey, innerValue) ->
                            if (innerValue is String) {
                                if (!objects.contains(innerValue)) {
                                    throw ParamException("$key.$innerKey has wrong value.should be one of $objects but got $innerValue")
                                }
                            } else {
                                throw ParamException("the key $innerKey is not string")
                            }
                            innerValue
                        }
                    } else {
                        val ints = value.allowedInts
                        if (!ints.isEmpty()) {
                            mapEntries(inputValue as JSONObject) { (innerKey, innerValue) ->
                                if (innerValue is Int) {
                                    if (!ints.contains(innerValue)) {
                                        throw ParamException("$key.$innerKey has wrong value.should be one of $ints but got $innerValue")
                                    }
                                } else {
                                    throw ParamException("the key $innerKey is not number")
                                }
                                innerValue
                            }
                        }
                    }
                }
            }
        }
        return descriptor
    }

    private fun convertValue(
        originalValue: Any?,
        field: ModelField?,
        registry: ModelRegistry
    ): Any? {
            // A null field also counts as "not XBaseModel.a", and the resulting createProxy(null,
            // ...) call returns null.
            return if (originalValue is JSONObject && field?.type != XBaseModel.a::class) {
                createProxy(field?.type?.java as? Class<out XBaseModel>, originalValue, registry)
            } else if (originalValue is JSONArray && field?.type != XBaseModel.a::class) {
                // Each element is converted through ArrayElementMapper, so object elements become
                // proxies of the field type and other elements stay unchanged.
                EnsureRegistry.mapArray(originalValue, ArrayElementMapper(field, registry))
            } else if (originalValue is JSONArray) {
                JsonValues.toNativeList(originalValue)
            } else if (originalValue is JSONObject) {
                JsonValues.toNativeMap(originalValue)
            } else if (originalValue == JSONObject.NULL) {
                null
            } else {
                originalValue
            }
    }

    fun defaultValue(type: Class<*>, field: ModelField): Any {
        // A Number field takes the default whose kind the DefaultType ordinal selects; any other
        // ordinal falls back to intDefault.
        if (type === Number::class.java) {
            // DefaultType ordinals: 1 double, 2 int, 3 long
            return when (field.defaults.defaultType.ordinal) {
                1 -> field.defaults.doubleDefault
                2 -> field.defaults.intDefault
                3 -> field.defaults.longDefault
                else -> field.defaults.intDefault
            }
        } else if (type === Boolean::class.javaPrimitiveType || type === Boolean::class.javaObjectType) {
            return field.defaults.booleanDefault
        } else {
            return field.defaults.objectDefault
        }
    }



    fun toJson(
        contentJson: JSONObject,
        descriptor: ModelDescriptor?,
        registry: ModelRegistry
    ): JSONObject? {
        if (descriptor == null) {
            return null
        }
        val fields = descriptor.fields
        // The output is keyed by the descriptor's field-map keys, while values are read from
        // contentJson under each field's name.
        val params: Map<String, Any?> = fields.mapValues { (_, value) ->
            val inputValue = contentJson.opt(value.name)
            if (inputValue == null && value.defaults.defaultType != DefaultType.NONE) {
                val defaultValue = defaultValue(value.javaType, value)
                // inputValue was read before this default was written, so only the final opt at
                // 210 sees the default.
                contentJson.put(value.name, defaultValue)
            }
            val realValue = if (value.type != XBaseModel.a::class && inputValue is JSONObject) {
                // The nested field's type must be registered, because the !! operators require a
                // descriptor for it.
                toJson(inputValue, registry.models[value.type!!.java]!!, registry)
            } else if (value.type != XBaseModel.a::class && inputValue is JSONArray) {
                // Every element of a model-typed array is cast to JSONObject and converted
                // recursively by toJson.
                EnsureRegistry.mapArray(inputValue) { v:Any ->
                    toJson(
                        v as JSONObject,
                        registry.models[value.type!!.java]!!,
                        registry
                    )
                }
            } else {
                contentJson.opt(value.name)
            }
            realValue
        }
        return JSONObject(params)
    }

    /**
     * Used by EnsureRegistry.mapArray to turn each JSONObject element of an array into a proxy of
     * the field's model type; any other element is returned unchanged.
     */
    class ArrayElementMapper(val field: ModelField?, val registry: ModelRegistry) : (Any) -> Any? {
        override fun invoke(item: Any): Any? {
            return if (item is JSONObject) createProxy(field?.type?.java as? Class<out XBaseModel>, item, registry) else item
        }
    }
}
