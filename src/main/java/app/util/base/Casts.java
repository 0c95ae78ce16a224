package app.util.base;

/** Utility for unchecked casts. */
public final class Casts {

    /**
     * There is no runtime check here, so a wrong T fails later at the caller's use site.
     */
    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object o) {
        return (T) o;
    }
}
