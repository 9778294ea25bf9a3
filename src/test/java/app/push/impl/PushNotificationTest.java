/*
 * Runs DefaultNotificationDecorator on a fresh Notification under a chosen ringer mode and checks
 * the sound and vibration it sets. Notification.DEFAULT_SOUND is 1 and DEFAULT_VIBRATE is 2. With
 * the ringer normal a body asking for both gets defaults 3 and keeps the body's sound URI, while a
 * silent ringer leaves only 1. The second test checks that ImageLoaderImpl passes the address to
 * its downloader and returns the downloader's bitmap.
 */
package app.push.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;

import com.bytedance.android.service.manager.push.notification.NotificationBody;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notify.context.AppContextHolder;
import app.pushsdk.image.ImageRequest;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification decorate(int ringerMode, NotificationBody body) {
        // The shared config gets the application as its context before each run.
        AppContextHolder.getInstance().getConfig().params.context = app;
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
        DefaultNotificationDecorator decorator = new DefaultNotificationDecorator();
        // A fresh notification per call keeps the silent case from inheriting the normal case's
        // flags.
        Notification notification = new Notification();
        decorator.decorate(app, notification, body);
        return notification;
    }

    @Test
    public void aPushRingsAndVibratesAsItsMessageSaysButASilentPhoneDoesNotVibrate() {
        NotificationBody body = new NotificationBody();
        body.useSound = true;
        body.useVibrator = true;
        body.sound = Uri.parse("android.resource://tc.lorriren/raw/ding");

        Notification normal = decorate(AudioManager.RINGER_MODE_NORMAL, body);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, normal.defaults);
        assertSame(body.sound, normal.sound);

        Notification silent = decorate(AudioManager.RINGER_MODE_SILENT, body);
        assertEquals(Notification.DEFAULT_SOUND, silent.defaults);
    }

    @Test
    public void aPushPictureIsAskedForByItsAddressAtItsOwnSize() {
        List<ImageRequest> requests = new ArrayList<>();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageLoaderImpl loader = new ImageLoaderImpl();
        // The downloader is replaced by a lambda that records each request and returns a fixed 4
        // by 4 bitmap.
        loader.downloader = request -> {
            requests.add(request);
            return picture;
        };

        assertSame(picture, loader.loadBitmap("https://example.com/push.png"));
        assertEquals(Uri.parse("https://example.com/push.png"), requests.get(0).uri);
        // Width 0 is what the test takes to mean the picture's own size rather than a fixed target
        // width.
        assertEquals(0, requests.get(0).width);
    }
}
