package app.asset.query;

import app.backup.TaskHolder;

import io.reactivex.functions.Consumer;

/**
 * Ends a backup badge stream: the badge is drawn in the stream itself, so each task is discarded.
 */
public final class BackupStatusConsumer implements Consumer<TaskHolder> {
    public static final BackupStatusConsumer instance = new BackupStatusConsumer();

    private BackupStatusConsumer() {
    }

    @Override
    public void accept(TaskHolder taskHolder) {
    }
}
