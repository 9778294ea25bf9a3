/*
 * Moves media between the device's media store, the local library and the server. It imports newly
 * scanned or newly enabled device folders into the library, computes MD5s, runs cv recognition,
 * uploads files whole or in chunks, and pulls stream updates page by page. The query methods hand
 * out the next library item for each stage, and the stage methods write their outcome back through
 * libModel as sync state or cv id values. sessionModel holds the shared cursors and flags: the
 * last device scan id, the mobile cv day and count, and the sync settings read by canUpload and
 * canContinueUploadChunk. Failures are either written back as state or rethrown to the caller.
 */
package lorriren.service.internal.sync;

import android.os.SystemClock;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.MediaPathModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.MediaChunkOutput;
import lorriren.model.api.request.MediaMultipartOutput;
import lorriren.model.api.response.NMediaComments;
import lorriren.model.api.response.NMediaLikes;
import lorriren.model.api.response.NMediaResponse;
import lorriren.model.api.response.NPathInfoResponse;
import lorriren.model.api.response.NQueryChunkResponse;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.api.response.NStreamUpdatesResponse;
import lorriren.model.api.response.NUser;
import lorriren.model.data.CV;
import lorriren.model.data.CloudMedia;
import lorriren.backup.BackupRepository;
import lorriren.model.data.Journal;
import lorriren.model.data.LibState;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaDir;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;
import lorriren.model.error.EPClientError;
import lorriren.model.error.EPError;
import lorriren.model.error.EPServerError;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.model.util.AndroidSourcePaths;
import lorriren.model.util.DateHelper;
import lorriren.model.util.DumpUtils;
import lorriren.model.util.chunk.FileChunk;
import lorriren.model.util.chunk.FileChunks;
import lorriren.service.JournalManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Subscriber;
import rx.subjects.PublishSubject;

import solid.infrastructure.NetworkMonitor;
import solid.util.DigestUtils;
import solid.util.FileUtils;
import solid.util.L;
import solid.util.Lists;
import solid.util.PathUtils;

public final class SyncHelper {

    private static final String TAG = "SyncHelper";
    private final JournalManager journalManager;

    private final SessionModel sessionModel;
    private final LibModel libModel;
    private final StreamModel streamModel;
    private final UserModel userModel;
    /**
     * Decides the default backup status for a new folder, supplies the prefix that completeMedia
     * encodes into sourcePath, and stores server path info.
     */
    private final MediaPathModel pathSpirit;
    private final DeviceMediaModel deviceMediaModel;
    private final IFeedFormatter feedFormatter;

    private final Api api;

    private final ICVThumbGenerator cvThumbGenerator;

    private final NetworkMonitor networkMonitor;

    /**
     * Files strictly larger than this go through the chunked path: 5 * 1024 * 1024 = 5,242,880
     * bytes. A file of exactly that size is sent whole.
     */
    private static final int CHUNK_UPLOAD_THRESHOLD = 5 * 1024 * 1024;
    /**
     * Chunk length passed to FileChunks.createChunkListFromGaps: 512 * 1024 = 524,288 bytes.
     */
    private static final int CHUNK_SIZE = 512 * 1024;

    /**
     * Result of an import pass. importMedia sets newPathList only when its scan found at least one
     * media item, so otherwise the field stays null, and importDeltaDir never sets it.
     */
    public static class ImportResult {
        public int newMediaCount;
        public List<String> newPathList;
    }

    public SyncHelper(IFeedFormatter feedFormatter,
                      ICVThumbGenerator cvThumbGenerator,
                      SessionModel sessionModel,
                      LibModel libModel,
                      StreamModel streamModel,
                      UserModel userModel,
                      Api api,
                      DeviceMediaModel deviceMediaModel,
                      MediaPathModel pathSpirit,
                      NetworkMonitor networkMonitor,
                      JournalManager journalManager) {
        this.feedFormatter = feedFormatter;
        this.cvThumbGenerator = cvThumbGenerator;
        this.sessionModel = sessionModel;
        this.libModel = libModel;
        this.userModel = userModel;
        this.streamModel = streamModel;
        this.api = api;
        this.deviceMediaModel = deviceMediaModel;
        this.pathSpirit = pathSpirit;
        this.networkMonitor = networkMonitor;
        this.journalManager = journalManager;
    }

