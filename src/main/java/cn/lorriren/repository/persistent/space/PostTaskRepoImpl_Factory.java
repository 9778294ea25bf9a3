/*
 * Supplies PostTaskRepoImpl as the TaskRepository. Each get() pulls a SpaceDatabase from
 * dbProvider and builds a new repository over it, so callers get a fresh instance per request.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import app.space.repository.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new PostTaskRepoImpl over the SpaceDatabase the provider supplies.
 */
public final class PostTaskRepoImpl_Factory implements Factory<TaskRepository> {
    public final Provider<SpaceDatabase> dbProvider;

    public PostTaskRepoImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public PostTaskRepoImpl get() {
        return new PostTaskRepoImpl(dbProvider.get());
    }

    /**
     * Only wraps the provider; no database is requested until get() runs.
     */
    public static PostTaskRepoImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new PostTaskRepoImpl_Factory(dbProvider);
    }
}
