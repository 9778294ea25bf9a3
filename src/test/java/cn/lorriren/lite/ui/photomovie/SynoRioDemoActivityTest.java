/*
 * Checks that the template switch on the demo screen takes its starting state from the shared
 * settings store and writes a toggle back to it.
 */
package cn.lorriren.lite.ui.photomovie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs2.SettingsStore;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SynoRioDemoActivityTest {

    @Test
    public void theSwitchShowsAndStoresTheTemplateChannelTestSetting() {
        // Set before the activity is built, so the switch's checked state at creation can only
        // come from the store; the click then flips the stored value to false.
        SettingsStore.getInstance().setMovieTemplateChannelTest(true);
        SynoRioDemoActivity activity = Robolectric.buildActivity(SynoRioDemoActivity.class).setup().get();
        SwitchCompat toggle = activity.findViewById(R.id.template_switch);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(SettingsStore.getInstance().isMovieTemplateChannelTest());
    }
}
