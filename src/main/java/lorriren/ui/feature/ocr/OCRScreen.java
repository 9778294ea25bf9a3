/*
 * Drives the OCR screen's views. It binds them to the activity, loads the media's local file off
 * the main thread, and lets the user choose an area of that image. When confirm is tapped with the
 * network on, it publishes the cropped bitmap on bitmapSubject. Confirm starts disabled and is
 * enabled only once a file has loaded, so imageFile is set before any bitmap is published.
 * showResult takes the recognized text back and shows either a tip or a dialog. From that dialog
 * the text can be copied to the clipboard, which also finishes the activity.
 */
package lorriren.ui.feature.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.FileManager;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.Subscriber;
import lorriren.common.ui.widget.IconView;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.AreaChooseView;

import java.io.File;

public class OCRScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.area_choose)
    AreaChooseView areaChooseView;
    @BindView(R.id.cancel_btn)
    IconView cancelBtn;
    @BindView(R.id.confirm_btn)
    IconView confirmBtn;
    /**
     * As a PublishSubject, it delivers a bitmap only to subscribers already present at onNext, so
     * the activity must subscribe before the first confirm.
     */
    public PublishSubject<Bitmap> bitmapSubject = PublishSubject.create();
    private OCRActivity activity;
    private Media media;
    private File imageFile;
    private FileManager fileManager;
    private OCRResultDialog resultDialog;

    public OCRScreen(OCRActivity activity, Media media) {
        this.activity = activity;
        this.media = media;
        // Must run before bindButtons and loadImageFile, which both use the bound views.
        ButterKnife.bind(this, this.activity);
        fileManager = FileManager.getInstance();
        bindButtons();
        loadImageFile();
    }

    private void loadImageFile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12810, new Class[0], Void.TYPE);
            return;
        }
        // MediaFileSubscribe is given this screen and runs on the io scheduler. The file it emits
        // is handled on the main thread.
        Observable.create(new MediaFileSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object o) {
                onResult((File) o);
            }

            @Override
            public void onCompleted() {
            }

            public void onResult(File file) {
                if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, 12819, new Class[]{File.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, 12819, new Class[]{File.class}, Void.TYPE);
                    return;
                }
                // A null or missing file only shows a tip; confirm keeps the disabled state set in
                // bindButtons.
                if (file == null || !file.exists()) {
                    ToastUtils.showTip(activity, R.string.media_load_failed);
                } else {
                    imageFile = file;
                    confirmBtn.setEnabled(true);
                    // The chooser gets the same file stored in imageFile, so the published crop
                    // and getImageFile come from one image.
                    areaChooseView.setBitmap(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 12818, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 12818, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Disabled again here so an error can never leave confirm usable without a loaded
                // file.
                confirmBtn.setEnabled(false);
                ToastUtils.showTip(activity, R.string.media_load_failed);
            }
        });
    }

    /**
     * Passes on any exception from the file manager to the caller.
     */
    final File getMediaFile() throws Exception {
        return fileManager.getLocalFile(media);
    }

    public File getImageFile() {
        // Null until loadImageFile succeeds.
        return imageFile;
    }

    private void bindButtons() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12811, new Class[0], Void.TYPE);
            return;
        }
        cancelBtn.setOnClickListener(v -> {
            // The activity finishes first; the log call still runs, since finish only asks for the
            // activity to close.
            activity.finish();
            Analytics2.logOcrEvent("clickCancel");
        });
        // stays disabled until the image file has been loaded
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(v -> {
            // Checked here so that no bitmap is published, and no dialog opened, while offline.
            if (!AccountManager.networkState().isOn()) {
                ToastUtils.showToast(activity, R.string.network_toast_checkNetwork);
            } else {
                // The selected bitmap may be null; the activity turns that into a failure toast.
                bitmapSubject.onNext(areaChooseView.getSelectBitmap());
                Analytics2.logOcrEvent("clickOK");
            }
        });
    }

    void showResult(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, patchRedirect, false, 12812, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, patchRedirect, false, 12812, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty text shows a tip and no dialog.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showTip(activity, R.string.ocr_no_result);
        } else {
            // A new dialog is created on every non-empty result and replaces the field.
            resultDialog = new OCRResultDialog(activity);
            resultDialog.setContent(content);
            resultDialog.getCloseButton().setOnClickListener(v -> {
                DialogUtils.dismissSafely(resultDialog);
                resultDialog = null;
            });
            resultDialog.getCopyButton().setOnClickListener(v -> {
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is copied with a null label. The dialog then closes and the whole
                // activity finishes.
                cmb.setPrimaryClip(ClipData.newPlainText(null, content));
                ToastUtils.showTip(v.getContext(), R.string.general_copy_success);
                DialogUtils.dismissSafely(resultDialog);
                resultDialog = null;
                activity.finish();
                Analytics2.logOcrEvent("clickCopy");
            });
            resultDialog.show();
        }
    }
}
