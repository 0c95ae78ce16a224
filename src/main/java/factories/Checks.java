package factories;

/** Checks on provided values. */
public final class Checks {
    private Checks() {
    }

    /** The value a provides-method returned; a null is an error. */
    public static <T> T checkProvided(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
