package app.core.pipeline.listener;

import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;

/**
 * Told when a pipeline stage starts, ends, fails and finishes, and when a later stage of its run
 * fails; a listener overrides the events it records.
 */
public abstract class ChainListener {
    public <T> void onStart(Chain<T> task, ChainContext context) {
    }

    public <T> void onEnd(Chain<T> task, ChainContext context) {
    }

    public <T> void onError(Chain<T> task, ChainContext context, Throwable t) {
    }

    public <T> void onFinish(Chain<T> task, ChainContext context) {
    }

    public <T> void onChainError(Chain<T> task, ChainContext context, Throwable t) {
    }
}
