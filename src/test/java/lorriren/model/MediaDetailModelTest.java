/*
 * A proxy Api counts its calls and answers with a JSON object that carries two exif fields.
 * loadExifInfo is called twice for the same cloud media: the first call fetches and parses the
 * answer, and the second must return the same values without calling the Api again. Both databases
 * are closed at the end.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import lorriren.model.api.Api;
import lorriren.model.api.response.NJsonObjectString;
import lorriren.model.api.response.NMediaInfoResponse;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.db.app.AppDb;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailModelTest {

    @Test
    public void cloudMediaDetailsAreFetchedOnceThenReadFromTheAppDatabase() {
        AtomicInteger calls = new AtomicInteger();
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class[]{Api.class},
                (proxy, method, args) -> {
                    calls.incrementAndGet();
                    NMediaInfoResponse response = new NMediaInfoResponse();
                    // The JSON string is what loadExifInfo parses into its make and iso fields.
                    response.data = new NJsonObjectString("{\"make\":\"Leica\",\"iso\":200}");
                    return response;
                });
        AppDb appDb = new AppDb(RuntimeEnvironment.getApplication(), 1);
        SessionDb sessionDb = new SessionDb(RuntimeEnvironment.getApplication(), 40, 42);
        MediaDetailModel model = new MediaDetailModel(appDb, new LibDao(sessionDb), api);
        CloudMedia media = new CloudMedia(7, 1000, "md5", Media.FORMAT_JPG, 10, 1000, null, 1000, 0, 0,
                null, 0, "token", 0, 0, false, 0, 0, 0);

        // loadExifInfo returns its result directly, so each call has finished before the assertion
        // reads it.
        assertEquals("Leica", model.loadExifInfo(media).make);
        assertEquals(200, model.loadExifInfo(media).iso);
        // One request in all: the second read was served without the Api.
        assertEquals(1, calls.get());
        appDb.close();
        sessionDb.close();
    }
}
