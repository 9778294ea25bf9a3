/*
 * Runs text recognition on an area the user picks from one media item. The media is read back from
 * ClipDataStore using the int id in the intent. The presenter and OCRScreen are then built, and
 * the screen's bitmapSubject is handed to connect. Each bitmap the screen publishes opens a
 * blocking progress dialog and starts recognition on the io scheduler. Results and errors come
 * back on the main thread, close the dialog, and then either show the text on the screen or show a
 * toast.
 */
package lorriren.ui.feature.ocr;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import rx.schedulers.Schedulers;
import lorriren.ClipDataStore;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.io.File;

public class OCRActivity extends BaseActivity2<OCRPresenter, OCRScreen> {
    public static ChangeQuickRedirect patchRedirect;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12799, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 12799, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        // the media is handed over through a shared store, keyed by an int id
        int sourceMediaIntId = getIntent().getIntExtra("intent_clipdata", -1);
        Media source;
        if (sourceMediaIntId != -1) {
            // The stored object is cast to Media, so anything else under that id throws
            // ClassCastException.
            source = (Media) ClipDataStore.getInstance().get(sourceMediaIntId);
        } else {
            source = null;
        }
        this.presenter = new OCRPresenter(this);
        // The screen must exist before its bitmapSubject can be passed to connect just below.
        this.screen = new OCRScreen(this, source);
        connect(this.screen.bitmapSubject, bitmap -> {
            // A null bitmap only produces a failure toast. No dialog is opened, so there is
            // nothing to dismiss.
            if (bitmap == null) {
                ToastUtils.showToast(this, R.string.ocr_failed_tips);
                return;
            }
            progressDialog = new TintProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(R.string.preview_OCRLoading));
            // Neither a touch outside nor the back key can close the dialog, so only
            // dismissProgress ends it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // getImageFile returns the file the screen loaded. The confirm button that publishes
            // bitmaps is only enabled after that field is set.
            recognizeText(this.screen.getImageFile(), bitmap);
        });
        Analytics2.logOcrEvent("enter");
    }

    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12800, new Class[0], Void.TYPE);
            return;
        }
        DialogUtils.dismissSafely(progressDialog);
        // Dropping the reference means the next bitmap opens a fresh dialog instead of reusing a
        // dismissed one.
        progressDialog = null;
    }

    private void recognizeText(File source, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{source, bitmap}, this, patchRedirect, false, 12801, new Class[]{File.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source, bitmap}, this, patchRedirect, false, 12801, new Class[]{File.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // Recognition runs on the io scheduler and the callbacks run on the main thread, so the
        // dialog and toasts can be touched from them.
        presenter.recognize(source, bitmap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
                // The raw Subscriber receives Object, and each emitted item is cast to String.
                onResult((String) o);
            }

            @Override
            public void onCompleted() {
            }

            public void onResult(String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 12804, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 12804, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                dismissProgress();
                screen.showResult(text);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 12803, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 12803, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                dismissProgress();
                // The network state is checked only after a failure, to choose between a
                // connectivity hint and the generic OCR failure toast.
                if (!AccountManager.networkState().isOn()) {
                    ToastUtils.showToast(OCRActivity.this, R.string.network_toast_checkNetwork);
                } else {
                    ToastUtils.showToast(OCRActivity.this, R.string.ocr_failed_tips);
                }
            }
        });
    }
}
