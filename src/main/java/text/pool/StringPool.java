package text.pool;

/**
 * Held strings of the route code: extra keys shared by the navigator and the autowired injectors.
 */
public class StringPool {
    public static String triggerTimeKey = "triggerTimeKey";
}
