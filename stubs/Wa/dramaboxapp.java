// Stands in for a piece of the dependency-injection runtime: Dagger's LazyClassKeyMap.of, which
// Hilt's generated view-model maps go through (the map of bindings a component hands out). Kept
// under its minified name: the real dagger.internal.LazyClassKeyMap (dagger 2.52, in the build)
// takes the map keyed by class names, while AppGraph's keys (viewmodelkeys) are the classes, so
// this one hands out the map as given.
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
