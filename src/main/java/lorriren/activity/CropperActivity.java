/*
 * Lets the user rotate and crop an image and set it as the wallpaper. onCreate resolves the media
 * key in the "media_key" extra to a file path, and init decodes that file off the main thread into
 * the bitmap field before handing it to the cropper view. The same field is read by rotateImage
 * and recycled in onDestroy. setWallPaper sets the cropped result on a background thread and
 * closes the activity once that succeeds.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.StreamModel;
import lorriren.model.data.MediaKey;
import lorriren.presenters.Presenters;
import lorriren.util.BaseActivity;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.ui.widget.cropper.CropperView;
import solid.util.BitmapUtils;
import solid.util.L;

import tc.lorriren.R;

public class CropperActivity extends BaseActivity {
    private static final String TAG = "CropperActivity";

    ProgressDialog progressDialog;
    WallpaperManager wallpaperManager;
    Bitmap bitmap;

    @Bind(R.id.cropper) CropperView cropperView;

    @OnClick(R.id.rotate_button) public void onRotateClicked() {
        rotateImage();
    }

    @OnClick(R.id.set_wallpaper_button) public void onWallpaperClicked() {
        setWallPaper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cropper);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        wallpaperManager = WallpaperManager.getInstance(this);

        // The library and stream models are fetched from the App by bean name and passed with the
        // key to resolve the file path.
        MediaKey key = MediaKey.fromString(intent.getStringExtra("media_key"));
        Presenters.getFilePathFromMediaKey(this,
                (LibModel) App.getInstance().getBean("session_lib_model"),
                (StreamModel) App.getInstance().getBean("session_stream_model"),
                key)
                .subscribe(new IgnoreErrorSubscriber<String>() {
                    @Override
                    public void onNext(String path) {
                        init(path);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Only the decoded bitmap is held and recycled here; rotated copies are not kept in a
        // field.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    final void init(final String path) {
        // A null or empty path closes the activity without loading anything.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Decodes on the io scheduler, using the screen's pixel width and height as the
                // size bounds. The result goes into the field, and onNext reads it on the main
                // thread.
                bitmap = BitmapUtils.decodeImageBitmap(path, getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        initCropperView(bitmap);
                    }
                });
    }

    final void initCropperView(Bitmap bitmap) {
        cropperView.setMakeSquare(false);
        // Max zoom scales with the view width: a width of 1080 gives 1080 * 2 / 128 = 16.875.
        // Before layout the width is 0, so the setting waits for the first pre-draw.
        if (cropperView.getWidth() != 0) {
            cropperView.setMaxZoom(cropperView.getWidth() * 2 / 128.0F);
        } else {
            cropperView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself, so the zoom is set only once.
                    cropperView.getViewTreeObserver().removeOnPreDrawListener(this);
                    cropperView.setMaxZoom(cropperView.getWidth() * 2 / 128.0F);
                    return true;
                }
            });
        }
        cropperView.setImageBitmap(bitmap);
    }

    /**
     * Cumulative rotation, cycling 0, 90, 180, 270, 0. Each step orients the original bitmap
     * rather than the last rotated copy, so the angle must be the total rotation.
     */
    private int angle = 0;
    private void rotateImage() {
        // A rotate tap that comes before decoding has finished is logged and ignored.
        if (bitmap == null) {
            L.w(TAG, "bitmap is not loaded yet");
        } else {
            angle = (angle + 90) % 360;
            Bitmap rotated = BitmapUtils.orientBitmap(bitmap, angle);
            cropperView.setImageBitmap(rotated);
        }
    }

    private void setWallPaper() {
        // The dialog cannot be cancelled, so it stays up until onNext dismisses it and closes the
        // activity, or onError dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.set_wallpaper_start));
        progressDialog.show();

        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The crop is taken from the view's current state on the io thread; an
                    // IOException from setBitmap is passed on to onError.
                    Bitmap bitmap = cropperView.getCroppedBitmapFitScreen();
                    wallpaperManager.setBitmap(bitmap);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        progressDialog.dismiss();
                        // The activity closes only after the wallpaper has been set; on error it
                        // stays open so the user can try again.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }
                });
    }

}
