/*
 * Downloads one APK through FileDownloadManager and shows its progress in a notification. On
 * success the file goes to the installer if it passes a validity check against the reported total
 * size. The finished, failed and cancelled paths each clear the notification and take the task out
 * of the shared list.
 */
package lorriren.download;

import android.app.NotificationManager;
import android.content.Context;

import lorriren.service.FileDownloadManager;
import lorriren.util.CommonUtils;

import java.io.File;
import java.util.List;

import solid.download.DownloadTask;
import solid.download.DownloadTaskListener;
import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;

class ApkTask extends AbsTask {

    public ApkTask(DownloadKit kit, Context context, FileDownloadManager fileDownloadManager, NotificationManager notificationManager,
                   int notificationId, List taskList, String url, String filePath, String fileName) {
        super(kit, context, fileDownloadManager, notificationManager, notificationId, taskList, url, filePath, fileName);
    }

    @Override
    public void start() {
        // Uses the kit's shared HTTP client. The listener moves the notification through
        // preDownload, throttled progress, and then finish or error.
        fileDownloadManager.putTask(kit.httpClient, downloadUrl, filePath, fileName, new DownloadTaskListener() {
            @Override
            public void updateProcess(DownloadTask task) {
                long currentTime = System.currentTimeMillis();
                // Throttle progress updates to one every 200 ms
                if (currentTime - lastUpdateTime >= 200) {
                    // Example: updates at 1000, 1150 and 1210 ms show the first and the third; the
                    // 1150 one is dropped because only 150 ms had passed.
                    lastUpdateTime = currentTime;
                    builder.setProgress(100, task.getDownloadPercent(), false);

                    notificationManager.notify(notificationId, builder.build());
                }
            }

            @Override
            public void finishDownload(DownloadTask task, File file) {
                notificationManager.cancel(notificationId);
                taskList.remove(ApkTask.this);
                // An invalid file is deleted so it is not picked up again; a failed delete is only
                // logged, and the user is told in either case.
                if (!CommonUtils.isApkValid(file, task.getTotalSize())) {
                    if (!file.delete()) {
                        L.e(DownloadKit.TAG, "failed to delete file: " + file.getAbsolutePath());
                    }
                    ToastUtils.show(context, "非法的安装包");
                } else {
                    CommonUtils.installApk(context, file);
                }
            }

            @Override
            public void preDownload() {
                builder.setContentTitle(context.getString(R.string.download_ongoing));
                notificationManager.notify(notificationId, builder.build());
            }

            @Override
            public void errorDownload(int errorCode) {
                notificationManager.cancel(notificationId);
                taskList.remove(ApkTask.this);
                ToastUtils.show(context, R.string.download_fail);
            }
        }, false);
    }

    @Override
    public void cancel() {
        notificationManager.cancel(notificationId);
        taskList.remove(this);
        // The notification and the list entry are cleared first, so they go even when the manager
        // holds no task for this URL.
        DownloadTask task = fileDownloadManager.getTask(downloadUrl);
        if (task != null) {
            task.cancel(true);
        }
    }
}
