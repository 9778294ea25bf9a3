/*
 * Samples GPU load at intervals from three sources and reports summary figures. startMonitor
 * initializes ByteHook, installs the native hook and calls startLoopWork. startLoopWork schedules
 * a sampling loop on its own thread and a report task on TaskScheduler. Each sample opens native
 * statistics for a time window and then closes them. It then reads a Qualcomm-style and an
 * MTK-style load through shell commands run via execHooked, and adds valid readings to the three
 * static lists. report runs every five minutes, turns each non-empty list into an average and a
 * maximum, clears it and sends one monitor_gpu_load event; the lists are the state shared between
 * the sampling thread and the report thread.
 */
package com.bytedance.monitor.collector.graphics;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;

import com.bytedance.android.bytehook.ByteHook;
import com.bytedance.apm6.IApm6Service;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import app.monitor.AppContextHolder;
import app.monitor.core.ApmSettings;
import lib.apm.runtime.config.MonitorConfig;
import lib.apm.runtime.thread.task.ScheduledTask;
import lib.apm.runtime.thread.task.TaskScheduler;
import lib.apm.runtime.thread.task.TaskType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@Keep
public class GraphicsMonitor {

    // native统计的GPU相关数据
    public static final String GPU_BYTE_GPU_MAX = "";
    public static final String GPU_BYTE_GPU_AVG = "";

    // QCM GPU相关数据
    public static final String GPU_QCM_GPU_MAX = "";
    public static final String GPU_QCM_GPU_AVG = "";

    // MTK GPU相关数据
    public static final String GPU_MTK_GPU_MAX = "";
    public static final String GPU_MTK_GPU_AVG = "";

    /**
     * Event name passed to monitorDuration when report has at least one list of samples.
     */
    public static final String EVENT_GPU_MONITOR = "monitor_gpu_load";
    public static final String GPU_LOAD_LOOP_THREAD = "gpu_load_loop";
    public static final String GPU_REPORT_TASK_NAME = "gpu_load_report";

    // 上报时间间隔 - 单位: ms
    public static final long GPU_REPORT_INTERVAL = 5 * 60 * 1000L;

    /**
     * native统计的GPU计数
     */
    public final static List<Long> byteGpuList = new CopyOnWriteArrayList<>();


    /**
     * 高通GPU的计数
     */
    public final static List<Double> qcmGpuLoadList = new CopyOnWriteArrayList<>();

    /**
     * MTK的GPU计数
     */
    public final static List<Double> mtkGpuLoadList = new CopyOnWriteArrayList<>();


