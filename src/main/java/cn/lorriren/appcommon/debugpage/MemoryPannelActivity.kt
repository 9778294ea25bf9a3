/*
 * Debug screen that prints a memory snapshot (Java heap, native heap, ActivityManager figures and
 * Debug PSS values), with buttons that end the process, request a GC and dump the heap. The dump
 * button records the Java heap total and requests a GC. After five seconds it reports how much the
 * total shrank and writes an hprof file named after the time and the heap total. The companion
 * functions receive the activity as a parameter to reach its views.
 */
package cn.lorriren.appcommon.debugpage

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Debug
import android.os.Process
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.common.R
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import support.app.global.AppContextHolder as ContextHolder
import cn.lorriren.presentation.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import io.reactivex.Observable
import kotlin.system.exitProcess

class MemoryPannelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memory_pannel)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val text = findViewById<TextView>(R.id.text)
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        text.text = ContextHolder.appContext.let {
            Logger2.debug("MemUtil", "memory.checking...")
            val memInfo = ActivityManager.MemoryInfo()
            val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memInfo)
            val jvmInfo = Runtime.getRuntime().let {
                // The free percentage is a float over the current heap total, so 8MB free of 32MB
                // prints 25.0. The MB figures use integer division and drop fractions.
                String.format(
                    "Java heap:\nfree:%s%% %sMB total:%sMB max:%sMB ",
                    it.freeMemory() * 100f / it.totalMemory(),
                    it.freeMemory() / 1024 / 1024,
                    it.totalMemory() / 1024 / 1024,
                    it.maxMemory() / 1024 / 1024
                )
            }
            val nativeHeapInfo = String.format(
                "\n\nnative heap: free:%sMB total:%sMB max:%sMB",
                Debug.getNativeHeapFreeSize() / 1024 / 1024,
                Debug.getNativeHeapAllocatedSize() / 1024 / 1024,
                Debug.getNativeHeapSize() / 1024 / 1024
            )
            // totalPss is in kilobytes, so one division by 1024 gives MB, while availMem is in
            // bytes and needs two.
            val androidInfo = String.format(
                "\n\nActivity.memoryInfo:\ntotalPss:%sMB, availMem:%sMB",
                activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))[0].totalPss / 1024,
                memInfo.availMem / 1024L / 1024L
            )
            val lowMemory = ("lowMemory:" + memInfo.lowMemory).trimIndent()
            val debugInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(debugInfo)
            // dalvikPss and nativePss are also in kilobytes and are shown in MB after one
            // division.
            jvmInfo + nativeHeapInfo + androidInfo + lowMemory + "\n\nDebug.MemoryInfo\n" + "dalvikPss:" + debugInfo.dalvikPss / 1024 + "\n" + "nativePss:" + debugInfo.nativePss / 1024
        }
        findViewById<Button>(R.id.fab).apply {
            setText("trigger oom and report")
            setOnClickListener(::triggerOom)
        }
        findViewById<Button>(R.id.dump).apply {
            setOnClickListener { scheduleHeapDump(this@MemoryPannelActivity, it) }
        }
        findViewById<Button>(R.id.trigError).apply {

            setOnClickListener { forceGc(this@MemoryPannelActivity, this) }
        }
    }


    /**
     * Created with the activity. Once this object becomes unreachable and is finalized, its
     * finalizer sleeps 1000 * 100 ms, which is 100 seconds.
     */
    var finalizeProbe = FinalizeProbe()

    class FinalizeProbe {
        // Deliberately stalls the finalizer thread
        @Throws(InterruptedException::class)
        protected fun finalize() {
            Logger2.errorMsg("xxx", "finalize...")
            Thread.sleep(1000 * 100)
            Logger2.errorMsg("xxx", "finalize...after sleep")
        }
    }

    companion object {
        /**
         * Shows a snackbar, then ends the process with status 0 on the executor thread.
         */
        fun triggerOom(v: View) {
            Snackbar.make(v, "OOM Triggered", Snackbar.LENGTH_LONG).show()
            Observable.just(0).observeOn(ExecutorHolder.getExecutor())
                .doOnNext { exitApp(it) }
                .subscribe()
        }

        fun exitApp(c: Int?) {
            exitProcess(0)
        }

        fun forceGc(activity: MemoryPannelActivity, v: View) {
            System.gc()
            Logger2.errorMsg("xxx", "let test1 gc")
        }

        fun scheduleHeapDump(activity: MemoryPannelActivity, v: View) {
            // Heap total before the GC request. System.gc is only a hint, and the five-second
            // delay gives the collector time to run before the second reading.
            val l0 = Runtime.getRuntime().totalMemory()
            System.gc()
            activity.findViewById<Button>(R.id.dump).postDelayed(
                {
                    dumpHeap(activity, l0)
                }, 1000 *5
            )
        }

        fun dumpHeap(activity: MemoryPannelActivity, l0: Long) {
            val l1 = Runtime.getRuntime().totalMemory()
            val d = activity.findViewById<Button>(R.id.dump)


            Snackbar.make(
                d,
                "gc diff " + (l0 - l1) / 1024 / 1024 + "M",
                Snackbar.LENGTH_SHORT
            ).show()
            Logger2.errorMsg("xxx", "gc diff " + (l0 - l1) / 1024 / 1024 + "M")
            val total = Runtime.getRuntime().totalMemory() / 1024 / 1024
            val format = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
            val timeFormat = format.format(Date())

            // The file name is the time as yyyy-MM-dd-HH:mm:ss, an underscore, the current heap
            // total in MB and the .hprof suffix.
            val savePath = "/sdcard/heapDump/" + timeFormat + "_" + total + "M.hprof"
            try {
                File("sdcard/heapDump").mkdirs()
                Debug.dumpHprofData(savePath)
                Snackbar.make(d, "dumped to $savePath", Snackbar.LENGTH_SHORT)
                    .show()

                Logger2.errorMsg("xxx", "dumped to $savePath")
            } catch (ex: Throwable) {
                Snackbar.make(d, "failed dump to $savePath", Snackbar.LENGTH_SHORT)
                    .show()

                Logger2.errorMsg("xxx", "failed dumped to $savePath")
            }
        }
    }
}
