/*
 * Replaces the Api under "api" in the ServiceLocator with a proxy that records each call's name
 * and first argument and returns null. It then calls StreamListPresenter.addFriend(7) and waits on
 * the main looper until that observable delivers. The checks are that exactly one request call
 * with argument 7 was made and that one value reached the subscriber.
 */
package lorriren.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.model.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamListPresenterTest {

    @Test
    public void aFinishedFriendRequestReachesItsSubscriber() throws Exception {
        List<Object> requested = new ArrayList<>();
        ServiceLocator.getInstance().put("api", Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[]{Api.class}, (proxy, method, args) -> {
                    requested.add(method.getName() + " " + args[0]);
                    // Every Api call returns null, so the presenter gets no response object, yet
                    // its observable is still expected to emit once.
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Void> done = new ArrayList<>();

        // as the stream list does once the add-friend dialog is confirmed
        new StreamListPresenter(activity).addFriend(7).subscribe(done::add);
        // Waits up to 200 rounds of 10 ms, idling the main looper each time, for the subscriber to
        // receive its value.
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[request 7]", requested.toString());
        assertEquals(1, done.size());
    }
}
