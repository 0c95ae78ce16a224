// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ServiceComponentBuilder.
package Qa;

public interface l_2 {
    l_2 dramabox(android.app.Service service);

    Object build();
}
