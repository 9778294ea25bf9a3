package lorriren;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The handlers of a router's route, each under a regular expression of the url's path; the first that matches wins. */
public class UrlHandlerRegistry {
    private final Map<Pattern, UrlHandler> handlers;

    private UrlHandlerRegistry(Map<Pattern, UrlHandler> handlers) {
        this.handlers = handlers;
    }

    /** The matcher and handler of the first pattern the path matches, or null. */
    Map.Entry<Matcher, UrlHandler> find(String path) {
        for (Map.Entry<Pattern, UrlHandler> entry : handlers.entrySet()) {
            Matcher matcher = entry.getKey().matcher(path);
            if (matcher.find()) {
                return new java.util.AbstractMap.SimpleEntry<>(matcher, entry.getValue());
            }
        }
        return null;
    }

    public static class Builder {
        private final Map<Pattern, UrlHandler> handlers = new LinkedHashMap<>();

        public Builder register(String pathPattern, UrlHandler handler) {
            handlers.put(Pattern.compile(pathPattern), handler);
            return this;
        }

        public UrlHandlerRegistry build() {
            return new UrlHandlerRegistry(new LinkedHashMap<>(handlers));
        }
    }
}
