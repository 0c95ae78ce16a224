package app.meta

import java.lang.annotation.Inherited

/**
 * Like [RuntimeMarker], but uses [Inherited], so a subclass of an annotated class
 * is treated as annotated too.
 */
@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
annotation class InheritedRuntimeMarker