    /**
     * 经过API hook调用Runtime.exec，若有hook拦截则返回其结果
     */
    public static Process execHooked(Runtime runtime, String command) {
        // Runs each hook registered for this API id in order before the real call; the first hook
        // whose result is intercepted supplies the Process, and the hooks after it are not asked.
        try {
            List<ApiHook> passedHooks = new ArrayList<>();
            Object[] args = {command};
            HookOptions options = new HookOptions(false);
            Integer apiId = 102900;
            HookEntry entry = HookRegistry.entries.get(apiId);
            // When the registry has no entry for the id, its default hooks are used instead.
            ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
            HookResult result = null;
            for (ApiHook hook : hooks) {
                try {
                    HookResult hookResult = hook.preInvoke(102900, "java/lang/Runtime", "exec", runtime, args,
                            "java.lang.Process", options);
                    if (hookResult.intercepted) {
                        result = hookResult;
                        break;
                    }
                    passedHooks.add(hook);
                } catch (Exception exception) {
                    Log.e("HeliosApiHook", null, exception);
                }
            }
            // With no interception the real Runtime.exec runs with the unchanged command.
            if (result == null) {
                result = new HookResult(false, null);
            }
            if (result.intercepted) {
                return (Process) result.value;
            }
            return runtime.exec(command);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 获得GPU使用占比 - MTK
     * @return GPU使用情况
     */
    public static double getGpuBusyMtk(){
        Process process = null;
        BufferedReader br = null;

        try {
            process = execHooked(Runtime.getRuntime(),"cat /sys/kernel/debug/ged/hal/gpu_utilization");
            // Any line on standard error counts as a failed read and yields -1 before standard
            // output is read.
            br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            if ((line = br.readLine()) != null) {
                return -1.0d;
            }

            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = br.readLine();
            if (line == null) {
                return -1.0d;
            }
            // Exactly three space-separated fields are required; the first is used as busy time
            // and the second as idle time, and the third is ignored.
            String[] temp = line.split(" ");
            if (temp == null || temp.length != 3) {
                return -1.0d;
            }

            double usage = Long.parseLong(temp[0]);
            double idle = Long.parseLong(temp[1]);
            // Zero idle time or negative usage yields -1 instead of a ratio.
            if (idle == 0.0d || usage < 0.0d) {
                return -1.0d;
            }
            Log.i("atrace_gpu", "line: " + line);
            // Busy share of the total; for example "30 70 5" gives 30/(30+70) = 0.3. A field that
            // Long.parseLong rejects lands in the catch and ends in -1.
            return usage / (usage + idle);

        } catch (Throwable t){
            Log.i("atrace_gpu", t.getLocalizedMessage());
        } finally {
            // The process is destroyed on every path, including the early returns inside the try.
            if (process != null) {
                process.destroy();
            }
        }

        return -1.0d;
    }

    /**
     * 获得高通GPU使用率
     */
    public static double getGpuBusyQcm(){
        Process process = null;
        BufferedReader br = null;

        // gpu使用率
        double gpuBusy = -1.0d;

        try {
            process = execHooked(Runtime.getRuntime(),"");
            br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            // As in the MTK reader, any output on standard error yields -1.
            if ((line = br.readLine()) != null) {
                return gpuBusy;
            }

            double x = -1.0D;
            double y = -1.0D;

            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = br.readLine();
            if (line == null) {
                return gpuBusy;
            }

            String[] temp = line.split(" ");
            // Only lines with two or three space-separated fields are accepted.
            if (temp == null || (temp.length != 2 && temp.length != 3)) {
                return gpuBusy;
            }

            // With two fields both are used; with three, the first is skipped. For example "7 25
            // 100" gives 25/100 = 0.25.
            if (temp.length == 2) {
                x = Long.parseLong(temp[0]);
                y = Long.parseLong(temp[1]);
            } else {
                x = Long.parseLong(temp[1]);
                y = Long.parseLong(temp[2]);
            }

            // A zero divisor or negative numerator yields -1 instead of a ratio.
            if (y == 0.0d || x < 0.0d) {
                return gpuBusy;
            }

            Log.i("atrace_gpu", "line: " + line);
            return x / y;
        } catch (Throwable t){
            Log.i("atrace_gpu", t.getLocalizedMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return gpuBusy;
    }



    /**
     * 上报
     */
    public static void report(){

        // Without the APM service nothing is sent, and the lists keep their samples for a later
        // call.
        IApm6Service apm = AppContextHolder.apmService;
        if(null == apm){
            return;
        }

        try{
            JSONObject jsonObject = new JSONObject();
            boolean hasAdd = false;

            // The average of the native counts uses long division; for example samples 3, 4 and 6
            // give a total of 13, an average of 4 and a maximum of 6.
            if(!byteGpuList.isEmpty()){
                long totalGPU = 0L;
                // Starting the maximum at 0 is enough here because the loop adds only positive
                // counts to this list.
                long maxGPU = 0L;
                for(long gpuCount: byteGpuList){
                    if(gpuCount > maxGPU){
                        maxGPU = gpuCount;
                    }
                    totalGPU += gpuCount;
                }

                // 添加上报
                jsonObject.put(GPU_BYTE_GPU_AVG, totalGPU / byteGpuList.size());
                jsonObject.put(GPU_BYTE_GPU_MAX, maxGPU);
                // Clearing after aggregating makes each report cover only the samples added since
                // the previous report.
                byteGpuList.clear();
                hasAdd = true;
            }

            if(!mtkGpuLoadList.isEmpty()){
                double totalGPU = 0.0d;
                // Ratio lists use a double mean; for example 0.2 and 0.4 give an average of 0.3
                // and a maximum of 0.4.
                double maxGPU = 0.0d;
                for(double gpuCount: mtkGpuLoadList){
                    if(gpuCount > maxGPU){
                        maxGPU = gpuCount;
                    }
                    totalGPU += gpuCount;
                }

                // 添加上报
                jsonObject.put(GPU_MTK_GPU_AVG, totalGPU / mtkGpuLoadList.size());
                jsonObject.put(GPU_MTK_GPU_MAX, maxGPU);
                mtkGpuLoadList.clear();
                hasAdd = true;
            }

            if(!qcmGpuLoadList.isEmpty()){
                double totalGPU = 0.0d;
                double maxGPU = 0.0d;
                for(double gpuCount: qcmGpuLoadList){
                    if(gpuCount > maxGPU){
                        maxGPU = gpuCount;
                    }
                    totalGPU += gpuCount;
                }

                // 添加上报
                jsonObject.put(GPU_QCM_GPU_AVG, totalGPU / qcmGpuLoadList.size());
                jsonObject.put(GPU_QCM_GPU_MAX, maxGPU);
                qcmGpuLoadList.clear();
                hasAdd = true;
            }

            Log.i("atrace_gpu", "gpu report data: "+ jsonObject.toString());


            // The event is sent only when at least one list had samples, so an interval without
            // samples produces no event.
            if(hasAdd){
                apm.monitorDuration(EVENT_GPU_MONITOR, jsonObject, null);
            }
        }catch (Throwable t){

        }
    }

    /**
     * Set by startMonitor so that initialization runs at most once per process.
     */
    public static boolean isInit = false;

    @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
    public static void startLoopWork(){
        SharedPreferences preferences = ApmSettings.preferences;
        // With no preferences both values become 0 and the early return below fires. Otherwise the
        // window defaults to 1000 ms and the cycle to 0, so sampling stays off until
        // monitor_gpu_load is set.
        final long windowTime = preferences == null ? 0L : preferences.getLong("monitor_gpu_window", 1000L);
        long cycleTimeNum = preferences == null ? 0L : preferences.getLong("monitor_gpu_load", 0L);

        // These specific cycle and window values, or zero for either one, make the method return
        // without scheduling anything.
        if(cycleTimeNum == 100000L ||  cycleTimeNum == 700 || cycleTimeNum == 0
                || cycleTimeNum == 2500 || windowTime == 0 || windowTime == 1001) {
            return;
        }

        final long cycleTime = cycleTimeNum;
        // 添加上报任务
        TaskScheduler.getInstance().schedule(new ScheduledTask() {
            @Override
            public TaskType taskType() {
                return TaskType.IO;
            }

            @Override
            public void run() {
                GraphicsMonitor.report();
            }

            @Override
            public String taskName() {
                return GPU_REPORT_TASK_NAME;
            }
        }, GPU_REPORT_INTERVAL, GPU_REPORT_INTERVAL);

        // 构造线程池
        Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(GPU_LOAD_LOOP_THREAD);
                return thread;
            }
        }).scheduleWithFixedDelay(new Runnable() {
            // Runs on the gpu_load_loop thread. scheduleWithFixedDelay starts the first run after
            // cycleTime ms and each later run cycleTime ms after the previous one ends, and every
            // run lasts at least windowTime ms.
            @Override
            public void run() {
                // 开启GPU统计
                openStatistical();
                // The sleep is the measurement window between opening and closing native
                // statistics; an interrupt only ends it early.
                try {
                    Thread.sleep(windowTime);
                } catch (Throwable exception) {
                }

                // 关闭GPU统计
                closeStatistical();
                // 使用高通方式读取
                double gupUsageQcm = getGpuBusyQcm();

                // 使用MTK方式读取
                double gupUsageMtk = getGpuBusyMtk();

                // The native count is read after the window has been closed.
                long byteUsage = getStatisticData();

                Log.i("atrace_gpu", byteUsage + "" + gupUsageQcm + "" + gupUsageMtk);

                // -1 is the failure value of both readers, so only real ratios are stored; native
                // counts are stored only when positive.
                if(gupUsageQcm != -1.0D){
                    qcmGpuLoadList.add(gupUsageQcm);
                }

                if(gupUsageMtk != -1.0D){
                    mtkGpuLoadList.add(gupUsageMtk);
                }

                if(byteUsage > 0){
                    byteGpuList.add(byteUsage);
                }
            }
        }, cycleTime, cycleTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动GPU监控
     */
    public synchronized static void startMonitor(){
        // The synchronized method and this flag together keep concurrent callers from initializing
        // twice.
        if(isInit){
            return;
        }

        // When monitoring is disabled, isInit stays false, so a later call can still start
        // monitoring once it is enabled.
        if(!MonitorConfig.enabled){
            return;
        }

        // 初始化ByHOOK
        ByteHook.init();

        // 开启GPU统计的hook
        startHook();

        // 标记已初始化
        isInit = true;

        // isInit is already true here, so if startLoopWork returns early because of the settings,
        // later startMonitor calls do not retry.
        startLoopWork();
    }

    /**
     * 开启统计
     */
    @Keep
    public static native void openStatistical();

    /**
     * Called after the window sleep and before getStatisticData in each loop run.
     */
    @Keep
    public static native void closeStatistical();

    /**
     * The loop discards results of 0 or less.
     */
    @Keep
    public static native long getStatisticData();

    /**
     * 开启hook
     */
    @Keep
    public static native boolean startHook();

    // 在不声明的情况下重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable propagates unwrapped;
        // the RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
