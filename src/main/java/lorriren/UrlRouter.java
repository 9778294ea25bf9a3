package lorriren;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Dispatches the app's links ("lorriren://...", its web pages) to handlers: a url that starts with one of the
 * router's prefixes has the rest of its path matched against the registries of the routes whose condition
 * holds, in the order they were added.
 */
public class UrlRouter {
    /** Whether a route is open now. */
    public interface Condition {
        boolean isOpen();
    }

    /** Told where a routed tap came from, once its url was handled. */
    public interface RouteCallback {
        void onRouted(String position, boolean hasRelatedPeople);
    }

    private final List<String> prefixes;
    private final List<Condition> conditions;
    private final List<UrlHandlerRegistry> registries;

    private UrlRouter(Builder builder) {
        this.prefixes = new ArrayList<>(builder.prefixes);
        this.conditions = new ArrayList<>(builder.conditions);
        this.registries = new ArrayList<>(builder.registries);
    }

    /** Hands the url to the first handler whose pattern its path matches; false when none took it. */
    public boolean handleUrl(Context context, String url) {
        if (url == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (!url.startsWith(prefix)) {
                continue;
            }
            String rest = url.substring(prefix.length());
            int query = rest.indexOf('?');
            String path = query < 0 ? rest : rest.substring(0, query);
            for (int i = 0; i < registries.size(); i++) {
                if (!conditions.get(i).isOpen()) {
                    continue;
                }
                Map.Entry<Matcher, UrlHandler> found = registries.get(i).find(path);
                if (found != null && found.getValue().handle(context, url, new UrlParams(Uri.parse(url), found.getKey()))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /** A router whose urls the schema kit handles. */
    public static UrlRouter of(lorriren.util.schema.SchemaKit schemaKit) {
        return new UrlRouter(new Builder()) {
            @Override
            public boolean handleUrl(Context context, String url) {
                return schemaKit.action(context, url);
            }
        };
    }

    public boolean handle(Context context, String url) {
        return handleUrl(context, url);
    }

    /** Handles the url of a tap and reports it with the tap's place. */
    public boolean route(Context context, String url, StatParams params) {
        return route(context, url, params, null);
    }

    public boolean route(Context context, String url, StatParams params, RouteCallback callback) {
        boolean handled = handleUrl(context, url);
        Analytics2.logEvent("route", params.source, params.position, params.statKey, handled);
        if (handled && callback != null) {
            callback.onRouted(params.position, params.hasRelatedPeople);
        }
        return handled;
    }

    public void route(Context context, String url, SchemaExtra extra) {
        open(context, url, extra);
    }

    /** Handles the url, or else opens it as a view intent that carries where it was opened from as "extra.schema". */
    public void open(Context context, String url, SchemaExtra extra) {
        if (handleUrl(context, url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra.schema", extra);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Builder {
        private final List<String> prefixes = new ArrayList<>();
        private final List<Condition> conditions = new ArrayList<>();
        private final List<UrlHandlerRegistry> registries = new ArrayList<>();

        public Builder addPrefix(String prefix) {
            prefixes.add(prefix);
            return this;
        }

        public Builder addRoute(Condition condition, UrlHandlerRegistry registry) {
            conditions.add(condition);
            registries.add(registry);
            return this;
        }

        public UrlRouter build() {
            return new UrlRouter(this);
        }
    }
}
