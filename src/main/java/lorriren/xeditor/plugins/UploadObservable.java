package lorriren.xeditor.plugins;

import rx.functions.Action1;

/** The photo's upload for an online filter has ended (an empty id when it failed). */
class UploadObservable implements Action1<String> {
    final PrettifyPlugin plugin;

    UploadObservable(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void call(String id) {
        plugin.onUploadResult(id);
    }
}
