package strings.operation;

/**
 * Held strings (opaque values).
 */
public class OperationStrings {
    public static String ACT_TYPE = "ACT_TYPE";
}
