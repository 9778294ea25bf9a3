/*
 * Shows a stream's invite QR code with its expiry date and lets the user save it as a JPEG in the
 * album directory or share it through one of two share components. onCreate reads the stream id,
 * image URL and expiry timestamp from the intent, and refreshQrCode then loads the image, formats
 * the expiry and fetches the stream to fill in its name. The three menu items lead to saveToAlbum
 * or shareQrCode. Each sets savePath or sharePath and subscribes to generateQrImage, whose
 * writeQrImage draws the on-screen QR view into a cached bitmap and writes it to that path.
 * onDestroy recycles the bitmap and deletes the share file.
 */
package lorriren.stream;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.DefaultErrorHandler;
import lorriren.ErrorActions;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ImageLoader;
import lorriren.ShareComponents;
import lorriren.ServiceLocator2;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ToastUtils;
import app.util2.CommonUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.MediaScanUtils;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.DialogUtils;
import lorriren.MediaIndexer;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StreamInviteQRCodeActivity extends BaseActivity {

    /**
     * Every method here first asks PatchProxy.isSupport with this field; when it reports a
     * replacement, accessDispatch runs that instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.stream_name)
    TextView streamName;

    @BindView(R.id.stream_qrcode_expired_date)
    TextView qrExpiryDate;

    @BindView(R.id.stream_qrcode)
    ImageView qrCodeView;

    @BindView(R.id.qr_code_view)
    View qrView;

    /**
     * Filled only by readIntentExtras; each falls back to a default when its extra is missing.
     */
    private long streamId;
    private String qrUrl;
    private long expiredTimestamp;

    /**
     * Set right before generateQrImage is subscribed; writeQrImage picks sharePath or savePath by
     * its isShare flag, so the path must be assigned first.
     */
    private String sharePath;
    private String savePath;

    /**
     * Drawn once by captureQrView and reused by every later save or share until onDestroy recycles
     * it.
     */
    private Bitmap qrBitmap;

    private ProgressDialog progressDialog;

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9315, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9315, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream_invite_qrcode);
        setToolbar(true, R.string.streams_info_wechatQRCode);
        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);

        // Must come before refreshQrCode, which reads qrUrl, expiredTimestamp and streamId.
        readIntentExtras();
        refreshQrCode();
    }

    private void shareToMoment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9316, new Class[0], Void.TYPE);
            return;
        }
        Analytics2.trackEvent("webChatQrCode_clickShareThroughMoment");
        shareQrCode(1);
    }

    private boolean checkWechatInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9317, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9317, new Class[0], Boolean.TYPE)).booleanValue();
        }
        StreamProxy streamProxy = ServiceLocator2.getProxy(StreamProxy.class);
        // 是否安装了微信
        if (!streamProxy.isWXAppInstalled()) {
            // Returning false here makes shareQrCode stop without writing any file.
            ToastUtils.showAlert(this, R.string.auth_alert_didNotAddWechat_title);
            return false;
        }
        return true;
    }

    private void shareToWechat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9318, new Class[0], Void.TYPE);
            return;
        }
        Analytics2.trackEvent("webChatQrCode_clickShareThroughWeChat");
        shareQrCode(0);
    }

    /**
     * target is 0 from shareToWechat and 1 from shareToMoment, and it is passed as is to
     * ShareComponents.getComponent to choose the receiving component.
     */
    private void shareQrCode(final int target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 9319, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 9319, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (checkWechatInstalled()) {
            // 生成二维码并分享到微信
            sharePath = PathUtils.getShareDir(StreamInviteQRCodeActivity.this) + "/" + streamName.getText()
                + getResources().getString(R.string.general_albums) + ".jpg";
            // sharePath has no timestamp, so for a stream named Trip it is always the share dir
            // plus /Trip, the albums string and .jpg. A second share finds that file non-empty,
            // and writeQrImage reuses it without redrawing. With no subscribeOn, the write runs on
            // the thread that subscribes here; observeOn only moves result delivery to the main
            // thread.
            generateQrImage(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<File, String>>() {
                @Override
                public void onNext(Pair<File, String> file) {
                    if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 9335, new Class[]{Pair.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 9335, new Class[]{Pair.class}, Void.TYPE);
                        return;
                    }
                    // A missing file is treated like a failed share: the user gets the same toast
                    // as onError and no intent is sent.
                    if (file.first == null || !file.first.exists()) {
                        ToastUtils.show(StreamInviteQRCodeActivity.this, R.string.sharing_toast_didNotShare_title);
                        return;
                    }
                    Intent intent = CommonUtils.createShareIntent(1);
                    intent.setComponent(ShareComponents.getComponent(target));
                    // The content URI from SizeFormatter is what gets attached, and that same URI
                    // is given to grantUriPermissions, so the grant matches the attachment.
                    Uri uri = SizeFormatter.getUriForFile(StreamInviteQRCodeActivity.this, file.first);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    SizeFormatter.grantUriPermissions(StreamInviteQRCodeActivity.this, intent, uri);
                    // If the share component cannot be started, the exception is logged and the
                    // user is told that sharing did not happen.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.show(StreamInviteQRCodeActivity.this, R.string.sharing_toast_didNotShare_title);
                    }
                }

                // writeQrImage calls only onNext or onError, so nothing ever arrives here.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 9334, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 9334, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Covers failures from writeQrImage, such as an empty path or an exception
                    // while capturing or compressing.
                    e.printStackTrace();
                    ToastUtils.show(StreamInviteQRCodeActivity.this, R.string.sharing_toast_didNotShare_title);
                }

            });

        }

    }

    @Override public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9320, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    private void saveToAlbum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9321, new Class[0], Void.TYPE);
            return;
        }
        Analytics2.trackEvent("webChatQrCode_clickSaveLocal");
        // The millisecond suffix gives each save its own file, for example Trip plus the albums
        // string plus _ and the millis value plus .jpg. So writeQrImage never finds an existing
        // file and always writes a fresh one, and these files stay after onDestroy.
        savePath = PathUtils.getAlbumDir()
            + "/" + streamName.getText() + getResources().getString(R.string.general_albums) + "_" + System.currentTimeMillis() + ".jpg";
        // Cancelling only dismisses the dialog; the subscription is not stopped, so a result that
        // arrives later still gets scanned and toasted.
        showProgressDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideProgressDialog();
            }
        });

        generateQrImage(false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<File, String>>() {
            @Override
            public void onNext(Pair<File, String> file) {
                if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 9337, new Class[]{Pair.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 9337, new Class[]{Pair.class}, Void.TYPE);
                    return;
                }
                // On success the dialog closes, the path goes to MediaIndexer and the File to
                // MediaScanUtils, then a confirmation toast is shown.
                hideProgressDialog();
                MediaIndexer.scanFile(file.second);
                MediaScanUtils.scanFile(StreamInviteQRCodeActivity.this, file.first);
                ToastUtils.show(StreamInviteQRCodeActivity.this, getResources().getString(R.string.movies_toast_didAddedToLibrary));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 9336, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 9336, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                e.printStackTrace();
                // The dialog is dismissed on failure as well, so it never stays on screen after a
                // failed write.
                hideProgressDialog();
                ToastUtils.show(StreamInviteQRCodeActivity.this, R.string.streams_toast_didAcceptInvitationOfStreamFailed);
            }
        });
    }

    /**
     * Nothing runs until subscription; each subscriber triggers its own writeQrImage call, which
     * reads the path field current at that moment.
     */
    private Observable<Pair<File, String>> generateQrImage(final boolean isShare) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShare ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9322, new Class[]{Boolean.TYPE}, Observable.class)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{new Byte(isShare ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9322, new Class[]{Boolean.TYPE}, Observable.class);
        }
        return Observable.create(new Observable.OnSubscribe<Pair<File, String>>() {
            @Override
            public void call(final Subscriber<? super Pair<File, String>> subscriber) {
                writeQrImage(isShare, subscriber);
            }
        });
    }

    /**
     * Emits exactly one onNext or one onError per call, never onCompleted; the Pair holds the File
     * and the same path as a String.
     */
    final void writeQrImage(boolean isShare, Subscriber<? super Pair<File, String>> subscriber) {
        String filePath = isShare ? sharePath : savePath;

        // A null or empty path is reported through onError without touching the disk.
        if (filePath == null || filePath.length() == 0) {
            subscriber.onError(null);
            return;
        }
        File file = new File(filePath);
        // reuse a file that was already written
        if (file.exists() && file.length() > 0) {
            subscriber.onNext(Pair.create(file, filePath));
        } else {
            // A missing or zero-length file is written fresh; an empty file left by an earlier
            // failed write is overwritten here.
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Capture and compress sit inside the inner try, so the stream is closed by
                    // finally even when either throws; JPEG quality is 100.
                    Bitmap bitmap = captureQrView();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }
                subscriber.onNext(Pair.create(file, filePath));
            } catch (Throwable throwable) {
                subscriber.onError(throwable);
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is tracked in progressDialog. Back can
     * cancel this one, but a touch outside cannot.
     */
    void showProgressDialog(DialogInterface.OnCancelListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9323, new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9323, new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE);
            return;
        }
        hideProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(listener);
        DialogUtils.show(this, progressDialog);
    }

    void hideProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9324, new Class[0], Void.TYPE);
        } else {
            DialogUtils.dismiss(progressDialog);
        }
    }

    private void refreshQrCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9325, new Class[0], Void.TYPE);
            return;
        }
        ImageLoader.load(this, qrUrl, ImageLoader.defaultOptions(), qrCodeView);

        // The pattern gives month and day with no year and no zero padding. A missing extra leaves
        // the timestamp at 0, which is still formatted and shown.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.getDefault());
        String indate = sdf.format(new Date(expiredTimestamp));

        qrExpiryDate.setText(getResources().getString(R.string.streams_info_wechatQRCode_subtitle, indate));

        SessionStreamModel streamModel = (SessionStreamModel)ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        // getStream's result is moved to the main thread because showStreamInfo writes to a
        // TextView.
        Observable<Stream> obs = streamModel.getStream(streamId).observeOn(AndroidSchedulers.mainThread());

        // The stream's name goes to showStreamInfo, and errors go to DefaultErrorHandler.
        connect(obs, stream -> showStreamInfo((Stream) stream), new DefaultErrorHandler());
    }

    /**
     * The text set here is what saveToAlbum and shareQrCode later read for file names; before the
     * stream loads, they use the layout's initial text.
     */
    final void showStreamInfo(Stream stream) {
        streamName.setText(stream.getName());
    }

    private Bitmap captureQrView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9326, new Class[0], Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9326, new Class[0], Bitmap.class);
        }
        // A bitmap is only drawn when none exists or the old one was recycled. Later calls return
        // the same bitmap, so the image keeps the view as it was at first capture.
        if (qrBitmap == null || qrBitmap.isRecycled()) {
            // The size comes from the laid-out view; if either side is zero, createBitmap throws,
            // and writeQrImage passes that to onError.
            qrBitmap = Bitmap.createBitmap(qrView.getWidth(), qrView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(qrBitmap);
            qrView.draw(canvas);
        }
        return qrBitmap;
    }

    @Override public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9327, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        BitmapUtils.recycle(qrBitmap);
        // Cleared after recycling so that a later captureQrView would create a new bitmap instead
        // of returning a recycled one.
        qrBitmap = null;
        // Only the share file is removed; files written by saveToAlbum carry their own timestamped
        // path and are kept.
        SizeFormatter.deleteFile(sharePath);
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9328, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // Missing extras leave streamId at -1, qrUrl at null and expiredTimestamp at 0.
        streamId = intent.getLongExtra("stream_id", -1);
        qrUrl = intent.getStringExtra("url");
        expiredTimestamp = intent.getLongExtra("stream_qrcode_expired_timestamp", 0);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 9329, new Class[]{Menu.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 9329, new Class[]{Menu.class}, Boolean.TYPE)).booleanValue();
        }
        getMenuInflater().inflate(R.menu.qr_code_invite_detail_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 9330, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 9330, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Each of the three menu ids is consumed here by returning true; any other item goes to
        // the superclass.
        if (item.getItemId() == R.id.save_to_album) {
            saveToAlbum();
            return true;
        } else if (item.getItemId() == R.id.share_to_wechat) {
            shareToWechat();
            return true;
        } else if (item.getItemId() == R.id.share_to_moment) {
            shareToMoment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
