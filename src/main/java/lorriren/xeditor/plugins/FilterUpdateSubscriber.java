package lorriren.xeditor.plugins;

import androidx.core.util.Pair;

import rx.functions.Action1;

/** A filter of the bar is tapped: it is applied to the photo. */
class FilterUpdateSubscriber implements Action1<Pair<Integer, Boolean>> {
    final PrettifyPlugin plugin;

    FilterUpdateSubscriber(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void call(Pair<Integer, Boolean> click) {
        plugin.onFilterResult(click);
    }
}
