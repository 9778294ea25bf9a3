package lorriren.xeditor.plugins;

/** Once the filter tool is laid out, its bar shows the filter it opens with as the selected one. */
class ShowFilterRunnable implements Runnable {
    final PrettifyPlugin plugin;
    final int position;

    ShowFilterRunnable(PrettifyPlugin plugin, int position) {
        this.plugin = plugin;
        this.position = position;
    }

    @Override
    public void run() {
        plugin.selectFilter(position);
    }
}
