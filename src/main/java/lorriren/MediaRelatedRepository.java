package lorriren;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.MediaDetailModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaInfo;
import lorriren.model.data.TagItem;
import rx.Observable;
import rx.schedulers.Schedulers;

/** What a preview's detail panel shows beside a media: its albums as grid items and its details. */
public class MediaRelatedRepository {

    /** The albums as the grid's items, each with its media count. */
    public Observable<List<TagItem>> loadRelatedAlbums(List<Album> albums) {
        return Observable.fromCallable(() -> {
            List<TagItem> items = new ArrayList<>();
            for (Album album : albums) {
                items.add(new TagItem(album, null, album.mediaCount, 0));
            }
            return items;
        });
    }

    /** The media's details (the server's for cloud media, the file's EXIF else); null when none load. */
    public Observable<MediaInfo> loadMediaInfo(Media media) {
        return Observable.fromCallable(() -> ((MediaDetailModel) App.getInstance()
                .getBean("session_media_detail_model")).loadExifInfo(media)).subscribeOn(Schedulers.io());
    }
}
