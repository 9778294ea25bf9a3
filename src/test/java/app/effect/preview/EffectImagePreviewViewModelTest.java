/*
 * Checks that loading an empty asset list into EffectImagePreviewViewModel posts a result whose
 * value is null and whose error is set.
 */
package app.effect.preview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.space.SpaceContext;

@RunWith(RobolectricTestRunner.class)
public class EffectImagePreviewViewModelTest {

    @Test
    public void withNoAssetThereIsNoMaterialButAnError() {
        EffectImagePreviewViewModel viewModel = new EffectImagePreviewViewModel(SpaceContext.mySpace());

        viewModel.onAssetsLoaded(RuntimeEnvironment.getApplication(), Collections.emptyList());
        // Idling the main looper delivers work posted to it before the LiveData is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(viewModel.getResultLiveData().getValue().getValue());
        assertNotNull(viewModel.getResultLiveData().getValue().getError());
    }
}
