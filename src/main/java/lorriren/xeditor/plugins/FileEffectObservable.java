/*
 * Passes each result pair it receives, the file holding an online filter's output and its decoded
 * bitmap, to PrettifyPlugin.onEffectDownloaded; the bitmap can be null.
 */
package lorriren.xeditor.plugins;

import android.graphics.Bitmap;

import androidx.core.util.Pair;

import java.io.File;

import rx.functions.Action1;

/** An online filter's result has arrived. */
class FileEffectObservable implements Action1<Pair<File, Bitmap>> {
    final PrettifyPlugin plugin;

    FileEffectObservable(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void call(Pair<File, Bitmap> result) {
        plugin.onEffectDownloaded(result);
    }
}
