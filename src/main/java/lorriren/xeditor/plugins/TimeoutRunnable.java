package lorriren.xeditor.plugins;

/** A filter still loading after its delay: the loading dialog shows. */
class TimeoutRunnable implements Runnable {
    final PrettifyPlugin plugin;

    TimeoutRunnable(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.showLoading();
    }
}
