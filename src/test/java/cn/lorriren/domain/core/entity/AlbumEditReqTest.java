/*
 * Checks album edit requests and location merging on plain entities. Each apply returns whether it
 * changed the album, so the same request applied twice returns true, then false.
 */
package cn.lorriren.domain.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumEditReqTest {

    @Test
    public void renameAndCoverChangeTheAlbumAndDescribeIt() {
        Album album = Album.create("Trip", 1L);
        // fromAlbum produces a tag that carries the album's id and the album type.
        Tag tag = Album.fromAlbum(album);
        assertEquals(album.getId(), tag.id);
        assertEquals(Album.TYPE_ALBUM, tag.type);

        AlbumEditReq.AlbumUpdateName rename = new AlbumEditReq.AlbumUpdateName(album.getId(), "Sea");
        assertTrue(rename.apply(album));
        // The second apply of the same name reports no change, while the name stays "Sea".
        assertFalse(rename.apply(album));
        assertEquals("Sea", album.getName());
        assertEquals("Sea", rename.describe().value);

        // A cover change also reports true and stores the given md5 as the cover.
        assertTrue(new AlbumEditReq.AlbumUpdateCover(album.getId(), "md5").apply(album));
        assertEquals("md5", album.getCoverMd5());

        new AlbumEditReq.AlbumDelete(album.getId()).apply(album);
        assertTrue(album.isDeleted());
        assertEquals(Tag.fetchFromCategories(9L).name, "其他");
    }

    @Test
    public void mergedLocationsNameEachPlaceOnce() {
        Location a = new Location("1", "中国", "广东", "深圳", "南山", null, null);
        Location b = new Location("2", "中国", "广东", "广州", "天河", null, null);
        // Both places share country and province, so the merged text names those once and then
        // joins the two cities.
        Location merged = MergeableLocation.Companion.mergeWithTopLevelLocation(a, b);
        assertTrue(merged.formatString().startsWith("中国广东深圳和广州"));
        assertEquals("广州", b.getCorrectCity());
        // The UNKNOWN_LOCATION constant is invalid, while a location with filled fields is valid.
        assertFalse(Location.UNKNOWN_LOCATION.isValid());
        assertTrue(a.isValid());
    }
}
