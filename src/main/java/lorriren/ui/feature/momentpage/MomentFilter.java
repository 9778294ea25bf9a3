package lorriren.ui.feature.momentpage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Tag;
import lorriren.model.data.TagItem;
import lorriren.util.DateUtils;
import lorriren.util.functor.MediaComparators;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The moment page's presenter: loads the media of a day, of a pushed moment or of a moment again
 * from the library, and what relates to them (the moments of the same places on other days, the
 * people and albums that hold them).
 */
public class MomentFilter {

    /** The media that came and went since the last list that the page set. */
    public static class Change {
        public final List<Media> added;
        public final List<Media> removed;

        Change(List<Media> added, List<Media> removed) {
            this.added = added;
            this.removed = removed;
        }
    }

    final PublishSubject<Change> mediaSubject = PublishSubject.create();
    final PublishSubject<MomentEventGroup> personSubject = PublishSubject.create();
    final PublishSubject<MomentEventGroup.Moment> momentSubject = PublishSubject.create();
    final PublishSubject<List<? extends Media>> dayMediaSubject = PublishSubject.create();
    final PublishSubject<List<TagItem>> relatedPhotos = PublishSubject.create();
    final PublishSubject<List<TagItem>> relatedMoments = PublishSubject.create();

    private List<Media> medias = new ArrayList<>();

    /** Asks the page to load its media again whenever the library changes. */
    public Observable<Void> reloadRequests() {
        return library().libChangeEvent();
    }

    public void setMedias(List<Media> medias) {
        List<Media> added = new ArrayList<>(medias);
        added.removeAll(this.medias);
        List<Media> removed = new ArrayList<>(this.medias);
        removed.removeAll(medias);
        this.medias = new ArrayList<>(medias);
        mediaSubject.onNext(new Change(added, removed));
    }

    /** The library's media taken on the day of the given time, newest first. */
    public void loadDay(long day) {
        List<Media> list = library().getMedias(media -> DateUtils.isTheSameDay(media.generatedAt, day));
        Collections.sort(list, MediaComparators.byGeneratedAt);
        dayMediaSubject.onNext(list);
    }

    /** The pushed media that the library holds, as the pushed moment. */
    public void loadPush(String[] mediaIds, MomentEventGroup.Moment moment) {
        List<Media> list = new ArrayList<>();
        for (String id : mediaIds) {
            MediaItem2 item = TextUtils.isDigitsOnly(id) && !id.isEmpty() ? library().findMedia(Long.parseLong(id)) : null;
            if (item != null) {
                list.add(item);
            }
        }
        momentSubject.onNext(moment == null ? new MomentEventGroup.Moment(null, "push", "", null, null, list)
                : new MomentEventGroup.Moment(moment.key, moment.type, moment.title, moment.subtitle, moment.description, list));
    }

    /** The moment with those of its media that the library still holds. */
    public void reloadMoment(MomentEventGroup.Moment moment) {
        Set<Media> kept = new LinkedHashSet<>(library().getMedias(media -> true));
        List<Media> list = new ArrayList<>(moment.medias);
        list.retainAll(kept);
        momentSubject.onNext(new MomentEventGroup.Moment(moment.key, moment.type, moment.title, moment.subtitle, moment.description, list));
    }

    public void loadExtras(String key) {
        loadPushExtras(medias, key);
    }

    /** The moments of the same places on other days: one a day, titled by its place. */
    public void loadPushExtras(List<Media> momentMedias, String key) {
        Set<String> places = new LinkedHashSet<>();
        for (Media media : momentMedias) {
            if (!TextUtils.isEmpty(media.location)) {
                places.add(media.location);
            }
        }
        Map<String, List<Media>> days = new LinkedHashMap<>();
        List<Media> others = library().getMedias(media -> places.contains(media.location) && !momentMedias.contains(media));
        Collections.sort(others, MediaComparators.byGeneratedAt);
        for (Media media : others) {
            String dayKey = media.location + "@" + DateUtils.formatDate(media.generatedAt);
            if (!days.containsKey(dayKey)) {
                days.put(dayKey, new ArrayList<>());
            }
            days.get(dayKey).add(media);
        }
        MomentEventGroup group = new MomentEventGroup();
        for (Map.Entry<String, List<Media>> day : days.entrySet()) {
            if (!day.getKey().equals(key)) {
                Media first = day.getValue().get(0);
                group.add(new MomentEventGroup.Moment(day.getKey(), "location", first.location, null,
                        DateUtils.formatDate(first.generatedAt), day.getValue()));
            }
        }
        personSubject.onNext(group);
    }

    /** The people that the page's media show. */
    public void loadRelatedPhotos() {
        relatedPhotos.onNext(loadTagItems(true));
    }

    /** The albums that hold the page's media. */
    public void loadRelatedMoments() {
        relatedMoments.onNext(loadTagItems(false));
    }

    private List<TagItem> loadTagItems(boolean people) {
        TagModel tagModel = (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        Map<Long, List<Media>> byTag = new LinkedHashMap<>();
        for (Media media : medias) {
            LocalMedia local = media instanceof MediaItem2 && ((MediaItem2) media).localId != 0
                    ? library().queryLocalMediaById(((MediaItem2) media).localId) : null;
            Media stored = local != null ? local : media instanceof MediaItem2 ? library().queryCloudMediaById(((MediaItem2) media).mediaId) : media;
            if (stored == null) {
                continue;
            }
            for (Tag tag : tagModel.loadMediaTags(stored).toBlocking().firstOrDefault(Collections.<Tag>emptyList())) {
                if ((tag.type == Album.TYPE_PEOPLE) == people) {
                    if (!byTag.containsKey(tag.id)) {
                        byTag.put(tag.id, new ArrayList<>());
                    }
                    byTag.get(tag.id).add(media);
                }
            }
        }
        List<TagItem> items = new ArrayList<>();
        for (Map.Entry<Long, List<Media>> entry : byTag.entrySet()) {
            Album album = tagModel.queryAlbum(entry.getKey());
            if (album != null) {
                int videos = 0;
                for (Media media : entry.getValue()) {
                    videos += media.isVideo() ? 1 : 0;
                }
                items.add(new TagItem(album, entry.getValue().get(0), entry.getValue().size() - videos, videos));
            }
        }
        return items;
    }

    private static LibraryModel library() {
        return AccountManager.mediaSource();
    }
}
