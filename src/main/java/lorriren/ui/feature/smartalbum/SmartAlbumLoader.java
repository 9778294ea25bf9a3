package lorriren.ui.feature.smartalbum;

import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.TagModel;
import lorriren.model.data.TagItem;
import rx.Observable;
import rx.schedulers.Schedulers;

/** The library's smart albums of one tag type (4 things, 2 places, 1 categories) with their covers and counts. */
public class SmartAlbumLoader {

    /** With nonEmptyOnly the albums that hold no media are left out. */
    public Observable<List<TagItem>> load(int type, boolean nonEmptyOnly) {
        TagModel tagModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        return tagModel.loadAlbums(type).first().map(albums -> {
            List<TagItem> shown = new ArrayList<>();
            for (TagItem album : albums) {
                if (!nonEmptyOnly || album.photoCount + album.videoCount > 0) {
                    shown.add(album);
                }
            }
            return shown;
        }).subscribeOn(Schedulers.io());
    }
}
