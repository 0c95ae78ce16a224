/*
 * Shared cache-control directive constants, each wrapping one directive token so callers reuse
 * these instances instead of building new ones.
 */
package Yd

import http.CacheControlDirective

object CacheControl {
    val NO_STORE         = CacheControlDirective("no-store")
    val NO_CACHE         = CacheControlDirective("no-cache")
    val PRIVATE          = CacheControlDirective("private")
    val ONLY_IF_CACHED   = CacheControlDirective("only-if-cached")
    val MUST_REVALIDATE  = CacheControlDirective("must-revalidate")
}
