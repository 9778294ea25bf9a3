/*
 * Builds a user's avatar URL from the template held in SettingsStore and hands it to ImageLoader2,
 * which shows a placeholder while loading and an error image if the load fails.
 */
package app.cache.avatar;

import android.content.Context;
import android.widget.ImageView;

import app.glide.asset.ImageLoader2;
import app.util3.PlaceholderTemplate;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;

/**
 * 用了加载用户头像
 */
public final class AvatarLoader {
    public final Context context;
    public AvatarLoader(Context context) {
        this.context = context;
    }

    public void loadAvatar(long userId, ImageView avatarImage) {
        String avatarUrl = buildAvatarUrl(userId);
        ImageLoader2.load(context, avatarUrl, ImageLoader2.defaultOptions()
                .placeholder(ImageLoader2.PLACEHOLDER)
                .error(ImageLoader2.ERROR), avatarImage);
    }

    /**
     * Replaces every <user_id> in the template text with the decimal id, so id 42 yields the
     * template with 42 in those places. When the template lists that placeholder and the id is 0,
     * it returns an empty string instead.
     */
    public static String buildAvatarUrl(long userId) {
        SettingsStore settings = SettingsStore.getInstance();
        SettingKey avatarKey = SettingKey.TEMPLATE_AVATAR_URI;
        PlaceholderTemplate avatarTemplate = settings.getTemplateAvatarUri();
        boolean placeholder = avatarTemplate.placeholders.contains("<user_id>") && userId == 0;
        return placeholder ? "" : avatarTemplate.template.replace("<user_id>", String.valueOf(userId));
    }
}
