package app.core.pipeline.listener;

import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;

/** Told when a pipeline stage starts, ends, fails and finishes, and when a later stage of its run fails. */
public abstract class ChainListener {
    public abstract <T> void onStart(Chain<T> task, ChainContext context);

    public abstract <T> void onEnd(Chain<T> task, ChainContext context);

    public abstract <T> void onError(Chain<T> task, ChainContext context, Throwable t);

    public abstract <T> void onFinish(Chain<T> task, ChainContext context);

    public <T> void onChainError(Chain<T> task, ChainContext context, Throwable t) {
    }
}
