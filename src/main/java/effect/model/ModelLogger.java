/*
 * Implements Logger2 by forwarding each call unchanged to the static ModelLog methods. The config
 * passed to the constructor is not stored, so every instance behaves the same. Whether anything is
 * emitted depends on ModelLog's shared loggable flag.
 */
package effect.model;

import com.ss.android.ugc.effectmanager.DownloadableModelConfig;

import app.logging.Logger2;
import effect.model.util.log.ModelLog;

public class ModelLogger implements Logger2 {

    public ModelLogger(DownloadableModelConfig config) {
    }

    @Override
    public void logWithThrowable(String tag, String msg, Throwable e) {
        ModelLog.logWithThrowable(tag, msg, e);
    }

    @Override
    public void debug(String tag, String msg) {
        ModelLog.debug(tag, msg);
    }

    @Override
    public void log(String tag, String msg) {
        ModelLog.log(tag, msg);
    }

    /**
     * Reads the static flag on every call, so toggling ModelLog.loggable affects all instances
     * immediately.
     */
    @Override
    public boolean isLoggable() {
        return ModelLog.loggable;
    }
}
