package lorriren;

import lorriren.util.schema.RouteResult;
import lorriren.util.schema.SchemaKit;

/** Which of the schema kit's routes a link of the app takes. */
public class UrlRoute {
    /** The id of the route that a link matched. */
    public static class UrlRouteMatch {
        public final int code;

        UrlRouteMatch(int code) {
            this.code = code;
        }
    }

    private final SchemaKit schemaKit;

    public UrlRoute(SchemaKit schemaKit) {
        this.schemaKit = schemaKit;
    }

    /** The route whose pattern the link's path matches; null when none does. */
    public UrlRouteMatch match(String url) {
        RouteResult result = schemaKit.match(url);
        return result == null ? null : new UrlRouteMatch(result.id);
    }
}
