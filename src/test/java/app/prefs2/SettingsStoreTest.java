/*
 * Checks SettingsStore's caches on Robolectric's application context. Values written through one
 * store are read by a new one, and unset keys return their defaults. The life cache can be
 * cleared, and an int array round-trips through the session cache.
 */
package app.prefs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import multidex.support.context.MultiDexExtensions;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Before
    public void setUp() {
        // Set before each test, ahead of any SettingsStore being built.
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsOutliveTheStoreAndUnsetKeysReadTheirDefaults() {
        SettingsStore store = new SettingsStore();
        assertTrue(store.configCache.getBoolean(SettingKey.SHOW_CAMERA_PERMISSION_DIALOG));
        // 104857600 is 100 × 1024 × 1024 bytes, the value read while the key is unset.
        assertEquals(104857600L, store.configCache.getLong(SettingKey.MIN_SIZE_BIG_ASSET_CLEAN));

        store.configCache.putBoolean(SettingKey.SHOW_CAMERA_PERMISSION_DIALOG, false);
        // Stored as a long, then read below with getInt as 5080000.
        store.configCache.put(SettingKey.UPGRADE_IGNORE_VER, 5080000L);
        store.setImportOnlyCamera(true);

        // A second store sees the writes, so they are not held only by the first instance.
        SettingsStore restarted = new SettingsStore();
        assertFalse(restarted.configCache.getBoolean(SettingKey.SHOW_CAMERA_PERMISSION_DIALOG));
        assertEquals(5080000, restarted.configCache.getInt(SettingKey.UPGRADE_IGNORE_VER));
        assertTrue(restarted.isCameraOnly());
    }

    @Test
    public void startFlowExperimentsReachTheNamedSettings() {
        SettingsStore store = new SettingsStore();
        // True until IS_CLEAN_TOOLS_FREE is set to false below, and isBrineToFree then returns
        // false.
        assertTrue(store.isBrineToFree());
        store.configCache.putBoolean(SettingKey.IS_CLEAN_TOOLS_FREE, false);
        store.configCache.putBoolean(SettingKey.EXPERIMENT_FILTER_OPTIMIZE, true);
        // Written through migrationCache and read through globalPrefs, so both reach the same
        // value for this key.
        store.migrationCache.put(SettingKey.MIGRATED_FROM_LITE, 2);
        assertFalse(store.isBrineToFree());
        assertTrue(store.getExperimentFilterOptimize());
        assertEquals(2, store.globalPrefs.getInt(SettingKey.MIGRATED_FROM_LITE));
    }

    @Test
    public void lifeCacheIsForgottenAndObjectsComeBackFromJson() {
        SettingsStore store = new SettingsStore();
        store.lifeCache.put(SettingKey.INVITE_CODE_BEFORE_LOGIN, "abc");
        store.clearLifeCache();
        assertNull(store.lifeCache.getString(SettingKey.INVITE_CODE_BEFORE_LOGIN));

        int[] history = {3, 1, 2};
        store.sessionCache.put(SettingKey.SEARCH_HISTORY, history);
        // A new store reads the array back as int[], with its order kept.
        int[] read = new SettingsStore().sessionCache.get(SettingKey.SEARCH_HISTORY, int[].class);
        assertEquals(3, read.length);
        assertEquals(2, read[2]);
    }
}
