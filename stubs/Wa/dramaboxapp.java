// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: the map of bindings a component hands out (the map as given).
package Wa;

import java.util.Map;

public final class dramaboxapp {
    private dramaboxapp() {
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> dramabox(Map<?, ?> map) {
        return (Map<K, V>) map;
    }
}
