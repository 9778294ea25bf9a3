/*
 * Drains the shared media queue one item at a time on its own thread, placing each file in the
 * DCIM destination directory and reporting every outcome to NotificationHandler as a message. For
 * each item it tries the cheapest source first: an existing destination file of the right size,
 * then a complete cached copy in the share directory, then a local original. Only after those does
 * it download into the cache and copy the result. Reading stops when the queue is empty or quit
 * sets the flag.
 */
package lorriren.download;

import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import lorriren.App;
import lorriren.model.data.Journal;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaManager;
import lorriren.service.JournalManager;
import lorriren.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import solid.util.FileUtils;
import solid.util.PathUtils;

public class DownloadThread extends Thread {

    private static final String TAG = "DownloadThread";

    /**
     * Volatile because quit is called from another thread; the flag both ends the loop and
     * silences sendMessage.
     */
    private volatile boolean quited = false;
    private List<Media> mediaList;
    private File tempDirectory;
    private File destDirectory;
    private final OkHttpClient client;
    private NotificationHandler handler;
    private final JournalManager journalManager;

    public DownloadThread(List<Media> mediaList, NotificationHandler handler) {
        this.mediaList = mediaList;
        this.tempDirectory = new MediaManager().getShareDir();
        this.destDirectory = new File(PathUtils.DCIM_LORRIREN);
        this.handler = handler;
        this.client = App.getInstance().provideMediaImageHttpClient();
        // Download and copy failures are recorded through this journal.
        this.journalManager = (JournalManager) App.getInstance().getBean("journal_model");
        // Create missing directories
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }
        if (!destDirectory.exists()) {
            destDirectory.mkdirs();
        }
        setName("DownloadThread");
    }

    public void quit() {
        this.quited = true;
    }

    @Override
    public void run() {
        sendMessage(DownloadKit.MSG_START);

        // quit is checked only between items, so a file that is in progress is finished first.
        while (!quited) {
            if (mediaList.isEmpty()) {
                Log.i(TAG, "no media to be downloaded, finish myself");
                sendMessage(DownloadKit.MSG_COMPLETE);
                return;
            }

            Media media = this.mediaList.remove(0);
            // The cache file is named by the media key, so a later run finds a completed download
            // by its name and size.
            String mediaTempFileName = media.getKey().toString();
            File mediaTempFile = new File(tempDirectory, mediaTempFileName);
            File destFile = new File(destDirectory, CommonUtils.getDownloadMediaFileName(media));

            // Size is the only check; a destination file of any other size is done again.
            if (destFile.exists() && destFile.length() == media.fileSize) {
                Log.i(TAG, "file already exists");
                sendMessage(DownloadKit.MSG_FILE_FINISH, destFile);
                continue;
            }

            if (mediaTempFile.exists() && mediaTempFile.length() == media.fileSize) {
                if (FileUtils.copyFile(mediaTempFile, destFile) && destFile.exists()) {
                    Log.i(TAG, "temp file exists, just copy it");
                    sendMessage(DownloadKit.MSG_FILE_FINISH, destFile);
                    continue;
                } else {
                    // There is no continue here, so the item goes on to the checks below and may
                    // be downloaded again.
                    Log.e(TAG, "failed to copy temp file");
                }
            }

            if (LocalMedia.class.isAssignableFrom(media.getClass()) && FileUtils.exists(LocalMedia.class.cast(media).localPath)) {
                Log.i(TAG, "local media already exists");
                // No file is sent, so notifyFileFinish counts it but adds no bytes and runs no
                // media scan.
                sendMessage(DownloadKit.MSG_FILE_FINISH);
                continue;
            }

            // downloadMedia journals its own failures, so only the message is sent here.
            if (!downloadMedia(client, media, mediaTempFile)) {
                Log.e(TAG, "download failed: " + media.getKey().toString());
                sendMessage(DownloadKit.MSG_FILE_FAILED);
                continue;
            }

            if (FileUtils.copyFile(mediaTempFile, destFile) && destFile.exists()) {
                Log.i(TAG, "download finished: " + media.getKey().toString());
                sendMessage(DownloadKit.MSG_FILE_FINISH, destFile);
            } else {
                Log.e(TAG, "failed to copy download file");
                journalManager.log(Journal.fromDownloadMedia(new Exception("copy file"), media));
                sendMessage(DownloadKit.MSG_FILE_FAILED);
            }
        }
        Log.i(TAG, "quit normally");
        sendMessage(DownloadKit.MSG_QUIT);
    }

    private boolean downloadMedia(OkHttpClient client, Media media, File mediaTempFile) {
        boolean success = false;
        String url = MediaLoader.getOriginalUrl(media);
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            // A non-success status closes the body and becomes an exception, so it is journaled
            // like any network error.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new Exception("HTTP " + response.code());
            }
            // success is whatever the stream copy returns; an exception leaves it false.
            success = FileUtils.copyFile(response.body().byteStream(),
                    new FileOutputStream(mediaTempFile));
        } catch (Exception e) {
            journalManager.log(Journal.fromDownloadMedia(e, media));
            e.printStackTrace();
        }
        return success;
    }

    private void sendMessage(int what, Object object) {
        // After quit, messages are dropped, so the kit receives no finish, complete or quit
        // message from a stopped thread.
        if (!quited) {
            handler.sendMessage(Message.obtain(handler, what, object));
        }
    }

    private void sendMessage(int what) {
        sendMessage(what, null);
    }
}
