package lorriren;

import android.content.Context;
import android.widget.ImageView;

import lorriren.model.AppModel;
import lorriren.model.data.User;
import lorriren.model.data.WeixinUser;

/**
 * Loads a user's avatar into a view: the address comes from the app model's avatar template with
 * the user's id in it. The style is the caller's size class (1 large … 4 small); Glide sizes the
 * picture to the view, so every class loads the same way.
 */
public class AvatarLoader {
    private final Context context;

    public AvatarLoader(Context context) {
        this.context = context;
    }

    /** The avatar address of this user, or "" when the template needs an id and the user has none. */
    public String getAvatarUrl(User user) {
        AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        return appModel.getUriTemplate(AppModel.Property.TemplateAvatarUri).resolve(user);
    }

    public void load(User user, ImageView view, int style) {
        String url = user == null ? "" : getAvatarUrl(user);
        // An empty address clears the view rather than leaving another user's avatar in it.
        ImageLoader.load(context, url.isEmpty() ? null : url, ImageLoader.options().circleCrop(true), view);
    }

    /** Loads the avatar at this address; an empty or null one clears the view. */
    public void load(String url, ImageView view, int style) {
        ImageLoader.load(context, url == null || url.isEmpty() ? null : url, ImageLoader.options().circleCrop(true), view);
    }

    /** A WeChat user's avatar, at the address WeChat gave. */
    public void load(WeixinUser user, ImageView view, int style) {
        load(user.avatar, view, style);
    }

    public void load(long userId, ImageView view, int style) {
        load(new User(userId), view, style);
    }

    public void loadAvatar(User user, ImageView view, int style) {
        load(user, view, style);
    }

    public void loadAvatar(long userId, ImageView view, int style) {
        load(userId, view, style);
    }

    /** A contact known only by its name has no picture: the view is cleared. */
    public void loadAvatar(String name, ImageView view, int style) {
        load((String) null, view, style);
    }
}
