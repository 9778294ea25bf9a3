package lorriren.ui.feature.personalalbum;

import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.TagModel;
import lorriren.model.data.TagItem;
import rx.Observable;

/**
 * Loads the albums that the picked media can go to: the user's own albums, or the secret ones
 * when the media move into a secret album.
 */
public class AddMediaPresenter {
    private final AddMediaView view;
    private final long moveId;

    public AddMediaPresenter(AddMediaView view, long moveId) {
        this.view = view;
        this.moveId = moveId;
    }

    public Observable<List<TagItem>> getAlbums() {
        TagModel tagModel = (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        // The album the media move out of is no place to move them to.
        return tagModel.loadAlbums(view.isMoveToSecret() ? 101 : 100).map(items -> {
            List<TagItem> others = new ArrayList<>();
            for (TagItem item : items) {
                if (item.album.id != moveId) {
                    others.add(item);
                }
            }
            return others;
        });
    }
}
