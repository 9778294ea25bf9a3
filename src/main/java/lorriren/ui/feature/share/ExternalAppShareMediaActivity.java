/*
 * Entry point for media sent in from other apps. If the app model is not ready it opens the main
 * screen and closes. Otherwise it reads the URIs from the launching intent and parses them with
 * the current session into LocalFileMedia. It then turns the result into a media list and, on the
 * main thread, opens the share dialog, finishing once the dialog reports success or cancel. The
 * subscription is held in disposable.
 */
package lorriren.ui.feature.share;

import android.net.Uri;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.IntentUtils;
import lorriren.model.AppModel;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExternalAppShareMediaActivity extends BaseActivity {
    public static ChangeQuickRedirect redirectPatch;
    private List<Uri> pendingUris;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectPatch, false, 14830, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectPatch, false, 14830, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        // The return after finish keeps the rest of onCreate from running without a ready model.
        if (!isAppModelReady(appModel)) {
            Navigator2.openMain(this);
            finish();
            return;
        }

        // Kept in a field as well as passed on to the parser below.
        this.pendingUris = IntentUtils.getUris(this, getIntent());
        final Observable o = ActivityResultParser.parse(AccountManager.getSession(), this.pendingUris);
        // flatMap swaps each parsed list for the observable built by toMediaObservable. observeOn
        // moves delivery to the main thread because the share dialog is UI work.
        disposable.add(o
            .flatMap(list -> toMediaObservable((List<LocalFileMedia>) list))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public void onNext(Object o) {
                    // Unchecked cast: the subscriber is raw, so each emitted list arrives as
                    // Object.
                    share((List<Media>) o);
                }

                public void share(final List<Media> medias) {
                    if (PatchProxy.isSupport(new Object[]{medias}, this, redirectPatch, false, 14833, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{medias}, this, redirectPatch, false, 14833, new Class[]{List.class}, Void.TYPE);
                        return;
                    }

                    // Success and cancel both finish this activity, so it never stays open after
                    // the dialog closes.
                    Navigator2.openShareDialog(ExternalAppShareMediaActivity.this, medias, null, this::onSuccess, this::onCancel, null);
                }

                final void onSuccess() {
                    ExternalAppShareMediaActivity.this.finish();
                }

                final void onCancel() {
                    ExternalAppShareMediaActivity.this.finish();
                }
            }));
    }

    /**
     * Copies the input into a new list and re-emits it as one list. An empty input still emits a
     * single empty list, because toList emits when the source completes.
     */
    static final Observable toMediaObservable(List<LocalFileMedia> medias) {
        final List<LocalFileMedia> list = new ArrayList<>();
        for (LocalFileMedia media : medias) {
            list.add(media);
        }
        return Observable.from(list).toList();
    }

    /**
     * Delegates to AppModel.isReady, unless a supporting redirect returns its own answer.
     */
    private boolean isAppModelReady(AppModel appModel) {
        if (PatchProxy.isSupport(new Object[]{appModel}, this, redirectPatch, false, 14831, new Class[]{AppModel.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{appModel}, this, redirectPatch, false, 14831, new Class[]{AppModel.class}, Boolean.TYPE);
        }
        return appModel.isReady();
    }
}
