/*
 * Stand-in for the host framework's TextParser: replaces each ${path} with the context's value at
 * that path.
 */
package uncertain.composite;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextParser {

    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]*)\\}");

    public static String parse(String text, CompositeMap context) {
        Matcher matcher = REFERENCE.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            Object value = context.getObject(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
