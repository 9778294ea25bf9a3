/*
 * On a button tap, lists the media files in a typed directory, looks up the stored asset entry for
 * each file path and shows the entries' local ids. The tap handler reads the path on the main
 * thread and runs the lookup in a coroutine on scopeHolder's scope. It switches to the main
 * dispatcher only to set the result text. Cancelling the holder's job in onDestroy stops that work
 * when the screen goes away.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.core.common.R
import app.scope.ScopeHolder
import app.space.di.ServiceLocator
import app.domain.usecase.MediaFileScanner
import app.util3.Logger2
import cn.lorriren.presentation.base.AbsToolbarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PackagePanelActivity : AbsToolbarActivity() {
    private val scopeHolder = ScopeHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.package_panel_activity)
        findViewById<Button>(R.id.btn_apply).setOnClickListener { onApplyClick(it) }
    }

    private fun onApplyClick(view: View?) {
        val path = findViewById<EditText>(R.id.edit_path).text.toString()
        // A path that is not a directory makes getPath throw inside this coroutine, so no result
        // text is set.
        scopeHolder.scope.launch {
            val localIds = loadAssetIds(path)
            withContext(Dispatchers.Main) {
                findViewById<TextView>(R.id.tv_result).text = localIds.toString()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scopeHolder.job.cancel()
    }

    private fun loadAssetIds(path: String): List<String> {
        val scanner = ServiceLocator.forSpace(spaceContext).observeAssetEntries()
        val pathList = getPath(path, scanner)

        val paths = pathList.map { file -> file.absolutePath }
        // Files without a stored entry come back as null and are dropped, so the id list can be
        // shorter than the file list.
        val assets = scanner.assetEntryMgr.getEntriesByPaths(paths).filterNotNull()
        return assets.map { assetEntry -> assetEntry.asset.localId }
    }

    private fun getPath(path: String, scanner: MediaFileScanner): List<File> {
        val file = File(path)
        // A missing path also fails here, because isDirectory is false for a file that does not
        // exist.
        if (!file.isDirectory) {
            throw IllegalArgumentException("invalid path $path, director is required!")
        }
        if (file.exists()) {
            val files = if (file.isDirectory) {
                scanner.listMediaFiles(file)
            } else {
                arrayOf(file).toList()
            }
            return files
        } else {
            Logger2.errorMsg("GetAssetByPath", "$path doesn't exist!")
        }
        return emptyList()
    }
}
