/*
 * Plain mutable record of one route entry with no behavior; every field can be reassigned.
 */
package app.router

class RouteConfig(var type: String, var key: String, var order: Int,
                  var args: String, var className: String, var fieldName: String,
                  var enabled: Boolean, var description: String)
