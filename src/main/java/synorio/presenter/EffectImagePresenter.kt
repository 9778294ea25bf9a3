/*
 * Keeps the current EffectState for an effect image screen and replaces it when the material or
 * the templateId changes. The state setter compares states with equals. Calling refresh with the
 * same material and template therefore leaves the running state alone. Otherwise the old state
 * exits before the new one enters. saveMedia copies a made image into the cache directory and then
 * moves that copy into the album directory.
 */
package synorio.presenter

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.cache.MovieEngineHolder
import app.effect.EffectImageMaker
import app.effect.EffectImageMaterial
import app.effect.LoadingCallback
import app.util3.FileUtils2
import app.util3.StoragePaths
import app.util3.moveFile
import java.io.File

class EffectImagePresenter(val context: Context, val prepareStateChangedListener: LoadingCallback) {
    var imageView: ImageView? = null

    val effectImageMaker: EffectImageMaker = MovieEngineHolder.getRegistry().effectImageMaker

    var material: EffectImageMaterial? = null
    var templateId: String? = null

    /**
     * Starts empty. Assigning an equal state, such as a second EmptyEffectState, runs neither
     * onStateExit nor onStateEnter.
     */
    var state: EffectState = EmptyEffectState()
        set(value) {
            if (field != value) {
                field.onStateExit()
                field = value
                field.onStateEnter()
            }
        }

    fun setImageVisible(show: Boolean) {
        imageView?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /** Publishes a copy of the made image in the album; the file at path stays for sharing. */
    fun saveMedia(path: String) {
        val copy = File(context.cacheDir, File(path).name)
        FileUtils2.copyFile(File(path), copy)
        moveFile(context, copy.path, StoragePaths.getAlbumDir() + File.separator + copy.name)
    }

    fun refresh() {
        val mat = material
        val tid = templateId
        // Both fields must be set. If either is null, an empty state replaces any loaded one.
        if (mat != null && tid != null) {
            state = EffectImageShowState(context, effectImageMaker, mat, tid, prepareStateChangedListener)
        } else {
            state = EmptyEffectState()
        }
    }
}
