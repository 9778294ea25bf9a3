/*
 * Writes three FaceInfo rows through FaceRepositoryImpl on a worker thread, two of them with face
 * id 1 for asset "a", and reads asset "a" back through FaceLoader. One face comes back, carrying
 * the later feature {4, 5}, the region's right edge of 0.5 and the quality of 0.75 set by the
 * helper. A direct getFace2 call for face 2 throws IllegalStateException.
 */
package app.cvinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.vision.face.entity.FaceRect;
import app.cv.service.FaceLoader;
import app.pelnelia.FaceFeature;
import app.pelnelia.FaceInfo;
import app.pelnelia.FaceQuality;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class FaceRepositoryImplTest {

    /**
     * The feature values vary per call, while the region and the quality of 0.75 are fixed. The
     * second FaceRect.create argument, 0.5, is what the test later reads as region.right.
     */
    private static FaceInfo face(long faceId, String assetId, float... feature) {
        FaceFeature faceFeature = new FaceFeature();
        faceFeature.data = feature;
        FaceQuality quality = new FaceQuality();
        quality.quality = 0.75f;
        FaceInfo face = FaceInfo.create(assetId, faceFeature, FaceRect.create(0.1f, 0.5f, 0.2f, 0.6f), 0, 0f, 0f, 0f,
                quality);
        face.faceId = faceId;
        return face;
    }

    @Test
    public void facesFoundInAnAssetAreLoadedBackWithTheirFeatureAndRegion() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        try {
            FaceRepositoryImpl faces = new FaceRepositoryImpl(db);
            FaceLoader loader = new FaceLoader(faces);
            // Room refuses the main thread, where Robolectric runs the test, so the write goes to a worker.
            ExecutorService worker = Executors.newSingleThreadExecutor();
            // Face 1 is written twice in one batch, and the second copy, with feature {4, 5}, is
            // the one read back. get() blocks until the write finishes, so the read below cannot
            // run ahead of it.
            worker.submit(() -> faces.upsert(Arrays.asList(face(1L, "a", 1f, 2f), face(2L, "b", 3f),
                    face(1L, "a", 4f, 5f)))).get();
            // Lets the worker thread end once the submitted write is done.
            worker.shutdown();
            // blockingFirst takes the first list the loader emits for asset "a"; face 2 belongs to
            // "b" and is not in it.
            List<FaceInfo> loaded = loader.loadFaces("a").blockingFirst();
            assertEquals(1, loaded.size());
            assertArrayEquals(new float[]{4f, 5f}, loaded.get(0).feature.data, 0f);
            assertEquals(0.5f, loaded.get(0).region.right, 0f);
            assertEquals(0.75f, loaded.get(0).faceQuality.quality, 0f);
            // getFace2 is called directly on the test's main thread, and there it throws
            // IllegalStateException even though face 2 is stored.
            assertThrows(IllegalStateException.class, () -> faces.getFace2(2L));
        } finally {
            db.close();
        }
    }
}
