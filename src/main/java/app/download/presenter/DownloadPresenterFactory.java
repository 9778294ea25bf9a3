/*
 * Dagger factory that builds a new DownloadPresenter on each get(), pulling a DownloadTaskMgr and
 * a DownloadItemMgr from the providers at that moment rather than at construction.
 */
package app.download.presenter;

import app.download2.DownloadItemMgr;
import app.download2.DownloadTaskMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadPresenterFactory implements Factory {
    public final Provider<DownloadTaskMgr> managerProvider;
    public final Provider<DownloadItemMgr> repositoryProvider;

    public DownloadPresenterFactory(Provider<DownloadTaskMgr> taskMgr,
                                    Provider<DownloadItemMgr> itemMgr) {
        this.managerProvider = taskMgr;
        this.repositoryProvider = itemMgr;
    }

    @Override
    public Object get() {
        return new DownloadPresenter(managerProvider.get(), repositoryProvider.get());
    }
}
