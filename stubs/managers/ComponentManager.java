// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: GeneratedComponentManager (the application, an activity or a fragment that owns a component).
package managers;

public interface ComponentManager<T> {
    T generatedComponent();
}
