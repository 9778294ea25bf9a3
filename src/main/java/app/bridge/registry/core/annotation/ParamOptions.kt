package app.bridge.registry.core.annotation

/** The values an enum parameter may take. */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamOptions(val option: Array<String>)
