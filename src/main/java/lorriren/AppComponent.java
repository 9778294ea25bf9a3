package lorriren;

import lorriren.model.AppModel;
import lorriren.model.SessionModel2;
import lorriren.model.api.Api;
import solid.infrastructure.NetworkMonitor;

/** The older screens' short way to the program's shared objects, the beans that {@link App} registers. */
public final class AppComponent {
    private AppComponent() {
    }

    /** The signed-in account. */
    public static AccountManager getInstance() {
        return AccountManager.getInstance();
    }

    public static AccountManager getSession() {
        return AccountManager.getInstance();
    }

    public static AppModel getAppModel() {
        return AccountManager.getAppModel();
    }

    public static SessionModel2 getSessionModel() {
        return (SessionModel2) AccountManager.getSessionModel();
    }

    public static NetworkMonitor getNetwork() {
        return (NetworkMonitor) App.getInstance().getBean(BeanKeys.BEAN_NETWORK_MONITOR);
    }

    public static Api getApi() {
        return (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
    }
}
