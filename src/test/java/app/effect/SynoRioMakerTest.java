/*
 * Builds a SynoRioMaker over the app's cache directory, with folders for transformed photos,
 * workspace, output and template packages, and prepares it with a square aspect-fill template. The
 * tests check three cases. A readable photo is cut to 1080x1080 while a missing one is dropped.
 * When no photo is readable, prepare2 returns -1 and the editor's play also returns -1. A failed
 * prepare after a good one leaves getPrepared false.
 */
package app.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.ss.ugc.effectplatform.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import app.movie.repo.MovieTemplateRepoImpl;

@RunWith(RobolectricTestRunner.class)
public class SynoRioMakerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getCacheDir();

    /**
     * Each test gets a new maker, and init(null) runs before any prepare2.
     */
    private SynoRioMaker newMaker() {
        SynoRioMaker maker = new SynoRioMaker(context, new EffectPhotoPreparer(dir + "/transformed"),
                dir + "/workspace", dir + "/output", false,
                new MovieTemplateRepoImpl(context, dir + "/package", dir + "/transformed"));
        maker.init(null);
        return maker;
    }

    private static MvEffectPackage squareTemplate() {
        // A double-brace subclass of Effect that sets only extra; with a 1:1 ratio the transformed
        // file is named 1080x1080, not after the 1080x1920 input size.
        return new MvEffectPackage(new Effect() {{
            extra = "{\"pic_fill_mode\":\"AspectFill\",\"aspect_ratio\":\"1:1\",\"input_width\":1080,\"input_height\":1920}";
        }});
    }

    @Test
    public void photosAreCutToTheTemplatesRatioAndUnreadableOnesDropped() throws Exception {
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200x100 PNG has a 2:1 ratio, so fitting it to 1:1 needs a crop.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SynoRioMaker maker = newMaker();

        int prepared = maker.prepare2(new SynoRioMaterial(Arrays.asList(photo.getPath(), dir + "/missing.jpg")),
                squareTemplate(), null, null, false);

        // 0 is returned even though one of the two paths is missing; only the readable photo
        // becomes a transformed photo.
        assertEquals(0, prepared);
        assertEquals(1, maker.getTransformedPhotos().size());
        String transformed = maker.getTransformedPhotos().get(0).getTransformedPath();
        assertTrue(transformed, transformed.endsWith("_1080x1080_1.jpg"));
        assertTrue(new File(transformed).exists());
    }

    @Test
    public void withNoReadablePhotoTheMovieIsNotPrepared() {
        SynoRioMaker maker = newMaker();

        int prepared = maker.prepare2(new SynoRioMaterial(Collections.singletonList(dir + "/missing.jpg")),
                squareTemplate(), null, null, false);

        // With no readable photo, -1 is returned and the editor refuses to play.
        assertEquals(-1, prepared);
        assertEquals(-1, maker.getEditor().play());
    }

    @Test
    public void aFailedPrepareAfterAGoodOneLeavesTheMovieUnprepared() throws Exception {
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 100x100 photo is already square, so the first prepare succeeds.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SynoRioMaker maker = newMaker();
        assertEquals(0, maker.prepare2(new SynoRioMaterial(Collections.singletonList(photo.getPath())),
                squareTemplate(), null, null, false));

        // A second prepare on the same maker, with only a missing file, resets the prepared flag
        // that the first one set.
        int prepared = maker.prepare2(new SynoRioMaterial(Collections.singletonList(dir + "/missing.jpg")),
                squareTemplate(), null, null, false);

        assertEquals(-1, prepared);
        assertFalse(maker.getPrepared());
    }
}
