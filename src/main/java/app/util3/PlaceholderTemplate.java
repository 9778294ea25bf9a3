/*
 * Keeps a template string and collects the distinct <word> tokens found in it. The tokens are
 * collected only at construction, so a later change to template leaves placeholders stale, and a
 * null template throws inside matcher.
 */
package app.util3;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderTemplate {
    public static final Pattern placeholderPattern = Pattern.compile("<(\\w+)>");
    public String template;
    public final Set<String> placeholders;

    public PlaceholderTemplate(String template) {
        this.template = template;
        this.placeholders = new HashSet<>();
        Matcher matcher = placeholderPattern.matcher(template);
        while (matcher.find()) {
            // group() keeps the angle brackets, so "Hi <name> <name>" yields just {"<name>"}.
            String placeholder = matcher.group();
            placeholders.add(placeholder);
        }
    }
}
