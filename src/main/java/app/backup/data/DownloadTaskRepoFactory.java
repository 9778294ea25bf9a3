package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

public final class DownloadTaskRepoFactory implements b {
    public final a<SpaceDatabase> spaceDatabase;

    public DownloadTaskRepoFactory(a<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    @Override
    public Object get() {
        return new DownloadTaskRepoImpl(this.spaceDatabase.get());
    }
}
