/*
 * A feed service contract that ARouter can supply through IProvider; its two download methods hand
 * back File results through RxJava 1 Observables rather than directly.
 */
package lorriren.presentation.module.service;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.Pair;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;
import lorriren.model.LibraryModel;
import lorriren.model.data.Media;
import lorriren.ui.feature.mine.ToolsGridHeaderView;

import java.io.File;
import java.util.List;

public interface FeedService extends IProvider {

    Observable<Pair<File, String>> downloadImage(Context context, String shareUrl);

    Observable<File> downloadSpecImage(Context context, String shareUrl, LibraryModel library, File folder);

    void gotoMediaCards(Context context, List<Media> medias, String enterFrom);

    File getShareFile(String dir, String parent);

    /**
     * The page comes back as a plain Object, so the caller must know the concrete type and cast to
     * it.
     */
    Object getAssistFeedPage(Activity activity, Fragment fragment, ViewGroup container, ToolsGridHeaderView view);

}
