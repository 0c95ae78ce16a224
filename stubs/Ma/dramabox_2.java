// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ActivityRetainedLifecycle (the retained component's lifecycle).
package Ma;

public class dramabox_2 extends O_2 {
}
