package cn.lorriren.inspirecreativity.ui.image;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

/**
 * The effect image preview, opened as the navigator's openEffectImagePreview opens it. Its making path needs
 * the effect server, which this build has no client for, so only the missing-argument path is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectImagePreviewActivityTest {

    private static Intent intent(String assetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectImagePreviewActivity.class);
        intent.putExtra("asset_id", assetId);
        intent.putExtra("effect_id", "effect-1");
        intent.putExtra("effect_name", "Sketch");
        return intent;
    }

    @Test
    public void withoutItsPhotoTheScreenClosesBeforeShowingAnything() {
        Intent intent = intent(null);
        EffectImagePreviewActivity activity = Robolectric.buildActivity(EffectImagePreviewActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
