/*
 * Result carrying an effect channel response, or the ExceptionResult explaining why it could not
 * be obtained, both set by the constructor.
 */
package app.effect.event;

import app.common.task.BaseResult;
import app.common.task.ExceptionResult;

import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

public class ChannelResponseEvent extends BaseResult {

    public EffectChannelResponse response;
    public ExceptionResult error;

    public ChannelResponseEvent(EffectChannelResponse mResponse, ExceptionResult error) {
        this.response = mResponse;
        this.error = error;
    }
}
