/*
 * Offers two ways to supply a new avatar image, either picking an existing photo or taking one
 * with the camera, and emits the resulting file. Choosing an item starts the matching
 * ExternalUtils observable. When that delivers a file, the path is logged if logging is on, and
 * the file is forwarded to this subscriber, which then completes.
 */
package lorriren.util.rx.observable;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.util.ExternalUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import solid.util.L;

import tc.lorriren.R;

final class UploadAvatarOnSubscribe implements Observable.OnSubscribe<File> {
    final Context context;

    UploadAvatarOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super File> subscriber) {
        new MaterialDialog.Builder(context).title(R.string.upload_avatar_title)
                .items(R.array.upload_avatar_options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which,
                            CharSequence text) {
                        // Indices 0 and 1 follow the order of the upload_avatar_options array. Any
                        // other index does nothing, so the subscriber receives no events.
                        if (which == 0) {
                            // Each file the picker delivers is passed on and followed by
                            // completion, so the outer stream ends after the first file.
                            ExternalUtils.selectPhoto(context).subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    // The guard means the log message, including the absolute
                                    // path, is built only when logging is enabled.
                                    if (L.enable()) {
                                        L.i("UploadAvatar",
                                                "select file from: " + file.getAbsolutePath());
                                    }

                                    subscriber.onNext(file);
                                    subscriber.onCompleted();
                                }
                            });
                        } else if (which == 1) {
                            ExternalUtils.openCamera(context).subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    if (L.enable()) {
                                        L.i("UploadAvatar",
                                                "select file from: " + file.getAbsolutePath());
                                    }

                                    subscriber.onNext(file);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                }).build().show();
    }
}
