package lorriren.guest.presenter;

import lorriren.model.LibModel;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.functor.MediaComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The guest's media of a tag (the "guest_lib_model" bean), for the guest search result page. */
public class GuestSearchPresenter {
    private List<MediaSection> sections = new ArrayList<>();

    /** The guest's media that carry the tag, by the time they were made, grouped in days. */
    public List<Media> queryMedia(long tagId) {
        LibModel libModel = ServiceLocator.getInstance().get("guest_lib_model");
        List<Media> medias = new ArrayList<>(libModel.queryAllPublicMedia(tagId));
        Collections.sort(medias, MediaComparators.byGeneratedAt);
        sections = MediaAggregators.byGenerateDayWithLocation.call(medias);
        return medias;
    }

    /** The sections of the media last queried, none before. */
    public List<MediaSection> getSections() {
        return sections;
    }
}
