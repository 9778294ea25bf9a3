/*
 * Dagger factory that builds a new CvProgressInfoProvider on each get. It takes the CvManager and
 * the LocalEntryStore from their providers at that moment.
 */
package app.cv.service;

import app.asset.entry.LocalEntryStore;
import app.pelnelia.CvManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CvProgressInfoProviderFactory implements Factory {
    public final Provider<CvManager> pipelineProvider;
    public final Provider<LocalEntryStore> progressServiceProvider;

    public CvProgressInfoProviderFactory(Provider<CvManager> cvManagerProvider, Provider<LocalEntryStore> entryStoreProvider) {
        this.pipelineProvider = cvManagerProvider;
        this.progressServiceProvider = entryStoreProvider;
    }

    /**
     * The result is typed Object because Factory is implemented here without a type argument.
     */
    @Override
    public Object get() {
        return new CvProgressInfoProvider(this.pipelineProvider.get(), this.progressServiceProvider.get());
    }
}
