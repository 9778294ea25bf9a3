/*
 * Stand-in for the effect SDK's cache strategy (no registry serves that SDK): an effect's package is
 * kept unzipped in a folder named after the effect's id, and a kept one is not fetched again.
 */
package effect.fetch.request;

import com.ss.ugc.effectplatform.model.Effect;

import java.io.File;

public class CacheStrategy {
    public final Effect effect;

    public CacheStrategy(Effect effect) {
        this.effect = effect;
    }

    public File folder(String effectDir) {
        return new File(effectDir, effect.getId());
    }

    public boolean isCached(File folder) {
        String[] names = folder.list();
        return names != null && names.length > 0;
    }
}
