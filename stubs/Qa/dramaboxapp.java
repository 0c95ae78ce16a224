// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ActivityRetainedComponentBuilder.
package Qa;

public interface dramaboxapp {
    dramaboxapp dramabox(Sa.l1_2 savedStateHolder);

    Object build();
}
