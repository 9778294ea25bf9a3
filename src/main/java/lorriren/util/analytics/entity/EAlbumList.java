/*
 * Defines album list kinds, each with a lowercase label and a numeric index, and turns integer tag
 * types into these kinds.
 */
package lorriren.util.analytics.entity;

public enum EAlbumList {
  GalleryList("gallery_list", 1), PeopleList("people_list", 2), Entity_List("entity_list", 3),
  LocationList("location_list", 4), TypeList("type_list", 5), StoryList("story_list", 6),
  LocalList("local_list", 7);

  /**
   * These equal the negative cases in fromTagType, so -1 yields StoryList and -2 yields LocalList.
   */
  public static final int VIRTUAL_STORY_TAG = -1;
  public static final int VIRTUAL_LOCATION_TAG = -2;
  private String name;
  private int index;

  EAlbumList(String name, int index) {
    this.name = name;
    this.index = index;
  }

  // Maps a tag type to its album list; unknown types give null.
  public static EAlbumList fromTagType(int type) {
    EAlbumList eAlbum = null;

    // Tag type numbers differ from the indexes: type 1 gives TypeList, whose index is 5.
    switch (type) {
      case 100:
        eAlbum = GalleryList;
        break;

      case 2:
        eAlbum = LocationList;
        break;

      case 200:
        eAlbum = PeopleList;
        break;

      case 1:
        eAlbum = TypeList;
        break;

      case 4:
        eAlbum = Entity_List;
        break;

      case -1:
        eAlbum = StoryList;
        break;

      case -2:
        eAlbum = LocalList;
        break;

      default:

        break;
    }
    return eAlbum;
  }

  /**
   * Returns the label rather than the constant name, so GalleryList prints as gallery_list.
   */
  @Override
  public String toString() {
    return name;
  }

  public String getName() {
    return name;
  }

  public int getIndex() {
    return index;
  }
}
