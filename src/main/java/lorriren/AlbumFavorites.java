package lorriren;

import java.util.Iterator;
import java.util.Set;

import lorriren.model.SessionModel;

/**
 * The album page's frequent albums: the session keeps each as "tagId,partition" (see
 * SessionModel.getFavoriteTags), and the album tab's frequent strip lists them.
 */
public final class AlbumFavorites {

    private AlbumFavorites() {
    }

    public static boolean isFavorite(SessionModel sessionModel, long albumId) {
        for (String entry : sessionModel.getFavoriteTags()) {
            if (idOf(entry) == albumId) {
                return true;
            }
        }
        return false;
    }

    /** Adds the album (partition 0) unless it is among them already. */
    public static void add(SessionModel sessionModel, long albumId) {
        if (!isFavorite(sessionModel, albumId)) {
            Set<String> tags = sessionModel.getFavoriteTags();
            tags.add(albumId + ",0");
            sessionModel.setFavoriteTags(tags);
        }
    }

    public static void remove(SessionModel sessionModel, long albumId) {
        Set<String> tags = sessionModel.getFavoriteTags();
        for (Iterator<String> it = tags.iterator(); it.hasNext(); ) {
            if (idOf(it.next()) == albumId) {
                it.remove();
            }
        }
        sessionModel.setFavoriteTags(tags);
    }

    private static long idOf(String entry) {
        return Long.parseLong(entry.split(",")[0]);
    }
}
