package app.util.base;

/** Entry point to expose the generated component. */
public interface ComponentProvider<T> {
    /**
     * Returns the component of type T that the implementer exposes.
     */
    T generatedComponent();
}
