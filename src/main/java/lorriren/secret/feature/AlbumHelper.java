package lorriren.secret.feature;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.util.rx.observable.ExDialogObservable;
import rx.functions.Action1;

/**
 * The secret album's events for a screen: while no secret password is set, the set-password prompt
 * is offered once, and its acceptance reaches the registered listener. reload() offers it again.
 */
final class AlbumHelper {
    private static final Map<Context, AlbumHelper> HELPERS = new WeakHashMap<>();

    private final WeakReference<Context> context;
    private Action1<Void> listener;

    private AlbumHelper(Context context) {
        this.context = new WeakReference<>(context);
    }

    static AlbumHelper getInstance(Context context) {
        return events(context);
    }

    static AlbumHelper events(Context context) {
        AlbumHelper helper = HELPERS.get(context);
        if (helper == null) {
            helper = new AlbumHelper(context);
            HELPERS.put(context, helper);
        }
        return helper;
    }

    void register(Action1<Void> listener) {
        this.listener = listener;
        reload();
    }

    /** Shows the prompt when no password is set and it was not shown before. */
    void reload() {
        AppModel appModel = (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        Context context = this.context.get();
        if (context == null || listener == null || appModel.getProfile() == null || appModel.getProfile().isPasswordEnabled()
                || !appModel.getBooleanProperty(AppModel.Property.ShowPasswordDialog)) {
            return;
        }
        appModel.setBooleanProperty(AppModel.Property.ShowPasswordDialog, false);
        ExDialogObservable.showSetPasswordDialog(context).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                if (ok) {
                    listener.call(null);
                }
            }
        });
    }
}
