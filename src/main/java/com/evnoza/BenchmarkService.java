/*
 * Runs benchmark tasks one at a time on a private looper thread and reports monitoring data to
 * binder callbacks. Binder methods only enqueue messages: runTask counts and queues a task, and
 * onMonitor stores the final receiver and then queues a monitor message followed by a quit
 * message. BenchmarkHandler processes these messages in order, wrapping each task in session
 * marks, and finishMonitoring sends the closing report. onCreate must run before any binder call,
 * since it builds the handler.
 */
package com.evnoza;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;

import common.util.ThrowableUtils;

import engine.bench.BenchmarkManager;
import engine.bench.IBenchmarkCallback;
import engine.bench.IBenchmarkService;
import engine.bench.MonitorSession;
import engine.bench.TaskResult;
import engine.bench.task.BenchmarkTask;
import engine.bench.util.BenchLogger;

public class BenchmarkService extends Service {

    /**
     * getState returns the ordinal, so the constant order is what clients see: INVALID is 0
     * through STOPPED at 4.
     */
    public enum BenchmarkState {
        INVALID,
        INIT, // 初始状态
        START,
        STOPPING, // 正在停止
        STOPPED, // 已经停止
    }

    public volatile BenchmarkHandler handler;

    public volatile BenchmarkState state = BenchmarkState.INVALID;

    /**
     * Incremented under the service lock for each queued run request and decremented when the
     * handler takes it, so a nonzero value at quit time means some runs left the queue
     * unprocessed.
     */
    public volatile int pendingCount = 0; // 等待执行资源个数

    public volatile Looper looper;

    /**
     * Receiver of the final whole-run report in finishMonitoring; only onMonitor sets it, so it
     * stays null until a client calls that.
     */
    public IBenchmarkCallback monitor;

    public final IBenchmarkService.Stub binder = new IBenchmarkService.Stub() {

        @Override
        public void runTask(BenchmarkTask task, int finishTaskNum) {
            synchronized (BenchmarkService.this) {
                pendingCount++;
            }
            // The task is counted before posting, so every queued run message is already in
            // pendingCount; arg1 carries finishTaskNum.
            handler.sendMessage(
                    handler.obtainMessage(MSG_RUN_TASK,
                            finishTaskNum,
                            0,
                            task));
        }

        @Override
        public void onMonitor(IBenchmarkCallback monitor) {
            BenchmarkService.this.monitor = monitor;
            state = BenchmarkState.STOPPING;

            handler.sendMessage(
                    handler.obtainMessage(MSG_MONITOR_TASK,
                            monitor));

            handler.sendMessage(
                    handler.obtainMessage(MSG_QUIT_TASK));
        }

        @Override
        public int getState() {
            return state.ordinal();
        }
    };

    private static final int MSG_RUN_TASK = 101;
    private static final int MSG_MONITOR_TASK = 103;
    private static final int MSG_QUIT_TASK = 104;

    public final class BenchmarkHandler extends Handler {
        public BenchmarkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Until onMonitor moves the state past INIT, or after onDestroy, messages are
            // discarded with no reporting.
            if (BenchmarkState.INVALID == state || BenchmarkState.INIT == state) {
                return;
            }

