/*
 * ARouter service with two Context initialisers, a pick launcher, a privacy preview and dialog
 * factories. The common dialog reports through an Observable<Boolean>, while the progress dialog
 * is returned as a plain Dialog for the caller to hold.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.core.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;
import lorriren.model.data.Media;
import lorriren.ui.feature.main.photos.PhotosTab;

import java.util.List;

public interface GioneePrivacyProxy extends IProvider {

    void initExternal(Context app);

    void initAll(Context app);

    void startPick(Activity activity, String sessionId, boolean isSinglePick);

    void showPrivacyPreview(Activity activity, PhotosTab photosTab, Pair<List<Media>, Media> pair);

    Observable<Boolean> createCommonDialog(Context context, String msg1, String msg2, String msg3, String msg4);

    Dialog createProgressDialog(Context context, boolean cancelabel);

    /**
     * Accepts any Dialog, including one returned by createProgressDialog, together with an update
     * string.
     */
    void updateDialog(Dialog dialog, String update);
}