    // 相册扫描结果导入结果
    public ImportResult importMedia() {

        // 获取上次扫描时媒体文件最大 id
        final long lastScanId = sessionModel.getDeviceMediaScanId();

        // 本次扫描时媒体文件最大 id
        final long newScanId = deviceMediaModel.loadNewestMediaId();

        // Only media newer than the stored scan id are read, so this method offers each device
        // item once. Items that completeMedia drops below are not retried here; they come back
        // only through importDeltaDir when their folder is switched to backup.
        final List<LocalMedia> scanResults = deviceMediaModel.loadNewMediaList(lastScanId);

        // 扫描到的新媒体
        final int scanCount = scanResults.size();
        // 扫描到的新媒体所在目录集
        final Set<String> scanDirs = new HashSet<>();
        // 导入结果
        final ImportResult importResult = new ImportResult();

        // Collects the distinct parent folders of the scanned media, so each folder is checked
        // against the stored folder list only once.
        for (LocalMedia media : scanResults) {
            final String dir = PathUtils.getDirPath(media.localPath);
            scanDirs.add(dir);
        }

        if (scanDirs.size() > 0) {
            // filterNewPath returns the folders not yet known, and only those get a MediaDir row.
            // Folders that are already configured keep their existing backupStatus.
            final List<String> newDirPaths = deviceMediaModel.filterNewPath(scanDirs);
            final List<MediaDir> newDirs = new ArrayList<>();

            for (String newDirPath : newDirPaths) {
                if (L.enable()) {
                    L.i(TAG, "find new media dir path " + newDirPath);
                }

                final MediaDir newDir = new MediaDir(newDirPath);

                // A new folder starts with backupStatus 1 when the path model marks it for default
                // backup, and 0 otherwise. completeMedia imports media only from folders with
                // status 1.
                if (pathSpirit.isPathBackupDefault(newDir.path)) {
                    newDir.backupStatus = 1;
                } else {
                    newDir.backupStatus = 0;
                }

                newDirs.add(newDir);
            }

            if (newDirs.size() > 0) {
                deviceMediaModel.saveDirs(newDirs);
            }

            importResult.newPathList = newDirPaths;
        }

        // Reloads every folder after the save, so the filter below also sees the folders created
        // in this pass.
        final List<MediaDir> dirs = deviceMediaModel.loadDirs();

        Iterator<LocalMedia> itr = scanResults.iterator();
        int i = 0;

        while (itr.hasNext()) {
            long startTime = 0;
            if (L.enable()) {
                startTime = System.currentTimeMillis();
            }

            final LocalMedia media = itr.next();

            // completeMedia may block on a recently captured file and fills in sourcePath. Media
            // it rejects are removed from scanResults through the iterator, so the list ends up
            // holding exactly what will be inserted.
            if (!completeMedia(dirs, media)) {
                if (L.enable()) {
                    L.v(TAG, "ignore local media " + i + ", " + DumpUtils.getLocalMediaString(media));
                }
                itr.remove();
            } else {
                if (L.enable()) {
                    long fileSize = media.localPath != null ? new File(media.localPath).length() : 0;
                    long endTime = System.currentTimeMillis();
                    L.v(TAG, "complete local media " + i + ", size: " + DumpUtils.getFileSizeString(fileSize) + ", duration: " + DumpUtils.getDurationString(startTime, endTime) + ", " + DumpUtils.getLocalMediaString(media));
                }
            }

            ++i;
        }

        // For example, 10 items scanned with 3 outside any backup-enabled folder gives importCount
        // 7, and the summary line shows an ignore count of 3.
        final int importCount = scanResults.size();

        importResult.newMediaCount = importCount;

        if (L.enable()) {
            L.i(TAG, "import new media to library" +
                    ", import " + importCount +
                    ", ignore " + (scanCount - importCount) +
                    ", scan " + scanCount +
                    ", last scan id: " + lastScanId +
                    ", new scan id: " + newScanId
            );
        }

        // The cursor moves to newScanId before the insert, whatever number of items survived the
        // filter, so the next call starts after this batch.
        sessionModel.setDeviceMediaScanId(newScanId);

        if (importCount > 0) {
            libModel.insertLocalMediaList(scanResults);
        }

        // After the insert, library rows whose file is gone from disk are removed. This catches
        // deletions that the id-based scan cannot see.
        deleteLocalMediaIfNotExist();

        // The inited flag is set after the first full pass, even when that pass found nothing.
        if (!sessionModel.isDeviceMediaInited()) {
            sessionModel.setDeviceMediaInited();
        }

        return importResult;
    }

    /**
     * Compares folder settings from before and after a change. Media of folders newly switched to
     * status 1 are imported. Media of folders switched to status 2, from status 1 or from no
     * earlier entry, are deleted from the library.
     */
    public ImportResult importDeltaDir(List<MediaDir> oldDirs, List<MediaDir> newDirs) {

        final Set<String> needImportDirs = new HashSet<>();
        final Set<String> needRemoveDirs = new HashSet<>();

        for (MediaDir newDir : newDirs) {
            // Import is tested first, so each folder lands in at most one set, and a folder with
            // status 0 lands in neither. For example, old /a at 0 and new /a at 1 puts /a in
            // needImportDirs; old /b at 1 and new /b at 2 puts /b in needRemoveDirs.
            if (isDirNeedImport(newDir, oldDirs)) {
                needImportDirs.add(newDir.path);
                if (L.enable()) {
                    L.v(TAG, "need import dir " + newDir.path);
                }
            } else if (isDirNeedRemove(newDir, oldDirs)) {
                needRemoveDirs.add(newDir.path);
                if (L.enable()) {
                    L.v(TAG, "need remove dir " + newDir.path);
                }
            }
        }

        // Unlike importMedia, this reads every media item in the chosen folders rather than only
        // the ids past the scan cursor, and it leaves the cursor untouched.
        List<LocalMedia> scanResults = deviceMediaModel.loadMediaInDirList(needImportDirs);
        final int scanCount = scanResults.size();

        final Iterator<LocalMedia> itr = scanResults.iterator();

        while (itr.hasNext()) {
            final LocalMedia media = itr.next();

            // Media are checked against newDirs, so the updated statuses decide which media
            // qualify.
            if (!completeMedia(newDirs, media)) {
                if (L.enable()) {
                    L.v(TAG, "ignore local media: " + DumpUtils.getLocalMediaString(media));
                }
                itr.remove();
            } else {
                if (L.enable()) {
                    L.v(TAG, "complete local media: " + DumpUtils.getLocalMediaString(media));
                }
            }
        }

        final int importCount = scanResults.size();

        if (L.enable()) {

            L.i(TAG, "import delta media to library" +
                    ", import " + importCount +
                    ", ignore " + (scanCount - importCount) +
                    ", scan " + scanCount
            );
        }

        if (importCount > 0) {
            libModel.insertLocalMediaList(scanResults);
        }

        if (needRemoveDirs.size() > 0) {
            // Removal runs after the insert. Because no folder is in both sets, the two steps
            // touch different paths.
            libModel.deleteLocalMediaInPaths(needRemoveDirs);
        }

        ImportResult importResult = new ImportResult();

        importResult.newMediaCount = importCount;

        return importResult;
    }

