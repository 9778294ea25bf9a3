/*
 * A dynamic proxy stands in for Api: it logs each call's method name and first two arguments and
 * answers with an empty NResponse. removeFaces runs on a daemon thread joined for at most five
 * seconds, so a call that never returns fails the test instead of hanging the run. Exactly one
 * hidePeople call must be made, with the id list [5] and 1 as its second argument when false is
 * passed.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.model.api.Api;
import lorriren.model.api.response.NResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hiding a person from a photo's tags. */
@RunWith(RobolectricTestRunner.class)
public class FaceModelTest {

    @Test
    public void removingAPersonHidesItOnTheServerAndReturns() throws Exception {
        List<String> calls = new ArrayList<>();
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    // args[0] is the id list, which prints as [5].
                    calls.add(method.getName() + " " + args[0] + ":" + args[1]);
                    return new NResponse();
                });
        FaceModel model = new FaceModel(api);

        Thread removal = new Thread(() -> model.removeFaces(Collections.singletonList(5L), false));
        // A daemon thread cannot keep the test JVM alive if removeFaces blocks.
        removal.setDaemon(true);
        removal.start();
        removal.join(5000);

        // A thread still alive after the join means removeFaces did not return within five
        // seconds.
        assertFalse(removal.isAlive());
        assertEquals(Collections.singletonList("hidePeople [5]:1"), calls);
    }
}
