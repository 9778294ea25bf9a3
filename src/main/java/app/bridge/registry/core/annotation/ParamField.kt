package app.bridge.registry.core.annotation

/**
 * A parameter's getter: the key the page's call carries it under, and whether the call must carry it.
 */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamField(
    val keyPath: String,
    val isGetter: Boolean = true,
    val required: Boolean = false,
    val isEnum: Boolean = false
)
