/*
 * Result holding one effect and an error, both set by direct field assignment.
 */
package app.effect.event;

import app.common.task.BaseResult;
import app.common.task.ExceptionResult;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

public class EffectEvent extends BaseResult {
    public Effect effect;
    public ExceptionResult error;
}
