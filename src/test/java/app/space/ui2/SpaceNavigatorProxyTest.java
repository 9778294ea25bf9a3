/*
 * Checks the SpaceNavigatorProxy singleton with and without a delegate. With a delegate set, it
 * forwards calls to it. With none set, openRealNameVerify is dropped, while openIntentInSpace
 * still starts the intent on the wrapper's context with the space under "space_context". A dynamic
 * proxy stands in for the delegate and records each call as its method name and second argument.
 */
package app.space.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.SpaceContext;

@RunWith(RobolectricTestRunner.class)
public class SpaceNavigatorProxyTest {

    @Test
    public void forwardsToTheNavigatorSetAndDropsCallsWhileNoneIs() {
        List<String> calls = new ArrayList<>();
        SpaceNavigator recorder = (SpaceNavigator) Proxy.newProxyInstance(SpaceNavigator.class.getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + ":" + args[1]);
                    return null;
                });
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the delegate first makes the "dropped" call run with no delegate, so the
        // recorder must never see it.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        SpaceNavigatorProxy.INSTANCE.openRealNameVerify(context, "dropped");
        SpaceNavigatorProxy.INSTANCE.setDelegate(recorder);
        try {
            SpaceNavigatorProxy.INSTANCE.openRealNameVerify(context, "home");
        } finally {
            // The proxy is a shared singleton, so the delegate is reset even if the call throws;
            // this keeps the recorder out of later tests.
            SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        }
        assertEquals(Collections.singletonList("openRealNameVerify:home"), calls);
    }

    @Test
    public void startsTheIntentWithItsSpaceWithNoNavigatorSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpaceContext space = new SpaceContext(7L, 1L, SpaceContext.SpaceType.SHARE);
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        SpaceNavigatorProxy.INSTANCE.openIntentInSpace(new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public SpaceContext getSpaceContext() {
                return space;
            }
        }, new Intent("app.space.OPEN"));
        // With no navigator set, the proxy itself must have started the intent on the activity, so
        // Robolectric's shadow reports it as the next started activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("app.space.OPEN", started.getAction());
        // Compares the space by SpaceContext equality against the extra read back from the started
        // intent.
        assertEquals(space, started.getSerializableExtra("space_context"));
    }
}
