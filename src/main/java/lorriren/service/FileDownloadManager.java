/*
 * Downloads files through OkHttp-backed DownloadTask objects from one process-wide instance,
 * running at most five at a time unless a caller asks for an immediate start. putTask wraps the
 * caller's listener, records the task under its id in both the map and the ordered queue, and
 * executes it if a slot is free; otherwise the task stays pending. When a task finishes, fails or
 * is paused after starting, finish removes it, frees its slot and walks the queue in insertion
 * order to start waiting tasks.
 */
package lorriren.service;

import android.content.Context;
import android.os.AsyncTask;
import androidx.collection.ArrayMap;

import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import solid.download.DownloadTask;
import solid.download.DownloadTaskListener;
import solid.util.PathUtils;

public final class FileDownloadManager {
    private static final int MAX_CONCURRENT_DOWNLOAD_TASK_NUM = 5;

    private static FileDownloadManager instance = new FileDownloadManager();

    /**
     * Static, so every task gets whichever non-null context getInstance last received; it stays
     * null until such a call.
     */
    private static Context context;
    private Map<String, DownloadTask> tasks = new ArrayMap<>();
    private LinkedList<String> taskList = new LinkedList<>();
    /**
     * Counts tasks started through execute and not yet finished. An immediate start can push it
     * above the limit: five running plus one immediate gives six.
     */
    private int concurrentTaskNum = 0;

    public static FileDownloadManager getInstance(Context context) {
        if (context != null) {
            FileDownloadManager.context = context;
        }
        return instance;
    }

    private FileDownloadManager() {
    }

    /**
     * Returns false for an unknown id, and true once the task has been cancelled and dropped.
     */
    public boolean pause(String id) {
        DownloadTask task = tasks.get(id);
        if (task == null)
            return false;

        // Cancels the task. A started task has finish drop the id and start any waiting tasks;
        // a task still waiting in the queue is only dropped, as it was never counted as running.
        boolean started = task.getStatus() != AsyncTask.Status.PENDING;
        task.onCancelled();
        if (started) {
            finish(id);
        } else {
            synchronized (this) {
                taskList.remove(id);
                tasks.remove(id);
            }
        }
        return true;
    }

    public DownloadTask getTask(String id) {
        return tasks.get(id);
    }

    public boolean putTask(OkHttpClient client, final String id, DownloadTaskListener listener) {
        return putTask(client, id, PathUtils.DCIM_LORRIREN, null, listener, false);
    }

    public boolean putTask(OkHttpClient client, String id, String fileName, DownloadTaskListener listener) {
        return putTask(client, id, PathUtils.DCIM_LORRIREN, fileName, listener, false);
    }

    public boolean putTask(OkHttpClient client, final String id, final String fileName, final DownloadTaskListener listener, boolean immediate) {
        return putTask(client, id, PathUtils.DCIM_LORRIREN, fileName, listener, immediate);
    }

    /**
     * The wrapper forwards every callback to the caller's listener. On finish or error it catches
     * exceptions from the listener so that finish(id) still runs and the slot is released. Returns
     * false only when DownloadTask's constructor throws one of the two caught exceptions, and then
     * nothing is registered.
     */
    public boolean putTask(OkHttpClient client, final String id, final String dir, final String fileName, final DownloadTaskListener listener, boolean immediate) {
        try {
            DownloadTask task = new DownloadTask(context, id, dir, fileName, new DownloadTaskListener() {
                @Override
                public void updateProcess(DownloadTask downloadTask) {
                    listener.updateProcess(downloadTask);
                }

                @Override
                public void finishDownload(DownloadTask downloadTask, File outFile) {
                    try {
                        listener.finishDownload(downloadTask, outFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish(id);
                }

                @Override
                public void preDownload() {
                    listener.preDownload();
                }

                @Override
                public void errorDownload(int errorCode) {
                    try {
                        listener.errorDownload(errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish(id);
                }
            }, client);
            tasks.put(id, task);
            taskList.add(id);
            execute(task, immediate);
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showNotification() {
    }

    /**
     * Starts the task only when fewer than five are running or immediate is set; otherwise the
     * task is left pending for finish to pick up later.
     */
    private synchronized void execute(DownloadTask task, boolean immediate) {
        if (concurrentTaskNum < MAX_CONCURRENT_DOWNLOAD_TASK_NUM || immediate) {
            concurrentTaskNum++;
            task.execute();
        }
    }

    /*package*/
    final synchronized void finish(String id) {
        taskList.remove(id);
        // A task is counted down once, though it may report an error before it finishes.
        if (tasks.remove(id) == null) {
            return;
        }
        concurrentTaskNum--;
        // start queued tasks that have not been executed yet
        Iterator<String> it = taskList.iterator();
        // Each pending task is offered a slot in queue order, but execute stops starting them once
        // the count is back at five. With five running and two waiting, one finishing lets only
        // the first waiting task start.
        while (it.hasNext()) {
            String nextId = it.next();
            DownloadTask next = tasks.get(nextId);
            if (next != null && next.getStatus() == AsyncTask.Status.PENDING) {
                execute(next, false);
            }
        }
    }


}
