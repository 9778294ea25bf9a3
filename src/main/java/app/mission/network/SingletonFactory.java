package app.mission.network;

/**
 * Factory that creates a new {@link MissionRepositoryImpl} on each call.
 */
public final class SingletonFactory implements dagger.internal.Factory {
    public static final SingletonFactory INSTANCE = new SingletonFactory();

    @Override
    public Object get() {
        // Only the factory is shared through INSTANCE. Every call builds a new repository.
        return new MissionRepositoryImpl();
    }
}