            MonitorSession activeSession = BenchmarkManager.instance.getSession();
            ArrayList m = new ArrayList<>();
            switch (msg.what) {
                case MSG_RUN_TASK:

                    synchronized (BenchmarkService.this) {
                        pendingCount--;
                    }

                    BenchmarkTask task = (BenchmarkTask) msg.obj;

                    // A nonzero resource check skips run and reports that code back as the task
                    // result; afterRun and the monitoring report below still happen in both cases.
                    int result = task.checkResources();
                    int lastLeftCount = msg.arg1;

                    // Session marks wrap the work with true before and false after, keyed by the
                    // task's tag; the data collected for that tag goes to the task's own callback
                    // with false as the last argument.
                    if (activeSession != null) {
                        activeSession.mark(1, task.task.tag, true);
                    }

                    if (result == 0) {
                        task.run();
                    } else {
                        try {
                            task.callback.onTaskResult(new TaskResult(task.task, result, "depend resource is not ready", null, null), null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            ThrowableUtils.getStackTraceString(e);
                        }
                    }

                    // Any Throwable from afterRun, the session or the task callback is logged and
                    // swallowed, so the last-task check below still runs.
                    try {

                        task.afterRun();

                        if (activeSession != null) {
                            activeSession.mark(1, task.task.tag, false);
                            m.addAll(activeSession.collect(task.task.tag));
                        }

                        task.callback.onMonitor(m, task.task.tag, false);

                    } catch (Throwable throwable) {
                        BenchLogger.error("BenchmarkService", "task afterRun error occur: " + throwable.getMessage());
                    }

                    // Only the message whose finishTaskNum was 1 sends the final report, with true
                    // so the engine and session stay up.
                    if (lastLeftCount == 1) { // 最后一个执行完成
                        finishMonitoring(true);
                    }
                    break;

                case MSG_QUIT_TASK:
                    // Drops every queued run message without decrementing pendingCount, so a count
                    // above zero means runs were dropped, and finishMonitoring(false) then also
                    // destroys the engine, stops the session and sets STOPPED.
                    handler.removeMessages(MSG_RUN_TASK);

                    if (pendingCount == 0) {
                        finishMonitoring(true);
                    } else {
                        finishMonitoring(false);
                    }
                    break;

                case MSG_MONITOR_TASK:
                    if (activeSession != null) {
                        // Opens the whole-run Benchmark mark with true and sends what is collected
                        // so far to the monitor carried in the message, as a non-final report.
                        activeSession.mark(0, "Benchmark", true);
                        m.addAll(activeSession.collect("Benchmark"));
                    }

                    IBenchmarkCallback tMonitor = (IBenchmarkCallback) msg.obj;

                    try {
                        tMonitor.onMonitor(m, "Benchmark",false);
                    } catch (Throwable throwable) {
                        BenchLogger.error("BenchmarkService", "benchmark onMonitor before error occur: " + throwable.getMessage());
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String sb = "BenchmarkService onCreate called " + Thread.currentThread();

        HandlerThread thread = new HandlerThread("com/evnoza");
        thread.start();

        looper = thread.getLooper();

        handler = new BenchmarkHandler(looper);

        state = BenchmarkState.INIT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Set first so any message still queued is ignored by the handler while teardown proceeds.
        state = BenchmarkState.INVALID;

        String sb = "BenchmarkService onDestroy called " + Thread.currentThread();
        BenchmarkManager spy = BenchmarkManager.instance;
        // The engine is destroyed only when initResult is 0; setting it to -1 afterwards makes a
        // second teardown, here or in finishMonitoring, skip destroy.
        if (spy.initResult == 0) {
            VEBenchmark.getInstance().destroy();
            spy.initResult = -1;
        }
        MonitorSession session = spy.session;
        if (session != null) {
            session.release();
        }
        spy.session = null;
        spy.owner = null;

        looper.quit();
        looper = null;
        handler = null;
    }

    public void finishMonitoring(boolean isSendMonitor) {
        // Closes the Benchmark mark with false and collects the whole-run data; the report below
        // is sent with true as the last argument on both paths.
        MonitorSession activeSession = BenchmarkManager.instance.getSession();
        ArrayList m = new ArrayList<>();

        if (activeSession != null) {
            activeSession.mark(0, "Benchmark", false);
            m.addAll(activeSession.collect("Benchmark"));
        }

        if (!isSendMonitor) {
            BenchmarkManager spy = BenchmarkManager.instance;
            if (spy.initResult == 0) {
                VEBenchmark.getInstance().destroy();
                spy.initResult = -1;
            }

            MonitorSession session = spy.session;
            if (session != null) {
                session.stop();
            }

            state = BenchmarkState.STOPPED;
        }

        try {
            monitor.onMonitor(m, "Benchmark", true);
        } catch (Throwable throwable) {
            BenchLogger.error("BenchmarkService", "benchmark onMonitor after error occur: " + throwable.getMessage());
        }
    }
}
