/*
 * Checks AvatarLoader.buildAvatarUrl against a template stored in SettingsStore's config cache.
 * Every "<user_id>" token is replaced with the id, and id 0 gives an empty string. After the test,
 * the template is set back to the default shown in this file.
 */
package app.cache.avatar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;

/** Avatar addresses come from the configured template, with the user's id in place of its token. */
@RunWith(RobolectricTestRunner.class)
public class AvatarLoaderTest {

    @After
    public void restoreTheDefaultTemplate() {
        // The config cache belongs to the shared SettingsStore instance, so the test template
        // would otherwise carry into other tests.
        SettingsStore.getInstance().configCache.putString(SettingKey.TEMPLATE_AVATAR_URI,
                "https://media.photos.example/avatar/<user_id>.webp");
    }

    @Test
    public void theUserIdFillsEveryTokenAndUserZeroHasNoAvatar() {
        SettingsStore.getInstance().configCache.putString(SettingKey.TEMPLATE_AVATAR_URI,
                "http://localhost/a/<user_id>/<user_id>.png");

        // Both tokens are replaced: 42 gives /a/42/42.png.
        assertEquals("http://localhost/a/42/42.png", AvatarLoader.buildAvatarUrl(42));
        // User id 0 yields an empty string rather than a filled template.
        assertEquals("", AvatarLoader.buildAvatarUrl(0));
    }
}
