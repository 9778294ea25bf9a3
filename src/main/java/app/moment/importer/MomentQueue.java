package app.moment.importer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * The covers already given to moments, so that each moment gets a cover of its own: the newest
 * asset, by the comparator, that no other moment shows.
 */
public class MomentQueue {
    public final Comparator<String> comparator;
    public final PriorityQueue<String> queue;

    public MomentQueue(Comparator<String> comparator) {
        this.comparator = comparator;
        this.queue = new PriorityQueue<>(11, comparator);
    }

    public void add(String coverId) {
        if (coverId != null) {
            queue.add(coverId);
        }
    }

    /**
     * Picks the cover of [moment] from [candidates], or from all its assets when they are null; the
     * old cover stays when every candidate already covers another moment.
     */
    public void selectCover(Moment moment, List<String> candidates, String oldCoverId) {
        List<String> ids = new ArrayList<>(candidates != null ? candidates : moment.assets);
        Collections.sort(ids, comparator);
        String cover = oldCoverId != null ? oldCoverId : (ids.isEmpty() ? null : ids.get(0));
        for (String id : ids) {
            if (!queue.contains(id)) {
                cover = id;
                break;
            }
        }
        moment.cover = cover;
        add(cover);
    }
}
