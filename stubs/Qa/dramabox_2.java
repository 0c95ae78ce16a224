// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ActivityComponentBuilder.
package Qa;

public interface dramabox_2 {
    dramabox_2 dramabox(android.app.Activity activity);

    Object build();
}
