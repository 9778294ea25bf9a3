/*
 * Builds a UrlRouter that strips either of two prefixes from a URL and hands the rest to a route.
 * A supplier switches the route on or off, and its registry matches the path against regular
 * expressions. Handlers receive capture groups under their numbers and query parameters under
 * their names. handleUrl returns whether a handler ran, and open falls back to a VIEW intent
 * carrying a SchemaExtra.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private final List<String> handled = new ArrayList<>();
    /**
     * The route's lambda reads this field each time it is asked, so setting it to false closes the
     * route.
     */
    private boolean routeOpen = true;

    /**
     * Built anew for each call; handlers append "group 1,tab" to handled.
     */
    private UrlRouter router() {
        return new UrlRouter.Builder()
                .addPrefix("https://lorriren.cn")
                .addPrefix("lorriren:/")
                .addRoute(() -> routeOpen, new UrlHandlerRegistry.Builder()
                        .register("^/streams/(\\w+)$", (context, url, params) -> handled.add(params.get("1") + "," + params.get("tab")))
                        .build())
                .build();
    }

    @Test
    public void dispatchesTheMatchingPathWithItsGroupsAndQuery() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The custom-scheme prefix ends in a single slash, so stripping it leaves "/streams/42".
        // Group 1 is "42", and the query supplies tab "messages".
        assertTrue(router().handleUrl(activity, "lorriren://streams/42?tab=messages"));
        assertTrue(router().handleUrl(activity, "https://lorriren.cn/streams/7"));
        // The second URL has no query, so tab is null and prints as "null".
        assertEquals(List.of("42,messages", "7,null"), handled);

        // Another host, an unknown path and a closed route are left alone.
        assertFalse(router().handleUrl(activity, "https://example.com/streams/42"));
        // The pattern is anchored with $ and \w does not match '/', so an extra path segment fails
        // to match.
        assertFalse(router().handleUrl(activity, "lorriren://streams/42/settings"));
        routeOpen = false;
        assertFalse(router().handleUrl(activity, "lorriren://streams/42"));
    }

    @Test
    public void opensAnUnhandledUrlAsAViewIntentWithItsSchema() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // No pattern matches this path, so open starts a VIEW intent instead of calling a handler.
        router().open(activity, "lorriren://free-space", new SchemaExtra("hint", "k1"));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("lorriren://free-space", started.getDataString());
        // The SchemaExtra travels under the key "extra.schema" and keeps its source.
        SchemaExtra schema = started.getParcelableExtra("extra.schema");
        assertEquals("hint", schema.source);
        assertTrue(handled.isEmpty());
    }
}
