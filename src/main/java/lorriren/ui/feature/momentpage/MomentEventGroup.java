package lorriren.ui.feature.momentpage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorriren.model.data.Media;

/**
 * The moments related to a moment page: the events in the order found, and each moment by its key
 * (the related cards are laid out in the map's order).
 */
public class MomentEventGroup {
    public final List<Moment> events = new ArrayList<>();
    public final Map<String, Moment> momentMap = new LinkedHashMap<>();

    public void add(Moment moment) {
        events.add(moment);
        momentMap.put(moment.key, moment);
    }

    /** A run of media shown as one moment: its key, texts, cover and media. */
    public static class Moment {
        public final String key;
        public final String type;
        public final String title;
        public final String subtitle;
        public final String description;
        public final Media cover;
        public final List<Media> medias;

        public Moment(String key, String type, String title, String subtitle, String description, List<? extends Media> medias) {
            this.key = key;
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.medias = new ArrayList<>(medias);
            this.cover = this.medias.isEmpty() ? null : this.medias.get(0);
        }
    }
}
