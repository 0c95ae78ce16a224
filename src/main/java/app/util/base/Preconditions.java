package app.util.base;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 */
public final class Preconditions {

    /**
     * A failure throws IllegalStateException, not IllegalArgumentException, and the message is
     * formatted only then.
     */
    public static void checkArgument(boolean b, String message, Object... param) {
        if (!b) {
            throw new IllegalStateException(String.format(message, param));
        }
    }

    /**
     * Returns the argument so it can be checked inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
