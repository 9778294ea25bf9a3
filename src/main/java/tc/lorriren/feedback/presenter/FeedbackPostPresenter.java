/*
 * Posts a user feedback message, optionally with one image and a file produced by
 * FeedbackFileHelper.generate, and reports the resulting message to a CallbackListener.
 * postMessage first uploads the image when a path is given. internalPostMessage then optionally
 * generates and uploads the extra file, and upload finally sends the text through the feedback API
 * on the IO scheduler. The NMessage handed back is built locally from the inputs rather than
 * parsed from the server's reply, and it is returned only when the HTTP call succeeds.
 */
package tc.lorriren.feedback.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.i;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.FeedbackApi;
import lorriren.FeedbackFileHelper;
import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.ToastUtils;
import rx.schedulers.Schedulers;
import lorriren.model.AppModel;
import lorriren.model.api.response.NMessage;
import lorriren.presentation.R;
import lorriren.presentation.PresentationApp;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import tc.lorriren.feedback.upload.UploadHelper;
import tc.lorriren.feedback.upload.UploadListener;
import tc.lorriren.feedback.upload.message.ImageMessage;

public class FeedbackPostPresenter extends FeedbackPresenter {
    private final FeedbackApi api;
    private static FeedbackPostPresenter mPresenter;

    /**
     * The constructor is public, so callers may create instances besides the getInstance
     * singleton; each looks up the API under the same bean key as the FAQ presenter but casts it
     * to FeedbackApi.
     */
    public FeedbackPostPresenter() {
        api = (FeedbackApi) ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
    }

    public static FeedbackPostPresenter getInstance() {
        if (mPresenter == null) {
            synchronized (FeedbackPostPresenter.class) {
                if (mPresenter == null) {
                    mPresenter = new FeedbackPostPresenter();
                }
            }
        }
        return mPresenter;
    }

