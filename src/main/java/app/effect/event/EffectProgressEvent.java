/*
 * Progress result for one effect: the constructor sets effect and error and leaves progress and
 * bytes at zero until EffectDownloadCallback.onProgress fills them in.
 */
package app.effect.event;

import app.common.task.BaseResult;
import app.common.task.ExceptionResult;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

public class EffectProgressEvent extends BaseResult {

    public Effect effect;
    public int progress;
    public long bytes;
    public ExceptionResult error;

    public EffectProgressEvent(Effect effect, ExceptionResult error) {
        this.effect = effect;
        this.error = error;
    }
}
