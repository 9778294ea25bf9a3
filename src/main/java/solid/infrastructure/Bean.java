package solid.infrastructure;

/**
 * A part of the app that {@link BeanRegistry} creates and destroys with it.
 */
public interface Bean {
    void onCreate();

    void onDestroy();
}
