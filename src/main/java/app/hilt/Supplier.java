/*
 * One-method source of an object; LazyComponentManager calls it to create its component on demand.
 */
package app.hilt;

public interface Supplier {
   Object get();
}