    /**
     * Any failure, a network error included, is printed and swallowed. Callers never see an
     * exception, and the stored path info stays as it was.
     */
    public void refreshPathInfo() {
        try {
            NPathInfoResponse result = api.getPathInfo();
            if (result != null && result.data != null) {
                pathSpirit.savePathInfo(result);
            } else {
                L.e(TAG, "path info is invalid");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch runs SelfUpdateHelper.update. Only on the first run, when self-update is not
     * yet inited, is cloud media then marked inited, and an exception from the update leaves that
     * flag unset.
     */
    public void downloadMedia(SyncSpiritImpl syncSpirit, @Nullable Subscriber<? super Integer> syncCloudPathResultSubscriber) {
        if (!sessionModel.isSelfUpdateInited()) {
            SelfUpdateHelper.update(sessionModel, api, libModel, streamModel, userModel, syncSpirit, feedFormatter, syncCloudPathResultSubscriber);
            sessionModel.setCloudMediaInited();
        } else if (sessionModel.isCloudMediaOutdated()) {
            SelfUpdateHelper.update(sessionModel, api, libModel, streamModel, userModel, syncSpirit, feedFormatter, syncCloudPathResultSubscriber);
        } else {
            SelfUpdateHelper.update(sessionModel, api, libModel, streamModel, userModel, syncSpirit, feedFormatter, syncCloudPathResultSubscriber);
        }
    }

    /**
     * The update is pulled by refreshStreamMediaZSET, which pages from the cursor stored for this
     * stream.
     */
    public void updateStream(long streamId) {
        refreshStreamMediaZSET(streamId);
    }

    /**
     * A null item returns at once. A missing file deletes the library row. Otherwise the MD5 is
     * stored and the sync state is set from whether a cloud item with that MD5 exists. Both
     * non-null paths end with the 200 ms sleep below.
     */
    public void calculateMd5(LocalMedia localMedia) {
        if (localMedia == null) {
            L.e(TAG, "local media is null");
            return;
        }

        if (!FileUtils.exists(localMedia.localPath)) {
            libModel.deleteLocalMedia(localMedia.localId);
        } else {
            localMedia.md5 = DigestUtils.getFileMd5(localMedia.localPath);

            libModel.updateLocalMediaMd5(localMedia.localId, localMedia.md5);

            CloudMedia matchCloudMedia = libModel.queryCloudMediaByMd5(localMedia.md5);

            // The state is 2 only when a cloud item with the same MD5 exists and has a non-empty
            // originalFid. A match without originalFid, or no match, gives 0, the only state
            // canUpload accepts.
            final int syncState =
                            (matchCloudMedia == null ||
                                    TextUtils.isEmpty(matchCloudMedia.originalFid))
                                    ? 0 : 2;

            libModel.updateLocalMediaSyncState(localMedia.localId, syncState);

            if (L.enable()) {
                L.i(TAG, "calculate md5"
                                + ": localId = " + localMedia.localId
                                + ", filePath = " + localMedia.localPath
                                + ", fileSize = " + localMedia.fileSize
                                + ", generatedAt = " + localMedia.generatedAt
                                + ", syncState = " + syncState
                                + ", md5 = " + localMedia.md5
                );
            }
        }

        // sleep a moment
        SystemClock.sleep(200);
    }

    /**
     * Writes cv id -2 before recognizeMedia runs. recognizeMedia then overwrites it with -3, -1 or
     * the returned id, unless the file is missing and the row is deleted.
     */
    public void setMediaRecognizing(LocalMedia media) {
        libModel.updateLocalMediaCVId(media.localId, -2);
    }

    /**
     * Returns true when the row was deleted for a missing file, for videos, and when the server
     * returns a non-zero id. Returns false when no thumbnail could be made, when the returned id
     * is 0, or on any exception; each of those cases writes cv id -1.
     */
    public boolean recognizeMedia(LocalMedia localMedia) {
        if (!FileUtils.exists(localMedia.localPath)) {
            libModel.deleteLocalMedia(localMedia.localId);
            return true;
        } else {
            // Videos are not sent to the server. They get a locally built result with id -3 and
            // the single tag 3, stored both as the cv id and as the saved result.
            if ("video".equals(localMedia.format)) {
                CV pseudoCV = new CV();
                pseudoCV.id = -3;
                pseudoCV.tags = new long[]{3};
                libModel.updateLocalMediaCVId(localMedia.localId, -3);
                libModel.saveLocalMediaCVResult(localMedia.localId, pseudoCV);
                return true;
            } else {
                try {
                    File thumbFile = cvThumbGenerator.createCVThumb(localMedia);
                    if (thumbFile != null && thumbFile.exists()) {
                        boolean stop = false;
                        // The response chain is dereferenced directly, so a response without data
                        // throws here and lands in the catch below, which writes -1.
                        CV cv = api.cvMedia(MediaMultipartOutput.forCV(localMedia, thumbFile)).data.toCV();

                        // An id of 0 counts as no result: -1 is written, nothing is saved, and
                        // stop makes the method return false.
                        if (cv.id == 0) {
                            stop = true;
                            libModel.updateLocalMediaCVId(localMedia.localId, -1);
                        } else {
                            libModel.updateLocalMediaCVId(localMedia.localId, cv.id);
                            libModel.saveLocalMediaCVResult(localMedia.localId, cv);
                        }

                        if (L.enable()) {
                            L.i(TAG, "cv success" +
                                    ", localId = " + localMedia.localId +
                                    ", cv = " + cv.toString());
                        }

                        return !stop;
                    } else {
                        libModel.updateLocalMediaCVId(localMedia.localId, -1);
                        return false;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();

                    L.w(TAG, "cv fail" +
                            ", localId = " + localMedia.localId +
                            e.toString());

                    libModel.updateLocalMediaCVId(localMedia.localId, -1);
                    return false;
                }
            }
        }
    }

    /**
     * Returns the matched or newly created cloud item. It returns null when the row was deleted,
     * or when one of the server codes handled below settled it. Any other upload failure is
     * recorded and rethrown. Each state change emits an event on uploadEventEmitter whose fourth
     * argument equals the sync state just written.
     */
    public CloudMedia uploadMedia(LocalMedia localMedia, PublishSubject<LocalMediaUploadEvent> uploadEventEmitter) {
        long startTime = System.currentTimeMillis();
        long endTime;

        CloudMedia cloudMedia = null;

        if (TextUtils.isEmpty(localMedia.localPath)) {
            libModel.deleteLocalMedia(localMedia.localId);
        } else {
            File file = new File(localMedia.localPath);

            // A path that is gone or a file of zero length cannot be uploaded, so the row is
            // removed and null is returned.
            if (!file.exists() || 0 == file.length()) {
                libModel.deleteLocalMedia(localMedia.localId);
            } else {
                // The MD5 is filled in here when calculateMd5 has not run yet, so the duplicate
                // lookup below always has a hash.
                if (TextUtils.isEmpty(localMedia.md5)) {
                    localMedia.md5 = DigestUtils.getFileMd5(localMedia.localPath);
                    libModel.updateLocalMediaMd5(localMedia.localId, localMedia.md5);
                }

                cloudMedia = libModel.queryCloudMediaByMd5(localMedia.md5);

                // A cloud item with the same MD5 ends the work: the row is marked 2 and the
                // existing item is returned, with no upload and no stream additions.
                if (cloudMedia != null) {
                    if (L.enable()) {
                        L.i(TAG, "upload meta (" + localMedia.md5 + ", " + localMedia.localId + ") skip, already uploaded as " + cloudMedia.id);
                    }
                    libModel.updateLocalMediaSyncState(localMedia.localId, 2);
                    uploadEventEmitter.onNext(new LocalMediaUploadEvent(localMedia, cloudMedia, 0, 2, 0));
                } else {
                    try {
                        // State 5 is written and announced before the transfer, so observers see
                        // the item as in progress while uploadMediaInternal blocks.
                        libModel.updateLocalMediaSyncState(localMedia.localId, 5);
                        uploadEventEmitter.onNext(new LocalMediaUploadEvent(localMedia, null, 0, 5, 0));

                        CloudMedia result = uploadMediaInternal(localMedia, file, uploadEventEmitter);

                        // When the server returns no data, cloudMedia stays null, since the MD5
                        // lookup above found nothing, and the stream step below is skipped.
                        if (result != null) {
                            cloudMedia = result;
                        }

                        libModel.uploadLocalMediaSuccess(localMedia, cloudMedia);
                        uploadEventEmitter.onNext(new LocalMediaUploadEvent(localMedia, cloudMedia, 5, 2, 0));

                        if (L.enable()) {
                            endTime = System.currentTimeMillis();

                            L.i(TAG, "upload media file" +
                                            " (" + localMedia.md5 + ", " + localMedia.localId + ")" +
                                            " success" +
                                            ", size " + DumpUtils.getFileSizeString(file.length()) +
                                            ", duration " + DumpUtils.getDurationString(startTime, endTime)
                            );
                        }

                        if (cloudMedia != null) {
                            // The item is added to each stream it was queued for, one call per
                            // stream. A failure for one stream is logged, does not stop the others
                            // or fail the upload, and leaves that stream's local record unchanged.
                            long[] streamIds = streamModel.queryStreamIdListOfLocalMedia(localMedia.localId);
                            if (streamIds != null) {
                                for (long streamId : streamIds) {
                                    try {
                                        api.addMediaToStream(streamId, Lists.newArrayList(cloudMedia.id));
                                        streamModel.uploadLocalMediaSuccess(streamId, localMedia.localId);
                                        L.i(TAG, "add local media " + localMedia.localId + " to stream " + streamId + " success");
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        L.i(TAG, "add local media " + localMedia.localId + " to stream " + streamId + " fail");
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        endTime = System.currentTimeMillis();
                        // errorType defaults to 3, becomes 1 for network errors and 2 for server
                        // errors. Server errors supply their message as the error text; other
                        // throwables supply their toString.
                        int errorType = 3;
                        String error = e.toString();

                        if (e instanceof EPServerError) {
                            error = e.getMessage();
                        }

                        if (e instanceof EPError) {
                            if (((EPError) e).isNetworkError()) {
                                errorType = 1;
                            } else if (((EPError) e).isServerError()) {
                                errorType = 2;
                            }
                        }

                        // Failure state 4 and the journal entry are written before the code checks
                        // below, so those codes first record a failure and then override it.
                        libModel.updateLocalMediaFailSyncState(localMedia.localId, 4, errorType, error);

                        journalManager.log(Journal.fromMediaUploadError(error, cloudMedia));

                        uploadEventEmitter.onNext(new LocalMediaUploadEvent(localMedia, cloudMedia, 5, 4, 0));

                        L.w(TAG, "upload media file" +
                                        " (" + localMedia.localId + ", " + localMedia.localPath + ")" +
                                        " fail" +
                                        ", size " + DumpUtils.getFileSizeString(file.length()) +
                                        ", duration " + DumpUtils.getDurationString(startTime, endTime) +
                                        ", failType " + errorType +
                                        ", failInfo " + error
                        );

                        // Codes 20206 and 20209 delete the library row and return null. Codes
                        // 20202 and 20201 set the row to 2 and return null. In these four cases
                        // nothing is rethrown and BackupRepository is not told.
                        if (e instanceof EPServerError) {
                            if (((EPServerError) e).getCode() == 20206) {
                                libModel.deleteLocalMedia(localMedia.localId);
                                return null;
                            }

                            if (((EPServerError) e).getCode() == 20209) {
                                libModel.deleteLocalMedia(localMedia.localId);
                                return null;
                            }

                            if (((EPServerError) e).getCode() == 20202) {
                                L.w(TAG, "media image already uploaded, id=" + localMedia.localId + ", md5=" + localMedia.md5);
                                libModel.updateLocalMediaSyncState(localMedia.localId, 2);
                                return null;
                            }

                            if (((EPServerError) e).getCode() == 20201) {
                                L.w(TAG, "media image md5 already exist, id=" + localMedia.localId + ", md5=" + localMedia.md5);
                                libModel.updateLocalMediaSyncState(localMedia.localId, 2);
                                return null;
                            }
                        }

                        // Any other failure is reported to BackupRepository and rethrown to the
                        // caller.
                        BackupRepository.getInstance().fail(localMedia.localId, errorType, error);
                        throw e;
                    }
                }
            }
        }

        return cloudMedia;
    }

    /**
     * No network gives WAIT_NETWORK and Wi-Fi always gives OK. On mobile, a daily count capped at
     * 1000 applies, keyed by the Julian day stored in sessionModel.
     */
    public CVCheckResult canCV() {
        if (!networkMonitor.isOn()) {
            return CVCheckResult.WAIT_NETWORK;
        }

        if (networkMonitor.isWifi()) {
            return CVCheckResult.OK;
        }

        final int MAX_MOBILE_CV_COUNT = 1000;

        final int lastDay = sessionModel.getCVMobileLastDay();
        final int todayCount = sessionModel.getCVTodayMobileCount();
        final int today = DateHelper.getJulianDay(System.currentTimeMillis());

        L.i(TAG, String.format(Locale.getDefault(), "CV, today %d last day %d, day count %d", today, lastDay, todayCount));

        // On the first mobile check of a new day, the stored day is updated and the count reset,
        // and OK is returned. For example, lastDay 100, today 101 and count 1000 give OK, with the
        // count now 0.
        if (today != lastDay) {
            sessionModel.setCVMobileLastDay(today);
            sessionModel.setCVTodayMobileCount(0);
            return CVCheckResult.OK;
        }

        // On the same day, a count of 1000 or more returns WAIT_WIFI. This method never increments
        // the count; that is left to incTodayMobileCVCount.
        if (todayCount >= MAX_MOBILE_CV_COUNT) {
            return CVCheckResult.WAIT_WIFI;
        }

        return CVCheckResult.OK;
    }

    /**
     * Adds one to the mobile count only when a network is on and it is not Wi-Fi, the same case in
     * which canCV applies the cap.
     */
    public void incTodayMobileCVCount() {
        if (!networkMonitor.isOn()) {
            return;
        }

        if (networkMonitor.isWifi()) {
            // wifi 不统计
            return;
        }

        // mobile
        sessionModel.setCVTodayMobileCount(sessionModel.getCVTodayMobileCount() + 1);
    }

    /**
     * With a network on, priority 100 or more always allows upload, and priority 1 to 99 allows it
     * on Wi-Fi. Otherwise the global sync switch must be on, and then Wi-Fi or the mobile sync
     * setting decides.
     */
    public boolean canUpload(LocalMedia item) {
        if (!networkMonitor.isOn()) {
            return false;
        }

        // The network check comes first, so with no network an item in another state returns false
        // instead of throwing.
        if (item.syncState != 0) {
            throw new IllegalStateException("local media sync_state must be 'no'");
        }

        // For example, priority 0 on mobile with sync enabled returns isSyncInMobileEnable.
        // Priority 50 on mobile reaches the same test, because its Wi-Fi check fails.
        if (item.syncPriority >= 100) {
            return true;
        }

        if (item.syncPriority >= 1) {
            if (networkMonitor.isWifi()) {
                return true;
            }
        }

        if (!sessionModel.isSyncEnable()) {
            return false;
        }

        if (networkMonitor.isWifi()) {
            return true;
        }

        return sessionModel.isSyncInMobileEnable();
    }

    /**
     * The lib state is recomputed from the full local media list on every call.
     */
    public void updateLibState(LibState libState) {
        libState.updateFromMedia(libModel.queryLocalMedia());
    }

    public LocalMedia queryNextLocalMediaToCalculateMd5() {
        return libModel.queryNextLocalMediaToCalculateMd5();
    }

    public LocalMedia queryNextLocalMediaToUpload() {
        return libModel.queryNextLocalMediaToUpload();
    }

    public LocalMedia queryNextLocalMediaForCV() {
        return libModel.queryNextLocalMediaForCV();
    }

    public long queryNextDirtyStreamId() {
        return streamModel.queryNextDirtyStreamId();
    }

    public int resetProgressFailMedia() {
        return libModel.resetProgressFailMedia();
    }

    public int resetFailMedia() {
        return libModel.resetAllFailMedia();
    }

    public boolean isUploadComplete() {
        return libModel.isUploadComplete();
    }

    /**
     * Only the first folder with status 1 that contains the path decides, and a path in no such
     * folder returns false. On success it writes sourcePath into the item, so it must run before
     * the item is inserted.
     */
    private boolean completeMedia(List<MediaDir> mediaDirs, LocalMedia localMedia) {

        for (MediaDir dir : mediaDirs) {
            if (dir.backupStatus == 1 && dir.contain(localMedia.localPath)) {
                File f = new File(localMedia.localPath);

                // Items created less than 10,000 ms ago may still be being written, so their file
                // is waited on; older items are checked at once. For example, createdAt 3 seconds
                // ago triggers the wait and 15 seconds ago does not.
                if (System.currentTimeMillis() - localMedia.createdAt < 10 * 1000) {
                    L.v(TAG, "media " + localMedia.localId + " is captured in 10 seconds, wait a moment for file write complete");
                    waitMediaFileReady(f);
                }

                // This check runs after the wait, so a file that never appeared within the polling
                // window is rejected.
                if (!f.exists()) {
                    L.w(TAG, "media " + localMedia.localId + " file not exist, import fail");
                    return false;
                }

                // source path
                localMedia.sourcePath = AndroidSourcePaths.encode(
                        pathSpirit.getFromPath(localMedia.localPath),
                        f.getName()
                );

                return true;
            }
        }

        return false;
    }

    /**
     * A true result turns on the size-settling loop in waitMediaFileReady. Other names return
     * right after the existence polling.
     */
    private boolean canImportQuickly(File file) {
        String fileName = file.getName();
        return fileName.contains("_lorriren_");
    }

    /**
     * First polls for the file up to 5 times, 2 seconds apart, so about 10 seconds. Only for names
     * containing "_lorriren_" does it then wait until the size stops growing over a 5 second
     * window. That second loop has no attempt limit.
     */
    private void waitMediaFileReady(File f) {

        int trys = 0;

        // wait up to 5 times for the file to appear
        while (!f.exists()) {
            // The sleep comes before the count, so a file present on entry costs no delay. A file
            // that never appears returns after five sleeps, 10 seconds, and then fails the exists
            // check in completeMedia.
            SystemClock.sleep(2000);
            if (++trys >= 5) {
                break;
            }
        }

        if (!canImportQuickly(f)) {
            return;
        }

        // wait until the file stops growing
        boolean scan = true;

        while (scan) {
            long fileSize = f.length();
            SystemClock.sleep(5 * 1000);
            long newFileSize = f.length();
            // The loop continues only while the size grew during the 5 second sleep; same or
            // smaller ends it. For example, 1,000 then 2,000 bytes loops again, and 2,000 then
            // 2,000 stops.
            scan = newFileSize > fileSize;
        }
    }

    /**
     * Walks the whole library on every import, and the delete call is made even when no ids were
     * collected.
     */
    private void deleteLocalMediaIfNotExist() {
        List<LocalMedia> localMediaList = libModel.queryLocalMedia();
        List<Long> ids = new ArrayList<>();
        for (final LocalMedia localMedia : localMediaList) {
            if (!new File(localMedia.localPath).exists()) {
                ids.add(localMedia.localId);
            }
        }
        libModel.deleteLocalMediaSync(ids);
    }

    /**
     * True when the folder is now status 1 and either had no earlier entry or had another status.
     * Status 1 both before and after gives false.
     */
    private boolean isDirNeedImport(MediaDir newDir, List<MediaDir> oldDirs) {
        if (newDir.backupStatus == 1) {
            for (MediaDir oldDir : oldDirs) {
                if (newDir.path.equals(oldDir.path)) {
                    return oldDir.backupStatus != 1;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * True when the folder is now status 2 and either was 1 before or had no earlier entry. Status
     * 2 both before and after, or 0 before, gives false.
     */
    private boolean isDirNeedRemove(MediaDir newDir, List<MediaDir> oldDirs) {
        if (newDir.backupStatus == 2) {
            for (MediaDir oldDir : oldDirs) {
                if (newDir.path.equals(oldDir.path)) {
                    return oldDir.backupStatus == 1;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Pulls the stream's update log 100 entries per request, starting from the stored cursor. It
     * applies each page and marks the stream updated and inited only after the last page.
     */
    private void refreshStreamMediaZSET(long streamId) {
        if (L.enable()) {
            L.i(TAG, "refresh stream media");
        }

        boolean hasNext = true;

        while (hasNext) {
            final String prev = streamModel.getStreamUpdatePrev(streamId);

            final NStreamUpdatesResponse updates;
            try {
                // Without a stored cursor, the first request takes no prev. Later pages pass the
                // cursor saved below.
                if (TextUtils.isEmpty(prev)) {
                    updates = api.getStreamZSET(streamId, 100);
                } else {
                    updates = api.getStreamZSET(streamId, prev, 100);
                }
            } catch (Throwable e) {
                if (e instanceof EPServerError) {
                    int code = ((EPServerError) e).getCode();
                    // Codes 20301 and 20302 delete the local stream and return without marking it
                    // updated. Any other error is rethrown with the cursor at the last saved page,
                    // so the next call resumes from there.
                    if (code == 20301 || code == 20302) {
                        streamModel.deleteStreamSync(streamId);
                        return;
                    }
                }

                throw e;
            }

            if (L.enable()) {
                Stream stream = streamModel.loadStreamSync(streamId);
                L.i(TAG, "refresh stream id = " + streamId + " " + "prev = " + prev + (stream != null ? " name " + stream.name : ""));
            }

            // Each page's sections are applied in this order. refreshMediaList skips only a null
            // list; the others skip when Lists.isEmpty reports the array empty.
            refreshMediaList(streamId, updates.data.mediaList);
            refreshCommentsList(streamId, updates.data.mediaCommentsList);
            refreshLikesList(streamId, updates.data.mediaLikesList);
            refreshUserList(streamId, updates.data.userList);

            hasNext = false;
            // Another page is fetched only when the response carries a non-empty prev and hasMore
            // is true. The cursor is saved first, so the next iteration reads it back from
            // streamModel.
            if (updates.pagination != null) {
                if (!TextUtils.isEmpty(updates.pagination.prev)) {
                    streamModel.setStreamUpdatePrev(streamId, updates.pagination.prev);
                    hasNext = updates.pagination.hasMore;
                }
            }
        }

        streamModel.setStreamUpdated(streamId);
        streamModel.setInited(streamId);
    }

    /**
     * Deleted entries are collected for removal and the rest are converted for this stream.
     * Inserts are applied before removals, and both calls run even when one list is empty.
     */
    private void refreshMediaList(long streamId, NStreamMedia[] mediaList) {
        if (mediaList != null) {
            final List<Long> removeMediaIds = new ArrayList<>();
            final List<StreamMedia> saveMedia = new ArrayList<>();

            for (NStreamMedia media : mediaList) {
                if (media.deleted) {
                    removeMediaIds.add(media.id);
                } else {
                    saveMedia.add(media.toStreamMedia(streamId));
                }
            }

            streamModel.insertCloudStreamMedia(streamId, saveMedia);
            streamModel.removeMedia(streamId, removeMediaIds);
        }
    }

    private void refreshCommentsList(long streamId, NMediaComments[] commentList) {
        if (!Lists.isEmpty(commentList)) {
            streamModel.saveStreamCommentList(streamId, commentList);
        }
    }

    private void refreshLikesList(long streamId, NMediaLikes[] likeList) {
        if (!Lists.isEmpty(likeList)) {
            streamModel.saveStreamLikeList(streamId, likeList);
        }
    }

    /**
     * Members are removed before the new ones are inserted. A page with no entries of one kind
     * passes an empty list to that call.
     */
    private void refreshUserList(long streamId, NUser[] userList) {
        if (!Lists.isEmpty(userList)) {
            List<User> save = new ArrayList<>(2);
            List<Long> delete = new ArrayList<>(2);

            for (NUser item : userList) {
                if (item.deleted) {
                    delete.add(item.id);
                } else {
                    save.add(item.toUser());
                }
            }

            streamModel.removeMemberList(streamId, delete);
            streamModel.insertMemberList(streamId, save);
        }
    }

    /**
     * The size must be strictly greater than CHUNK_UPLOAD_THRESHOLD, so smaller files skip the
     * chunk query entirely.
     */
    private boolean useChunkUpload(File file) {
        return file.length() > CHUNK_UPLOAD_THRESHOLD;
    }

    /**
     * A null response throws the client empty-response error. A response without data returns
     * null, which uploadMedia treats as no cloud item.
     */
    private CloudMedia uploadMediaWhole(LocalMedia localMedia) {
        NMediaResponse nMediaResponse = api.newMedia(MediaMultipartOutput.forWholeUpload(localMedia));

        if (nMediaResponse == null) {
            throw EPClientError.emptyResponseError();
        }

        return nMediaResponse.data != null ? nMediaResponse.data.toCloudMedia() : null;
    }

    /**
     * Asks the server for the file id and the byte ranges still missing, uploads only those
     * ranges, and then requests completion with that file id.
     */
    private CloudMedia uploadMediaByChunk(LocalMedia localMedia, File file, PublishSubject<LocalMediaUploadEvent> uploadEventEmitter) {

        int fileSize = (int) file.length();

        NQueryChunkResponse queryResult = api.queryMediaChunk(localMedia.md5, fileSize);

        long fileId = queryResult.data.id;
        int[][] gaps = queryResult.data.gaps;

        // 计算已上传大小
        int uploadSize = FileChunks.getUploadedSizeByGaps(fileSize, gaps);

        // With a null or empty gap list, no chunk is sent and completion is requested directly.
        if (gaps != null && gaps.length > 0) {
            List<FileChunk> chunks = FileChunks.createChunkListFromGaps(fileSize, gaps, CHUNK_SIZE);

            // 上传大文件
            for (FileChunk chunk : chunks) {

                // Re-checked before every chunk. A network change that no longer allows upload
                // stops the file with the uploadChunkInterruptByNetworkChange error, which the
                // callers handle like any other failure.
                if (!canContinueUploadChunk(localMedia)) {
                    throw EPClientError.uploadChunkInterruptByNetworkChange();
                }

                api.uploadMediaChunk(fileId, chunk.start, new MediaChunkOutput(file, chunk));

                uploadSize += chunk.length;

                // The multiplication is done in long before the division. For example, with
                // 3,000,000 of 6,000,000 bytes sent this gives 50. uploadSize starts from the
                // bytes the gaps show as already present, so a resumed upload reports above 0 from
                // its first chunk.
                int progress100 = (int) (100L * uploadSize / fileSize);

                uploadEventEmitter.onNext(new LocalMediaUploadEvent(localMedia, null, 5, 5, progress100));
            }
        }

        NMediaResponse mediaResult = api.completeMediaChunk(MediaMultipartOutput.forChunkUpload(localMedia, fileId));

        return mediaResult.data != null ? mediaResult.data.toCloudMedia() : null;
    }

    /**
     * Makes at most two attempts; only a network error on the first attempt is retried, after a 1
     * second sleep. For example, tryCount 1 fails on the network, sleeps and retries; tryCount 2
     * fails again, sleeps and rethrows. Server errors rethrow at once, after a 1 second sleep when
     * the status is 500 or above, and other EPErrors rethrow at once.
     */
    private CloudMedia uploadMediaInternal(LocalMedia localMedia, File file, PublishSubject<LocalMediaUploadEvent> uploadEventEmitter) {
        int tryCount = 0;

        while (true) {
            try {
                tryCount++;
                if (useChunkUpload(file)) {
                    return uploadMediaByChunk(localMedia, file, uploadEventEmitter);
                } else {
                    return uploadMediaWhole(localMedia);
                }
            } catch (EPError e) {
                if (e.isNetworkError()) {
                    if (tryCount > 1) {
                        if (L.enable()) {
                            L.w(TAG, "update media fail: network and retried, wait 1 second and next " + localMedia.localId);
                        }
                        SystemClock.sleep(1000);
                        throw e;
                    }
                    if (L.enable()) {
                        L.w(TAG, "update media fail: network, wait 1 second and retry " + localMedia.localId);
                    }
                    SystemClock.sleep(1000);
                } else if (e.isServerError()) {
                    if (((EPServerError) e).statusCode >= 500) {
                        if (L.enable()) {
                            L.w(TAG, "update media fail: http 5xx, wait 1 second and next " + localMedia.localId);
                        }
                        SystemClock.sleep(1000);
                    } else {
                        if (L.enable()) {
                            L.w(TAG, "update media fail: http 4xx, next " + localMedia.localId);
                        }
                    }
                    throw e;
                } else {
                    if (L.enable()) {
                        L.w(TAG, "update media fail: unknown error, next " + localMedia.localId);
                    }
                    throw e;
                }
            }
        }
    }

    /**
     * Applies the same priority and setting rules as canUpload, without its network-on and sync
     * state checks. An upload allowed at the start is thus re-judged against the current network
     * for each chunk.
     */
    private boolean canContinueUploadChunk(LocalMedia media) {
        if (media.syncPriority >= 100) {
            return true;
        }

        if (media.syncPriority >= 1) {
            if (networkMonitor.isWifi()) {
                return true;
            }
        }

        if (!sessionModel.isSyncEnable()) {
            return false;
        }

        if (networkMonitor.isWifi()) {
            return true;
        }

        return sessionModel.isSyncInMobileEnable();
    }
}
