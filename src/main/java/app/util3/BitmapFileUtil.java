/*
 * Writes bitmaps to disk in three ways: as timestamp-named PNGs in the app's external cache, as
 * PNGs in shared storage registered with MediaStore, or as a downsampled JPEG of an image path,
 * rotated to match its EXIF orientation. The orientation read goes through getExifAttributeInt,
 * which lets hooks from HookRegistry answer before the real ExifInterface call. writeBitmapPng is
 * the PNG writer the save methods share and closes the stream it is given, and buildImageValues
 * supplies the MediaStore columns both saveToMediaStore branches start from. saveToMediaStore also
 * passes the saved image's file path to SettingsStore.
 */
package app.util3;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.prefs2.SettingsStore;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapFileUtil {
    /**
     * Hooks come from the HookRegistry entry for API id 100022, or the default hooks when there is
     * none. Each one gets preInvoke with the attribute and the fallback as arguments, and the
     * first that reports intercepted supplies the value. If none does, including when the array is
     * empty, the real getAttributeInt runs.
     */
    public static int getExifAttributeInt(ExifInterface exif, String attribute, int fallbackInt) {
        List<ApiHook> passedHooks = new ArrayList<>();
        Object[] args = {attribute, fallbackInt};
        HookOptions options = new HookOptions(false);
        Integer apiId = 100022;
        HookEntry entry = HookRegistry.entries.get(apiId);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int count = hooks.length;
        int index = 0;
        HookResult result;
        // Ask each registered hook whether it intercepts the call; the first one that does supplies the result
        while (true) {
            // Reaching the end means no hook intercepted, so this result sends control on to the
            // real call.
            if (index >= count) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[index];
            try {
                result = hook.preInvoke(100022, "android/media/ExifInterface", "getAttributeInt", exif, args, "int", options);
                if (result.intercepted) {
                    break;
                }
                passedHooks.add(hook);
            } catch (Exception e) {
                // A hook that throws is logged and skipped, and the loop goes on with the next
                // one.
                Log.e("HeliosApiHook", null, e);
            }
            index++;
        }
        if (result.intercepted) {
            return (Integer) result.value;
        }
        return exif.getAttributeInt(attribute, fallbackInt);
    }

    /**
     * cacheDir is joined to the cache path by plain concatenation, so "/shots" gives
     * <cache>/shots/<millis>.png. The PNG is written in every case, but the file is returned only
     * when FileUtils2.isValidPath accepts its path; otherwise null is returned.
     */
    public File saveToCache(Bitmap orImageBitmap, Context context, String cacheDir) throws FileNotFoundException {

        File sDirectory = new File(context.getExternalCacheDir().toString() + cacheDir);
        if (!sDirectory.exists()) {
            sDirectory.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(sDirectory, fileName);
        writeBitmapPng(orImageBitmap, new FileOutputStream(file));
        if (FileUtils2.isValidPath(file.getAbsolutePath())) {
            return file;
        }
        return null;
    }

        /**
         * Returns a File for path, without the file scheme prefix, and writes nothing when the
         * image cannot be decoded.
         */
        public static File compressImage(String path, File file) throws IOException {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            String decodePath = path;
            if (path.startsWith("file://")) {
                // replace removes every occurrence of the scheme, leaving a plain path for
                // BitmapFactory and ExifInterface.
                decodePath = path.replace("file://","");
            }
            BitmapFactory.decodeFile(decodePath, opts);
            int w = opts.outWidth;
                int h = opts.outHeight;

                // Downsample images larger than 720px, always with an even sample size
                int size = 1;
                if (w > 720 || h > 720) {
                    // Example: for 3000x2000, sizeW is round(4.17)=4 and sizeH is round(2.78)=3,
                    // so 3 is taken and then raised to 4. A 3000x100 strip gives min(0,4)=0, which
                    // BitmapFactory treats as 1.
                    int sizeH = Math.round(h / (float)720);
                    int sizeW = Math.round(w / (float)720);
                    size = sizeH < sizeW ? sizeH : sizeW;
                }

                // size starts at 1, so images within 720px are still decoded at inSampleSize 2,
                // which halves each side.
                if(size % 2 == 1) {
                    size++;
                }
                opts.inSampleSize = size;
                opts.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeFile(decodePath, opts);
                int degree = 0;
                if (bm == null) {
                    Log.e("BitmapFileUtil","getSmallBitmap decode error. " + decodePath);
                }
                if (bm == null) {
                    return new File(decodePath);
                }

                try {
                    ExifInterface exif = new ExifInterface(decodePath);
                    // The orientation defaults to 1 when the tag is missing. The values 6, 8 and 3
                    // are ExifInterface's rotate-90, rotate-270 and rotate-180 constants; any
                    // other value leaves the image unrotated, and so does an IOException.
                    int result = getExifAttributeInt(exif, ExifInterface.TAG_ORIENTATION, 1);
                    switch (result) {
                        case 6:
                            degree = 90;
                            break;
                        case 8:
                            degree = 270;
                            break;
                        case 3:
                            degree = 180;
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // The rotated copy replaces bm, and at 90 or 270 degrees its width and height
                    // are swapped.
                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                            bm.getHeight(), matrix, true);
                }
                    FileOutputStream out = new FileOutputStream(file);
                    // Writes JPEG at quality 30 into the caller's file, overwriting its contents;
                    // if the file cannot be opened, the failure propagates as IOException.
                    bm.compress(Bitmap.CompressFormat.JPEG, 30, out);
                    out.close();
                bm.recycle();
            return file;
        }

        /**
         * From Android 10 (API Q) on, the image goes through a MediaStore row under Pictures plus
         * targetFolder. Below that version, the file is written directly and its path is
         * registered. The method returns null when the insert or the path check fails.
         */
        public Uri saveToMediaStore (Bitmap orImageBitmap, Context context, String targetFolder) throws
        FileNotFoundException {

            Uri savePath = null;
            String[] proj = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = buildImageValues();
                // Plain concatenation turns targetFolder "/Scans" into "Pictures/Scans", while the
                // older branch adds File.separator itself.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + targetFolder);
                // IS_PENDING hides the new item from other apps until it is cleared after the
                // write.
                values.put(MediaStore.Images.Media.IS_PENDING, true);
                savePath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // insert returns null on failure; then nothing is written and null is returned.
                if (savePath != null) {
                    OutputStream imageOut = context.getContentResolver().openOutputStream(savePath);
                    writeBitmapPng(orImageBitmap, imageOut);

                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    context.getContentResolver().update(savePath, values, null, null);
                    String imagePath = null;
                    // Resolves a filesystem path from the Uri. A MediaStore insert gives a
                    // content-scheme Uri, which the content branch handles when it is not a
                    // document Uri.
                    if (DocumentsContract.isDocumentUri(context, savePath)) {
                        if ("com.android.externalstorage.documents".equals(savePath.getAuthority())) {
                            String docId = DocumentsContract.getDocumentId(savePath);
                            // A document id such as "primary:Pictures/a.png" splits into the
                            // volume type and a path relative to external storage.
                            String[] split = docId.split(":");
                            String type = split[0];
                            if ("primary".equalsIgnoreCase(type)) {
                                imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }

                        } else if ("com.android.providers.downloads.documents".equals(savePath.getAuthority())) {
                            String id = DocumentsContract.getDocumentId(savePath);
                            Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(id));
                            imagePath = FileUtils2.getDataPath(context, downloadUri, null, null);
                        } else if ("com.android.providers.media.documents".equals(savePath.getAuthority())) {
                            String docId = DocumentsContract.getDocumentId(savePath);
                            String[] split = docId.split(":");
                            String type = split[0];
                            Uri contentUri = null;
                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            // The row is looked up by _ID, taken from the part after the colon.
                            // contentUri stays null for any type other than image, video or audio.
                            String sel = MediaStore.Images.Media._ID + "=?";
                            proj = new String[]{split[1]};
                            imagePath = FileUtils2.getDataPath(context, contentUri, sel, proj);
                        }
                    } else if ("content".equalsIgnoreCase(savePath.getScheme())) {
                        imagePath = FileUtils2.getDataPath(context, savePath, null, null);
                    } else if ("file".equalsIgnoreCase(savePath.getScheme())) {
                        imagePath = savePath.getPath();
                    }
                    // When no branch resolves a path, imagePath is null, and that null is stored
                    // as well.
                    SettingsStore.getInstance().setNewPhotoToRecognize(imagePath);
                }
            } else {
                File requestDirectory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + targetFolder);
                if (!requestDirectory.exists()) {
                    requestDirectory.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".png";
                File file = new File(requestDirectory, fileName);
                writeBitmapPng(orImageBitmap, new FileOutputStream(file));
                if (FileUtils2.isValidPath(file.getAbsolutePath())) {
                    ContentValues values = buildImageValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    String path = file.getAbsolutePath();
                    SettingsStore.getInstance().setNewPhotoToRecognize(path);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        savePath = Uri.fromFile(file);
                    } else {
                        String authority = context.getPackageName() + ".fileprovider";
                        savePath = FileProvider.getUriForFile(context, authority, file);
                    }
                }
            }
            return savePath;
        }

        /**
         * The method owns the stream and closes it after compressing, and a null stream is
         * skipped. The quality value has no effect on lossless PNG, and an IOException is only
         * printed.
         */
        public final void writeBitmapPng (Bitmap bitmap, OutputStream stream){
            if (stream != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public final ContentValues buildImageValues () {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            // DATE_ADDED is stored in seconds, hence the division by 1000, while DATE_TAKEN is
            // stored in milliseconds.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            return values;
        }

}
