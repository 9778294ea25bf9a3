/*
 * Makes a fresh MomentSearchProvider on every get() from the moment repository, the asset entry
 * manager and the keyword dictionary, each taken from its provider only at that moment.
 */
package app.space.collection.source;

import app.asset.entry.AssetEntryManager;
import app.moment.repository.MomentRepository;
import app.search.MomentSearchProvider;
import app.search.SearchDictionary;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's label collection source: the moment search, which the first commit has without a factory.
 */
public final class LabelCollectionSourceFactory implements Factory<MomentSearchProvider> {
    /**
     * Wildcard-typed, so the provider may be declared for any MomentRepository subtype.
     */
    public final Provider<? extends MomentRepository> momentRepository;
    public final Provider<AssetEntryManager> assetEntryMgr;
    public final Provider<SearchDictionary> dictionary;

    public LabelCollectionSourceFactory(Provider<? extends MomentRepository> momentRepository, Provider<AssetEntryManager> assetEntryMgr, Provider<SearchDictionary> dictionary) {
        this.momentRepository = momentRepository;
        this.assetEntryMgr = assetEntryMgr;
        this.dictionary = dictionary;
    }

    @Override
    public MomentSearchProvider get() {
        // The providers are asked left to right; one that throws stops the rest.
        return new MomentSearchProvider(momentRepository.get(), assetEntryMgr.get(), dictionary.get());
    }
}
