// Stands in for TheRouter's @Autowired (com.therouter.router.Autowired). Marks a field filled from
// the route's extras; the generated *__TheRouter__Autowired classes do the filling.
package com.therouter.router

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
annotation class Autowired(
    val name: String = "",
    val required: Boolean = false,
    val description: String = ""
)
