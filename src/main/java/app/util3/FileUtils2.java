/*
 * File helpers: header-based MIME sniffing, recursive listing and deletion, copying, size and
 * speed formatting, and MediaStore URI lookups. ContentResolver queries and activity resolution go
 * through queryContent and queryActivities, which offer each call to hooks from HookRegistry
 * before running the real platform call. isImage calls getMimeTypeOfFile, which reads 12 header
 * bytes and hands them to getMimeType; that method in turn calls startsWithBytes, matchesRange and
 * isWebp. The static customDir, when set, changes the result of getCacheDirPath.
 */
package app.util3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.util2.CommonUtils;
import app.events.Monitor;

import core.env.AppEnv.GeneralUtilsKt;

import outline.StringBuilderHelper;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具类
 */
public final class FileUtils2 {
	
	/**
	 * getMimeType compares these arrays with the first 12 bytes of a file; some are matched whole
	 * from the start, others only over the slice that getMimeType chooses.
	 */
	public static final byte[] gif87Magic = new byte[]{(byte) 71, (byte) 73, (byte) 70, (byte) 56, (byte) 55, (byte) 97};
	public static final byte[] gif89Magic = new byte[]{(byte) 71, (byte) 73, (byte) 70, (byte) 56, (byte) 57, (byte) 97};
	public static final byte[] jpegMagic = new byte[]{(byte) -1, (byte) -40, (byte) -1};
	public static final byte[] pngMagic = new byte[]{(byte) -119, (byte) 80, (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10};
	public static final byte[] bmpMagic = new byte[]{(byte) 66, (byte) 77};
	public static final byte[] webpMagic = new byte[]{(byte) 82, (byte) 73, (byte) 70, (byte) 70, (byte) 87, (byte) 69, (byte) 66, (byte) 80};
	public static final byte[] heifMagic = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 24, (byte) 102, (byte) 116, (byte) 121, (byte) 112, (byte) 104, (byte) 101, (byte) 105, (byte) 99};
	public static final byte[] mp4Magic = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 102, (byte) 116, (byte) 121, (byte) 112, (byte) 105, (byte) 115, (byte) 111, (byte) 109};
	public static final byte[] avcMagic = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 102, (byte) 116, (byte) 121, (byte) 112};
	public static final byte[] threeGpMagic = new byte[]{(byte) 102, (byte) 116, (byte) 121, (byte) 112, (byte) 51, (byte) 103};

	/**
	 * When non-empty, getCacheDirPath returns this directory's absolute path instead of the app's
	 * external files directory.
	 */
	public static String customDir;
	public static File externalDir;
	
	/**
	 * 查询ContentResolver，先交给已注册的hook处理，被拦截时返回hook的结果
	 */
	public static Cursor queryContent(android.content.ContentResolver cr, android.net.Uri uri,
	                                  String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		
		List p = new ArrayList<>();
		// The argument order must match the real query call, because hooks receive this array as
		// the call's arguments.
		Object[] args = new Object[]{uri, projection, selection, selectionArgs, sortOrder};
		HookOptions options = new HookOptions(false);
		// Hooks registered under this id are used when present; otherwise the default hooks run.
		HookEntry entry = HookRegistry.entries.get(240004);
		ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
		HookResult result = null;
		// Hooks run in array order, and the first that intercepts supplies the result, so later
		// hooks are skipped. A hook that throws is logged and the loop moves on to the next one.
		for (ApiHook hook : hooks) {
			try {
				HookResult hookResult = hook.preInvoke(240004, "android/content/ContentResolver", "query", cr, args,
						"android.database.Cursor", options);
				if (hookResult.intercepted) {
					result = hookResult;
					break;
				}
				p.add(hook);
			} catch (Exception e) {
				Log.e("HeliosApiHook", null, e);
			}
		}
		if (result != null) {
			return (Cursor) result.value;
		}
		// Reached only when no hook intercepted; the real query then runs with the caller's
		// arguments unchanged.
		return cr.query(uri, projection, selection, selectionArgs, sortOrder);
		
		
	}
	
	public static boolean isValidPath(String path) {
		// Both checks must pass, so null or "" is rejected before the helper is consulted.
		return !TextUtils.isEmpty(path) && StringBuilderHelper.isValid(path);
	}

	/**
	 * 递归列出目录下的全部文件
	 * @param path
	 * @return
	 */
	public static List<File> listFilesRecursive(File path) {
		// Depth-first: only regular files are collected, never directories. A path that does not
		// exist gives an empty list, and a directory whose listFiles returns null contributes
		// nothing.
		List<File> files = new ArrayList<File>();
		if (path.isFile()) {
			files.add(path);
		} else if (path.isDirectory()) {
			File[] subFiles = path.listFiles();
			if (subFiles != null) {
				for (int i = 0; i < subFiles.length; ++i) {
					files.addAll(listFilesRecursive(subFiles[i]));
				}
			}
		}
		return files;
	}

	/**
	 * 确保目录存在
	 */
	public static boolean ensureDir(File dir) {
		// Returns true for any existing path, even one that is a regular file rather than a
		// directory.
		if (!dir.exists()) {
			return dir.mkdirs();
		}
		return true;
	}

	/**
	 * 取得文件大小
	 * @param filePath
	 * @return
	 */
	public static long getFileLength(String filePath) {
		File file = new File(filePath);
		// File.length returns 0 for a missing file, so a missing file and an empty file look the
		// same here.
		return file.length();
	}

	/**
	 * 取得mimeType
	 * @param filePath
	 * @return
	 */
	public static String getMimeTypeOfFile(String filePath) {
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(new File(filePath)));
			// A single read may fill fewer than 12 bytes, and any unfilled bytes stay zero. The
			// length-12 checks in matchesRange still pass, because the array length is fixed.
			byte[] data = new byte[12];
			is.read(data);
			return getMimeType(data);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(is);
		}
		// Reached only when opening or reading threw. An unrecognised header returns "" from
		// inside the try without this log line.
		Logger2.errorMsg("EP_FileUtils", "unknown mime: "+filePath);
		return "";
	}
	
	
	/** True when the file's header is an image format's. */
	public static boolean isImage(String filePath) {
		// Unknown or unreadable files give "", so they count as not images.
		return getMimeTypeOfFile(filePath).startsWith("image/");
	}

	/**
	 * 在目录下创建 .nomedia 文件
	 */
	public static boolean createNoMediaFile(String forderPath){
		
		// The directory result is not checked; a failure shows up when createNewFile throws. The
		// path must be non-empty, because charAt(length - 1) would throw outside the try.
		ensureDirPath(forderPath);
		// Avoids a double slash: both "a/b/" and "a/b" lead to "a/b/.nomedia".
		String noMediaFilePath=forderPath.charAt(forderPath.length()-1)=='/'?".nomedia":"/.nomedia";
		File file=new File(StringBuilderHelper.concat(forderPath,noMediaFilePath));//noMedia Path
		try {
			if (!file.exists()) {
				// An existing marker counts as success.
				return file.createNewFile();
			}
			return true;
		} catch (Throwable e) {
			Logger2.errorMsg("EP_FileUtils", Log.getStackTraceString(e));
		}
		return false;
	}
	
	/**
	 * 确保路径对应的目录存在
	 */
	public static boolean ensureDirPath(String dirPath) {
		return ensureDir(new File(dirPath));
	}

	/**
	 * 递归删除文件或目录
	 * @param file
	 */
	public static void deleteRecursively(File file) {
		// Children are removed first, because File.delete fails on a non-empty directory. Failed
		// deletes are ignored.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if(files != null){
				for (File child : files) {
					deleteRecursively(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 取得文件名
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		int nSeperator = filePath.lastIndexOf("/");
		// With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
		// gives "".
		return filePath.substring(nSeperator + 1);
	}

	/**
	 * 格式化byte大小显示
	 * @param bytes
	 * @return
	 */
	public static String formatByteSize(long bytes) {
		final String fileSize;
		final long GB = 1024 * 1024 * 1024;
		final long MB = 1024 * 1024;
		final long KB = 1024;
		// Zero prints "0 MB". The comparisons are strict, so exactly 1024 prints "1024 B". 1536
		// goes to the KB branch and prints "2 KB", because %.0f rounds 1.5 up. The default locale
		// sets the decimal separator.
		if (0 == bytes) {
			fileSize = "0 MB";
		} else if (bytes > GB) {
			fileSize = String.format(Locale.getDefault(), "%.2f GB", (float) bytes / KB / KB / KB);
		} else if (bytes > MB) {
			fileSize = String.format(Locale.getDefault(), "%.2f MB", (float) bytes / KB / KB);
		} else if (bytes > KB) {
			fileSize = String.format(Locale.getDefault(), "%.0f KB", (float) bytes / KB);
		} else {
			fileSize = String.format(Locale.getDefault(), "%d B", bytes);
		}
		return fileSize;
	}

    /**
     * get file extension
     * @param filename
     * @return
     */
    public static String getFileExtension(String filename) {
        // "a.tar.gz" gives "gz". A name with no dot, or one ending in a dot such as "name.", is
        // returned whole, and null or "" are returned as given.
        if(filename != null && filename.length() > 0){
            int i = filename.lastIndexOf('.');
            
            if (i > -1 && i < filename.length() - 1) {
                return filename.substring(i + 1);
            }
        }
        return filename;
    }
    
    /**
     * 获取外部空间剩余字节数。 <br/>
     * 如果SD卡不存在，返回-1
     * @return
     */
    public static long getExternalFreeSpace() {
        // Stays -1 unless external storage reports MEDIA_MOUNTED.
        long sdFreeSpace = -1;
        String sdStatus = Environment.getExternalStorageState();
        if(sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            sdFreeSpace = path.getFreeSpace();
        }
        return sdFreeSpace;
    }
	
	

	/**
	 * 从{@link Context}和文件路径中获取video的MediaStore对应的{@link android.content.ContentProvider}的{@link Uri}路径
	 *
	 * @param context {@link Context}
	 * @param file    视频文件
	 * @return 文件不存在时返回空Uri
	 */
	public static Uri getVideoContentUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Looks up the video row whose DATA column equals the file's absolute path, through the
		// hookable query.
		Cursor cursor = FileUtils2.queryContent(context.getContentResolver(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media._ID},
				MediaStore.Video.Media.DATA + "=? ",
				new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			cursor.close();
			// A found row yields the collection URI with the row id appended as the last path
			// segment.
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// When no row exists, a row is inserted for an existing file. If the insert throws, a
			// FileProvider URI under the authority packageName + ".fileprovider" is returned
			// instead. If the insert returns null, control falls through to the empty Uri at the
			// end.
			if (file.exists()) {
				try {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Video.Media.DATA, filePath);
					Uri uri = context.getContentResolver().insert(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
					if (uri != null) {
						return uri;
					}
				} catch (Throwable e) {
					return FileProvider.getUriForFile(context,
							context.getPackageName() + ".fileprovider", file);
				}
			} else {
				return Uri.parse("");
			}
		}
		return Uri.parse("");
	}
	
	
	/**
	 * query activities，先交给已注册的hook处理，被拦截时返回hook的结果
	 */
	public static List queryActivities(PackageManager pm,Intent intent,int flags) {
		
		List p = new ArrayList<>();
		// The argument order must match queryIntentActivities, because hooks receive this array as
		// the call's arguments.
		Object[] args = new Object[]{intent, flags};
		HookOptions options = new HookOptions(false);
		// The same hook dispatch as queryContent, under this API's own id; the first intercepting
		// hook's value is returned unchecked as the List.
		HookEntry entry = HookRegistry.entries.get(101311);
		ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
		HookResult result = null;
		for (ApiHook hook : hooks) {
			try {
				HookResult hookResult = hook.preInvoke(101311, "android/content/pm/PackageManager", "queryIntentActivities", pm,
						args, "java.util.List", options);
				if (hookResult.intercepted) {
					result = hookResult;
					break;
				}
				p.add(hook);
			} catch (Exception e) {
				Log.e("HeliosApiHook", null, e);
			}
		}
		if (result != null) {
			return (List) result.value;
		}
		return pm.queryIntentActivities(intent, flags);
		
	}
	
	/**
	 * 删除文件
	 * @param paths
	 * @return
	 */
	public static boolean deleteFilePath(String paths) {
		// Nothing to delete counts as success, both for an empty path and for a missing file.
		if (TextUtils.isEmpty(paths)) {
			return true;
		}

		File file = new File(paths);
		if (!file.exists()) {
			return true;
		}
		boolean res = file.delete();
		if (!res) {
			// The log records whether the file still exists, to show why delete returned false.
			Logger2.errorMsg("EP_FileUtils", "delete() false:"+paths+" exist:"+file.exists());
		}
		return res;
	}

	/**
	 * @param file 待删除的文件
	 * @return
	 */
	public static boolean deleteFile(final File file){
		if (null == file || !file.exists()) {
			return true;
		}
		// A directory is removed only if it is already empty; use deleteRecursively for trees.
		return file.delete();
	}

	/**
	 * @param size 文件大小
	 * @return
	 */
	public static String formatFileSize(final long size) {
		final String fileSize;
		final long GB = 1024 * 1024 * 1024;
		final long MB = 1024 * 1024;
		final long KB = 1024;
		// Unlike formatByteSize, this uses >= and no decimals or space: 1024 gives "1KB", and 1536
		// gives "2KB".
		if (0 == size) {
			fileSize = "0MB";
		} else if (size >= GB) {
			fileSize = String.format(Locale.getDefault(), "%.0fGB", (float) size / KB / KB / KB);
		} else if (size >= MB) {
			fileSize = String.format(Locale.getDefault(), "%.0fMB", (float) size / KB / KB);
		} else if (size >= KB) {
			fileSize = String.format(Locale.getDefault(), "%.0fKB", (float) size / KB);
		} else {
			fileSize = String.format(Locale.getDefault(), "%dB", size);
		}
		return fileSize;
	}

	/**
	 * @param speed 每秒字节数
	 * @return
	 */
	public static String formatSpeed(final double speed) {
	    String fileSpeed;
	    final double MB = 1024 * 1024;
	    final double KB = 1024;
	    // Example: 1536.0 is above KB, so it prints "1.50 KB/s".
	    if (0 == speed) {
	        fileSpeed = "0 B/s";
	    } else if (speed > MB) {
	        fileSpeed = String.format(Locale.getDefault(), "%.2f MB/s", speed / KB / KB);
	    } else if (speed > KB) {
	        fileSpeed = String.format(Locale.getDefault(), "%.2f KB/s", speed / KB);
	    } else {
	        fileSpeed = String.format(Locale.getDefault(), "%.2f B/s", speed);
	    }
	    return fileSpeed;
	}
	
	/**
	 * 从字节流读取字符串
	 * @param is
	 * @return
	 */
	public static String readStreamToString(InputStream is) {
		// No charset is passed, so the reader decodes with the platform default.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		char buffer[] = new char[8 * 1024];
		try {
			int len;
			// Reads in 8K-char chunks. On an IOException the text read so far is still returned,
			// and closing the reader also closes the given stream.
			while ((len = br.read(buffer, 0, buffer.length)) > 0) {
				sb.append(buffer, 0, len);
			}
		} catch (IOException e) {
			Logger2.warn("EP_FileUtils", "read stream error");
		} finally {
			CommonUtils.closeQuietly(br);
		}
		return sb.toString();
	}
	
	
	/**
	 * 根据文件头字节判断mimeType，无法识别时返回空串
	 */
	public static String getMimeType(byte[] data){
		// The first match wins, so order matters. avcMagic's bytes 4 to 7 equal mp4Magic's, so the
		// mp4 check must stay ahead of the avc check.
		if (startsWithBytes(data, gif89Magic) || startsWithBytes(data, gif87Magic)) {
			return "image/gif";
		} else if (startsWithBytes(data, jpegMagic)) {
			return "image/jpeg";
		} else if (startsWithBytes(data, pngMagic)) {
			return "image/png";
		} else if(matchesRange(data, mp4Magic, 4, 12)){
			return "video/mp4";
		} else if(matchesRange(data, heifMagic, 8, 12)){
			return "image/heif";
		}else if(startsWithBytes(data, bmpMagic)){
			return "image/bmp";
		}else if(isWebp(data)){
			return "image/webp";
		}else if(matchesRange(data, avcMagic, 4, 8)){
			return "video/avc";
		}else if(startsWithBytes(data, threeGpMagic)){
			return "video/3gpp";
		}
		return "";
	}

	/**
	 * 仅对12字节的文件头比较 [from, to) 区间内的字节
	 */
	private static boolean matchesRange(byte[] data, byte[] magic, int from, int to) {
		// Needs a header of exactly 12 bytes, and magic must be at least to bytes long; the range
		// excludes to.
		if (data == null || data.length != 12) {
			return false;
		}
		for (int i = from; i < to; i++) {
			if (data[i] != magic[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 文件头前4字节与末4字节分别匹配webpMagic的首尾4字节
	 */
	private static boolean isWebp(byte[] data) {
		// This check also guarantees a length of 12, so the loop below compares bytes 8 to 11 with
		// webpMagic's last four bytes. Bytes 4 to 7 are not checked.
		if (!matchesRange(data, webpMagic, 0, 4)) {
			return false;
		}
		for (int i = 0; i < 4; i++) {
			if (data[data.length - i - 1] != webpMagic[webpMagic.length - i - 1]) {
				return false;
			}
		}
		return true;
	}


	/**
	 * 拷贝文件
	 * @param src 待拷贝文件
	 * @param dst 目标文件
	 */
	public static boolean copyFile(File src, File dst) {
		File parentDirFile = dst.getParentFile();
		// dst must have a parent; a bare relative name gives null here.
		if (!parentDirFile.exists()) {
			parentDirFile.mkdirs();
		}
		// An existing target with the same length as the source is treated as already copied, and
		// its content is not compared.
		if (dst.exists()) {
			long dstLen = dst.length();
			long srcLen = src.length();
			if(dstLen == srcLen){
				return true;
			}
		}
		try {
			dst.createNewFile();
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		try {
			InputStream is = new FileInputStream(src);
			OutputStream op;
			try {
				op = new FileOutputStream(dst);
			} catch (IOException e) {
				// The input stream is closed before rethrowing; once copyStream runs, it closes
				// both streams.
				CommonUtils.closeQuietly(is);
				throw e;
			}
			copyStream(is, op);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 拷贝流，结束后关闭两个流
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		// Copies in 32 KB chunks, flushes, and always closes both streams, even on failure, so
		// callers must not reuse them.
		byte[] bs = new byte[32 * 1024];
		int n;
		try {
			while ((n = inputStream.read(bs)) != -1) {
				outputStream.write(bs, 0, n);
			}
			outputStream.flush();
		} finally {
			CommonUtils.closeQuietly(inputStream);
			CommonUtils.closeQuietly(outputStream);
		}
	}
	
	
	/**
	 * data是否以prefix开头
	 */
	public static boolean startsWithBytes(byte[] data, byte[] prefix){
		// An empty prefix matches any non-null data.
		if(data == null || prefix == null || data.length < prefix.length){
			return false;
		}
		boolean equal = true;
		for(int i = 0; i < prefix.length; i++){
			byte val = data[i];
			if(val != prefix[i]){
				equal = false;
				break;
			}
		}
		return equal;
	}

	/**
	 * 从{@link Context}和文件路径中获取图片的MediaStore对应的{@link android.content.ContentProvider}的{@link Uri}路径
	 * @param context
	 * @param file
	 * @return
	 */
	public static Uri getImageContentUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Try-with-resources closes the cursor, and a null cursor is simply skipped.
		try (Cursor cursor = FileUtils2.queryContent(context.getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null))
		{
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return Uri.withAppendedPath(baseUri, "" + id);
			} else {
				if (file.exists()) {
					try {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						Uri uri = context.getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						// Unlike getVideoContentUri, a null insert result falls back to the
						// FileProvider URI, while an exception returns an empty Uri.
						if (uri != null) {
							return uri;
						}
						return FileProvider.getUriForFile(context,
								context.getPackageName() + ".fileprovider", file);
					} catch (Throwable e) {
						e.printStackTrace();
						return Uri.parse("");
					}
				} else {
					return Uri.parse("");
				}
			}
		}
	}

	/**
	 * Android 7.0（API 24）及以上，为能处理该intent的所有应用授予uri权限。<br/>
	 * @param context
	 * @param intent
	 * @param uri 待授权的uri
	 */
	public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
		try {
			// Below API 24 nothing is done. Otherwise the read flag is added to the intent, and
			// read access is granted to every package with an activity that resolves it under
			// MATCH_DEFAULT_ONLY.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				List<ResolveInfo> resInfoList = FileUtils2.queryActivities(context.getPackageManager(), intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}
		} catch (SecurityException e) {
			// Only a SecurityException is caught and reported; other exceptions reach the caller.
			Monitor.logMonitor("grantUriPermission" ,e.getMessage());
		}
	}

	/**
	 * 获取路径（目录）
	 * @return
	 */
	/** Glide's disk cache folder: Glide's default one under the app's cache dir. */
	public static File getGlideCache() {
		// The folder lies under the app's internal cache dir and is named by Glide's default
		// disk-cache directory constant.
		return new File(multidex.AppContextKt.getAppContext().getCacheDir(), com.bumptech.glide.load.engine.cache.DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
	}

	public static String getCacheDirPath() {
        String filePath;
        try {
            // If getExternalFilesDir returns null, or anything here throws, the catch falls back
            // to StoragePaths.workDir and creates that directory first.
            if(TextUtils.isEmpty(customDir)){
				File externalFilesDir = multidex.AppContextKt.getAppContext().getExternalFilesDir(null);
				filePath = externalFilesDir.getAbsolutePath();
			}else{
				filePath = new File(customDir).getAbsolutePath();
			}
        } catch (Throwable throwable) {
            throwable.printStackTrace();
			ensureDirPath(StoragePaths.workDir);
            filePath = StoragePaths.workDir;
        }
        return filePath;
    }
	
	
	
	
	/**
	 * 查询uri对应记录的 _data 路径，查不到时返回null
	 */
	public static String getDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = null;
		String[] projection = new String[]{MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			// Only the DATA column of the first row is read, and null means no row matched. If the
			// column is missing, getColumnIndexOrThrow throws, but the finally block still closes
			// the cursor.
			cursor = FileUtils2.queryContent(context.getContentResolver(), uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
	
}
