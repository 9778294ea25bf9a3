/*
 * Imports media files from device folders into the library. importMedia merges folder lists from
 * saved settings JSON, from folder tags and from the media store, then scans each folder on one
 * background thread. On the calling thread it applies each folder's result, deleting outdated
 * records before inserting new ones. collectFolderMedia picks, per folder, either a size-based
 * diff against the folder tag's recorded media or a full import, and importNewMedia creates
 * missing folder, video and GIF tags, fills in path, sync and size details, and drops files that
 * fail its checks. Folder state persists as JSON between runs, each run writes a timing log, and
 * most methods first consult PatchProxy before running their own body.
 */
package lorriren.service.internal.sync;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ExifOrientation;
import lorriren.AutoBackupChecker;
import lorriren.SourcePath;
import lorriren.CollectionMapper;
import lorriren.MemoryStatus;
import lorriren.FormatMimeTypes;
import lorriren.Function;
import lorriren.backup.BackupManager;
import lorriren.common.PathRegex;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.CrashHandler;
import lorriren.common.util.CursorUtils;
import lorriren.common.util.Filter;
import lorriren.common.util.Logger2;
import lorriren.common.util.PathUtils;
import lorriren.model.data.Media;
import lorriren.model.data.Album;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.MediaItem2;
import lorriren.model.AlbumRepository;
import lorriren.model.AppModel;
import lorriren.model.LocalMediaModel;
import lorriren.model.MediaModel;
import lorriren.model.MediaModel2;
import lorriren.model.Repository;
import lorriren.model.SessionModel2;
import lorriren.model.error.EPError;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Keeps no per-run state in fields: a run's data lives in importMedia's locals and in FolderInfo
 * and ScanResult objects, so one instance can run import after import, one at a time because
 * importMedia is synchronized.
 */
public class MediaImportHelper {
    /**
     * Static redirect object passed to each PatchProxy check of the outer class; when the check
     * reports no redirect, the method runs its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private final AppModel session;
    private final LocalMediaModel mediaStore;
    private final SessionModel2 settings;
    private final MediaModel2 pathUtil;
    private final MediaModel mediaRepo;
    private final Repository tagRepo;
    /**
     * Login state read once at construction; hasSyncTag uses this snapshot, while importMedia's
     * log text and isExcludedPath ask session again on every call.
     */
    private final boolean isLoggedIn;

    public MediaImportHelper(AppModel session, LocalMediaModel mediaStore, SessionModel2 settings, MediaModel2 pathUtil, MediaModel mediaRepo, Repository tagRepo) {
        this.session = session;
        this.mediaStore = mediaStore;
        this.settings = settings;
        this.pathUtil = pathUtil;
        this.mediaRepo = mediaRepo;
        this.tagRepo = tagRepo;
        this.isLoggedIn = this.session.isLoggedIn();
    }

    /**
     * Runs one full import and returns the number of media inserted, counted after importNewMedia
     * has dropped ignored files from each folder's list. Because the method is synchronized, two
     * calls on the same instance never overlap. If the callback is not null, it receives the
     * elapsed milliseconds and that count once all folders are done.
     */
    public synchronized int importMedia(Function<Long, Integer> callback) {
        int count;
        // If PatchProxy reports a redirect for this method, the dispatched result replaces the
        // whole body; every other method with this check follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{callback}, (Object)this, changeRedirect, false, 7875, new Class[]{Function.class}, Integer.TYPE)) {
            count = ((Integer)PatchProxy.accessDispatch(new Object[]{callback}, (Object)this, changeRedirect, false, 7875, new Class[]{Function.class}, Integer.TYPE)).intValue();
        } else {
            CrashHandler.checkThread();
            StringBuilder timeLog = new StringBuilder();
            timeLog.append("===============begin import===============").append("\n");
            long importBegin = System.currentTimeMillis();
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
            timeLog.append("Date: " + df.format(new Date())).append("\n");
            timeLog.append("" + (this.session.isLoggedIn() ? "login mode " : "guest mode")).append("\n");
            timeLog.append("\n");
            long beginReadFolderInfoList = System.currentTimeMillis();
            // For a given path the first list wins: saved entries keep their stored timestamp, and
            // tag folders and media store folders are added only for paths not yet present.
            List<MediaImportHelper.FolderInfo> folderList = this.mergeFolderLists(this.loadSavedFolderInfos(), this.tagFolderInfos(), this.folderInfosFromCache(), this.emptyFolderList());
            Logger2.debug("EP_MediaImportHelper", "importMedia read folder list " + (System.currentTimeMillis() - beginReadFolderInfoList) + " ms");
            timeLog.append("read folder info list: " + (System.currentTimeMillis() - beginReadFolderInfoList) + " ms").append("\n");
            long beginScanFolders = System.currentTimeMillis();
            // The scan tasks get this copy, so removing deleted folders from folderList further
            // down does not touch the collection the tasks were handed.
            LinkedList<MediaImportHelper.FolderInfo> folderQueue = new LinkedList<>(folderList);
            HashSet scanFolders = new HashSet();
            count = 0;
            int removeCount = 0;
            List futures = new ArrayList();
            // One worker thread scans folders one after another while this thread applies each
            // finished result, so the database writes for one folder overlap the scan of the next.
            ExecutorService threadPool = Executors.newFixedThreadPool(1, new ThreadFactory() {
                public static ChangeQuickRedirect patchRedirect;
                private final AtomicInteger threadIndex = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    if (PatchProxy.isSupport(new Object[]{r}, (Object)this, patchRedirect, false, 7907, new Class[]{Runnable.class}, Thread.class)) {
                        return (Thread)PatchProxy.accessDispatch(new Object[]{r}, (Object)this, patchRedirect, false, 7907, new Class[]{Runnable.class}, Thread.class);
                    } else {
                        // Threads are named MediaScanThread 1, 2 and so on from a counter starting
                        // at 1, and run at maximum priority.
                        Thread thread = new Thread(r, "MediaScanThread " + this.threadIndex.getAndIncrement());
                        thread.setPriority(Thread.MAX_PRIORITY);
                        return thread;
                    }
                }
            });
            ExecutorCompletionService<MediaImportHelper.ScanResult> completionService = new ExecutorCompletionService<>(threadPool);

