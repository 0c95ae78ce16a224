// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: Preconditions.checkState.
package Va;

public final class O_2 {
    private O_2() {
    }

    public static void O(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
