// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: UnsafeCasts.
package Va;

public final class l_2 {
    private l_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T dramabox(Object object) {
        return (T) object;
    }
}
