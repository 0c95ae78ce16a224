// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: FragmentComponentBuilder.
package Qa;

public interface O_2 {
    O_2 dramabox(androidx.fragment.app.Fragment fragment);

    Object build();
}
