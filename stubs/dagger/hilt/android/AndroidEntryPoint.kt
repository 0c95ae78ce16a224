// Stands in for Hilt's @AndroidEntryPoint (dagger.hilt.android.AndroidEntryPoint; no annotation
// processing here). A plain marker: the class's Hilt_ base and AppGraph do the injection.
package dagger.hilt.android

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class AndroidEntryPoint(val value: KClass<*> = Any::class)
