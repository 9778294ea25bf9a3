/*
 * Shared sync settings: a CV_MOBILE_MAX cap, three IMPORT_WAIT values, and worker counts for
 * upload, MD5, CV and stream work.
 */
package lorriren.service.internal.sync;

public class SyncConstants {
    public static final int CV_MOBILE_MAX = 1000;
    public static final long IMPORT_WAIT_NEW_FILE_DURATION = 10000L;
    public static final long IMPORT_WAIT_NEW_FILE_CONTENT_READY = 5000L;
    public static final long IMPORT_WAIT_NEW_FILE_EXIST = 2000L;
    public static final int UPLOAD_WORKER_COUNT = 1;
    public static final int MD5_WORKER_COUNT = 1;
    public static final int CV_WORKER_COUNT = 3;
    public static final int STREAM_WORKER_COUNT = 1;
}
