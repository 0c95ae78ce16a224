// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: javax.inject.Provider.
package hf;

public interface dramabox_2<T> {
    T get();
}
