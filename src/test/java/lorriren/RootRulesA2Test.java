/*
 * Checks three separate behaviours: BitmapCropper cutting a region out of an image shown at a
 * scale, DetailRequests leaving a zero id out of a multipart body, and BlingAdapter selecting a
 * template on tap and emitting it with its position.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.model.api.response.NTemplateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootRulesA2Test {

    @Test
    public void theFrameOverTheScaledImageCutsThePixelsUnderIt() {
        // The left half (x below 50) is red and the right half is blue, so the colour of a cropped
        // pixel shows which half the crop came from.
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                source.setPixel(x, y, x < 50 ? Color.RED : Color.BLUE);
            }
        }
        CropInfo info = new CropInfo();
        // The 100 by 50 image, drawn at scale 2, occupies a 200 by 100 rectangle starting at
        // (10,10).
        info.imageRect.set(10, 10, 210, 110);
        info.scale = 2f;
        // The crop covers the right half of the drawn image. On screen x runs from 110 to 210;
        // subtracting the left offset 10 gives 100 to 200, and dividing by scale 2 gives source x
        // 50 to 100. The y range likewise maps to 0 to 50, which is a 50 by 50 region in the blue
        // half.
        info.cropRect.set(110, 10, 210, 110);

        Bitmap cropped = BitmapCropper.crop(RuntimeEnvironment.getApplication(), source, info, false);

        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }

    @Test
    public void aStickerRequestLeavesOutAnIdOfZero() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The zero passed first leaves no media_id part, while cv_id and ids parts are written.
        // The body is read back as UTF-8 text so the assertions can search it for part names.
        DetailRequests.create(0, 42, null, Arrays.asList(7L)).writeTo(body);

        String text = body.toString("UTF-8");
        assertFalse(text.contains("name=\"media_id\""));
        assertTrue(text.contains("name=\"cv_id\""));
        assertTrue(text.contains("name=\"ids\""));
    }

    @Test
    public void aTappedTemplateBecomesTheSelectedOneAndIsSentWithItsPosition() {
        List<NTemplateResponse.Template> templates = new ArrayList<>();
        for (String name : new String[]{"snow", "stars"}) {
            NTemplateResponse.Template template = new NTemplateResponse.Template();
            template.name = name;
            templates.add(template);
        }
        RecyclerView bar = new RecyclerView(RuntimeEnvironment.getApplication());
        bar.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        BlingAdapter adapter = new BlingAdapter(bar);
        adapter.setTemplates(templates);
        // Position 0 starts selected, so the tap on position 1 shows the selection moving.
        adapter.setSelectedPosition(0);
        bar.setAdapter(adapter);
        List<Pair<NTemplateResponse.Template, Integer>> clicks = new ArrayList<>();
        // Subscribed before the click, so the emitted pair lands in clicks.
        adapter.getItemClicks().subscribe(clicks::add);
        // A RecyclerView creates child views only after a measure and layout pass; without this
        // pass getChildAt(1) would return null.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 800);

        bar.getChildAt(1).performClick();

        assertEquals("stars", adapter.getSelectedName());
        // The second value of the emitted pair is the adapter position of the tapped row, 1.
        assertEquals(1, (int) clicks.get(0).second);
    }
}
