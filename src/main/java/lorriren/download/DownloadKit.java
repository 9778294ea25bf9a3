/*
 * Runs two kinds of download. Media files are queued in a synchronized list that one
 * DownloadThread drains. The thread reports through NotificationHandler, which calls the notify
 * methods here to update one shared media notification, the counters and the events subject. Each
 * APK download becomes an ApkTask with its own notification id and stays in taskList until it
 * ends. onCreate must run before the other methods, since it builds the manager, lists, handler
 * and builder they use.
 */
package lorriren.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.DownloadItem;
import lorriren.model.data.Media;
import lorriren.service.FileDownloadManager;
import lorriren.ui.feature.settings.DownloadKitEvents.DownloadEvent;
import lorriren.ui.feature.settings.MediaFilters;
import lorriren.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.util.L;
import solid.util.MediaStoreUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class DownloadKit extends AbsBean {

    static final String TAG = DownloadKit.class.getSimpleName();

    /**
     * Message codes sent by DownloadThread and dispatched by NotificationHandler; MSG_QUIT is only
     * logged.
     */
    static final int MSG_START = 0;
    static final int MSG_FILE_FINISH = 1;
    static final int MSG_FILE_FAILED = 2;
    static final int MSG_COMPLETE = 3;
    static final int MSG_QUIT = 4;

    private Context context;
    private FileDownloadManager fileDownloadManager;
    private ArrayList<AbsTask> taskList;
    /**
     * Shared with the running DownloadThread, which removes items from the head while
     * downloadMedia appends to the tail, hence the synchronized wrapper.
     */
    private List<Media> mediaList;
    OkHttpClient httpClient;
    /**
     * Per-run totals: the total is the queue length after the last append, finish and fail count
     * the thread's reports, and downloadedBytes sums the lengths of finished files sent as a File.
     */
    private int downloadTotalCount = 0;
    private int downloadFinishCount = 0;
    private int downloadFailCount = 0;
    private long downloadedBytes = 0;
    /**
     * Delivers each event synchronously to current subscribers; nothing is replayed to later ones.
     */
    private final PublishSubject<DownloadEvent> events = PublishSubject.create();
    private DownloadThread downloadThread;
    private NotificationHandler handler;
    private NotificationManager notificationManager;
    private int mediaNotificationId;
    private int baseNotificationId;
    private NotificationCompat.Builder builder;

    public DownloadKit(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mediaNotificationId = R.id.notification_media;
        baseNotificationId = R.id.notification_base;
        fileDownloadManager = FileDownloadManager.getInstance(context);
        taskList = new ArrayList<AbsTask>();
        mediaList = Collections.synchronizedList(new LinkedList<Media>());
        // Created with no looper argument, the handler binds to the looper of the thread that
        // calls onCreate, so the notify methods run on that thread.
        handler = new NotificationHandler(this);
        // One builder is reused for the whole media run, so the title, text and delete intent set
        // by one notify call carry over to the next.
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(Constants.SMALL_ICON)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setTicker(context.getString(R.string.download_start))
                .setAutoCancel(true).setOnlyAlertOnce(true);
    }

    @Override
    public void onDestroy() {
        // This only sets a flag. The thread stops after its current file, and its later messages
        // are dropped because sendMessage checks the same flag.
        if (downloadThread != null) {
            downloadThread.quit();
            downloadThread = null;
        }

        // a task removes itself from the list when cancelled, so a copy is walked
        for (AbsTask task : new ArrayList<AbsTask>(taskList)) {
            task.cancel();
        }
        taskList.clear();

        super.onDestroy();
    }

    public void downloadMedia(List<? extends Media> newList) {
        mediaList.addAll(newList);
        // The total is the queue length after appending, so a call during a run counts what is
        // left plus the new items. Example: 5 queued, 2 taken and 3 added gives 6.
        downloadTotalCount = mediaList.size();
        // Only one thread drains the list; a running thread reads the new items from the same
        // list.
        if (downloadThread == null) {
            downloadThread = new DownloadThread(mediaList, handler);
            downloadThread.start();
        }
    }

    public void quit() {
        if (downloadThread != null) {
            // The quit event is emitted here rather than by the thread, whose messages stop once
            // its flag is set.
            mediaList.clear();
            downloadThread.quit();
            downloadThread = null;
            emit(6);
        }
    }

    /** The media downloads' start (0), progress (1), completion (5) and quit (6), on the main thread. */
    public Observable<DownloadEvent> events() {
        return events;
    }

    /** The media downloads still queued. */
    public DownloadItem getQueue() {
        return new DownloadItem(mediaList.size(), downloadedBytes);
    }

    /** Downloads every medium of the library that is only in the cloud. */
    public void start() {
        downloadMedia(AccountManager.mediaSource().getMedias(MediaFilters.PENDING_DOWNLOAD));
    }

    /** Nothing of a stopped run is kept, so resuming starts again with what is still only in the cloud. */
    public void resume() {
        start();
    }

    public void stop() {
        quit();
    }

    private void emit(int type) {
        // Each event carries a fresh snapshot of the queue size and of the bytes downloaded so
        // far.
        events.onNext(new DownloadEvent(type, getQueue(), null));
    }

    /**
     * Stops the media downloads and cancels every APK download.
     */
    public void cancelAllDownload() {
        quit();
        // a task removes itself from the list when cancelled, so a copy is walked
        for (AbsTask task : new ArrayList<AbsTask>(taskList)) {
            task.cancel();
        }
        taskList.clear();
    }

    public void downloadApk(String url, String filePath, String fileName) {
        // An empty argument is rejected with a log line, and no task is created and no
        // notification id is used.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            L.e(TAG, "invalid parameter");
            return;
        }

        // Each task takes the current id and the counter moves on, e.g. base and then base + 1, so
        // concurrent APK notifications do not replace each other.
        AbsTask absTask = new ApkTask(this, context, fileDownloadManager, notificationManager, baseNotificationId++, taskList, url, filePath, fileName);
        taskList.add(absTask);
        absTask.start();
    }

    final void notifyStart() {
        // The counters restart for each run; the fail count is reset in notifyComplete instead.
        downloadFinishCount = 0;
        downloadedBytes = 0;
        emit(0);
        builder.setContentTitle(context.getString(R.string.download_media_start_title));
        builder.setContentText(context.getString(R.string.download_media_start_text, downloadFinishCount, downloadTotalCount));
        // Dismissing the notification stops the running download
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_CANCEL_DOWNLOAD);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        notificationManager.notify(mediaNotificationId, builder.build());
        ToastUtils.show(App.getInstance(), R.string.download_media_start_toast);
    }

    final void notifyFileFinish(Object object) {
        // Skipped files and local media also count as finished. Example: with a total of 3, the
        // second finish passes 2 and 3 to the text. Only a File argument adds bytes and triggers a
        // media scan.
        ++downloadFinishCount;
        builder.setContentText(context.getString(R.string.download_media_start_text, downloadFinishCount, downloadTotalCount));
        builder.setWhen(System.currentTimeMillis());
        notificationManager.notify(mediaNotificationId, builder.build());
        if (object instanceof File) {
            downloadedBytes += ((File) object).length();
            MediaStoreUtils.mediaScan(context, (File) object);
        }
        emit(1);
    }

    final void notifyFileFailed() {
        ++downloadFailCount;
    }

    final void notifyComplete() {
        String errFileCount = (downloadFailCount > 0 ? context.getString(R.string.download_media_complete_text, downloadTotalCount) : "");
        builder.setContentTitle(context.getString(R.string.download_media_complete_title));
        builder.setContentText(context.getString(R.string.download_media_complete_text, downloadTotalCount) + errFileCount);
        builder.setWhen(System.currentTimeMillis());
        notificationManager.notify(mediaNotificationId, builder.build());

        ToastUtils.show(App.getInstance(), context.getString(R.string.download_media_complete_toast, downloadTotalCount, downloadFailCount));
        emit(5);

        // Resetting the counters and dropping the thread reference lets the next downloadMedia
        // call start a new thread.
        downloadTotalCount = 0;
        downloadFinishCount = 0;
        downloadFailCount = 0;
        downloadThread = null;
    }

    // Part c (the older picker): one file fetched for a screen that waits on it.
    /** Downloads the link into dir under name beside other downloads, telling the listener on the main thread. */
    public lorriren.presentation.download.job.DownloadJob download(String url, String dir, String name,
            lorriren.presentation.download.job.DownloadListener listener, String md5) {
        // Each call builds its own client from the okhttp3 package, separate from the kit's
        // httpClient, and uses the MULTI policy.
        lorriren.presentation.download.job.DownloadJob job = new lorriren.presentation.download.job.DownloadJob(
                context, url, dir, name, new okhttp3.OkHttpClient(), lorriren.DownloadPolicy.MULTI, listener);
        // THREAD_POOL_EXECUTOR lets several jobs run at once instead of queueing behind other
        // AsyncTasks.
        job.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        return job;
    }

    // main screen
    /** As download(url, dir, name, listener, md5), for a file with no checksum. */
    public lorriren.presentation.download.job.DownloadJob download(String url, String dir, String name,
            lorriren.presentation.download.job.DownloadListener listener) {
        return download(url, dir, name, listener, null);
    }
}
