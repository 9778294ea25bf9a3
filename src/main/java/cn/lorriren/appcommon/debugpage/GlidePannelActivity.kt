/*
 * Debug screen for Glide that reports the on-disk Glide cache size and the memory budgets from
 * Glide's size calculator, with buttons to clear the caches and toggle a debug flag. Report lines
 * build up through appendLog into one text view. Clearing runs on an executor thread: the disk
 * cache is cleared there in place, and the memory clear is posted back to the main thread. The two
 * debug buttons only write a boolean into the settings store's session cache.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.common.R
import app.sortbyscore.DirectorySizer
import app.util3.FileUtils2
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import support.app.global.AppContextHolder as ContextHolder
import cn.lorriren.presentation.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable

class GlidePannelActivity : BaseActivity() {
    /**
     * Holds the whole report text, and each appendLog call extends it and redraws the view with
     * the full contents.
     */
    var logText= ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glide_pannel)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val f = DirectorySizer.getInstance()!!
        // If measuring the cache directory throws, the size line shows a failure message and the
        // screen still opens.
        val cachedFileSizeStr = try {
            DirectorySizer.formatSize(f.computeSize(FileUtils2.getGlideCache()).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "获取失败"
        }

        appendLog("diskCacheSize:$cachedFileSizeStr")
        DirectorySizer.getInstance()!!
        // The calculator is built for two screens of images. Its byte figures are divided by 1024
        // twice, so 25,165,824 bytes shows as 24M and any fraction is dropped.
        val calculator = MemorySizeCalculator.Builder(ContextHolder.appContext).setMemoryCacheScreens(2f).build()

        appendLog("calculator.memoryCacheSize:${calculator.memoryCacheSize / 1024 / 1024}M")
        appendLog("calculator.bitmapPoolSize:${calculator.bitmapPoolSize / 1024 / 1024}M")
        appendLog("calculator.arrayPoolSizeInBytes:${calculator.arrayPoolSizeInBytes / 1024 / 1024}M")

        findViewById<Button>(R.id.fab).setOnClickListener(::clearCache)
        findViewById<Button>(R.id.btn_enable_debug).setOnClickListener(::enableGlideDebug)
        findViewById<Button>(R.id.btn_disable_debug).setOnClickListener(::disableGlideDebug)
    }

    fun appendLog(content:String) {
        logText = logText + content
        logText = logText +"\n"
        findViewById<TextView>(R.id.text).text = logText
    }

    companion object {
        fun clearCache(v: View) {
            Snackbar.make(v, "Cache cleared", Snackbar.LENGTH_LONG).show()
            // observeOn puts clearGlideCaches on the executor thread, so it takes the background
            // branch for the disk cache and the posting branch for memory.
            Observable.just(0).observeOn(ExecutorHolder.getExecutor())
                .doOnNext { clearGlideCaches(it) }
                .subscribe()
        }

        fun enableGlideDebug(v: View) {
            SettingsStore.getInstance().sessionCache.putBoolean(SettingKey.GLIDE_DEBUG_MODE, true)
        }

        fun disableGlideDebug(v: View) {
            SettingsStore.getInstance().sessionCache.putBoolean(SettingKey.GLIDE_DEBUG_MODE, false)
        }

        fun clearGlideCaches(c: Int?) {
            DirectorySizer.getInstance()!!
            try {
                // Glide requires clearDiskCache to run off the main thread, so on the main thread
                // it is handed to a new thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Thread { Glide.get(ContextHolder.appContext).clearDiskCache() }.start()
                } else {
                    Glide.get(ContextHolder.appContext).clearDiskCache()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DirectorySizer.getInstance()!!
            try {
                // Off the main thread the memory cache is cleared by posting to the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // clearMemory must run on the main thread
                    Glide.get(ContextHolder.appContext).clearMemory()
                } else {
                    Handler(Looper.getMainLooper()).post { Glide.get(ContextHolder.appContext).clearMemory() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
