/*
 * Tests the invite page's WeChat share. Once its rows load, the first row is WeChat. Tapping it
 * fetches the stream's invite code from a local StreamApiServer and sends WeChat a message whose
 * description holds that code. setUp signs in user 5, stores stream 42, and uses reflection to
 * replace the private api field of the WeixinKit singleton with a proxy that records every
 * sendReq. tearDown ends the activities, stops the server, and restores both the Api bean and the
 * original WeChat api. The tests cover returning to the stream after sharing, sharing from the
 * settings with the code kept, and a server refusal.
 */
package lorriren.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.StreamNavigator;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;
import tc.lorriren.wxapi.WeixinKit;

@RunWith(RobolectricTestRunner.class)
public class StreamInviteActivityTest {
    /**
     * The server's success reply, carrying invite code K7Q2, which the tests then look for in the
     * WeChat message description.
     */
    private static final String CODE = "{\"code\":0,\"data\":{\"code\":\"K7Q2\",\"token\":\"tk\",\"longurl\":\"http://long/K7Q2\"}}";

    /**
     * Collects each request the page sends to WeChat, in the order it was sent.
     */
    private final List<SendMessageToWX.Req> sentToWechat = new ArrayList<>();
    private Object api;
    private Field wechatField;
    private Object wechat;
    private StreamApiServer server;
    private ActivityController<StreamInviteActivity> controller;
    private ActivityController<StreamActivity> stream;

    /** The user (5) signed in with the stored stream 42, and WeChat installed, keeping what the app sends it. */
    @Before
    public void setUp() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        api = app.getBean(BeanKeys.BEAN_API);
        Stream stream = new Stream(42, Stream.TYPE_ALBUM);
        stream.name = "Trip";
        ((StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));
        // The field is private, so it is made accessible before it is read and swapped.
        wechatField = WeixinKit.class.getDeclaredField("api");
        wechatField.setAccessible(true);
        wechat = wechatField.get(WeixinKit.getInstance());
        wechatField.set(WeixinKit.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sentToWechat.add((SendMessageToWX.Req) args[0]);
                    }
                    // Every boolean method answers true, so checks made through this api succeed.
                    // All other methods return null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (stream != null) {
            stream.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        // Restored unconditionally, because setUp always saved it.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
        wechatField.set(WeixinKit.getInstance(), wechat);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The invite page as the stream page opens it (from page 0) or its settings (2). */
    private StreamInviteActivity open(int fromPage) {
        App app = App.getInstance();
        StreamNavigator.shareToFriends(app, 42, fromPage);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StreamInviteActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(StreamInviteActivity.class, intent).setup();
        return controller.get();
    }

    /** The invite page as the stream page opens it when the stream is opened to be shared. */
    private StreamInviteActivity openFromTheStream() {
        App app = App.getInstance();
        StreamNavigator.openStream(app, 42, true, false, true);
        // Opening the stream to be shared, with a last argument of true, makes the stream page
        // itself start the invite page. That invite page is read below as the next started
        // activity, with page 0 as where it came from.
        stream = Robolectric.buildActivity(StreamActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StreamInviteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("stream_invite_from_page", -1));
        controller = Robolectric.buildActivity(StreamInviteActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps the WeChat row, the first the list shows once the friends are loaded. */
    private static void tapWechat(StreamInviteActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for the rows, then lays the list out at 1080 by 1920 so that a view holder exists
        // at position 0 to click.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void wechatGetsTheStreamsInviteCodeAndTheStreamOpensOnReturn() throws Exception {
        // The server answers the code request with CODE and answers the stream's activity request
        // with an empty list.
        server = new StreamApiServer(200, CODE).reply("/streams/42/activities", "{\"code\":0,\"data\":[]}");
        StreamInviteActivity activity = openFromTheStream();

        tapWechat(activity);
        idleUntil(() -> !sentToWechat.isEmpty());

        assertEquals(1, sentToWechat.size());
        assertTrue(sentToWechat.get(0).message.title.contains("Trip"));
        assertTrue(sentToWechat.get(0).message.description.contains("K7Q2"));
        // Shared from the stream page (page 0), the invite page stays open after sending. When it
        // resumes, as on returning from WeChat, it starts the stream's page with stream_id 42 and
        // then finishes.
        assertFalse(activity.isFinishing());
        controller.pause().resume();
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(42L, feed.getLongExtra("stream_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromTheSettingsTheShareClosesThePageAndTheCodeIsAskedOnce() throws Exception {
        server = new StreamApiServer(200, CODE);
        StreamInviteActivity activity = open(2);

        tapWechat(activity);
        idleUntil(() -> !sentToWechat.isEmpty());
        // Opened from the settings (page 2), the invite page finishes as soon as the message is
        // sent.
        assertTrue(activity.isFinishing());

        // With the server stopped, the second tap can only take the code from the first answer.
        // The second message still carrying K7Q2 shows the code was requested once.
        server.stop();
        tapWechat(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sentToWechat.size());
        assertTrue(sentToWechat.get(1).message.description.contains("K7Q2"));
    }

    @Test
    public void aCodeTheServerRefusesSendsNothingAndSaysSo() throws Exception {
        // A 500 status makes the invite-code request fail.
        server = new StreamApiServer(500, "{}");
        StreamInviteActivity activity = open(0);

        tapWechat(activity);
        String failed = activity.getString(R.string.contacts_toast_getInviteInfoFailed);
        idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue(sentToWechat.isEmpty());
        // After a failure, coming back to the page opens nothing and leaves the page open.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
