/*
 * Declares an empty generic marker interface typed by R.
 */
package app.tracking.factory

public interface Marker<R>
