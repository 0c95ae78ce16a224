package app.util2;

/**
 * Wraps a string; {@link #toString()} returns it followed by this instance's hash code in hex.
 */
public class TaggedString {
    public final String value;
    public String cachedString;

    public TaggedString(String value) {
        this.value = value;
    }
    @Override
    public String toString() {
        // Built on first call and reused afterwards. value is final, so the cached text cannot go
        // stale.
        if (cachedString == null) {
            cachedString = value + " @" + Integer.toHexString(hashCode());
        }
        return cachedString;
    }
}
