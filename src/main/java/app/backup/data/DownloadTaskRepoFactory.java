/*
 * Dagger factory that builds a new DownloadTaskRepoImpl on each get(), over the provided
 * SpaceDatabase.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTaskRepoFactory implements Factory {
    public final Provider<SpaceDatabase> spaceDatabase;

    public DownloadTaskRepoFactory(Provider<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    @Override
    public Object get() {
        return new DownloadTaskRepoImpl(this.spaceDatabase.get());
    }
}
