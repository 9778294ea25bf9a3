package app.bridge.registry.core.annotation

/** Marks a bridge method's result interface. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ResultModel
