package lorriren;

import lorriren.model.UserPrefs;

/** The older screens' access to the program's services. */
public final class AppServices {
    private AppServices() {
    }

    /** The signed-in user's stored settings. */
    public static UserPrefs getUserPrefs() {
        return (UserPrefs) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
    }
}
