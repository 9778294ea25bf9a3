/*
 * GL viewer item for a cloud Media that finds or downloads a local file and hands out decoding
 * jobs. BitmapJob and RegionDecoderJob both start with prepareInputFile, which chooses a file,
 * downloads the preview when neither preview nor original is on disk, and leaves a DownloadEntry
 * in a ThreadLocal for the job to read on the same thread. All jobs of one item share mState and
 * the item's monitor, so one job downloads while the rest wait, and a recorded error fails later
 * jobs at once.
 */
package lorriren.ui.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import androidx.core.util.Pair;

import com.squareup.okhttp.OkHttpClient;

import lorriren.App;
import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaManager;
import lorriren.opengl.data.OpenglDownloadKit;
import lorriren.opengl.data.OpenglDownloadKit.DownloadEntry;
import lorriren.opengl.util.Path;
import lorriren.opengl.util.ThreadPool.Job;
import lorriren.opengl.util.ThreadPool.JobContext;

import java.io.File;

import solid.util.L;

public class GLCloudImageItem extends PhotoViewMediaSet.PhotoViewMediaItem {
    /** Each job's own entry, kept per thread so that concurrent jobs do not decode each other's file. */
    final ThreadLocal<DownloadEntry> downloadEntry = new ThreadLocal<>();
    int mWidth;
    int mHeight;

    /**
     * Kinds of input kept in DownloadEntry.picType: PIC_PREVIEW and PIC_ORIGINAL mark a file on
     * disk, PIC_NEED_DOWNLOAD_PREVIEW a preview still to fetch,
     * PIC_NEED_CONVERT_ORIGINAL_TO_PREVIEW an original used where a preview was asked for.
     */
    private static final int PIC_THUMB = 1;
    private static final int PIC_PREVIEW = 2;
    private static final int PIC_ORIGINAL = 3;
    private static final int PIC_NEED_DOWNLOAD_PREVIEW = 4;
    private static final int PIC_NEED_CONVERT_ORIGINAL_TO_PREVIEW = 5;

    /**
     * Download state shared by the item's jobs: INIT lets the next job start a download,
     * DOWNLOADING makes others wait, DOWNLOADED lets them go on and ERROR makes them fail.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_DOWNLOADED = 2;
    private static final int STATE_ERROR = -1;

    private String url;

    private int mState = STATE_INIT;
    private OpenglDownloadKit downloadKit;
    private MediaManager mediaManager;
    private GLDownloadCache glCache;
    private int mediaType;

    private GLCloudImageItem(Media media, MediaManager mediaManager, OpenglDownloadKit downloadKit, GLDownloadCache glCache) {
        super(getFromMedia(media), nextVersionNumber());
        this.mediaManager = mediaManager;
        this.downloadKit = downloadKit;
        this.glCache = glCache;
        this.media = media;
        // 4: video, 2: image
        if ("video".equals(media.format)) {
            mediaType = 4;
        } else {
            mediaType = 2;
        }
    }

    public static Path getFromMedia(Media media) {
        // For example a key whose hashCode is 42 maps to "/d/42"; keys with equal hash codes share
        // a path.
        return Path.fromString("/d/" + media.getKey().hashCode());
    }

    public static GLCloudImageItem getGLCloudImageItem(Media media, MediaManager mediaManager, OpenglDownloadKit downloadKit, GLDownloadCache glCache) {
        Path path = getFromMedia(media);
        // Returning the object already on the path lets repeated lookups share one item and its
        // download state; the cast expects only GLCloudImageItems there.
        return path.getObject() != null ? (GLCloudImageItem) path.getObject()
                : new GLCloudImageItem(media, mediaManager, downloadKit, glCache);
    }

    static final String TAG = GLCloudImageItem.class.toString();

    @Override
    public Job<Bitmap> requestImage(int type) {
        L.i(TAG, "request image " + mPath.toString());
        // The job uses the path string only in its log lines.
        return new BitmapJob(this, type, url, mPath.toString());
    }

    @Override
    public Job<BitmapRegionDecoder> requestLargeImage() {
        L.i(TAG, "request regionDecoder " + mPath.toString());
        return new RegionDecoderJob(this);
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isDownloading() {
        return mState == STATE_DOWNLOADING;
    }

    @Override
    public int getSupportedOperations() {
        return 64;
    }

    @Override
    public int getRotation() {
        return super.getRotation();
    }

    public static final String pathBase = "/d/";

    @Override
    public int getMediaType() {
        return mediaType;
    }

    public void setVersion(long v) {
        mDataVersion = v;
    }

    /**
     * Original first: an existing original is PIC_ORIGINAL, otherwise the preview path is
     * PIC_PREVIEW when present or PIC_NEED_DOWNLOAD_PREVIEW when not.
     */
    private Pair<File, Integer> getMediaPath(Media media) {
        File file = MediaLoader.getOriginalFile(media);
        if (file.exists()) {
            return new Pair<>(file, PIC_ORIGINAL);
        } else {
            File file1 = mediaManager.getPreviewPath(media);
            return new Pair<>(file1, file1.exists() ? PIC_PREVIEW : PIC_NEED_DOWNLOAD_PREVIEW);
        }
    }

