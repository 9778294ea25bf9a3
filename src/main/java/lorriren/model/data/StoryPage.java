/*
 * Describes one page of a story: its id, one of five TYPE layout codes, and its media and
 * descriptions. Both lists are stored by reference, as passed in.
 */
package lorriren.model.data;

import java.util.List;

public class StoryPage {
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_COVER = 3;
    public static final int TYPE_COVER_BACK = 4;

    public long id;
    public int type;
    public List<Media> medias;
    public List<String> descriptions;

	public StoryPage(long id, int type, List<Media> medias, List<String> descriptions) {
		this.id = id;
		this.type = type;
		this.medias = medias;
		this.descriptions = descriptions;
	}
}
