package lorriren.music.feature;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended story's media: a story is made of the signed-in user's own cloud photos only.
 */
public class RecommendStoryPresenter {

    /**
     * The ids, in their order, of the media still in the user's cloud library that are not videos.
     */
    public List<Long> filterMediaIds(List<Long> mediaIds) {
        LibModel libModel = (LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        List<Long> result = new ArrayList<>(mediaIds.size());
        for (Long mediaId : mediaIds) {
            CloudMedia media = libModel.queryCloudMediaById(mediaId);
            if (media != null && !media.isVideo()) {
                result.add(mediaId);
            }
        }
        return result;
    }
}
