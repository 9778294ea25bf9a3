/*
 * Builds a section title for stream media from their locations, the same way as the library
 * header. Non-empty location strings are parsed with Location.create and merged by
 * Location.mergeResult with the given end and spacer strings. The result is fixed at construction
 * and stays empty when no media has a location.
 */
package lorriren.ui.data.media;

import android.text.TextUtils;

import lorriren.model.data.Location;
import lorriren.model.data.StreamMedia;

import java.util.LinkedList;
import java.util.List;

public class LocationSectionStreamHeader implements SectionHeader {
    String result = "";

    public LocationSectionStreamHeader(List<StreamMedia> medias, String endStr, String spacer){
        List<Location> locations = new LinkedList<>();
        for (int i = 0; i < medias.size(); i++) {
            // Media whose location is null or empty add nothing to the merge.
            if (!TextUtils.isEmpty(medias.get(i).location)) {
                locations.add(Location.create(medias.get(i).location));
            }
        }
        // With no parsed locations the merge is skipped and getName returns an empty string.
        if (locations.size() > 0){
            result = Location.mergeResult(locations, endStr, spacer);
        }
    }
    @Override
    public String getName() {
        return result;
    }
}
