/*
 * Times a series of in-memory passes over asset entries and prints how long each step took.
 * Tapping the button hands the run to the shared executor through runBenchmarkSafely, which
 * catches anything runBenchmark throws. Each step calls logStep, which appends the time since the
 * previous step to the shared output buffer and posts a snapshot of that buffer to the text view.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.core.common.R
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.util3.Logger2

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.BaseActivity

import com.google.android.material.snackbar.Snackbar

import io.reactivex.Observable

class BenchmarkPannelActivity : BaseActivity() {
    private val output = StringBuilder()
    /**
     * Timestamp of the previous logStep call. It starts at construction, so a run's first interval
     * covers all the time since then or since the last step of the previous run.
     */
    private var lastElapsed: Long = SystemClock.elapsedRealtime()

    private fun onRunClicked(view: View) {

        Snackbar.make(view, "run started", Snackbar.LENGTH_LONG).show()
        // Observable.just(0) only moves runBenchmarkSafely off the main thread onto the shared
        // executor; the emitted 0 is not used.
        Observable.just(0)
            .observeOn(ExecutorHolder.getExecutor())
            .doOnNext { runBenchmarkSafely(it) }
            .subscribe()

    }

    private fun logStep(msg: String) {
        val elapsed = SystemClock.elapsedRealtime()
        val diff = elapsed - lastElapsed
        lastElapsed = elapsed

        output.append("\n$diff ms")
        output.append(": ")
        output.append(msg)
        // The snapshot is taken on the calling thread, so the posted lambda shows the text as of
        // this step even if later steps append more before it runs.
        val printText = output.toString()
        findViewById<TextView>(R.id.text).post { showText(printText) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benchmark_pannel)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        findViewById<Button>(R.id.fab).text = "run benchmark"
        findViewById<Button>(R.id.fab).setOnClickListener { view -> onRunClicked(view) }

    }

    /**
     * Runs the timed steps over the number of entries given in the input field.
     */
    private fun runBenchmark() {
        output.setLength(0)
        logStep("run started")

        val allEntries = ServiceLocator.component().assetEntryStore().allEntries
        val oriSize = allEntries.size
        logStep("allEntries counting:$oriSize")

        val targetCount = findViewById<EditText>(R.id.input).text.toString().toInt()
        val items = ArrayList<AssetEntry>(targetCount)
        // Cycles through the store to get exactly targetCount entries: with 3 entries and input 7,
        // the indices taken are 0,1,2,0,1,2,0. An empty store makes the modulo throw, and
        // non-numeric input makes toInt throw; runBenchmarkSafely catches both.
        repeat(targetCount) {
            items.add(allEntries[it % oriSize]!!)
        }
        logStep("make target size:${items.size}")


        var withCloudCount = 0
        items.forEach {
            if (it.hasCloud()) {
                withCloudCount++
            }
        }
        logStep("counting finished:$withCloudCount")

        // Timed as its own step; only references from items are copied, not the entries.
        val targets = ArrayList<AssetEntry>(targetCount)
        repeat(targetCount) {
            targets.add(items[it])
        }
        logStep("copy target size:${targets.size}")

        var count = 0
        targets.forEach {
            count++
        }

        logStep("pure count:$count")
        logStep("run finished")
    }

    /**
     * never throws exception
     */
    private fun runBenchmarkSafely(it: Int) {
        try {
            runBenchmark()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Logger2.errorMsg("benchMark", " e:" + throwable)
        }

    }

    private fun showText(text: String) {
        findViewById<TextView>(R.id.text).setText(text)
    }
}
