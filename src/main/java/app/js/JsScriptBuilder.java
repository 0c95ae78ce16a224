package app.js;

/** Builds the script that calls a page's JavaScript function with string arguments. */
public final class JsScriptBuilder {
    private JsScriptBuilder() {
    }

    /** "javascript:fn('a','b')": each argument as a quoted JavaScript string (null as ''). */
    public static String build(String function, String... args) {
        StringBuilder sb = new StringBuilder("javascript:").append(function).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) sb.append(',');
                String arg = args[i] == null ? "" : args[i];
                sb.append('\'')
                        .append(arg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"))
                        .append('\'');
            }
        }
        return sb.append(')').toString();
    }
}
