/*
 * ARouter service that builds media actions. Two of its methods return Action1 callbacks that are
 * run later with media data, while recycleMedias takes its list directly and returns nothing.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.functions.Action1;
import lorriren.model.data.Media;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewBundle;

import java.util.List;

public interface GioneeKidsProxy extends IProvider {
    Action1<? super Pair<List<Media>, Media>> previewKids(FragmentActivity context, PhotosTab photosTab, PreviewBundle previewBundle);
    Action1<? super List<Media>> deleteGuestLocal(Activity activity, Action1<List<Media>> deleteCallback);
    /**
     * Parameter order differs from PresentationProxy.recycleInMosaic, which puts the list before
     * the boolean.
     */
    void recycleMedias(Activity activity, Action1<List<Media>> onMediaDeletedObserver, boolean isDeleteAction, List<Media> medias);
}
