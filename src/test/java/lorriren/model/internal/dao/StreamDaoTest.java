/*
 * Round-trips an album stream and the media shared into it through StreamDao on a Robolectric
 * session database: insert, load by id, list entries, query the cover media and delete. The
 * database, session and DAO are built directly from the same two numbers, 40 and 42. The stream's
 * owner and the expected creator are both 42.
 */
package lorriren.model.internal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.UserModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.model.db.session.SessionDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamDaoTest {

    /**
     * Builds a PNG cloud media whose md5 and token come from the id, so id 2 gives md5-2 and
     * token-2, and which repeats generatedAt in three positions.
     */
    private static CloudMedia media(long id, long generatedAt) {
        return new CloudMedia(id, generatedAt, "md5-" + id, Media.FORMAT_PNG, 100L, generatedAt, "", generatedAt,
                0d, 0d, "", 0L, "token-" + id, 0, 0L, false, 10, 20, 0);
    }

    @Test
    public void aStreamAndTheMediaSharedIntoItAreStoredAndListedNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        SessionDb db = new SessionDb(context, 40, 42);
        SessionModel session = new SessionModel(context, new AppModel(context, 40), 42, 40);
        StreamDao dao = new StreamDao(session, new UserModel(null, db), db, 42);

        Stream stream = new Stream(5, Stream.TYPE_ALBUM);
        stream.name = "Trip";
        stream.owner = 42;
        stream.coverMedias = new CloudMedia[]{media(1, 1000L)};
        dao.insert(stream);
        // Media 1 and 2 are shared into stream 5 with 3000; the cover query below expects two
        // rows, with media 2, the larger generatedAt, first.
        dao.insertMedia(5, 3000L, Arrays.asList(media(1, 1000L), media(2, 2000L)));

        assertEquals("Trip", dao.load(5).name);
        Stream loaded = dao.queryAllStreamEntryList().get(0);
        assertEquals(Media.FORMAT_PNG, loaded.coverMedias[0].format);
        assertEquals("token-1", loaded.coverMedias[0].token);
        List<StreamMedia> cover = dao.queryCover(5);
        assertEquals(2, cover.size());
        assertEquals(2, cover.get(0).mediaId);
        // No creator is passed to insertMedia, yet each row's creator equals the 42 the DAO was
        // built with.
        assertEquals(42, cover.get(0).creator);

        dao.delete(Collections.singletonList(5L));
        assertNull(dao.load(5));
        db.close();
    }
}
