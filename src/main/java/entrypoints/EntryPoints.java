package entrypoints;

import dagger.hilt.internal.GeneratedComponentManager;

/** A component (or the owner of one) seen as one of its entry-point interfaces. */
public final class EntryPoints {
    private EntryPoints() {
    }

    public static <T> T get(Object component, Class<T> entryPoint) {
        Object c = component instanceof GeneratedComponentManager ? ((GeneratedComponentManager<?>) component).generatedComponent() : component;
        return entryPoint.cast(c);
    }
}
