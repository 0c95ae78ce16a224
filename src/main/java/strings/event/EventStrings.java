package strings.event;

/**
 * Held strings (opaque values).
 */
public class EventStrings {
    public static String EVENT_NAME = "EVENT_NAME";
}
