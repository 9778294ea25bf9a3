package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class GlidePannelActivityTest {

    @Test
    public void showsTheCacheSizesAndSwitchesGlideDebug() {
        GlidePannelActivity activity = Robolectric.buildActivity(GlidePannelActivity.class).setup().get();
        String log = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        assertTrue(log, log.startsWith("diskCacheSize:0.0Byte\ncalculator.memoryCacheSize:"));
        assertTrue(log, log.contains("calculator.bitmapPoolSize:"));

        activity.findViewById(R.id.btn_enable_debug).performClick();
        assertTrue(SettingsStore.getInstance().sessionCache.getBoolean(SettingKey.GLIDE_DEBUG_MODE));
        activity.findViewById(R.id.btn_disable_debug).performClick();
        assertFalse(SettingsStore.getInstance().sessionCache.getBoolean(SettingKey.GLIDE_DEBUG_MODE));
    }
}
