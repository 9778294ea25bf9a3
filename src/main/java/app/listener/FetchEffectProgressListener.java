package app.listener;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

/**
 * A download listener that is told the progress too (in percent, and the bytes so far).
 */
public interface FetchEffectProgressListener extends FetchEffectListener {
    void onProgress(Effect effect, int progress, long bytes);
}
