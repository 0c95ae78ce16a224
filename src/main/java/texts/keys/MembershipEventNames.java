package texts.keys;

/**
 * Held strings (opaque values).
 */
public class MembershipEventNames {
    public static String EVENT_ID_KEY = "EVENT_ID_KEY";
}
