/*
 * Result pairing a list of effects with an optional error; EffectDownloadTask and EffectListTask
 * both post it with message code 17.
 */
package app.effect.event;

import app.common.task.BaseResult;
import app.common.task.ExceptionResult;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public class EffectListEvent extends BaseResult {

    public List<Effect> effects;
    public ExceptionResult error;

    public EffectListEvent(List<Effect> mResponse, ExceptionResult error) {
        this.effects = mResponse;
        this.error = error;
    }
}
