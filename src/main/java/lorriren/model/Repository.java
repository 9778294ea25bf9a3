package lorriren.model;

import lorriren.model.data.Album;

/** The signed-in user's albums, looked up by id and shown or hidden in the album lists. */
public interface Repository {

    /** The album of this id, or null when there is none. */
    Album findAlbum(long id);

    void setVisible(Album album, boolean visible);
}
