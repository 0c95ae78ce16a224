// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: the retained component's lifecycle module.
package Sa;

public final class O_2 {
    private O_2() {
    }

    public static Ma.dramabox_2 dramabox() {
        return new retained.RetainedLifecycleImpl();
    }
}
