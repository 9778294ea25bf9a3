package lorriren;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Media;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicSection2;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.functor.MediaAggregators;
import rx.functions.Func1;

/** Turns a list of media into the mosaic's sections. */
public final class SectionMappers {

    /** One section a run of media of the same day, titled by its date and subtitled by its places. */
    public static final Func1<List<? extends Media>, List<MosaicSection>> toSections = medias -> {
        List<MosaicSection> sections = new ArrayList<>();
        for (MediaSection day : MediaAggregators.byGenerateDayWithLocation.call(medias)) {
            MosaicSection section = new MosaicSection(256, day.items, new MosaicSection2(day.header.getName()));
            String places = day.headerDetail == null ? null : day.headerDetail.getName();
            section.subtitle = places == null || places.isEmpty() ? null : new MosaicSection2(places);
            sections.add(section);
        }
        return sections;
    };

    private SectionMappers() {
    }
}
