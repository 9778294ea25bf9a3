/*
 * A proxy Api records the first argument of each call and answers with tag 9. One local item is
 * tagged 9 through a CV result, but the library holds no row for that tag. loadTags(true) must
 * emit twice, first the empty list from the library and then the fetched tag, asking the Api once
 * for [9]. A second load must use the stored tag and ask nothing more.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.model.api.Api;
import lorriren.model.api.response.NTag;
import lorriren.model.api.response.NTagsResponse;
import lorriren.model.data.CV;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Tag;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagModelTest {

    @Test
    public void tagsUnknownToTheLibraryAreAskedForOnceAndKept() {
        List<Object> asked = new ArrayList<>();
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class[]{Api.class},
                (proxy, method, args) -> {
                    asked.add(args[0]);
                    NTag tag = new NTag();
                    tag.id = 9;
                    tag.type = 1;
                    tag.name = "beach";
                    tag.displayName = "Beach";
                    NTagsResponse response = new NTagsResponse();
                    response.data = new NTag[]{tag};
                    return response;
                });
        // Same setup pattern as the other model tests, but with 43 as the third argument.
        SessionDb db = new SessionDb(RuntimeEnvironment.getApplication(), 40, 43);
        LibDao dao = new LibDao(db);
        LibModel lib = new LibModel(dao);
        lib.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(1, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0)));
        CV cv = new CV();
        cv.tags = new long[]{9};
        lib.saveLocalMediaCVResult(1, cv);
        TagModel tags = new TagModel(dao, api);

        List<List<Tag>> emitted = tags.loadTags(true).toList().toBlocking().single();
        // The first emission is empty because tag 9 is referenced but unknown locally; the second
        // holds the tag built from the answer.
        assertEquals(Arrays.asList(Collections.emptyList(), Collections.singletonList(new Tag(9, 1, "beach", "Beach"))), emitted);
        // One request, and its argument is the id list [9].
        assertEquals(Collections.singletonList(Collections.singletonList(9L)), asked);

        // last() blocks until the load completes, so every emission, and any request it makes, has
        // happened.
        tags.loadTags(true).toBlocking().last();
        assertEquals(1, asked.size());
        // The fetched tag's display name can now be read straight from the model.
        assertEquals("Beach", tags.queryTag(9).displayName);
        db.close();
    }
}