    /**
     * Preview first, falling back to an existing original as PIC_NEED_CONVERT_ORIGINAL_TO_PREVIEW,
     * so a download is needed only when neither file exists.
     */
    private Pair<File, Integer> getPreviewMediaPath(Media media) {
        File file = mediaManager.getPreviewPath(media);
        if (file.exists()) {
            return new Pair<>(file, PIC_PREVIEW);
        }
        File originalFile = MediaLoader.getOriginalFile(media);
        if (originalFile.exists()) {
            return new Pair<>(originalFile, PIC_NEED_CONVERT_ORIGINAL_TO_PREVIEW);
        }
        return new Pair<>(file, PIC_NEED_DOWNLOAD_PREVIEW);
    }

    /**
     * Returns true with this thread's downloadEntry pointing at the file to decode, or false on
     * cancel or an earlier failed download. Any expectType other than PIC_PREVIEW takes the
     * original-first lookup.
     */
    final boolean prepareInputFile(JobContext jc, Media media, int expectType) {
        Pair<File, Integer> pair;
        // BitmapJob passes 2 to prefer the preview; RegionDecoderJob passes 3 to prefer the
        // original.
        if (expectType == PIC_PREVIEW) {
            pair = getPreviewMediaPath(media);
        } else {
            pair = getMediaPath(media);
        }

        if (pair.second == PIC_NEED_DOWNLOAD_PREVIEW) {
            // The listener notifies this item's monitor, so a job blocked in wait below wakes and
            // sees its cancellation.
            jc.setCancelListener(new ItemCancelListener(this));
            // Each pass reads mState under the monitor: the job that finds INIT claims the
            // download and leaves the block, the others wait for downloadFile's notifyAll and
            // re-check.
            while (true) {
                synchronized (this) {
                    if (jc.isCancelled()) return false;
                    if (mState == STATE_INIT) {
                        mState = STATE_DOWNLOADING;
                    } else if (mState == STATE_ERROR) {
                        return false;
                    } else if (mState == STATE_DOWNLOADED) {
                        // The preview is on disk now; this job's entry is set below.
                        break;
                    } else {
                        // another job is downloading, wait for it
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                            // ignore.
                        }
                        continue;
                    }
                }

                // The download runs outside the monitor; the loop then re-reads the outcome, and a
                // cancel resets the state to INIT so another job may retry while this one leaves
                // on its cancel check.
                if (getMediaType() == 4) {
                    downloadFile(jc, App.getInstance().provideMediaImageHttpClient(), MediaLoader.getPreviewUrl(media), pair.first.getAbsolutePath(), PIC_NEED_DOWNLOAD_PREVIEW);
                } else {
                    downloadFile(jc, App.getInstance().provideMediaImageHttpClient(), MediaLoader.getPreviewUrl(media), pair.first.getAbsolutePath(), PIC_NEED_DOWNLOAD_PREVIEW);
                }
            }
        }
        // After a download the entry holds the preview path with PIC_NEED_DOWNLOAD_PREVIEW, so
        // BitmapJob decodes it instead of taking the video-thumbnail branch.
        DownloadEntry entry = new DownloadEntry(pair.first);
        entry.picType = pair.second;
        downloadEntry.set(entry);
        return true;
    }

    private int prepareDownloadFile(JobContext jc, OkHttpClient httpClient, String url, String filePath, int expectType) {
        DownloadEntry downloadEntry = downloadKit.donwload(jc, httpClient, url, filePath);
        // Cancel maps to INIT, a returned entry to DOWNLOADED and a null one to ERROR.
        if (jc.isCancelled()) {
            return STATE_INIT;
        }
        if (downloadEntry != null) {
            downloadEntry.picType = expectType;
            return STATE_DOWNLOADED;
        } else {
            return STATE_ERROR;
        }
    }

    private void downloadFile(JobContext jc, OkHttpClient httpClient, String url, String filePath, int expectType) {
        // The state is written before notifyAll, so woken jobs read the outcome when they
        // re-check.
        mState = prepareDownloadFile(jc, httpClient, url, filePath, expectType);
        synchronized (this) {
            notifyAll();
        }
    }
}
