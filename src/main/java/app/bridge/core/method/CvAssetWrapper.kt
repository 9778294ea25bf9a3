package app.bridge.core.method

import app.bridge.core.BridgeMethod
import app.bridge.registry.core.BridgeContext
import app.bridge.registry.core.annotation.ParamField
import app.bridge.registry.core.annotation.ParamOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type

/**
 * A method that pages call by name through the web bridge: P is its parameter interface, whose
 * getters read the call's parameters by their keys; R its result. Its name and access come from
 * the subclass that each family of methods declares them in.
 */
abstract class CvAssetWrapper<P : XBaseParamModel, R> : BridgeMethod {

    abstract fun handle(bridgeContext: BridgeContext, model: P, block: CompletionBlock)

    /**
     * Answers a page's call: a required parameter missing or an enum value not among its options
     * fails with [INVALID_PARAM]; else [handle] runs on the parameters.
     */
    fun call(bridgeContext: BridgeContext, params: Map<String, Any?>, block: CompletionBlock) {
        val model = paramModelClass()
        for (getter in model.methods) {
            val field = getter.getAnnotation(ParamField::class.java) ?: continue
            val value = params[field.keyPath]
            if (value == null) {
                if (field.required) {
                    block.onFailure(INVALID_PARAM, "${field.keyPath} is required")
                    return
                }
                continue
            }
            val options = getter.getAnnotation(ParamOptions::class.java)
            if (options != null && value !in options.option) {
                block.onFailure(INVALID_PARAM, "${field.keyPath} must be one of ${options.option.joinToString()}")
                return
            }
        }
        val handler = InvocationHandler { _, method, _ ->
            if (method.name == "toString") params.toString()
            else method.getAnnotation(ParamField::class.java)?.let { params[it.keyPath] }
        }
        @Suppress("UNCHECKED_CAST")
        handle(bridgeContext, Proxy.newProxyInstance(model.classLoader, arrayOf(model), handler) as P, block)
    }

    private fun paramModelClass(): Class<*> {
        // The first superclass that names a class (not a type variable) for P.
        var type: Type = javaClass.genericSuperclass
        while (!(type is ParameterizedType && type.actualTypeArguments[0] is Class<*>)) {
            type = ((type as? ParameterizedType)?.rawType ?: type) as Class<*>
            type = type.genericSuperclass
        }
        return (type as ParameterizedType).actualTypeArguments[0] as Class<*>
    }

    companion object {
        const val NOT_FOUND = -2
        const val INVALID_PARAM = -3
    }
}
