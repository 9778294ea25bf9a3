/*
 * Runs an image capture, pick and crop flow for a caller and reports the outcome through a
 * Messenger passed in the launching intent. onCreate picks the first step from the type extra:
 * camera capture (after a camera permission request if needed), gallery pick, or cropping the
 * intent's data Uri. Capture and pick results return in onActivityResult, are turned into a Uri
 * and handed to startCrop, which launches a square crop that writes avatar.dat in the
 * upload_avatar folder of the external cache. When the crop returns, a File is sent as
 * Message.obj, while most failures and cancels send an empty Message before the activity finishes.
 */
package lorriren.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.MediaStore;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.PermissionChecker;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.CursorUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.ui.RequestPermissionActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ExternalActivity extends BaseActivity {
    /**
     * Every method passes this to PatchProxy with its own method id; when the proxy reports
     * support, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Intent extra keys: the reply Messenger, the flow type, and an optional file path that is
     * sent when a crop leaves no output.
     */
    private static final String KEY_MESSENGER = "messenger";
    private static final String KEY_TYPE = "type";
    /**
     * Values of the type extra; any other value finishes at once without a reply.
     */
    private static final String TYPE_OPEN_CAMERA = "open_camera";
    private static final String TYPE_OPEN_GALLERY = "open_gallery";
    private static final String TYPE_CROP = "crop";
    private static final String KEY_FILE_PATH = "file_path";
    /**
     * Request codes that tell onActivityResult which launched activity has returned, and so which
     * step comes next.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_CAPTURE_IMAGE = 1002;
    private static final int REQUEST_CROP_IMAGE = 1003;
    /**
     * The crop writes its output to this file inside the folder named below, and the camera writes
     * its photo there first.
     */
    private static final String AVATAR_FILE_NAME = "avatar.dat";
    private static final String CAMERA_TEMP_PAHT_NAME = "upload_avatar";
    /**
     * May be null, in which case sendFile and sendCancel drop their messages silently.
     */
    private Messenger replyMessenger;
    /**
     * Written on every capture result, null included; read only as a fallback source for a file
     * path after a crop that produced no output.
     */
    private Uri captureUri;

    /**
     * Moves the flow on by request code: pick and capture results become a Uri and are cropped,
     * and a crop result is delivered; every branch that cannot go on sends a cancel and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 134, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 134, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            Uri uri;
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    uri = this.getPickedUri(resultCode, data);
                    if (uri == null) {
                        this.sendCancel();
                        this.finish();
                    } else if (!this.startCrop(uri)) {
                        this.sendCancel();
                        this.finish();
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    uri = this.saveCapturedImage(resultCode, data);
                    // Stored even when null so a later fallback reads this capture's Uri and not
                    // one left over from an earlier capture.
                    this.captureUri = uri;
                    if (uri == null) {
                        this.sendCancel();
                        this.finish();
                    } else if (!this.startCrop(uri)) {
                        this.sendCancel();
                        this.finish();
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    // A cancelled crop ends the flow without looking for any output file.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        this.sendCancel();
                        this.finish();
                        return;
                    }

                    // No crop output was found: the caller still receives a file when a path is
                    // known (the KEY_FILE_PATH extra first, else the path behind captureUri),
                    // followed by a hint toast and a cancel message.
                    if (!this.deliverResult(resultCode, data)) {
                        String filePath = getIntent().getStringExtra(KEY_FILE_PATH);
                        if (!TextUtils.isEmpty(filePath)) {
                            this.sendFile(new File(filePath));
                        } else {
                            filePath = this.getPathFromUri(this.captureUri);
                            if (filePath != null) {
                                this.sendFile(new File(filePath));
                            }
                        }

                        ToastUtils.showHint(this.getApplicationContext(), R.string.streams_toast_didNotModify_title);
                        this.sendCancel();
                    } else {
                        ToastUtils.showToast(this.getApplicationContext(), R.string.streams_toast_didModify);
                    }

                    this.finish();
                    break;
                default:
                    this.sendCancel();
                    this.finish();
            }

        }
    }

    /**
     * Creates the avatar folder, keeps the reply Messenger and starts whichever step the type
     * extra selects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 135, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 135, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            File dir = this.getAvatarDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Intent intent = this.getIntent();
            this.replyMessenger = intent.getParcelableExtra(KEY_MESSENGER);
            String type = intent.getStringExtra(KEY_TYPE);
            // Camera and gallery launch failures finish here without sending a cancel, unlike the
            // crop branch and tryOpenCamera.
            switch (type) {
                case TYPE_OPEN_CAMERA:
                    // Without the permission, tryOpenCamera is passed as the callback for the
                    // request's outcome, and this activity stays open until it runs.
                    if (!PermissionChecker.hasPermission(this, "android.permission.CAMERA")) {
                        startActivity(RequestPermissionActivity.createIntent(this,
                                new String[]{"android.permission.CAMERA"}, this::tryOpenCamera));
                    } else if (!this.openCamera()) {
                        this.finish();
                    }
                    break;
                case TYPE_OPEN_GALLERY:
                    if (!this.openGallery()) {
                        this.finish();
                    }
                    break;
                case TYPE_CROP:
                    // The data Uri is cropped as given; a null Uri makes startCrop return false,
                    // which ends in a cancel.
                    if (!this.startCrop(intent.getData())) {
                        this.sendCancel();
                        this.finish();
                    }
                    break;
                default:
                    this.finish();
            }

        }
    }

    // Called back once the camera permission request has finished.
    final void tryOpenCamera(boolean success) {
        // A denied permission and a failed camera launch both end in a cancel message here.
        if (!success || !openCamera()) {
            this.sendCancel();
            this.finish();
        }
    }


    /**
     * Starts a GET_CONTENT picker for any image type while external storage is mounted; returns
     * true only when startActivityForResult returned without throwing, and false when, for
     * example, no app handles the intent.
     */
    private boolean openGallery() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 136, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 136, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            boolean hasPickActivity = false;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                try {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    hasPickActivity = true;
                } catch (Exception ignored) {

                }
            }

            return hasPickActivity;
        }
    }

    /**
     * Starts IMAGE_CAPTURE with the SizeFormatter Uri of avatar.dat as the output extra, after
     * passing the intent and Uri to SizeFormatter.grantUriPermissions; returns true only when
     * storage is mounted and nothing threw.
     */
    private boolean openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 137, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 137, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            boolean hasCameraActivity = false;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File avatarFile = this.getAvatarFile();
                    Uri uri = SizeFormatter.getUriForFile(this, avatarFile);
                    intent.putExtra("output", uri);
                    SizeFormatter.grantUriPermissions(this, intent, uri);
                    this.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                    hasCameraActivity = true;
                } catch (Throwable ignored) {

                }
            }

            return hasCameraActivity;
        }
    }

    /**
     * Launches a 1:1 crop of uri that writes a JPEG into avatar.dat; returns true only when a crop
     * handler exists and was started, and false for a null uri, no handler, or any exception on
     * the way.
     */
    private boolean startCrop(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, 138, new Class[]{Uri.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, 138, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean result = false;
            if (uri != null) {
                Intent intent = new Intent("com.android.camera.action.CROP");

                try {
                    File outputFile = this.getAvatarFile();
                    // Deleting first lets deliverResult take an existing avatar.dat as this crop's
                    // output rather than an earlier file.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    // Shorter side of the source, capped at 400: a 3000x2000 image gives 400, a
                    // 300x500 image gives 300, and an unknown size counts as 400.
                    int qualityGate;
                    // For file Uris the size comes from decoding only the image bounds at that
                    // path.
                    if ("file".equals(uri.getScheme())) {
                        BitmapFactory.Options options = BitmapUtils.decodeBounds(uri.getPath());
                        if (options == null) {
                            qualityGate = 400;
                        } else {
                            qualityGate = Math.min(400, Math.min(options.outHeight, options.outWidth));
                        }
                    } else {
                        // For other schemes, the size and _data path come from the provider;
                        // queryImageInfo reports 400 when the size is unknown.
                        Pair<Integer, String> imageInfo = this.queryImageInfo(uri);
                        qualityGate = Math.min(imageInfo.first.intValue(), 400);
                        String imagePath = imageInfo.second;
                        Uri localUri = null;
                        // A known file path is addressed through its SizeFormatter Uri; otherwise
                        // the image is addressed by MediaStore id, taken from the last path
                        // segment.
                        if (!TextUtils.isEmpty(imagePath)) {
                            localUri = SizeFormatter.getUriForFile(this, new File(imagePath));
                        }

                        if (localUri == null) {
                            String lastPath = uri.getLastPathSegment();
                            String segment = lastPath;
                            // A segment such as image:42 keeps the part after the colon, giving id
                            // 42, and a plain 42 is used as is; a non-numeric segment throws in
                            // parseLong, and the method returns false.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(lastPath) && lastPath.contains(":")) {
                                String[] splits = lastPath.split(":");
                                segment = splits[1];
                            }

                            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(segment));
                        } else {
                            uri = localUri;
                        }
                    }

                    if (uri != null) {
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        // Since the gate never exceeds 400, only a gate of exactly 400 asks for a
                        // 400x400 scaled output; a gate of 300 turns scaling off and sets no
                        // output size.
                        if (qualityGate >= 400) {
                            intent.putExtra("scale", true);
                            intent.putExtra("outputX", qualityGate);
                            intent.putExtra("outputY", qualityGate);
                        } else {
                            intent.putExtra("scale", false);
                        }

                        // The result is expected in the output file, which deliverResult checks
                        // first, not as data returned in the intent.
                        intent.putExtra("return-data", false);
                        Uri outputUri = SizeFormatter.getUriForFile(this, outputFile);
                        intent.putExtra("output", outputUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        // Looks for a handler before launching; with none, a toast is shown and
                        // false is returned so that the caller sends a cancel.
                        int size = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
                        if (size <= 0) {
                            ToastUtils.showToast(this, "没安装裁剪图片的App");
                        } else {
                            // Access to the output Uri is granted just before the launch, so the
                            // crop app can write avatar.dat.
                            SizeFormatter.grantUriPermissions(this, intent, outputUri);
                            this.startActivityForResult(intent, REQUEST_CROP_IMAGE);
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }
    }

    /**
     * Turns a picker result into a Uri for cropping: null on cancel, on missing data, on a path
     * that cannot be resolved, or when the file no longer exists; content Uris are kept as they
     * are.
     */
    private Uri getPickedUri(int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{resultCode, data}, this, patchRedirect, false, 139, new Class[]{Integer.TYPE, Intent.class}, Uri.class)) {
            return (Uri)PatchProxy.accessDispatch(new Object[]{resultCode, data}, this, patchRedirect, false, 139, new Class[]{Integer.TYPE, Intent.class}, Uri.class);
        } else {
            Uri uri = null;
            if (resultCode != Activity.RESULT_CANCELED && data != null) {
                uri = data.getData();
                String path = this.getPathFromUri(uri);
                if (TextUtils.isEmpty(path)) {
                    uri = null;
                } else {
                    File file = new File(path);
                    if (!file.exists()) {
                        uri = null;
                    } else {
                        // A file Uri is replaced by getMediaUriFromPath's result, and for a file
                        // that still exists that is its SizeFormatter Uri.
                        if ("file".equals(uri.getScheme())) {
                            uri = this.getMediaUriFromPath(path);
                        }

                    }
                }
            }
            return uri;
        }
    }

    /**
     * Registers the photo the camera wrote into avatar.dat with MediaStore and returns the new
     * entry's Uri, or null on cancel or on any failure.
     */
    private Uri saveCapturedImage(int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{resultCode, data}, this, patchRedirect, false, 140, new Class[]{Integer.TYPE, Intent.class}, Uri.class)) {
            return (Uri)PatchProxy.accessDispatch(new Object[]{resultCode, data}, this, patchRedirect, false, 140, new Class[]{Integer.TYPE, Intent.class}, Uri.class);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        } else {
            try {
                ContentResolver contentResolver = this.getContentResolver();
                File imageFile = this.getAvatarFile();
                String imagePath;
                // Before Q, insertImage adds the image and returns the entry's Uri as a string; an
                // empty result counts as failure.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    imagePath = MediaStore.Images.Media.insertImage(contentResolver, imageFile.getAbsolutePath(), imageFile.getName(), "");
                    if (TextUtils.isEmpty(imagePath)) {
                        return null;
                    } else {
                        return Uri.parse(imagePath);
                    }
                } else {
                    // From Q on, the entry is created pending under DCIM/avatar, filled with the
                    // image, and only then published.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "avatar");
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/avatar");
                    values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
                    Uri insert = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                    if (insert == null) {
                        return null;
                    } else {
                        // Throws when the captured file is missing, which ends in returning null.
                        new FileInputStream(imageFile.getAbsolutePath()).close();
                        try (ParcelFileDescriptor fd = contentResolver.openFileDescriptor(insert, "w", null);) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                            if (bitmap != null) {
                                try (OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(fd);) {
                                    // The photo is re-encoded as a JPEG at quality 50, not copied
                                    // byte for byte.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                                }
                            } else {
                                // An undecodable file removes the entry just inserted so that no
                                // empty pending row is left behind.
                                contentResolver.delete(insert, null, null);
                                return null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A write error also removes the inserted entry before returning null.
                            contentResolver.delete(insert, null, null);
                            return null;
                        }

                        // Publish the entry now that its content has been written.
                        values.clear();
                        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                        contentResolver.update(insert, values, null, null);
                        return insert;
                    }
                }
            } catch (Throwable e) {
                // Errors from insert, the existence check or the final update all end in null.
                return null;
            }
        }
    }


    /**
     * Sends the crop output to the caller and reports whether anything was sent: avatar.dat first,
     * else the file behind the result's data Uri when that path resolves and exists; false means
     * nothing was sent.
     */
    private boolean deliverResult(int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{resultCode, data}, this, patchRedirect, false, 141, new Class[]{Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{resultCode, data}, this, patchRedirect, false, 141, new Class[]{Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean result = false;
            File file;
            if (this.getAvatarFile().exists()) {
                file = this.getAvatarFile();
                this.sendFile(file);
                result = true;
            } else if (data != null) {
                String path = this.getPathFromUri(data.getData());
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                    if (file.exists()) {
                        this.sendFile(new File(path));
                        result = true;
                    }
                }
            }

            return result;
        }
    }

    /**
     * A non-null obj is what tells the receiver a file apart from the empty message that
     * sendCancel sends.
     */
    private void sendFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, 142, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, 142, new Class[]{File.class}, Void.TYPE);
        } else if (this.replyMessenger != null) {
            Message msg = Message.obtain();
            msg.obj = file;

            try {
                this.replyMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An empty Message, with obj null, signals that the flow ended without a result.
     */
    private void sendCancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 143, new Class[0], Void.TYPE);
        } else if (this.replyMessenger != null) {
            try {
                this.replyMessenger.send(Message.obtain());
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The upload_avatar folder under the external cache directory, created on demand;
     * getAvatarFile places avatar.dat inside it.
     */
    private File getAvatarDir() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 144, new Class[0], File.class)) {
            return (File)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 144, new Class[0], File.class);
        } else {
            File dir = new File(this.getExternalCacheDir(), CAMERA_TEMP_PAHT_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }

    private File getAvatarFile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 145, new Class[0], File.class)) {
            return (File)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 145, new Class[0], File.class);
        } else {
            return new File(this.getAvatarDir(), AVATAR_FILE_NAME);
        }
    }

    /**
     * Resolves a Uri to a filesystem path: file Uris and Uris without a scheme give their path;
     * content Uris are queried for _data, then looked up among MediaStore images by id; any other
     * scheme gives null.
     */
    private String getPathFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, 146, new Class[]{Uri.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, 146, new Class[]{Uri.class}, String.class);
        } else if (uri == null) {
            return null;
        } else {
            String scheme = uri.getScheme();
            String path = null;
            if (!TextUtils.isEmpty(scheme) && !"file".equals(scheme)) {
                if ("content".equals(scheme)) {
                    String[] proj = new String[]{"_data"};
                    // Starts empty, so a content Uri whose lookups both fail can return an empty
                    // string rather than null; callers test the result with TextUtils.isEmpty.
                    path = "";
                    Cursor cursor = null;

                    try {
                        ContentResolver resolver = this.getContentResolver();
                        cursor = resolver.query(uri, proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                    } catch (Exception ignored) {

                    } finally {
                        CursorUtils.closeQuietly(cursor);
                    }

                    // Fall back to looking the image up by the id in the last path segment.
                    if (TextUtils.isEmpty(path)) {
                        try {
                            String lastPath = uri.getLastPathSegment();
                            String segment = lastPath;
                            // Same id extraction as in startCrop: a segment of image:42 queries
                            // _id 42.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(lastPath) && lastPath.contains(":")) {
                                String[] splits = lastPath.split(":");
                                segment = splits[1];
                            }

                            ContentResolver resolver = this.getContentResolver();
                            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_id= ?", new String[]{segment}, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                path = cursor.getString(0);
                            }
                        } catch (Exception ignored) {

                        } finally {
                            CursorUtils.closeQuietly(cursor);
                        }
                    }
                }
            } else {
                path = uri.getPath();
            }

            return path;
        }
    }

    /**
     * Returns the shorter side and _data path of a content Uri, for example (720, path) for a
     * 1080x720 image; with no row, a non-positive side or an error, the size falls back to 400 and
     * any path already read is kept.
     */
    private Pair<Integer, String> queryImageInfo(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, 147, new Class[]{Uri.class}, Pair.class)) {
            return (Pair)PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, 147, new Class[]{Uri.class}, Pair.class);
        } else {
            ContentResolver contentResolver = this.getContentResolver();
            Cursor cursor = null;
            String imagePath = null;

            try {
                cursor = contentResolver.query(uri, new String[]{"width", "height", "_data"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int width = cursor.getInt(0);
                    int height = cursor.getInt(1);
                    int minSide = Math.min(width, height);
                    imagePath = cursor.getString(2);
                    if (minSide > 0) {
                        return Pair.create(minSide, imagePath);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    CursorUtils.closeQuietly(cursor);
                }

            }

            return Pair.create(400, imagePath);
        }
    }


    /**
     * Maps a path to a Uri: an existing file goes through SizeFormatter; otherwise MediaStore
     * images are searched by _data and the match's id is appended to the external content Uri; an
     * empty path, no match or an error gives null.
     */
    private Uri getMediaUriFromPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, patchRedirect, false, 148, new Class[]{String.class}, Uri.class)) {
            return (Uri)PatchProxy.accessDispatch(new Object[]{path}, this, patchRedirect, false, 148, new Class[]{String.class}, Uri.class);
        } else if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            Cursor cursor = null;

            Uri id;
            try {
                File tempFile = new File(path);
                if (tempFile.exists()) {
                    id = SizeFormatter.getUriForFile(this, tempFile);
                    return id;
                }

                ContentResolver resolver = this.getContentResolver();
                String where = "_data= ?";
                String[] selectionArgs = new String[]{path};
                String[] projection = new String[]{"_id"};
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);
                id = null;
                if (cursor != null && cursor.moveToFirst()) {
                    // The id column is read as a string and parsed, and a parse failure falls
                    // through to the catch and returns null.
                    String idString = cursor.getString(0);
                    id = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(idString));
                }

                return id;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CursorUtils.closeQuietly(cursor);
            }

            return null;
        }
    }
}
