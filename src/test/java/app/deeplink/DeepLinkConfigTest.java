/*
 * Swaps the SpaceNavigator behind SpaceNavigatorProxy for a dynamic proxy that records each call,
 * then invokes DeepLinkConfig handlers with an activity and a parameter map. The record shows
 * which navigator method each link calls and with which arguments. The delegate is cleared after
 * each test so that no recording proxy carries over into other tests.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkConfigTest {
    /**
     * Filled by the proxy lambdas; JUnit makes a new test instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> opened = new ArrayList<>();

    @After
    public void forgetNavigator() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    @Test
    public void linksOpenTheirScreensThroughTheNavigator() {
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    // Records the method name and every argument but the first. For example, a
                    // call with arguments (x, 3, 0) is recorded as "openMainTab [3, 0]".
                    opened.add(method.getName() + " " + Arrays.asList(args).subList(1, args.length));
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        DeepLinkConfig.homeShareSpacesHandler.invoke(activity, Collections.emptyMap());
        DeepLinkConfig.spaceMsgListHandler.invoke(activity, Collections.singletonMap("space_id", "42"));
        // With no activity id this handler makes no navigator call, which is why the expected
        // record has only two entries.
        DeepLinkConfig.spaceActivityHandler.invoke(activity, Collections.singletonMap("space_id", "42")); // no activity id

        assertEquals("[openMainTab [3, 0], openSpaceMsgList [42]]", opened.toString());
    }

    @Test
    public void aSpaceLinkWithoutANumberOpensNothing() {
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    opened.add(method.getName());
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // An empty space_id is not a number, so no navigator method is called at all.
        DeepLinkConfig.spaceHandler.invoke(activity, Collections.singletonMap("space_id", ""));

        assertEquals("[]", opened.toString());
    }
}
