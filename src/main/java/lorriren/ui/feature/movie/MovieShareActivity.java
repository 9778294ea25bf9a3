/*
 * Shows a finished photo movie with a preview and lets the user share it to one of five targets,
 * or leave through cancel or home. onCreate reads the "key" extra, loads the local media and
 * connects each click subject of MovieShareScreen to an action. The first share tap calls
 * uploadThumbnail on an io thread, and the Blob it returns gives shareToTarget the URLs and id it
 * stores in movieInfo. Later taps reuse movieInfo and skip the upload. The tapped grid index (0 to
 * 4) selects the target in shareToTarget's switch.
 */
package lorriren.ui.feature.movie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.api.BlobApi;
import lorriren.model.api.request.BlobUploadRequest;
import lorriren.model.api.response.NBlobUploadResponse;
import lorriren.model.data.Blob;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.ShareMessage;
import lorriren.model.error.EPClientError;
import lorriren.ResponseUnwrapper;
import lorriren.AccountManager;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.file.cache.MediaFileCache;
import lorriren.presentation.share.ShareOutcome;
import lorriren.preview.util.PreviewUrlBuilder;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.auth.JoinDialog;
import lorriren.ui.feature.movie.engine.MovieEngine;
import lorriren.SchemaExtra;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.ui.feature.share.action.ShareAction;
import lorriren.ui.feature.share.action.ShareOptions;
import lorriren.util.ShareHelper;
import lorriren.util.VideoPlayer;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.event.AnalyticsEvent;
import lorriren.util.dialog.confirm.AlbumActions;
import solid.util.DialogUtils;
import solid.util.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class MovieShareActivity extends BaseActivity<Object, MovieShareScreen> {
    /**
     * Null until the first successful upload. Once set, it marks the thumbnail as uploaded and
     * holds the message every later share reuses.
     */
    private ShareMessage movieInfo;
    /**
     * Resolved in onCreate. Every path that continues past onCreate's early returns has a non-null
     * value here.
     */
    private LocalMedia movie;
    /**
     * Analytics event name. It is "photo_movie_suggest_share" when the "suggestion" extra is true,
     * otherwise "photo_movie_share".
     */
    private String shareSource;
    private boolean isSuggestion;
    /**
     * Defaults to 0 when the "card_id" extra is absent. uploadThumbnail sends it only when it is
     * positive.
     */
    private long cardId;

    /**
     * On subscription, this ensures a cached thumbnail file exists and uploads it with the media's
     * cv_id. It emits exactly one Blob and completes, or errors when the thumbnail file cannot be
     * written or the response has no data. The
     * file write and the upload both run inside call(), on whichever thread the subscription runs.
     */
    public static Observable<Blob> uploadThumbnail(final long cardId, final LocalMedia media) {
        // Nothing runs until subscription, and every new subscription repeats the file check and
        // the upload.
        return Observable.create(new Observable.OnSubscribe<Blob>() {
            @Override
            public void call(Subscriber<? super Blob> subscriber) {
                BlobApi api = (BlobApi) ServiceLocator.getInstance().getService("api");

                BlobUploadRequest body = new BlobUploadRequest(media);
                File f = MediaFileCache.getInstance().getThumbnailFile(media);
                // The bitmap is decoded and compressed only when the cached thumbnail file is
                // missing, so later subscriptions upload the existing file without decoding again.
                if (!f.exists()) {
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(f);
                        // If opening or writing the file fails, the partial file is removed and
                        // the subscriber gets the error instead of an upload.
                        Bitmap bitmap = PreviewUrlBuilder.loadBitmap(media.localPath);
                        // The JPEG encoding matches the "image/jpeg" type declared for the
                        // "thumbnail" part below.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        // Only the written file is needed afterwards, so the bitmap's pixels are
                        // released at once.
                        bitmap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                        f.delete();
                        subscriber.onError(e);
                        return;
                    } finally {
                        // The finally block closes the stream after a successful write and also
                        // after the early return in the catch block.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                body.addPart("cv_id", String.valueOf(media.cvId));
                body.addFile("thumbnail", "image/jpeg", f);
                // With the default cardId of 0 the "card_id" part is left out of the request.
                if (cardId > 0) {
                    body.addPart("card_id", String.valueOf(cardId));
                }

                NBlobUploadResponse response = ResponseUnwrapper.unwrap(api.uploadBlob(body));

                // A response without data becomes an error, so onNext is reached only with a
                // non-null Blob.
                if (response.data != null) {
                    subscriber.onNext(response.data);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(EPClientError.emptyResponseError());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_share);

        Intent intent = getIntent();
        String key = intent.getStringExtra("key");
        // A missing or empty key finishes the activity at once with RESULT_OK. No views are bound
        // and no subscriptions are made.
        if (TextUtils.isEmpty(key)) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        } else {
            isSuggestion = intent.getBooleanExtra("suggestion", false);
            if (isSuggestion) {
                shareSource = "photo_movie_suggest_share";
            } else {
                shareSource = "photo_movie_share";
            }
            cardId = intent.getLongExtra("card_id", 0);

            // The key is parsed into a MediaKey whose local id finds the movie. If nothing is
            // found, the activity finishes with RESULT_OK as for an empty key.
            MediaKey movieKey = MediaKey.parse(key);
            this.movie = AccountManager.mediaSource().queryLocalMediaById(movieKey.getLocalId());
            if (this.movie == null) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
        }

        // The screen is built only after both checks pass, so the early-finish paths never bind
        // the layout.
        screen = new MovieShareScreen(getWindow().getDecorView());

        // The preview is decoded from the movie's local file on the main thread inside onCreate.
        Bitmap previewImage = PreviewUrlBuilder.loadBitmap(movie.localPath);
        screen.setPreviewBitmap(previewImage);

        subscribe(screen.cancelClicks, createCancelAction());
        subscribe(screen.homeClicks, createHomeAction());
        subscribe(screen.playClicks, createPlayAction());
        subscribe(screen.shareTypeSelected, createShareSelectAction());

        // shareSchema is read after the subscriptions. It is first used in shareToTarget, which
        // runs only after a user tap.
        shareSchema = intent.getParcelableExtra("extra.schema");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Read from the "extra.schema" parcelable and passed to ShareOptions.from. It is null when the
     * intent has no such extra.
     */
    private SchemaExtra shareSchema;

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so every visible period is logged as one
        // pair.
        Analytics2.endPage(AnalyticsEvent.MOVIE_SHARE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics2.startPage(AnalyticsEvent.MOVIE_SHARE, new Object[0]);
    }

    private Action1<Void> createCancelAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Cancel reports RESULT_OK and home reports RESULT_CANCELED, so the caller tells
                // the two exits apart by the result code.
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
    }

    private Action1<Void> createHomeAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Non-suggestion movies skip both the prompt and the toast and finish directly.
                if (isSuggestion) {
                    AppModel appModel = (AppModel) ServiceLocator.getInstance().getService("app_model");
                    // The first saved suggestion gets a one-time prompt instead of a toast
                    if (appModel.getBoolean(AppModel.ConfigKeys.FirstTimeSaveSuggestionMovie)) {
                        appModel.putBoolean(AppModel.ConfigKeys.FirstTimeSaveSuggestionMovie, false);
                        // The activity finishes only when the prompt emits. The return below stops
                        // the shared finish at the end of the method from closing the activity
                        // first.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlbumActions.prompt(MovieShareActivity.this).subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    }
                                });
                            }
                        });
                        return;
                    } else {
                        // Suggestion saves after the first one show this toast and then fall
                        // through to the finish.
                        Toaster.showRes(MovieShareActivity.this, R.string.movie_suggestion_save_content);
                    }
                }
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
    }

    private Action1<Void> createPlayAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void a) {
                VideoPlayer.play(MovieShareActivity.this, movie);
            }
        };
    }

    private Action1<Integer> createShareSelectAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                AppModel appModel = (AppModel) ServiceLocator.getInstance().getService("app_model");
                // Guests see the join dialog, and no upload or share happens.
                if (!appModel.hasLoggedIn()) {
                    new JoinDialog(MovieShareActivity.this,"photo_movie",R.string.guest_imageAlert_moviesFeature_subtitle,R.drawable.img_filmpic).show();
                } else {
                    // A cached movieInfo means the upload already succeeded. The null and 0
                    // arguments are not read because shareToTarget only builds movieInfo when it
                    // is null.
                    if (movieInfo != null) {
                        shareToTarget(null, null, 0L, type);
                    } else {
                        // A final copy of the index so the anonymous subscriber can use it.
                        final int type_ = type;
                        final ProgressDialog progress = new ProgressDialog(MovieShareActivity.this);
                        // The dialog cannot be dismissed, which blocks another target tap while
                        // the upload runs.
                        progress.setCancelable(false);
                        progress.setCanceledOnTouchOutside(false);
                        progress.show();
                        // Fills the upload_progress format with 1 and 1 for the single thumbnail.
                        progress.setMessage(String.format(getString(R.string.upload_progress), 1, 1));

                        // The upload and the file write run on the io scheduler, and the results
                        // come back on the main thread, where dialogs and sharing are allowed.
                        uploadThumbnail(cardId, movie).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Blob>() {
                            @Override
                            public void onNext( Blob blob) {
                                DialogUtils.dismiss(progress);
                                shareToTarget(blob.thumbUrl, blob.shareUrl, blob.id, type_);
                                // The subscriber unsubscribes after the single Blob, so
                                // onCompleted has nothing to do.
                                unsubscribe();
                            }

                            @Override
                            public void onCompleted() {
                            }

                            // On failure movieInfo stays null, so the next share tap retries the
                            // whole upload.
                            @Override
                            public void onError(Throwable e) {
                                Toaster.showText(MovieShareActivity.this, getString(R.string.general_fail));
                                DialogUtils.dismiss(progress);
                            }
                        });
                    }
                }
            }
        };
    }

    private void shareToTarget(String thumbUrl, String shareUrl, long albumId, int type) {
        // movieInfo is built once, from the first upload's results. Later calls only reload the
        // thumbnail bitmap when it is null or recycled.
        if (movieInfo == null) {
            movieInfo = new ShareMessage();
            movieInfo.thumbUrl = thumbUrl;
            movieInfo.url = shareUrl;
            movieInfo.id = albumId;
            movieInfo.title = getString(R.string.movie_photo_name);
            // The description comes from the theme currently set on the MovieEngine singleton.
            movieInfo.description = MovieEngine.getInstance().getCurrentTheme().description;
            movieInfo.thumbnail = PreviewUrlBuilder.loadBitmap(movie.localPath);
        } else {
            if (movieInfo.thumbnail == null || movieInfo.thumbnail.isRecycled()) {
                movieInfo.thumbnail = PreviewUrlBuilder.loadBitmap(movie.localPath);
            }
        }
        // act is used only for tracking. The "more" dialog builds its own ShareOptions with the
        // same settings.
        ShareAction act = new ShareAction(null, ShareOptions.from(shareSchema).withSource(AnalyticsEvent.MOVIE_SHARE).withCount(1).withMovie(true));
        // The index follows the item order in MovieShareScreen: 0 weixin, 1 pengyouquan, 2 QQ, 3
        // Qzone, 4 more. Cases 0 to 3 pass the index straight to ShareHelper.share as the target.
        // Any other value shares nothing.
        switch (type) {
            case 0:
                Analytics.logEvent(shareSource, "wechat");
                act.trackTarget(ShareOutcome.of(null, 0));
                ShareHelper.share(MovieShareActivity.this, movieInfo, null, 0, ShareHelper.defaultMode());
                break;

            case 1:
                Analytics.logEvent(shareSource, "Wechat_friends");
                act.trackTarget(ShareOutcome.of(null, 1));
                ShareHelper.share(MovieShareActivity.this, movieInfo, null, 1, ShareHelper.defaultMode());
                break;

            case 2:
                Analytics.logEvent(shareSource, "QQ");
                act.trackTarget(ShareOutcome.of(null, 2));
                ShareHelper.share(MovieShareActivity.this, movieInfo, null, 2, ShareHelper.defaultMode());
                break;

            case 3:
                Analytics.logEvent(shareSource, "qzone");
                act.trackTarget(ShareOutcome.of(null, 3));
                ShareHelper.share(MovieShareActivity.this, movieInfo, null, 3, ShareHelper.defaultMode());
                break;

            case 4:
                Analytics.logEvent(shareSource, "more");
                act.trackMore();
                // "More" opens ShareDialog, and the share goes to whatever target and mode the
                // dialog reports back.
                ShareDialog.show(MovieShareActivity.this, ShareHelper.defaultMode(), "", ShareDialog.ShareTarget.APP,
                        ShareOptions.from(shareSchema).withSource(AnalyticsEvent.MOVIE_SHARE).withCount(1).withMovie(true),
                        new Action1<ShareOutcome>() {
                            @Override
                            public void call(ShareOutcome result) {
                                ShareHelper.share(MovieShareActivity.this, movieInfo, null, result.target, result.mode);
                            }
                        }, null);
                break;
        }
    }
}
