// Stands in for the page-tracking annotation @Page (com.tracklog.annotation.Page): names the
// analytics page of a screen class.
package com.tracklog.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Page(val name: String = "")
