package lorriren;

import android.content.Context;

import lorriren.model.AppModel;
import lorriren.model.data.User;
import lorriren.ui.feature.auth.AuthScreen;

/**
 * The sign-in scene offered to a user whose number is not verified: it names the account last
 * signed in and sends the user to the social sign-in used then, or to registration by phone.
 */
public final class SocialLoginPresenter {
    private final Context context;
    private final AppModel appModel;

    public SocialLoginPresenter(Context context) {
        this.context = context;
        this.appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    }

    /** How the last sign-in was made: 3 for QQ, 1 for WeChat, 0 for a phone number. */
    public int getLastLoginMethod() {
        return appModel.getIntProperty(AppModel.Property.LastLoginMethod);
    }

    public String getUserLabel() {
        return context.getString(R.string.auth_last_account_label);
    }

    /** The name of the account last signed in, or "" when none is known. */
    public String getUserName() {
        User user = appModel.getUserProperty(AppModel.Property.LastLoginUser);
        return user == null || user.name == null ? "" : user.name;
    }

    public void loginWithWechat() {
        SceneRouter.of(context).push(new AuthScreen.WeChatLoginEvent());
    }

    public void loginWithQq() {
        SceneRouter.of(context).push(new AuthScreen.QQLoginEvent());
    }

    public void register() {
        SceneRouter.of(context).push(new AuthScreen.MobileLoginEvent());
    }
}
