// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: dagger.internal.Preconditions.
package Wa;

public final class O_2 {
    private O_2() {
    }

    /** checkNotNull: the reference, or a NullPointerException. */
    public static <T> T dramaboxapp(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** checkBuilderRequirement: a builder input that was never set. */
    public static <T> void dramabox(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }
}