            for (MediaImportHelper.FolderInfo info : folderQueue) {
                // Every folder is submitted before any result is read; the futures list only tells
                // the loop below how many results to take.
                futures.add(completionService.submit(() -> this.scanFolder(info, folderQueue)));
            }

            // take() blocks until the next scan finishes, so each pass of this loop consumes
            // exactly one submitted folder.
            for (int index = 0; index < futures.size(); ++index) {
                try {
                    MediaImportHelper.ScanResult result = (MediaImportHelper.ScanResult)completionService.take().get();
                    timeLog.append(result.log);
                    long beginDelete = System.currentTimeMillis();
                    // Deletes must run before inserts: diffTaggedFiles puts a file whose size
                    // changed in both lists, so its old record is removed before the new one is
                    // inserted.
                    this.notifyMediaObserver(result.mediaPair.second);
                    long deleteCost = System.currentTimeMillis() - beginDelete;
                    timeLog.append("delete cost " + deleteCost + "ms").append("\n");
                    Logger2.debug("EP_MediaImportHelper", "insert begin ");
                    long beginInsert = System.currentTimeMillis();
                    // importNewMedia removes ignored entries from this list in place, which is why
                    // the count below reads its size afterwards.
                    this.importNewMedia(result.mediaPair.first);
                    long insertCost = System.currentTimeMillis() - beginInsert;
                    Logger2.debug("EP_MediaImportHelper", "insert end ");
                    Logger2.debug("EP_MediaImportHelper", "insert cost " + insertCost + " ms");
                    timeLog.append("insert cost " + insertCost + "ms").append("\n");
                    timeLog.append("total cost " + (deleteCost + result.costMs + insertCost) + "ms").append("\n");
                    // A folder that is gone or holds a .nomedia entry is dropped from the list to
                    // save; any other folder keeps the directory timestamp read before its scan.
                    if (!result.folder.isDeleted) {
                        result.folder.lastModifiedTimestamp = result.lastModified;
                    } else {
                        folderList.remove(result.folder);
                    }

                    // Only results that arrived are added, so a folder whose scan failed
                    // contributes nothing to either count.
                    count += result.mediaPair.first.size();
                    removeCount += result.mediaPair.second.size();
                    scanFolders.add(result.folder.folderPath);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    Throwable throwable = rootCause(e);
                    if (throwable instanceof RuntimeException && !(throwable instanceof EPError)) {
                        threadPool.shutdownNow();
                        throw new RuntimeException(throwable);
                    }
                }
            }

            // No task is submitted after the loop, so shutdown only lets the worker thread end.
            threadPool.shutdown();
            this.session.clearTagRebuildPending();
            Logger2.debug("EP_MediaImportHelper", "" + (this.session.isLoggedIn() ? "login mode " : "guest mode") + " importMedia scan " + (System.currentTimeMillis() - beginScanFolders) + " ms import " + count + " media files");
            long beginSaveFolderInfoList = System.currentTimeMillis();
            // saveFolderInfos filters deleted entries again, so a folder marked deleted never
            // reaches the saved JSON.
            this.saveFolderInfos(folderList);
            Logger2.debug("EP_MediaImportHelper", "importMedia save folder list " + (System.currentTimeMillis() - beginSaveFolderInfoList) + " ms");
            timeLog.append("--------------------").append("\n");
            timeLog.append("save folder info list: " + (System.currentTimeMillis() - beginSaveFolderInfoList) + " ms").append("\n");
            timeLog.append("insert " + count + " media files delete " + removeCount + " media files").append("\n");
            timeLog.append("import total cost " + (System.currentTimeMillis() - importBegin) + " ms").append("\n");
            timeLog.append("===============finish import===============").append("\n");
            if (callback != null) {
                callback.apply(System.currentTimeMillis() - importBegin, count);
            }

