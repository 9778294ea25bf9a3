package app.cv;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A factory for creating Provider objects.
 */


public final class ProviderFactory implements Provider
{
    
    /** The module. */
     public final ProviderModule module;

    /**
     * Instantiates a new provider factory.
     *
     * @param module the module
     */
    public ProviderFactory(ProviderModule module) {  
         // Kept as given, even null; get() builds its result without it.
         this.module = module;
     }



    /* (non-Javadoc)
     * @see javax.inject.Provider#get()
     */
    @Override
    public Object get() {
         // Every call returns a new CvRepository; nothing is cached between calls.
         CvRepository repository = new CvRepository();
         Preconditions.checkNotNull(
             repository, "Cannot return null from a non-@Nullable @Provides method");
         return repository;
     }
}
