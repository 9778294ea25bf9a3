/*
 * Stand-in for the effect SDK's fetch result (no registry serves that SDK): the fetched effect and
 * the folder its package lies unzipped in.
 */
package effect.fetch.task.result;

import com.ss.ugc.effectplatform.model.Effect;

public class AlgorithmModelResult {
    public final Effect effect;
    public final String path;

    public AlgorithmModelResult(Effect effect, String path) {
        this.effect = effect;
        this.path = path;
    }
}
