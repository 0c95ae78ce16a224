// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: GeneratedComponentManagerHolder as the Hilt_ classes implement it.
package Va;

public interface dramaboxapp extends managers.ComponentManager<Object> {
}
