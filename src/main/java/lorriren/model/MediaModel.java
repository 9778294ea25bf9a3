package lorriren.model;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;

/**
 * The session library as the preview, web and settings screens reach it: the "session_lib_model"
 * bean, {@link LibraryModel}.
 */
public interface MediaModel {

    /** The library of the signed-in user; null while no session has registered one. */
    static MediaModel getInstance() {
        return ServiceLocator.get().find(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    MediaItem2 findMedia(long mediaId);

    Media getMediaById(long mediaId);
}
