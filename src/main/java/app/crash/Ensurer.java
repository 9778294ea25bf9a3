/*
 * Registers the crash library's internal ensure implementation once per process, then sends
 * messages about unreachable code and custom errors to the reporters. Stack reports depend on the
 * ensure flag in AppLog's config. Custom errors require a non-null AppLog context and are capped
 * by a per-process counter.
 */
package app.crash;

import com.bytedance.crash.ensure.EnsureInitInner$1;
import com.bytedance.services.apm.api.IEnsure;

import app.apm.api.EnsureRegistry;
import app.push.util.ThrowableFilter;
import app.crash.limit.ReportCounter;
import app.crash.limit.ReportLimits;
import app.crash.report.ExceptionReporter;
import app.crash.state.EnsureState;
import app.crash.util.JsonUtils;
import app.service.ServiceManager;

import java.util.Map;

public class Ensurer {

    public Ensurer() {
        // The static flag is set before the registration is attempted, so if registration throws
        // it is not attempted again.
        if (!EnsureState.initialized) {
            EnsureState.initialized = true;
            try {
                EnsureInitInner$1 internalEnsure = new EnsureInitInner$1();
                // One instance is stored both in the service map under IEnsure and in
                // EnsureRegistry, so both lookup paths return the same object.
                ServiceManager.services.put(IEnsure.class, internalEnsure);
                EnsureRegistry.ensure = internalEnsure;
            } catch (Throwable t) {
            }
        }
    }


    public void ensureNotReached(String msg) {
        // Adds the current stack trace under the fixed tag "EnsureNotReachHere", with no extra
        // info.
        reportWithStack(msg, "EnsureNotReachHere", null);
    }

    public void reportCustomError(String errorMessage, Throwable e) {
        JsonUtils.logThrowable(e);
        if (AppLog.context != null) {
            // 限制上报次数
            if (ReportCounter.limit == -1) {
                // -1 means the limit has not been loaded yet. 5 is the default that readLimit is
                // given, and its result replaces it.
                ReportCounter.limit = 5;
                ReportCounter.limit = ReportLimits
                        .readLimit(5, new String[]{});
            }

            boolean flag;
            // With a limit of 5, the first five calls in the process report and every later call
            // only logs. The counter is static, so it is shared by all Ensurer instances.
            if (ReportCounter.count < ReportCounter.limit) {
                ++ReportCounter.count;
                flag = true;
            } else {
                flag = false;
            }

            if (flag) {
                ReportCounter.getReporter().reportCustomErr(
                        errorMessage
                        , "INNER"
                        , e);
            }
        }
    }

    public boolean isEnsureEnabled(Throwable throwable) {
        // Both conditions must hold: ensure enabled in config, and the throwable not matched by
        // ThrowableFilter.
        return AppLog.config.isEnsureEnable() && !ThrowableFilter.isFiltered(throwable);
    }

    public void reportWithStack(String reason, String orReason, Map<String, String> extraInfo) {
        if (!AppLog.config.isEnsureEnable()) {
            return;
        }
        // The stack is captured here, inside this method, and is passed together with the current
        // thread and the fixed category "core_exception_monitor".
        ExceptionReporter.report(null, null,
                Thread.currentThread().getStackTrace(), 5, reason, true, extraInfo,
                Thread.currentThread(), orReason, "core_exception_monitor");
    }
}
