/*
 * Keeps one SpaceComponent per SpaceContext in a static map guarded by the class lock, and builds
 * each one on first request from fresh modules, the application context and one shared
 * SpaceDependencies. Every lookup method ends in getSpaceComponent. The no-argument ones use
 * SpaceContext.mySpace(), except currentSpaceComponent, which uses SpaceContext.current(). reset
 * drops the cached graphs but keeps the shared dependencies, so the next lookup rebuilds a graph
 * over the same app database. clearDatabase deletes the per-space database files before it forgets
 * the graphs.
 */
package app.space.di;

import app.movie.repo.DatabaseHolder;
import synorio.template.TemplateUploadStateRepository;
import android.content.Context;

import androidx.room.Room;

import account.entity.DelegatingAuthService;
import app.asset.extra.ExifDao;
import app.asset.extra.GlobalStateRepository;
import app.asset.extra.LocalFileAssetDao;
import app.data.repo.ExifRepoImpl;
import app.data.repo.RepositoryModule;
import app.space.SpaceContext;
import app.space.people.PeopleModule;
import app.space.remote.FactoryModule;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.AppDbMigrationHelper;
import cn.lorriren.repository.persistent.GlobalStateRepositoryImpl;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

import java.util.HashMap;
import java.util.Map;

import lorriren.App;

/**
 * Hands out the space feature's object graph: one SpaceComponent per space, built on first use
 * from the running application's context and kept until reset(). The screens name it in several
 * ways; the ones without a space mean the user's own library.
 */
public final class ServiceLocator {
    /**
     * A HashMap keyed by SpaceContext, so contexts that are equal by equals and hashCode share one
     * component. It is only read or written inside synchronized methods.
     */
    private static final Map<SpaceContext, SpaceComponent> components = new HashMap<>();
    /**
     * Created lazily once and never cleared by reset, so every component built later, even after a
     * reset, shares the same AppDependencies and its single app database.
     */
    private static SpaceDependencies dependencies;

    private ServiceLocator() {
    }

    /**
     * Synchronized so that two threads asking for the same space cannot build two components. On a
     * miss it fills a builder with new module instances, and the result is cached before anything
     * else runs.
     */
    public static synchronized SpaceComponent getSpaceComponent(SpaceContext spaceContext) {
        SpaceComponent component = components.get(spaceContext);
        if (component == null) {
            Context context = App.getContext();
            SpaceComponent.Builder builder = new SpaceComponent.Builder();
            builder.spaceDatabaseModule = new SpaceDatabaseModule(context);
            builder.platformModule = new RepositoryModule();
            builder.peopleModule = new PeopleModule();
            builder.appModule = new SpaceAppModule(context);
            builder.groupModule = new FactoryModule();
            builder.dependencies = dependencies(context);
            builder.spaceContext = spaceContext;
            component = new SpaceComponent(builder);
            components.put(spaceContext, component);
            // The component is already in the map at this point, so a lookup on the same thread
            // from inside getInitJob re-enters the lock and finds it instead of building again.
            if (spaceContext.isSharedSpace()) {
                component.syncEngine().getInitJob(); // the start runs the own library's sync; a shared space's runs from here
            }
        }
        return component;
    }

    /**
     * Private and reached only from getSpaceComponent while the class lock is held, so the lazy
     * null check needs no lock of its own.
     */
    private static SpaceDependencies dependencies(Context context) {
        if (dependencies == null) {
            dependencies = new AppDependencies(context);
        }
        return dependencies;
    }

    /** Builds the own library's graph, so that its stores are ready before a screen asks. */
    public static void init() {
        mySpace();
    }

    /** Forgets every built graph (after the account changed); the next call builds them again. */
    public static synchronized void reset() {
        // Only the map is cleared. Components already handed out keep working over their old
        // stores, and callers holding one do not see the rebuild.
        components.clear();
    }

    public static void release() {
        reset();
    }

    /** Deletes the databases of the spaces built so far, then forgets their graphs. */
    public static synchronized void clearDatabase() {
        // Runs before reset because the file names come from the map's keys. A space not looked up
        // since the last reset keeps its database. For example, a context whose getName() returns
        // "abc" deletes "space_abc.db".
        Context context = App.getContext();
        for (SpaceContext spaceContext : components.keySet()) {
            context.deleteDatabase("space_" + spaceContext.getName() + ".db");
        }
        reset();
    }

    public static SpaceComponent mySpace() {
        return getSpaceComponent(SpaceContext.mySpace());
    }

    public static SpaceComponent getInstance() {
        return mySpace();
    }

    public static SpaceComponent instance() {
        return mySpace();
    }

    public static SpaceComponent get() {
        return mySpace();
    }

    public static SpaceComponent component() {
        return mySpace();
    }

    public static SpaceComponent getComponent() {
        return mySpace();
    }

    public static SpaceComponent primary() {
        return mySpace();
    }

    public static SpaceComponent defaultComponent() {
        return mySpace();
    }

    public static SpaceComponent forDefaultSpace() {
        return mySpace();
    }

    /**
     * Resolves SpaceContext.current() on every call, so the result follows whichever space is
     * current then, and is cached under that context like any other.
     */
    public static SpaceComponent currentSpaceComponent() {
        return getSpaceComponent(SpaceContext.current());
    }

    public static SpaceComponent global() {
        return mySpace();
    }

    public static SpaceComponent globalComponent() {
        return mySpace();
    }

    public static SpaceComponent appComponent() {
        return mySpace();
    }

    public static SpaceComponent getAppComponent() {
        return mySpace();
    }

    public static SpaceComponent getUserComponent() {
        return mySpace();
    }

    public static SpaceComponent get(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent getComponent(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent component(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent componentOf(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent spaceComponent(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent storageSpaceComponent(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent forSpace(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent of(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent locate(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent getLocator(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    public static SpaceComponent provide(SpaceContext spaceContext) {
        return getSpaceComponent(spaceContext);
    }

    /**
     * What every space's graph shares with the rest of the program: the account, and what the
     * application's database keeps of backups, downloads and files' md5s.
     */
    static final class AppDependencies implements SpaceDependencies {
        /**
         * One auth service per AppDependencies, and the same instance goes to every caller.
         */
        private final DelegatingAuthService accountService = new DelegatingAuthService();
        /**
         * Opened once in the constructor as the Room database "app.db" with the helper's
         * migrations; every space graph shares this instance through the single dependencies
         * object.
         */
        private final AppDatabase appDatabase;
        private final ExifDao exifDao = new ExifRepoImpl();

        AppDependencies(Context context) {
            appDatabase = Room.databaseBuilder(context, AppDatabase.class, "app.db")
                    .addMigrations(AppDbMigrationHelper.INSTANCE.migrations())
                    .build();
        }

        @Override
        public DelegatingAuthService accountService() {
            return accountService;
        }

        @Override
        public TemplateUploadStateRepository templateUploadStateRepository() {
            // Returns a new repository over a new DatabaseHolder on every call, each over the same
            // appDatabase, unlike accountService and spaceCache, which return one kept instance.
            return new TemplateUploadStateRepository(new DatabaseHolder(appDatabase));
        }

        @Override
        public GlobalStateRepository spaceDevice() {
            // Returns a new wrapper on each call over the shared database; spaceConfig below works
            // the same way.
            return new GlobalStateRepositoryImpl(appDatabase);
        }

        @Override
        public ExifDao spaceCache() {
            return exifDao;
        }

        @Override
        public LocalFileAssetDao spaceConfig() {
            return new PathMd5RepositoryImpl(appDatabase);
        }
    }
}
