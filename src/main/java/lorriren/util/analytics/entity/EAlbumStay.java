/*
 * Lists album stay events, each with a snake_case name returned by toString and getName and a
 * distinct index from 1 to 7.
 */
package lorriren.util.analytics.entity;

public enum EAlbumStay {
    GalleryStay("gallery_stay", 1),
    PeopleStay("people_stay", 2),
    EntityStay("entity_stay", 3),
    LocationStay("location_stay", 4),
    TypeStay("type_stay", 5),
    StoryStay("story_stay", 6),
    LocalStay("local_stay", 7),
    ;
    private String name;
    private int index;

    EAlbumStay(String name, int index) {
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
     * Uses the same tag-type mapping as EAlbumDetail, so unmatched values such as 0 return null
     * and callers must check.
     */
    public static EAlbumStay getByTagType(long tagType) {
        return tagType == 1 ? TypeStay : tagType == 2 ? LocationStay
            : tagType == 4 ? EntityStay : tagType == 200L ? PeopleStay
                : tagType == 100L ? GalleryStay : null;
    }
}