            // Reached after every import that finishes its loop, whether or not anything was
            // inserted.
            BackupManager.getInstance().onMediaImported();
            this.writeLog(timeLog.toString());
        }

        return count;
    }

    /**
     * Runs on the scan worker. The directory's lastModified is read before media are collected, so
     * a change made during the scan leaves a newer time on disk than the one stored. Returns the
     * insert and delete lists together with the folder, the scan time and a per-folder log that
     * importMedia appends to the run log.
     */
    final MediaImportHelper.ScanResult scanFolder(MediaImportHelper.FolderInfo fi, LinkedList<MediaImportHelper.FolderInfo> folderQueue) throws Exception {
        long modifiedTimestamp = (new File(fi.folderPath)).lastModified();
        MediaImportHelper.ScanResult result = new MediaImportHelper.ScanResult();
        result.log = new StringBuilder();
        result.log.append("--------------------").append("\n");
        result.log.append("begin scan: " + fi.folderPath).append("\n");
        result.lastModified = modifiedTimestamp;
        Logger2.debug("EP_MediaImportHelper", "scan begin ");
        long beginTime = System.currentTimeMillis();
        result.mediaPair = this.collectFolderMedia(fi, folderQueue, result.log);
        Logger2.debug("EP_MediaImportHelper", "scan end ");
        long endScan = System.currentTimeMillis();
        Logger2.debug("EP_MediaImportHelper", "scan cost " + (endScan - beginTime) + " ms");
        result.folder = fi;
        result.costMs = System.currentTimeMillis() - beginTime;
        result.log.append("scan cost " + result.costMs + "ms").append("\n");
        result.log.append("scan result " + ((List)result.mediaPair.first).size() + "/" + ((List)result.mediaPair.second).size()).append("\n");
        return result;
    }

    /**
     * Follows getCause until it reaches a throwable with no cause and returns that one; a
     * throwable without a cause is returned as is. The ExecutionException from a task wraps the
     * task's own exception, so this unwraps it to the original failure.
     */
    private static Throwable rootCause(Throwable e) {
        return (Throwable)(PatchProxy.isSupport(new Object[]{e}, (Object)null, changeRedirect, true, 7876, new Class[]{Throwable.class}, Throwable.class)?(Throwable)PatchProxy.accessDispatch(new Object[]{e}, (Object)null, changeRedirect, true, 7876, new Class[]{Throwable.class}, Throwable.class):(e.getCause() == null?e:rootCause(e.getCause())));
    }

    /**
     * Writes the run log to a new file under the import log directory, named by the current
     * milliseconds with a .log suffix, and creates the directory if it is missing. If the file
     * can't be opened, the error is printed and pruning still runs.
     */
    private void writeLog(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, changeRedirect, false, 7877, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, changeRedirect, false, 7877, new Class[]{String.class}, Void.TYPE);
        } else {
            File logFolder = new File(PathUtils.getImportLogDir());
            if (!logFolder.exists()) {
                logFolder.mkdirs();
            }

            PrintWriter printWriter = null;

            try {
                String logFilePath = PathUtils.getImportLogDir() + "/" + System.currentTimeMillis() + ".log";
                printWriter = new PrintWriter(new File(logFilePath));
                printWriter.print(log);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                CursorUtils.closeQuietly(printWriter);
            }

            // keep only the newest log files
            File[] logs = logFolder.listFiles();
            if (logs != null) {
                // Example: with 53 files after this write, the list is sorted newest first and the
                // three oldest, at indexes 50 to 52, are deleted.
                int maxLogs = 50;
                if (logs.length > maxLogs) {
                    List<File> logFiles = CollectionUtils.toList(logs);
                    Collections.sort(logFiles, MediaImportHelper::compareByModified);
                    List<File> needRemove = logFiles.subList(maxLogs, logFiles.size());
                    Iterator<File> iterator = needRemove.iterator();

                    while(iterator.hasNext()) {
                        File file = iterator.next();
                        file.delete();
                    }
                }
            }

        }
    }

    /**
     * Orders newer files first: returns -1 when a was modified later than b, 1 when a was modified
     * earlier, and 0 for equal times.
     */
    static final int compareByModified(File a, File b) {
        return a.lastModified() > b.lastModified()?-1:(a.lastModified() < b.lastModified()?1:0);
    }

    /**
     * Sums the lengths of the non-directory entries directly inside dir, without descending into
     * subdirectories. A directory that can't be listed gives 0.
     */
    private long folderSize(File dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, this, changeRedirect, false, 7878, new Class[]{File.class}, Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{dir}, this, changeRedirect, false, 7878, new Class[]{File.class}, Long.TYPE)).longValue();
        } else {
            int size = 0;
            File[] files = dir.listFiles(new FileFilter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean accept(File pathname) {
                    return PatchProxy.isSupport(new Object[]{pathname}, (Object)this, patchRedirect, false, 7908, new Class[]{File.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{pathname}, (Object)this, patchRedirect, false, 7908, new Class[]{File.class}, Boolean.TYPE)).booleanValue():!pathname.isDirectory();
                }
            });
            if (files != null) {
                for (File file : files) {
                    size = (int) (size + file.length());
                }
            }

            return size;
        }
    }

    /**
     * Decides what one folder contributes: the first list holds LocalFileMedia to insert, the
     * second holds MediaItem2 records to delete. A folder counts as tagged when its path maps to
     * an id the tag repository holds, or when a tag found by path has a non-zero id. Tagged
     * folders are diffed against their recorded media and untagged ones are imported in full. A
     * missing folder, or one with a .nomedia entry, yields only deletions and marks its FolderInfo
     * deleted.
     */
    private Pair<List<LocalFileMedia>, List<MediaItem2>> collectFolderMedia(MediaImportHelper.FolderInfo folderInfo, Queue<MediaImportHelper.FolderInfo> queue, StringBuilder timeLog) {
        if (PatchProxy.isSupport(new Object[]{folderInfo, queue, timeLog}, this, changeRedirect, false, 7879, new Class[]{MediaImportHelper.FolderInfo.class, Queue.class, StringBuilder.class}, Pair.class)) {
            return (Pair)PatchProxy.accessDispatch(new Object[]{folderInfo, queue, timeLog}, this, changeRedirect, false, 7879, new Class[]{MediaImportHelper.FolderInfo.class, Queue.class, StringBuilder.class}, Pair.class);
        } else {
            String folder = folderInfo.folderPath;
            File folderFile = new File(folder);
            long modified = folderFile.lastModified();
            // A missing folder reports lastModified 0, so since is very large and no wait happens.
            long since = System.currentTimeMillis() - modified;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(since);
            // Example: a folder changed 1 s ago whose sampled sizes run 10 MB, 12 MB, 12 MB stops
            // waiting after two 500 ms sleeps.
            if (seconds < 3L) {
                timeLog.append("wait folder finish write").append("\n");
                // wait until the folder size stops changing or the folder is modified again
                long folderSize = this.folderSize(folderFile);

                while (true) {
                    SystemClock.sleep(500L);
                    long newSize = this.folderSize(folderFile);
                    if (newSize == folderSize || modified != folderFile.lastModified()) {
                        break;
                    }

                    folderSize = newSize;
                }
            }

            // A non-zero id from the path only counts when the repository holds that tag;
            // otherwise the lookup by path supplies both the id and the answer.
            long tagId = this.pathUtil.getTagId(folder);
            boolean tag;
            if (tagId != 0L) {
                tag = this.tagRepo.hasTag(tagId);
            } else {
                Album tag1 = this.tagRepo.getTagByPath(folder);
                if (tag1 != null) {
                    tagId = tag1.id;
                    tag = tagId != 0L;
                } else {
                    tag = false;
                }
            }

            if (tag) {
                timeLog.append("folder has tag").append("\n");
            } else {
                timeLog.append("folder don't has tag").append("\n");
            }

            if (!folderFile.exists()) {
                timeLog.append("folder not exist").append("\n");
                List<MediaItem2> removeList = tag ? this.findFolderMedia(tagId, folder) : new ArrayList<MediaItem2>();
                folderInfo.isDeleted = true;
                return Pair.create(new ArrayList<>(), removeList);
            } else if (this.hasMediaFiles(folderFile, tagId)) {
                timeLog.append("folder has nomedia file").append("\n");
                List<MediaItem2> removeList = tag ? this.findFolderMedia(tagId, folder) : new ArrayList<MediaItem2>();
                folderInfo.isDeleted = true;
                return Pair.create(new ArrayList<>(), removeList);
            } else {
                // Only names that pass isMediaFile are listed. They are then made absolute so they
                // match the filePath keys used by the diff and by the full scan.
                String[] files = folderFile.list(MediaImportHelper::isMediaFile);
                if (files != null && files.length > 0) {
                    for(int i = 0; i < files.length; ++i) {
                        files[i] = folder + File.separator + files[i];
                    }

                    if (tag) {
                        Pair findFiles = this.diffTaggedFiles(tagId, folder, Arrays.asList(files));
                        timeLog.append("folder diff find " + ((List)findFiles.first).size() + "/" + ((List)findFiles.second).size()).append("\n");
                        return findFiles;
                    } else {
                        Pair findFiles = this.scanAllFiles(folder, files);
                        timeLog.append("folder import all find " + ((List)findFiles.first).size() + "/" + ((List)findFiles.second).size()).append("\n");
                        return findFiles;
                    }
                } else {
                    // Unlike the missing and .nomedia cases, a folder with no media files keeps
                    // its FolderInfo, while a tagged one loses all records of media in it.
                    timeLog.append("folder dont have any media file").append("\n");
                    if (tag) {
                        List<MediaItem2> mediaList = this.findFolderMedia(tagId, folder);
                        return Pair.create(new ArrayList<>(), mediaList);
                    } else {
                        return Pair.create(new ArrayList<>(), new ArrayList<>());
                    }
                }
            }
        }
    }

    /**
     * Accepts names whose last extension matches one of the listed image or video suffixes,
     * ignoring case; names ending in _slim or without a dot are rejected. Examples: IMG_1.JPG and
     * clip.tar.mp4 pass, photo.jpg_slim and README fail.
     */
    static final boolean isMediaFile(File file, String fileName) {
        if (fileName.endsWith("_slim")) {
            return false;
        } else {
            int i = fileName.lastIndexOf(".");
            if (i < 0) {
                return false;
            } else {
                String suffix = fileName.substring(i).toLowerCase();
                return suffix.equals(".jpg") || suffix.equals(".jpeg") || suffix.equals(".png") || suffix.equals(".gif") || suffix.equals(".bmp") || suffix.equals(".webp") || suffix.equals(".mp4") || suffix.equals(".3gp") || suffix.equals(".mov");
            }
        }
    }

    /**
     * Returns true when the folder has an entry named .nomedia in any letter case. Folders whose
     * tag id is 1 or 68817 are never reported, so they are scanned even with that entry. A folder
     * that can't be listed gives false.
     */
    private boolean hasMediaFiles(File folder, long tagId) {
        if (PatchProxy.isSupport(new Object[]{folder, new Long(tagId)}, this, changeRedirect, false, 7880, new Class[]{File.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{folder, new Long(tagId)}, this, changeRedirect, false, 7880, new Class[]{File.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (tagId != 1L && tagId != 68817L) {
            String[] files = folder.list(MediaImportHelper::isNoMediaFile);
            return files != null && files.length > 0;
        } else {
            return false;
        }
    }

    static final boolean isNoMediaFile(File file, String fileName) {
        return fileName.toLowerCase().equals(".nomedia");
    }

    /**
     * Returns null for any path under the app's media directory, which callers treat as skip; any
     * other path is loaded through the media store's loadMedia.
     */
    private LocalFileMedia buildMediaItem(String filePath, boolean isVideo) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Byte(isVideo?(byte)1:(byte)0)}, this, changeRedirect, false, 7881, new Class[]{String.class, Boolean.TYPE}, LocalFileMedia.class)) {
            return (LocalFileMedia)PatchProxy.accessDispatch(new Object[]{filePath, new Byte(isVideo?(byte)1:(byte)0)}, this, changeRedirect, false, 7881, new Class[]{String.class, Boolean.TYPE}, LocalFileMedia.class);
        } else if (filePath.startsWith(PathUtils.getAppMediaDir())) {
            return null;
        } else {
            LocalFileMedia media = this.mediaStore.loadMedia(filePath, isVideo);
            return media;
        }
    }

    /**
     * Full import for an untagged folder. It starts from every media store record of the folder
     * keyed by path, then adds a built item for each listed file the store lacks. Store records
     * are returned even when their file is not among files, and the delete list is always empty.
     * Example: if the store knows a.jpg and the disk holds a.jpg and b.mp4, the result is a.jpg's
     * store record plus a new b.mp4 item.
     */
    private Pair<List<LocalFileMedia>, List<MediaItem2>> scanAllFiles(String folder, String[] files) {
        if (PatchProxy.isSupport(new Object[]{folder, files}, this, changeRedirect, false, 7882, new Class[]{String.class, String[].class}, Pair.class)) {
            return (Pair)PatchProxy.accessDispatch(new Object[]{folder, files}, this, changeRedirect, false, 7882, new Class[]{String.class, String[].class}, Pair.class);
        } else {
            List<LocalFileMedia> medias = this.mediaStore.queryFolderMedia(folder);
            HashMap mediaMap = new HashMap();
            Iterator iterator = medias.iterator();

            while(iterator.hasNext()) {
                LocalFileMedia media = (LocalFileMedia)iterator.next();
                mediaMap.put(media.filePath, media);
            }

            for (String file : files) {
                // Paths already in the map are skipped, so no path appears twice in the result.
                if (mediaMap.get(file) == null) {
                    // Media type 1 is skipped and type 6 is built as video.
                    byte mediaType = FormatMimeTypes.getMediaType(null, file);
                    if (mediaType != 1) {
                        boolean isVideo = mediaType == 6;
                        LocalFileMedia media = this.buildMediaItem(file, isVideo);
                        if (media != null) {
                            mediaMap.put(file, media);
                        }
                    }
                }
            }

            return Pair.create(new ArrayList(mediaMap.values()), new ArrayList());
        }
    }

    /**
     * Diff for a tagged folder. A listed file whose record has an equal size is unchanged and
     * leaves both sides. Records that remain go to the delete list, and files that remain go to
     * the insert list, reusing a media store record where one exists. Example: with records a.jpg
     * 100 B and b.jpg 200 B, and a.jpg 100 B, b.jpg 250 B and c.jpg on disk, delete is [b] and
     * insert is [b, c].
     */
    private Pair<List<LocalFileMedia>, List<MediaItem2>> diffTaggedFiles(long tagId, String folder, List<String> files) {
        if (PatchProxy.isSupport(new Object[]{new Long(tagId), folder, files}, this, changeRedirect, false, 7883, new Class[]{Long.TYPE, String.class, List.class}, Pair.class)) {
            return (Pair)PatchProxy.accessDispatch(new Object[]{new Long(tagId), folder, files}, this, changeRedirect, false, 7883, new Class[]{Long.TYPE, String.class, List.class}, Pair.class);
        } else {
            // Copied because files comes from Arrays.asList, whose fixed-size list would throw
            // UnsupportedOperationException on the iterator removals below.
            List fileList = new ArrayList(files);
            List tagMedias = this.mediaRepo.queryTagMedia(tagId, MediaImportHelper::acceptAllMedia);
            HashMap tagMediaMap = new HashMap();
            Iterator tagMediaIterator = tagMedias.iterator();

            while(tagMediaIterator.hasNext()) {
                Media mediaItem = (Media)tagMediaIterator.next();
                if (mediaItem instanceof MediaItem2) {
                    MediaItem2 dbMedia = (MediaItem2)mediaItem;
                    if (dbMedia.hasLocalMedia()) {
                        LocalFileMedia local = dbMedia.getLocalMedia();
                        // Only records whose file's parent path equals this folder are compared;
                        // any other record of the tag stays out of both lists.
                        if (folder.equals(PathUtils.getParentPath(local.filePath))) {
                            tagMediaMap.put(local.filePath, dbMedia);
                        }
                    }
                }
            }

            // files whose size matches the recorded media are unchanged
            Iterator fileIterator = fileList.iterator();

            while(fileIterator.hasNext()) {
                String path = (String)fileIterator.next();
                MediaItem2 dbMedia = (MediaItem2)tagMediaMap.get(path);
                if (dbMedia != null && dbMedia.getLocalMedia().fileSize == new File(path).length()) {
                    tagMediaMap.remove(path);
                    fileIterator.remove();
                }
            }

            ArrayList removeList = new ArrayList(tagMediaMap.values());
            ArrayList insertList = new ArrayList();
            List<LocalFileMedia> storeMedias = this.mediaStore.queryFolderMedia(folder);
            HashMap storeMediaMap = new HashMap();

            for (LocalFileMedia local : storeMedias) {
                // Store records without a path are skipped, since they can't match a listed file.
                if (!TextUtils.isEmpty(local.filePath)) {
                    storeMediaMap.put(local.filePath, local);
                }
            }

            for (String path : (List<String>) fileList) {
                byte type = FormatMimeTypes.getMediaType(null, path);
                // Same type rule as scanAllFiles: type 1 is skipped and type 6 is built as video.
                if (type != 1) {
                    LocalFileMedia local = (LocalFileMedia)storeMediaMap.get(path);
                    if (local == null) {
                        local = this.buildMediaItem(path, type == 6);
                    }

                    if (local != null) {
                        insertList.add(local);
                    }
                }
            }

            return Pair.create(new ArrayList(insertList), removeList);
        }
    }

    /**
     * Filter for queryTagMedia that keeps every media of the tag; the folder check happens
     * afterwards on the returned list.
     */
    static final boolean acceptAllMedia(Media media) {
        return true;
    }

    /**
     * Returns the tag's MediaItem2 records that have local media whose parent path equals folder.
     * It supplies the delete list for a folder that is gone, hidden by .nomedia or empty of media
     * files.
     */
    private List<MediaItem2> findFolderMedia(long tagId, String folder) {
        if (PatchProxy.isSupport(new Object[]{new Long(tagId), folder}, this, changeRedirect, false, 7884, new Class[]{Long.TYPE, String.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{new Long(tagId), folder}, this, changeRedirect, false, 7884, new Class[]{Long.TYPE, String.class}, List.class);
        } else {
            List medias = this.mediaRepo.queryTagMedia(tagId, MediaImportHelper::acceptMedia);
            ArrayList mediaList = new ArrayList();
            Iterator iterator = medias.iterator();

            while(iterator.hasNext()) {
                Media simpleMedia = (Media)iterator.next();
                if (simpleMedia instanceof MediaItem2) {
                    MediaItem2 mediaItem = (MediaItem2)simpleMedia;
                    if (mediaItem.hasLocalMedia() && folder.equals(PathUtils.getParentPath(mediaItem.getLocalMedia().filePath))) {
                        mediaList.add((MediaItem2)simpleMedia);
                    }
                }
            }

            return mediaList;
        }
    }

    /**
     * Accept-all filter, like acceptAllMedia, passed by findFolderMedia.
     */
    static final boolean acceptMedia(Media media) {
        return true;
    }

    /**
     * Deletes the given records through mediaRepo with the MEDIA_OBSERVER reason; importMedia
     * calls it with each folder's delete list, even when that list is empty.
     */
    private void notifyMediaObserver(List<MediaItem2> removeList) {
        if (PatchProxy.isSupport(new Object[]{removeList}, this, changeRedirect, false, 7885, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{removeList}, this, changeRedirect, false, 7885, new Class[]{List.class}, Void.TYPE);
        } else {
            this.mediaRepo.deleteMedia(removeList, TriggerReason.MEDIA_OBSERVER);
        }
    }

    /**
     * Merges the lists by path in insertion order: saved first, then tag folders, then media store
     * folders, then the last list. For a duplicate path the earliest entry stays, so a saved
     * entry's timestamp is never replaced by a zero from a later list.
     */
    private List<MediaImportHelper.FolderInfo> mergeFolderLists(List<MediaImportHelper.FolderInfo> saved, List<MediaImportHelper.FolderInfo> tagFolders, List<MediaImportHelper.FolderInfo> cacheFolders, List<MediaImportHelper.FolderInfo> unused) {
        if (PatchProxy.isSupport(new Object[]{saved, tagFolders, cacheFolders, unused}, this, changeRedirect, false, 7886, new Class[]{List.class, List.class, List.class, List.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{saved, tagFolders, cacheFolders, unused}, this, changeRedirect, false, 7886, new Class[]{List.class, List.class, List.class, List.class}, List.class);
        } else {
            LinkedHashMap map = new LinkedHashMap();
            Iterator res = saved.iterator();

            while(res.hasNext()) {
                MediaImportHelper.FolderInfo folder = (MediaImportHelper.FolderInfo)res.next();
                map.put(folder.folderPath, folder);
            }

            res = tagFolders.iterator();

            while(res.hasNext()) {
                MediaImportHelper.FolderInfo folder = (MediaImportHelper.FolderInfo)res.next();
                if (map.get(folder.folderPath) == null) {
                    map.put(folder.folderPath, folder);
                }
            }

            res = cacheFolders.iterator();

            while(res.hasNext()) {
                MediaImportHelper.FolderInfo folder = (MediaImportHelper.FolderInfo)res.next();
                if (map.get(folder.folderPath) == null) {
                    map.put(folder.folderPath, folder);
                }
            }

            res = unused.iterator();

            while(res.hasNext()) {
                MediaImportHelper.FolderInfo folder = (MediaImportHelper.FolderInfo)res.next();
                if (map.get(folder.folderPath) == null) {
                    map.put(folder.folderPath, folder);
                }
            }

            ArrayList merged = new ArrayList(map.values());
            return merged;
        }
    }

    /**
     * Returns a new empty list, which importMedia passes as the last list to mergeFolderLists.
     */
    private List<MediaImportHelper.FolderInfo> emptyFolderList() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7887, new Class[0], List.class)?(List)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7887, new Class[0], List.class):new ArrayList();
    }

    /**
     * Builds one FolderInfo per folder the media store reports, each with timestamp 0 and not
     * deleted.
     */
    private List<MediaImportHelper.FolderInfo> folderInfosFromCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7888, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7888, new Class[0], List.class);
        } else {
            List<String> dirs = this.mediaStore.queryMediaFolders();
            ArrayList list = new ArrayList();
            Iterator<String> iterator = dirs.iterator();

            while(iterator.hasNext()) {
                String dir = iterator.next();
                list.add(new MediaImportHelper.FolderInfo(dir));
            }

            return list;
        }
    }

    /**
     * Queries every tag; only tags with a non-empty path produce a FolderInfo, one per tag path.
     */
    private List<MediaImportHelper.FolderInfo> tagFolderInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7889, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7889, new Class[0], List.class);
        } else {
            Set<Album> allTags = this.tagRepo.queryTags(new Filter<Album>() {
                @Override
                public boolean accept(Album tag) {
                    return true;
                }
            });
            List tagFolders = new ArrayList();
            List mediaTags = new ArrayList();
            Iterator<Album> iterator = allTags.iterator();

            while(iterator.hasNext()) {
                Album tag = iterator.next();
                if (!TextUtils.isEmpty(tag.path)) {
                    tagFolders.add(new MediaImportHelper.FolderInfo(tag.path));
                } else {
                    mediaTags.add(tag);
                }
            }

            return tagFolders;
        }
    }

    /**
     * Reads the saved folder list from the settings JSON; a null or empty string gives an empty
     * list. The anonymous TypeToken subclass carries the generic element type so Gson builds
     * FolderInfo objects. isDeleted is transient and not in the JSON, so loaded entries start with
     * it false.
     */
    private List<MediaImportHelper.FolderInfo> loadSavedFolderInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7890, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7890, new Class[0], List.class);
        } else {
            Type type = (new TypeToken<List<MediaImportHelper.FolderInfo>>() {

            }).getType();
            String savedJson = this.settings.getImportFolders();
            List result = (List)(!TextUtils.isEmpty(savedJson)?(new Gson()).fromJson(savedJson, type):new ArrayList());
            return result;
        }
    }

    /**
     * Saves only the folders not marked deleted as JSON in settings; Gson leaves out the transient
     * isDeleted, so each entry keeps only its path and timestamp.
     */
    private void saveFolderInfos(List<MediaImportHelper.FolderInfo> folderList) {
        if (PatchProxy.isSupport(new Object[]{folderList}, this, changeRedirect, false, 7891, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderList}, this, changeRedirect, false, 7891, new Class[]{List.class}, Void.TYPE);
        } else {
            ArrayList keepList = new ArrayList();
            Iterator<MediaImportHelper.FolderInfo> iterator = folderList.iterator();

            while(iterator.hasNext()) {
                MediaImportHelper.FolderInfo info = iterator.next();
                if (!info.isDeleted) {
                    keepList.add(info);
                }
            }

            Gson gson = new Gson();
            String saveJson = gson.toJson(keepList);
            this.settings.setImportFolders(saveJson);
        }
    }

    /**
     * Takes one folder's new media, makes sure their folder has a tag, fills in each item and
     * inserts the ones that remain. The list is changed in place: an item whose file is missing or
     * empty, or whose path is ignored for the current mode, is removed. Returns how many were
     * inserted, and 0 for an empty list.
     */
    private int importNewMedia(List<LocalFileMedia> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeRedirect, false, 7892, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{result}, this, changeRedirect, false, 7892, new Class[]{List.class}, Integer.TYPE)).intValue();
        } else {
            // Parent paths are gathered in a set, so each folder gets at most one new tag per
            // call.
            Set folders = new HashSet();
            Iterator<LocalFileMedia> iterator = result.iterator();

            while(iterator.hasNext()) {
                LocalFileMedia media = iterator.next();
                folders.add(PathUtils.getParentPath(media.filePath));
            }

            // The flag is only read here. importMedia clears it once every folder has been
            // imported, so each folder of the import sees the same value.
            boolean rebuildTags = this.session.isTagRebuildPending();
            if (folders.size() > 0 && !rebuildTags) {
                // Unless a rebuild is pending, folders that already own a folder tag (non-empty
                // path, type other than 100) are dropped here.
                folders.removeAll(CollectionMapper.map(this.tagRepo.queryTags(MediaImportHelper::isFolderTag), MediaImportHelper::tagPath));
            }

            if (folders.size() > 0) {
                List<Album> insert = new ArrayList<>(folders.size());
                Iterator folderIterator = folders.iterator();

                while(folderIterator.hasNext()) {
                    String event = (String)folderIterator.next();
                    long albumId = this.pathUtil.getTagId(event);
                    // Runs before the hasTag check: a type 1 tag with no path holding this id is
                    // deleted first, so a folder tag can then be created with the same id.
                    this.removeEmptyTag(albumId);
                    boolean isExcluded = this.tagRepo.hasTag(albumId);
                    // With a pending rebuild, existing tags are built again instead of skipped.
                    if (isExcluded && !rebuildTags) {
                        continue;
                    }

                    // A path that maps to no positive id gets a newly generated local id.
                    if (albumId <= 0L) {
                        albumId = this.session.generateLocalTagId();
                    }

                    Album tag;
                    // Id 1 uses the predefined DEFAULT_FOLDER_TAG; any other id gets a folder tag
                    // named by pathUtil and carrying the backup values AutoBackupChecker returns
                    // for this path.
                    if (albumId == 1L) {
                        tag = Album.DEFAULT_FOLDER_TAG;
                        Logger2.info("EP_MediaImportHelper", "import : tag.name : " + tag.name + " " + event);
                    } else {
                        String parsedName = this.pathUtil.getTagName(event);
                        Pair backupInfo = AutoBackupChecker.check(event, this.pathUtil, null);
                        tag = Album.createFolderTag(albumId, parsedName, event, ((Boolean)backupInfo.second).booleanValue(), ((Integer)backupInfo.first).intValue());
                        Logger2.info("EP_MediaImportHelper", "import : tag.name : " + tag.name + " " + event + " " + backupInfo.first + " " + backupInfo.second);
                    }

                    insert.add(tag);
                }

                // All new folder tags are written in one saveTags call.
                this.tagRepo.saveTags(insert);
            }

            Iterator<LocalFileMedia> mediaIterator = result.iterator();
            // Stays null until the first item, so an empty list never triggers a sync lookup.
            Boolean syncEnabled = null;
            int ignoreCount = 0;

            while (mediaIterator.hasNext()) {
                LocalFileMedia media = mediaIterator.next();
                // all media in the list come from the same folder
                if (syncEnabled == null) {
                    syncEnabled = this.hasSyncTag((new File(media.filePath)).getParent());
                }

                // fillMediaInfo runs first, so an excluded item is still waited on and filled
                // before it is dropped.
                if (this.fillMediaInfo(media, syncEnabled) && !this.isExcludedPath(media.filePath)) {
                    continue;
                }

                Logger2.debug("EP_MediaImportHelper", "ignore local media " + MemoryStatus.describe(media));
                mediaIterator.remove();
                ++ignoreCount;
            }

            // Read after the removals above, so ignored items are not counted.
            int size = result.size();
            int count;
            if (size > 0) {
                boolean hasVideo = false;
                boolean hasGif = false;

                // Stops looking once both a video and a GIF have been seen.
                for (LocalFileMedia md : result) {
                    if (!hasVideo && md.isVideo()) {
                        hasVideo = true;
                    }

                    if (!hasGif && md.isGif()) {
                        hasGif = true;
                    }

                    if (hasVideo && hasGif) {
                        break;
                    }
                }

                // The video and GIF tags, checked as ids 3 and 75, are saved only when missing and
                // always before the media are inserted.
                if (hasVideo && !this.tagRepo.hasTag(3L)) {
                    this.tagRepo.saveTags(CollectionUtils.toList(new Album[]{Album.VIDEO_TAG}));
                }

                if (hasGif && !this.tagRepo.hasTag(75L)) {
                    this.tagRepo.saveTags(CollectionUtils.toList(new Album[]{Album.GIF_TAG}));
                }

                // Inserts all kept items of this folder in one call.
                this.mediaRepo.insertMedia(result);
                count = size;
            } else {
                count = 0;
            }

            if (size > 0 || ignoreCount > 0) {
                Logger2.debug("EP_MediaImportHelper", "import new media to library, import " + size + ", ignore " + ignoreCount);
            }

            return count;
        }
    }

    /**
     * Filter for the already-tagged check in importNewMedia: a non-empty path and a type other
     * than 100.
     */
    static final boolean isFolderTag(Album tag) {
        return !TextUtils.isEmpty(tag.path) && tag.type != 100;
    }

    static final String tagPath(Album tag) {
        return tag.path;
    }

    /**
     * Deletes the tag at tagId only when it exists, has type 1 and has an empty path. Because of
     * the cast, tagRepo must be an AlbumRepository when such a tag is found, or a
     * ClassCastException is thrown.
     */
    private void removeEmptyTag(long tagId) {
        if (PatchProxy.isSupport(new Object[]{new Long(tagId)}, this, changeRedirect, false, 7893, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(tagId)}, this, changeRedirect, false, 7893, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.tagRepo.hasTag(tagId)) {
            Album tag = this.tagRepo.getTag(tagId);
            if (tag != null && tag.type == 1 && TextUtils.isEmpty(tag.path)) {
                ((AlbumRepository)this.tagRepo).deleteTags(CollectionUtils.toList(new Long[]{Long.valueOf(tagId)}));
            }
        }
    }

    /**
     * Uses the live login state of session to pick the user or the guest ignore rule from
     * ExifOrientation.
     */
    private boolean isExcludedPath(String filePath) {
        return PatchProxy.isSupport(new Object[]{filePath}, this, changeRedirect, false, 7894, new Class[]{String.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{filePath}, this, changeRedirect, false, 7894, new Class[]{String.class}, Boolean.TYPE)).booleanValue():(this.session.isLoggedIn()?ExifOrientation.isIgnoredForUser(filePath):ExifOrientation.isIgnoredForGuest(filePath));
    }

    /**
     * Prepares one item for insert and returns false when its file is missing or empty. An item
     * created less than 10 s ago, by the clock in milliseconds, first waits for its file to
     * settle: 4 s ago waits, while 20 s ago or a time in the future does not. It sets sourcePath
     * from pathUtil's source folder and the file name, copies the folder's sync flag, and reads
     * image bounds when width is not positive.
     */
    private boolean fillMediaInfo(LocalFileMedia item, Boolean hasTag) {
        if (PatchProxy.isSupport(new Object[]{item, hasTag}, this, changeRedirect, false, 7895, new Class[]{LocalFileMedia.class, Boolean.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{item, hasTag}, this, changeRedirect, false, 7895, new Class[]{LocalFileMedia.class, Boolean.class}, Boolean.TYPE)).booleanValue();
        } else {
            File itemFile = new File(item.filePath);
            long dt = System.currentTimeMillis() - item.createdAt;
            if (dt > 0L && dt < 10000L) {
                this.waitForFileStable(itemFile);
            }

            if (itemFile.exists() && itemFile.length() > 0L) {
                String parentPath = this.pathUtil.getSourceFolder(item.filePath);
                String fileName = itemFile.getName();
                itemFile.getParent();
                item.sourcePath = SourcePath.build(parentPath, fileName);
                item.syncEnabled = hasTag;
                if (item.width <= 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads width and height without allocating pixel memory;
                    // a decode exception is printed and the item is still kept.
                    options.inJustDecodeBounds = true;

                    try {
                        BitmapFactory.decodeFile(item.filePath, options);
                        item.width = options.outWidth;
                        item.height = options.outHeight;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            } else {
                Logger2.warn("EP_MediaImportHelper", "media " + item.localId + " file not exist, import fail");
                return false;
            }
        }
    }

    /**
     * Decides a folder's sync flag. Tag id 68817 and paths matching either sync folder pattern are
     * synced outright. Otherwise the tag is found by id when that id is positive, else by path;
     * when logged in it is synced if syncState is 1, and as a guest if syncEnabled is set. No tag
     * means not synced.
     */
    private boolean hasSyncTag(String folder) {
        if (PatchProxy.isSupport(new Object[]{folder}, this, changeRedirect, false, 7896, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{folder}, this, changeRedirect, false, 7896, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            long tagId = this.pathUtil.getTagId(folder);
            if (tagId != 68817L && !Pattern.matches(PathRegex.DEFAULT_SYNC_FOLDER, folder) && !Pattern.matches(PathRegex.EXTRA_SYNC_FOLDER, folder)) {
                boolean isSync = false;
                Album tag1;
                if (tagId > 0L) {
                    tag1 = this.tagRepo.getTag(tagId);
                } else {
                    tag1 = this.tagRepo.getTagByPath(folder);
                }

                if (tag1 != null) {
                    if (this.isLoggedIn) {
                        isSync = tag1.syncState == 1;
                    } else {
                        isSync = tag1.syncEnabled;
                    }
                }

                return isSync;
            } else {
                return true;
            }
        }
    }

    /**
     * Matches the substring anywhere in the file name, case-sensitively.
     */
    private boolean isLorrirenTempFile(File file) {
        return PatchProxy.isSupport(new Object[]{file}, this, changeRedirect, false, 7897, new Class[]{File.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{file}, this, changeRedirect, false, 7897, new Class[]{File.class}, Boolean.TYPE)).booleanValue():file.getName().contains("_lorriren_");
    }

    /**
     * Blocks the calling thread until the file exists and stops growing. The existence loop sleeps
     * 2 s per check and gives up after five sleeps, about 10 s. A file still missing reports
     * length 0, so the growth loop then ends after one 500 ms sleep.
     */
    private void waitForFileStable(File file) {
        if (!PatchProxy.isSupport(new Object[]{file}, this, changeRedirect, false, 7898, new Class[]{File.class}, Void.TYPE)) {
            int tries = 0;

            while (!file.exists()) {
                SystemClock.sleep(2000L);
                if (++tries >= 5) {
                    break;
                }
            }

            // Files with "_lorriren_" in their name skip the growth wait.
            if (!this.isLorrirenTempFile(file)) {
                // wait until the file stops growing
                boolean growing = true;

                // Example: samples of 1 MB, 3 MB and 3 MB end the loop after two sleeps, because
                // the last sample is not larger.
                while (growing) {
                    long length = file.length();
                    SystemClock.sleep(500L);
                    growing = file.length() > length;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeRedirect, false, 7898, new Class[]{File.class}, Void.TYPE);
        }

    }

    /**
     * Per-folder state. folderPath and lastModifiedTimestamp are saved as JSON between runs, while
     * the transient isDeleted lives only for the current run and marks folders to drop.
     */
    static class FolderInfo {
        public long lastModifiedTimestamp;
        public String folderPath;
        public transient boolean isDeleted;

        public FolderInfo(String folderPath) {
            this.folderPath = folderPath;
        }
    }

    /**
     * One folder's scan outcome, handed from the worker to importMedia. mediaPair holds inserts
     * first and deletions second, lastModified is the directory time read before scanning, costMs
     * is the scan time and log holds that folder's lines. The class is non-static, so each result
     * keeps a reference to the outer helper.
     */
    class ScanResult {
        public StringBuilder log;
        public long lastModified;
        public Pair<List<LocalFileMedia>, List<MediaItem2>> mediaPair;
        public MediaImportHelper.FolderInfo folder;
        public long costMs;

        private ScanResult() {
            this.lastModified = 0L;
            this.mediaPair = null;
            this.folder = null;
            this.costMs = 0L;
        }
    }
}
