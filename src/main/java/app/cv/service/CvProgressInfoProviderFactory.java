package app.cv.service;

import app.asset.entry.LocalEntryStore;
import app.pelnelia.CvManager;

import t.a.b;

import w.a.a;

/**
 * Builds a new CvProgressInfoProvider on each get(), passing CvManager first and LocalEntryStore
 * second.
 */
public final class CvProgressInfoProviderFactory implements b {
    public final a<CvManager> pipelineProvider;
    public final a<LocalEntryStore> progressServiceProvider;

    public CvProgressInfoProviderFactory(a<CvManager> aVar, a<LocalEntryStore> aVar2) {
        this.pipelineProvider = aVar;
        this.progressServiceProvider = aVar2;
    }

    @Override
    public Object get() {
        return new CvProgressInfoProvider(this.pipelineProvider.get(), this.progressServiceProvider.get());
    }
}
