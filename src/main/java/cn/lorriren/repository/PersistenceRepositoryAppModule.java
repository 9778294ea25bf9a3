/*
 * Declares two abstract bindings; each takes a repository implementation and returns the interface
 * it is exposed as. The return type, not the method name, decides that interface.
 */
package cn.lorriren.repository;

import cn.lorriren.repository.persistent.GlobalStateRepositoryImpl;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;

import app.asset.extra.GlobalStateRepository;
import app.asset.extra.LocalFileAssetDao;

public abstract class PersistenceRepositoryAppModule {
    public abstract LocalFileAssetDao bindPathMd5Repository(PathMd5RepositoryImpl pathMd5RepositoryImpl);

    abstract public GlobalStateRepository bindSpaceStateRepository(GlobalStateRepositoryImpl SpaceStateRepositoryImpl);
}
