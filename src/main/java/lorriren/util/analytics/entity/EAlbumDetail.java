/*
 * Lists album detail-enter events, each with a snake_case name returned by both toString and
 * getName and a distinct index from 1 to 7.
 */
package lorriren.util.analytics.entity;

public enum EAlbumDetail {
    GalleryDetailEnter("gallery_detail_enter", 1),
    PeopleDetailEnter("people_detail_enter", 2),
    EntityDetailEnter("entity_detail_enter", 3),
    LocationDetailEnter("location_detail_enter", 4),
    TypeDetailEnter("type_detail_enter", 5),
    StoryDetailEnter("story_detail_enter", 6),
    LocalDetailEnter("local_detail_enter", 7),

    ;
    private String name;
    private int index;

    EAlbumDetail(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @Override public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Tag types 1, 2, 4, 200 and 100 map to Type, Location, Entity, People and Gallery; any other
     * value, such as 3, returns null, so Story and Local never come from here.
     */
    public static EAlbumDetail getByTagType(long tagType) {
        return tagType == 1 ? TypeDetailEnter : tagType == 2 ? LocationDetailEnter
            : tagType == 4 ? EntityDetailEnter : tagType == 200L ? PeopleDetailEnter
                : tagType == 100L ? GalleryDetailEnter : null;
    }
}
