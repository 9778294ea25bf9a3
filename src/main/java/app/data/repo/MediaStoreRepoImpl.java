package app.data.repo;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;
import android.util.Log;

import app.asset.extra.MediaScanner;
import app.util3.Logger2;
import app.prefs2.SettingsStore;

import cn.lorriren.domain.core.entity.LocalMedia;
import cn.lorriren.domain.core.entity.MimeTypeKt;

import common.base.ContextHolder;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import v.a.b0.b;

public class MediaStoreRepoImpl implements MediaScanner {
  private static final String TAG = "MediaStoreRepoImpl";
  public static final Pattern resolutionPattern = Pattern.compile("(\\d+)[xX](\\d+)");
  public v.a.b0.f<String> changes = new b<>();
  public ContentObserver mediaObserver;
  // Receives media scanner finished and media mount/eject broadcasts
  public BroadcastReceiver scanReceiver;

  public MediaStoreRepoImpl() {
    Logger2.debug("MediaStoreRepoImpl", "observeChange");
    mediaObserver = new MediaStoreObserver(this, null);

    // With notifyForDescendants true, changes to individual item URIs under these collections also
    // reach the observer.
    ContextHolder.instance.context.getContentResolver()
        .registerContentObserver(Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    ContextHolder.instance.context.getContentResolver()
        .registerContentObserver(Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
    // An IntentFilter with a data scheme only matches intents carrying data of that scheme, so
    // these broadcasts must use file: URIs to be received.
    intentFilter.addDataScheme("file");
    scanReceiver = new MediaStoreReceiver(this);
    ContextHolder.instance.context.registerReceiver(scanReceiver, intentFilter);
  }

  @Override public List<LocalMedia> getLocalMedia() {
    ArrayList<LocalMedia> images = new ArrayList<>();
    String[] projection;
    projection = new String[] {
        Images.ImageColumns._ID, Images.ImageColumns.DATA, Images.ImageColumns.DATE_TAKEN,
        Images.Media.MIME_TYPE, Images.Media.WIDTH, Images.Media.HEIGHT, Images.Media.ORIENTATION,
        Images.Media.SIZE
    };
    String targetImportPath = SettingsStore.getInstance().getLibraConfig().getTargetImportPath();
    try (Cursor it = queryContent(ContextHolder.instance.context.getContentResolver(), Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {

      int columnId = it.getColumnIndexOrThrow(Images.ImageColumns._ID);
      int columnPath = it.getColumnIndexOrThrow(Images.ImageColumns.DATA);
      int columnTaken = it.getColumnIndexOrThrow(Images.ImageColumns.DATE_TAKEN);
      int columnMimeType = it.getColumnIndexOrThrow(Images.Media.MIME_TYPE);
      int columnSize = it.getColumnIndexOrThrow(Images.Media.SIZE);
      int columnWidth = it.getColumnIndexOrThrow(Images.Media.WIDTH);
      int columnHeight = it.getColumnIndexOrThrow(Images.Media.HEIGHT);
      int columnOrientation = it.getColumnIndexOrThrow(Images.Media.ORIENTATION);

      while (it.moveToNext()) {
        // A failure on one row skips only that row; the rest of the cursor is still read.
        try {
          long androidId = it.getLong(columnId);
          String path = it.getString(columnPath);
          if (TextUtils.isEmpty(path)) {
            continue;
          }
          // This is a substring match anywhere in the path, not a prefix check. An empty setting
          // imports every path.
          if (!TextUtils.isEmpty(targetImportPath) && !path.contains(targetImportPath)) {
            continue;
          }
          long taken = it.getLong(columnTaken);
          String mimeType = it.getString(columnMimeType);
          int mime = MimeTypeKt.getMimeIndex(mimeType);

          // Indices below 1 mark MIME types without support, so those rows are dropped.
          if (mime < 1) {
            Logger2.warn(TAG, "can not support mime = " + mimeType + ", " + path);
            continue;
          }

          int orientation = it.getInt(columnOrientation);
          int width = it.getInt(columnWidth);
          int height = it.getInt(columnHeight);
          long size = it.getLong(columnSize);

          LocalMedia media = new LocalMedia(path, androidId, taken, 0, (byte) 1, (byte) mime, size,
              orientation, width, height, 0.0, 0.0);
          images.add(media);
        } catch (Exception IGNORE) {
          IGNORE.printStackTrace();
          Logger2.debug(TAG, "queryImages.item.e:" + IGNORE.toString());
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      Logger2.debug(TAG, "queryImages.e:" + e.toString());
    }
    Logger2.debug(TAG, "queryImages:" + images.size());

    ArrayList<LocalMedia> videos = new ArrayList<>();

    projection = new String[] {
        Video.VideoColumns._ID, Video.VideoColumns.DATA, Video.VideoColumns.DATE_TAKEN,
        Video.Media.MIME_TYPE, Video.Media.WIDTH, Video.Media.HEIGHT, Video.Media.RESOLUTION,
        Video.VideoColumns.DURATION, Video.VideoColumns.SIZE
    };
    // Zero seconds converts to "0" ms, so this keeps every video whose duration is at least 0.
    // Under SQL comparison rules, rows with a NULL duration do not match.
    String videoDurationLimit = String.valueOf(TimeUnit.MILLISECONDS.convert(0, TimeUnit.SECONDS));
    String selection = VideoColumns.DURATION + " >= ?";
    String[] selectionArgs = { videoDurationLimit };
    String targetVideoImportPath =
        SettingsStore.getInstance().getLibraConfig().getTargetImportPath();
    // This cursor is not in try-with-resources, so it is closed in finally.
    Cursor it = null;
    try {
      it = queryContent(ContextHolder.instance.context.getContentResolver(), Video.Media.EXTERNAL_CONTENT_URI,
          projection, selection, selectionArgs, null);

      int columnId = it.getColumnIndexOrThrow(Video.VideoColumns._ID);
      int columnPath = it.getColumnIndexOrThrow(Video.VideoColumns.DATA);
      int columnTaken = it.getColumnIndexOrThrow(Video.VideoColumns.DATE_TAKEN);
      int columnMimeType = it.getColumnIndexOrThrow(Video.Media.MIME_TYPE);
      int columnSize = it.getColumnIndexOrThrow(Video.VideoColumns.SIZE);
      int columnWidth = it.getColumnIndexOrThrow(Video.Media.WIDTH);
      int columnHeight = it.getColumnIndexOrThrow(Video.Media.HEIGHT);
      int columnResolution = it.getColumnIndexOrThrow(Video.Media.RESOLUTION);
      int columnDuration = it.getColumnIndexOrThrow(Video.VideoColumns.DURATION);

      while (it.moveToNext()) {
        try {
          long androidId = it.getLong(columnId);
          String path = it.getString(columnPath);
          if (TextUtils.isEmpty(path)) {
            continue;
          }

          if (!TextUtils.isEmpty(targetVideoImportPath) && !path.contains(
              targetVideoImportPath)) {
            continue;
          }
          long taken = it.getLong(columnTaken);

          String mimeType = it.getString(columnMimeType);
          int mime = MimeTypeKt.getMimeIndex(mimeType);

          if (mime < 1) {
            Logger2.warn(TAG, "can not support mime = " + mimeType + ", " + path);
            continue;
          }
          int width = it.getInt(columnWidth);
          int height = it.getInt(columnHeight);
          String resolution = it.getString(columnResolution);
          // A resolution such as "1920x1080" overrides the width/height columns with 1920 and
          // 1080. Without a match, the column values stand. A digit run too long for an int makes
          // parseInt throw, and the row is skipped by the per-row catch.
          if (resolution != null) {
            Matcher matcher = resolutionPattern.matcher(resolution);
            if (matcher.find()) {
              width = Integer.parseInt(matcher.group(1));
              height = Integer.parseInt(matcher.group(2));
            }
          }
          long size = it.getLong(columnSize);
          // Duration is read as a long and narrowed to int.
          int duration = (int) it.getLong(columnDuration);
          LocalMedia media = new LocalMedia(path, androidId, taken, duration, (byte) 3,
              (byte) mime, size, -1, width, height, 0.0, 0.0);
          videos.add(media);
        } catch (Exception IGNORE) {
          IGNORE.printStackTrace();
          Logger2.debug(TAG, "queryVideos.item.e:" + IGNORE.toString());
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      Logger2.debug(TAG, "queryVideos.e:" + e.toString());
    } finally {
      if (it != null) {
        it.close();
      }
    }
    Logger2.debug(TAG, "queryVideos:" + videos.size());

    // Images are added before videos. Collections.sort is stable, so items with equal taken times
    // keep images ahead of videos.
    List<LocalMedia> result = new ArrayList<>(images.size() + videos.size());
    result.addAll(images);
    result.addAll(videos);
    // Sorts newest first by taken, with null entries last.
    Collections.sort(result, (lhs, rhs) -> {
      if (lhs == null && rhs == null) {
        return 0;
      }
      if (lhs == null) {
        return 1;
      }
      if (rhs == null) {
        return -1;
      }
      return Long.compare(rhs.taken(), lhs.taken());
    });
    return result;
  }

  @Override public v.a.j<String> getChange() {
    return changes;
  }

  @Override
  public boolean scanFilesWithMimeTypes(String[] files, String[] types) {
    // The types argument is not used; null MIME types are passed, and the result is always true.
    MediaScannerConnection.scanFile(ContextHolder.instance.context, files, null, (s, uri) -> Logger2.debug(TAG,
        "delete: " + s + "| " + uri));
    return true;
  }

  @Override
  public boolean scanFiles(String[] files, OnScanCompletedListener listener) {
    // The listener is called once per scanned file, on the scanner's callback, and only if it is
    // non-null.
    MediaScannerConnection.scanFile(ContextHolder.instance.context, files, null, (fileName, uri) -> {
      Logger2.verbose(TAG, "scan: " + fileName + "| " + uri);
      if (listener != null) {
        listener.onScanCompleted(fileName, uri);
      }
    });
    return true;
  }

  /**
   * Undoes both registrations from the constructor. Calling this a second time makes
   * unregisterReceiver throw IllegalArgumentException.
   */
  @Override public void disconnect() {
    ContextHolder.instance.context.getContentResolver().unregisterContentObserver(mediaObserver);
    ContextHolder.instance.context.unregisterReceiver(scanReceiver);
  }

  // ContentResolver.query routed through the registered API hooks; falls back to a direct query
  public static Cursor queryContent(ContentResolver resolver, Uri uri, String[] projection,
      String selection, String[] selectionArgs, String sortOrder) {
    List<ApiHook> passedHooks = new ArrayList<>();
    Object[] args = {uri, projection, selection, selectionArgs, sortOrder};
    HookOptions options = new HookOptions(false);
    Integer apiId = 240004;
    // Uses the hooks registered for this id, else the default hooks.
    HookEntry entry = HookRegistry.entries.get(apiId);
    ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
    int i = 0;
    HookResult hookResult;
    // The first hook that intercepts decides the result. A hook that throws is logged and the next
    // one is tried. If no hook intercepts, hookResult ends as not intercepted.
    while (true) {
      if (i >= hooks.length) {
        hookResult = new HookResult(false, null);
        break;
      }
      ApiHook hook = hooks[i];
      try {
        hookResult = hook.preInvoke(240004, "android/content/ContentResolver", "query", resolver, args,
            "android.database.Cursor", options);
        if (hookResult.intercepted) {
          break;
        }
        passedHooks.add(hook);
      } catch (Exception e) {
        Log.e("HeliosApiHook", null, e);
      }
      i++;
    }
    if (hookResult.intercepted) {
      // An intercepting hook's value is returned as the cursor, so it may be null. The direct
      // query below runs only when no hook intercepted.
      return (Cursor) hookResult.value;
    }
    return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
  }
}
