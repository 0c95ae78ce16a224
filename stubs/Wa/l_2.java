// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: dagger.internal.Provider.
package Wa;

public interface l_2<T> extends hf.dramabox_2<T> {
}
