/*
 * Holds the state that one notification-backed download shares: context, the download manager, its
 * own notification id and builder, and the kit's task list that the task joins and leaves.
 * Subclasses supply start and cancel. The builder is set up once here, so each later progress
 * update only changes its progress or title.
 */
package lorriren.download;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import lorriren.service.FileDownloadManager;
import lorriren.util.Constants;

import java.util.List;

import tc.lorriren.R;

abstract class AbsTask {

    protected Context context;
    protected FileDownloadManager fileDownloadManager;
    protected NotificationManager notificationManager;
    protected int notificationId;
    /**
     * Shared with DownloadKit, which adds the task; the subclass removes itself when it ends or is
     * cancelled.
     */
    protected List<AbsTask> taskList;
    protected String downloadUrl;
    protected String filePath;
    protected String fileName;
    protected NotificationCompat.Builder builder;
    final DownloadKit kit;
    /**
     * Starts at 0, so the first progress update always passes the subclass's time throttle.
     */
    protected long lastUpdateTime;

    public AbsTask(DownloadKit kit, Context context, FileDownloadManager fileDownloadManager,
                   NotificationManager notificationManager, int notificationId, List taskList,
                   String url, String filePath, String fileName) {
        this.kit = kit;
        this.lastUpdateTime = 0;
        this.context = context;
        this.fileDownloadManager = fileDownloadManager;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
        this.taskList = taskList;
        this.downloadUrl = url;
        this.filePath = filePath;
        this.fileName = fileName;

        this.builder = new NotificationCompat.Builder(context);
        this.builder.setSmallIcon(Constants.SMALL_ICON)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setTicker(context.getString(R.string.download_start))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setOnlyAlertOnce(true);
    }

    public abstract void start();

    public abstract void cancel();
}
