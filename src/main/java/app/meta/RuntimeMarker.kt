package app.meta

/**
 * Runtime-retained marker for classes and annotation classes.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
annotation class RuntimeMarker
