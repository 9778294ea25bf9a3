package lorriren.presentation;

import android.util.Log;

/**
 * The presentation layer's name for the program's beans: every lookup goes to the one registry,
 * {@link lorriren.ServiceLocator}, that the application fills where the program starts.
 */
public final class ServiceLocator {

    private static final String TAG = "ServiceLocator";
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final lorriren.ServiceLocator beans = lorriren.ServiceLocator.getInstance();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    private final TipStore tipStore = new TipStore();

    public TipStore getTipStore() {
        return tipStore;
    }

    public static ServiceLocator a() {
        return INSTANCE;
    }

    /** @throws IllegalStateException when no bean is registered under the name */
    public <T> T get(String name) {
        return beans.get(name);
    }

    public <T> T a(String name) {
        return beans.get(name);
    }

    public <T> T getBean(String name) {
        return beans.get(name);
    }

    public <T> T getService(String name) {
        return beans.get(name);
    }

    public <T> T lookup(String name) {
        return beans.lookup(name);
    }

    /** The bean if it has already been made, else null. */
    public <T> T peek(String name) {
        return beans.peek(name);
    }

    /** The bean, made on demand, or null when none is registered under the name. */
    public <T> T find(String name) {
        return beans.find(name);
    }

    public <T> T getOrNull(String name) {
        return beans.find(name);
    }

    public <T> T optService(String name) {
        return beans.find(name);
    }

    /** The signed-in user's library as the older screens reach it. */
    public lorriren.model.MediaRepository getMediaRepository() {
        return lorriren.model.MediaRepository.getInstance();
    }

    public lorriren.model.GuideStore getGuideStore() {
        return new lorriren.model.GuideStore(lorriren.App.getContext());
    }

    /** The signed-in user's user model; null while no session has registered one. */
    public lorriren.model.UserModel getUserModel() {
        return beans.find(lorriren.BeanKeys.BEAN_SESSION_USER_MODEL);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
