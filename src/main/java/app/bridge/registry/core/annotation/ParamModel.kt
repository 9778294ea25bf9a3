package app.bridge.registry.core.annotation

/** Marks a bridge method's parameter interface. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamModel
