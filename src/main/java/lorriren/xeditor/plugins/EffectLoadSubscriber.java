/*
 * Adapts PrettifyPlugin.updateThumbnail to an RxJava Action1, so each ImageView and bar position
 * pair it receives reaches the plugin unchanged.
 */
package lorriren.xeditor.plugins;

import android.widget.ImageView;

import androidx.core.util.Pair;

import rx.functions.Action1;

/** A filter bar item asks for its thumbnail. */
class EffectLoadSubscriber implements Action1<Pair<ImageView, Integer>> {
    final PrettifyPlugin plugin;

    EffectLoadSubscriber(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void call(Pair<ImageView, Integer> request) {
        plugin.updateThumbnail(request);
    }
}
