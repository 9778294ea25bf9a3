/*
 * Shows the image behind a media key in a cropping view, lets the user turn it in quarter steps,
 * and sets the cropped result as the device wallpaper. onCreate resolves the key to a file path,
 * loadImage decodes that file off the main thread into the shared bitmap field, and showBitmap
 * hands the path and bitmap to the cropper view. rotateImage and setWallpaper run from the two
 * button handlers, and rotation is ignored until a path has arrived. The screen closes itself when
 * no path is found or once the wallpaper is set.
 */
package lorriren.ui.feature.edit;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.ActivityResultParser;
import lorriren.ActivityTransition;
import lorriren.R;
import lorriren.SimpleSubscriber2;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.compat.CompatUtils;
import lorriren.common.ui.widget.cropper.CropperImageView;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import rx.schedulers.Schedulers;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseActivity;

import java.io.IOException;

public class CropperActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so it must be bound before any method below touches
     * it.
     */
    @BindView(R.id.cropper_image_view) CropperImageView cropperImageView;

    private WallpaperManager wallpaperManager;
    /**
     * Written by decodeBitmap on the background thread and read by showBitmap on the main thread;
     * the image travels through this field because the emitted item is always null.
     */
    private Bitmap bitmap;
    /**
     * Current angle in degrees, kept to 0, 90, 180 or 270 by rotateImage.
     */
    private int rotation = 0;
    /**
     * Null until loadImage receives a non-empty path; rotateImage uses that as its readiness test.
     */
    private String originBitmapPath;
    private ProgressDialog progressDialog;

    @OnClick(R.id.rotate_button) public void onRotateClicked() {
        rotateImage();
    }

    @OnClick(R.id.set_wallpaper_button) public void onWallpaperClicked() {
        setWallpaper();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including those from loadImage and setWallpaper.
        ActivityTransition.applyExitOnFinish(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTransition.applyEnterOnCreate(this);
        setContentView(R.layout.activity_cropper);
        ButterKnife.bind(this);

        CompatUtils.setupActivity(this);

        Intent intent = getIntent();

        wallpaperManager = WallpaperManager.getInstance(this);

        // The extra is parsed into a MediaKey and resolved to a path asynchronously; a null or
        // empty result closes the screen in loadImage.
        ActivityResultParser
            .getFilePath(this, MediaKey.fromString(intent.getStringExtra("media_key")))
            .b(new SimpleSubscriber2<String>() {
                @Override
                public void onNext(String path) {
                    loadImage(path);
                }
            });
    }

    @Override
    public void onDestroy() {
        cropperImageView.release();
        super.onDestroy();
    }

    private void loadImage(final String originBitmapPath) {
        // Nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(originBitmapPath)) {
            finish();
            return;
        }

        // Stored before decoding starts, so rotateImage accepts clicks even while the bitmap is
        // still being decoded.
        this.originBitmapPath = originBitmapPath;

        // decode on the io scheduler, show on the main thread
        Observable.a(new BitmapLoader(this, originBitmapPath))
            .b(Schedulers.c())
            .a(AndroidSchedulers.a())
            .b(new SimpleSubscriber2<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    // Reads the field filled by decodeBitmap, since the emitted value carries no
                    // data.
                    showBitmap(bitmap);
                }
            });
    }

    /**
     * Emits one null and then completes; any exception from decodeFile is thrown out of this
     * method rather than passed to onError.
     */
    final void decodeBitmap(String path, Subscriber<? super Void> emitter) {
        bitmap = BitmapUtils.decodeFile(path);
        emitter.onNext(null);
        emitter.onCompleted();
    }

    private void showBitmap(Bitmap bitmap) {
        // Free-form crop area, not forced to a square.
        cropperImageView.setMakeSquare(false);
        cropperImageView.setOriginBitmapPath(originBitmapPath);
        cropperImageView.setBitmap(bitmap);
    }

    private void rotateImage() {
        if (originBitmapPath == null) {
            Logger2.warn("EP_CropperActivity", "bitmap is not loaded yet");
            return;
        }

        // Wraps after a full turn: from 270, (270 + 90) % 360 gives 0.
        rotation = (rotation + 90) % 360;
        cropperImageView.rotateTo(rotation);
    }

    private void setWallpaper() {
        // Neither back nor an outside touch closes the dialog, so the user waits for the wallpaper
        // call to return.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.media_toast_isSettingWallpaper));
        progressDialog.show();

        Observable.a(new Observable.a() {
            @Override
            public void call(Object emitter) {
                Subscriber<? super Void> subscriber = (Subscriber<? super Void>) emitter;
                // The crop is read when the work runs, not when the button is pressed.
                Bitmap croppedBitmap = cropperImageView.getCroppedBitmap();
                try {
                    wallpaperManager.setBitmap(croppedBitmap);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
            .b(Schedulers.c())
            .a(AndroidSchedulers.a())
            .b(new SimpleSubscriber2<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    DialogUtils.dismiss(progressDialog);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    DialogUtils.dismiss(progressDialog);
                    // String.valueOf turns a missing message into the text "null"; the screen
                    // stays open so the user can try again.
                    Toast.makeText(CropperActivity.this, String.valueOf(e.getLocalizedMessage()),
                        Toast.LENGTH_LONG).show();
                }
            });
    }
}
