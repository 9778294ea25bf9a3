package app.download.presenter;

import app.download2.DownloadItemMgr;
import app.download2.DownloadTaskMgr;

import t.a.b;

import w.a.a;

public final class DownloadPresenterFactory implements b {
    public final a<DownloadTaskMgr> managerProvider;
    public final a<DownloadItemMgr> repositoryProvider;

    public DownloadPresenterFactory(a<DownloadTaskMgr> taskMgr,
                                    a<DownloadItemMgr> itemMgr) {
        this.managerProvider = taskMgr;
        this.repositoryProvider = itemMgr;
    }

    /**
     * Builds a new presenter on every call. Both managers are fetched from their providers at that
     * moment.
     */
    @Override
    public Object get() {
        return new DownloadPresenter(managerProvider.get(), repositoryProvider.get());
    }
}
