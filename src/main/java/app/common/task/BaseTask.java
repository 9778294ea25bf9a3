package app.common.task;

import android.os.Handler;

/**
 * One task of the effect client: execute does the work and hands each outcome to the handler given,
 * as a message whose what tells the kind and whose obj is the result.
 */
public abstract class BaseTask {
    private final Handler resultHandler;
    public final String type;

    public BaseTask(Handler handler, String type) {
        this.resultHandler = handler;
        this.type = type;
    }

    public abstract void execute();

    public void sendMessage(int what, BaseResult result) {
        if (resultHandler != null) {
            resultHandler.sendMessage(resultHandler.obtainMessage(what, result));
        }
    }
}
