/*
 * Builds an AssetQuery from PickPhotosViewModel with both a tag id and an album id set, under two
 * pick modes. It checks the fields each resulting query ends up with.
 */
package app.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.AssetQuery;
import support.app.global.AppContextHolder;

/** The pick grid's query: the first id set picks what is shown, the pick mode narrows it. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosViewModelTest {
    @After
    public void forgetGraphs() {
        // Clears the space database so the next test starts without this view model's space.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theTagWinsOverTheAlbumAndASizeRangeKeepsStillsOfThatSize() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        PickPhotosViewModel model = new PickPhotosViewModel(SpaceContext.mySpace());
        model.setTagId(5L);
        model.setAlbumId(7L);
        // SizeRange(10, 100, 20, 200) gives min and max width, then min and max height, as the
        // asserts read them. This mode also excludes videos and sets isGif to FALSE.
        model.setPickQueryFactory(new PickModeHolder(new JsonPolymorphic.SizeRange(10, 100, 20, 200)));

        AssetQuery query = model.createAssetQuery();

        // Tag 5 is in the query even though album 7 was set after it.
        assertEquals(5L, query.tagId);
        assertTrue(query.excludeVideo);
        assertEquals(Boolean.FALSE, query.isGif);
        assertEquals(Integer.valueOf(10), query.assetMinWidth);
        assertEquals(Integer.valueOf(100), query.assetMaxWidth);
        assertEquals(Integer.valueOf(20), query.assetMinHeight);
        assertEquals(Integer.valueOf(200), query.assetMaxHeight);

        // the local-photos-of-my-space mode drops the ids for my space's local stills
        model.setPickQueryFactory(new PickModeHolder(new JsonPolymorphic.EmptyTypeD()));
        query = model.createAssetQuery();
        assertEquals(0L, query.tagId);
        assertEquals(Boolean.TRUE, query.hasLocal);
    }
}
