/*
 * Runnable that starts the APM delegate and records how long startup took. On any failure it logs
 * the error and stops the monitor sampler.
 */
package app.monitor.core;

import com.bytedance.apm.internal.ApmDelegate;

import app.monitor.AppContextHolder;
import app.monitor.debug.DebugEventReporter;
import app.monitor.log.ApmLogger;
import app.monitor.sampler.MonitorSampler;

import app.util3.CommonUtils;

public class ApmStartTask implements Runnable {
    public final ApmDelegate delegate;

    public ApmStartTask(ApmDelegate apmDelegate) {
        this.delegate = apmDelegate;
    }

    @Override // java.lang.Runnable
    public void run() {
        ApmDelegate apmDelegate = this.delegate;
        try {
            // Timing starts before d(). The cost is stored, and c() called, only if i_2 is true
            // once d() returns.
            long nanoTime = System.nanoTime();
            apmDelegate.d();
            if (apmDelegate.i_2) {
                AppContextHolder.apmStartCostNanos = System.nanoTime() - nanoTime;
                apmDelegate.c();
            }
        } catch (Throwable th) {
            // The stack trace and debug event happen only in debug mode; the apm_debug log line
            // below is written every time.
            if (AppContextHolder.isDebugMode()) {
                th.printStackTrace();
                DebugEventReporter.Holder.INSTANCE.report("APM_START_ERROR", CommonUtils.getStackTraceText(th));
            }
            ApmLogger.log("apm_debug", "APM_START_ERROR:" + CommonUtils.getStackTraceText(th));
            // Shutdown has its own catch, so an error while cancelling is swallowed and never
            // escapes run().
            try {
                MonitorSampler sampler = MonitorSampler.Holder.INSTANCE;
                sampler.running = false;
                sampler.cancel(sampler.primaryTask);
                sampler.cancel(sampler.secondaryTask);
            } catch (Throwable ignored) {
            }
        }
    }
}