    public void postMessage(final Context context, final String content, final String contact,
                            final boolean needPack, final String path, final CallbackListener listener) {

        // Without a listener there is nowhere to report, so nothing is uploaded or posted.
        if (listener == null) {
            Logger.w(TAG, "postMessage listener is null, will return");
            return;
        }

        // A non-empty path means an image is attached; it must upload successfully before the
        // message is posted, and a failed image upload fails the whole post without sending any
        // text.
        if (!TextUtils.isEmpty(path)) {
            uploadImageLoader(path, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageMessage message) {
                    Logger.e(TAG, "uploadImageLoader success ");
                    internalPostMessage(context, content, contact, needPack, path, message, listener);
                }
                @Override
                public void onFail() {
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            });
        } else {
            // Without an image the path is passed as an empty string and the image data as null,
            // so the posted message carries no image size.
            internalPostMessage(context, content, contact, needPack, "", null, listener);
        }
    }

    private interface ImageLoaderListener {
        void onSuccess(ImageMessage message);
        void onFail();
   }

    private void uploadImageLoader(final String imagePath, final ImageLoaderListener listener) {

        if (listener != null) {
            if (TextUtils.isEmpty(imagePath)) {
                listener.onFail();
            }

            // The upload is started immediately; a null ImageMessage from the uploader is treated
            // as a failure rather than a success.
            UploadHelper.genImageUploader(new File(imagePath), 0,
                    new UploadListener.SimpleImageUploadListener() {
                        @Override
                        public void onSuccess(ImageMessage imageMessage) {
                            if (listener != null) {
                                if (imageMessage != null) {
                                    listener.onSuccess(imageMessage);
                                } else {
                                    listener.onFail();
                                }
                            } else {
                                Logger.e(TAG, "uploadImageLoader, listener is null");
                            }
                        }
                        @Override
                        public void onFail(Throwable throwable, String toast) {
                            // The uploader's toast text is only logged and never shown to the
                            // user.
                            Logger.d(TAG, "uploadImageLoader, toast = " + toast);
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    }).start();
        }
    }

    /**
     * With needPack, a file from FeedbackFileHelper.generate is uploaded before the message. The
     * message is posted whether that upload succeeds or fails. If generate errors, a toast is
     * shown and the message is still posted.
     */
    private void internalPostMessage(final Context context, final String content, final String contact,
                                     final boolean needPack, final String path, final ImageMessage imageData,
                                     final CallbackListener listener) {

        if (listener != null) {
            if (needPack) {
                FeedbackFileHelper.generate(context)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<File>() {
                            @Override
                            public void onCompleted() {
                            }
                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(context, "generated failed");
                                upload(content, contact, path, imageData, listener);
                            }
                            @Override
                            public void onNext(final File file) {

                                // The generated file is uploaded on the IO scheduler, and the
                                // feedback text is posted only after this upload stream ends,
                                // whether it completes or errors.
                                FeedbackFileHelper.upload(file)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<File>() {
                                            @Override
                                            public void onCompleted() {
                                                upload(content, contact, path, imageData, listener);
                                            }

                                            @Override
                                            public void onError(Throwable ex) {
                                                ToastUtils.show(context, R.string.error_upload_unknown_cause);
                                                // deleteOnExit only schedules removal for when the
                                                // JVM exits, so the file remains on disk until then.
                                                file.deleteOnExit();
                                                upload(content, contact, path, imageData, listener);
                                            }

                                            @Override
                                            public void onNext(File file) {
                                                // A toast is shown for each uploaded file; the
                                                // message itself is posted from onCompleted once the
                                                // stream finishes.
                                                ToastUtils.show(context,
                                                        R.string.streams_toast_didSendInvitationOfStream);
                                                file.deleteOnExit();
                                            }
                                        });
                            }
                        });
            } else {
                upload(content, contact, path, imageData, listener);
            }
        }
    }

    private void upload(final String content, final String contact, final String path,
                        final ImageMessage imageData, final CallbackListener listener) {

        // The post must finish within 10 seconds; a timeout, an exception or a null message from
        // the callable all reach onFail.
        uploadMessage(content, contact, path, imageData)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nMessage -> {
                    if (listener != null) {
                        if (nMessage != null) {
                            Logger.d(TAG, "onSuccess()");
                            listener.onSuccess(nMessage);
                        } else {
                            listener.onFail();
                            Logger.d(TAG, "onfail()");
                        }
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onFail();
                        Logger.d(TAG, "throwable onfail()");
                    }
                });
    }

    public interface CallbackListener {
        void onSuccess(NMessage msg);
        void onFail();
    }

    private Observable<NMessage> uploadMessage(
            final String content, final String contact, final String path,
            final ImageMessage imageData) {
        // The Retrofit call is executed synchronously inside fromCallable, so it blocks whichever
        // thread subscribeOn chooses, here the IO scheduler.
        return Observable.fromCallable(new Callable<NMessage>() {
            @Override
            public NMessage call() throws Exception {
                Logger.d(TAG, "internalPostMessage content = " + content
                        + ", contact = " + contact
                        + ", path = " + path);

                String localPath = "";
                // Only the last path segment of the uploaded image URL is sent; for example
                // x/y/a.png gives a.png, and a URL with no separator gives index -1 + 1 = 0,
                // keeping the whole string.
                if (imageData != null && !TextUtils.isEmpty(imageData.url)) {
                    localPath = imageData.url.substring(
                            imageData.url.lastIndexOf(File.separator) + 1);
                }
                Logger.d(TAG, "internalPostMessage content = " + content
                        + ", contact = " + contact
                        + ", localPath = " + localPath);

                String uuid = i.f(PresentationApp.getInstance());
                Response<ResponseBody> result = api.postFeedback(mAppkey, content, contact, localPath,
                        uuid, Build.BRAND,
                        Build.VERSION.RELEASE,
                        AccountManager.getConfig().getString(AppModel.ConfigKeys.Channel)).execute();

                // The body text is used only in the log line; the outcome depends solely on
                // isSuccessful below.
                String message = result.body().g();
                Logger.d(TAG, "internalPostMessage response = " + result + ", body:" + message);

                NMessage msg = new NMessage();
                // The publish date is in whole seconds, for example 12345 ms divides down to 12.
                msg.setPub_date(String.valueOf(System.currentTimeMillis() / 1000));
                // The image URL is the local path the caller passed, not the uploaded image's URL.
                msg.setImage_url(path);
                msg.setContent(content);

                if (imageData != null) {
                    msg.setImage_width(imageData.width);
                    msg.setImage_height(imageData.height);
                }

                NMessage retMsg = null;
                // isSuccessful is false for any status outside 200–299, leaving retMsg null, which
                // upload reports as onFail.
                if (result.isSuccessful()) {
                    retMsg = msg;
                }
                Logger.d(TAG, "internalPostMessage end....");
                return retMsg;
            }
        });
    }
}
