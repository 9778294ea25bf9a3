/*
 * Story holds a titled collection of resources together with its cover, theme, background-music
 * id, share URL and time range. Equality and hashing depend on storyId alone. getShareCover picks
 * the first resource's thumbnail when resources exist and falls back to coverUrl otherwise.
 * StoryRef pairs a type with either a whole Story or just an id, and its two factories each fill
 * one of these.
 */
package lorriren.model.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Story {

    /**
     * A StoryRef built from a Story uses this value as its id.
     */
    public static final int INVALID_ID = 0;

    // Robust hot-patch redirect; methods dispatch to a loaded patch when it is set
    public static ChangeQuickRedirect changeQuickRedirect;

    public long storyId;
    public String title;
    public String subtitle;
    public String coverUrl;
    public String coverUrlShared;
    public String themeId;
    public int bgmId;
    public List<Resource> resources;
    public String shareUrl;
    public String fromTime;
    public String toTime;

    public String getShareCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3922, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3922,
                    new Class[0], String.class);
        }
        // The first resource's thumbUrl wins even when it is null; coverUrl is used only when
        // resources is null or empty.
        if (resources != null && resources.size() > 0) {
            return resources.get(0).thumbUrl;
        }
        return coverUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Story)) {
            return false;
        }

        Story s = (Story) o;
        // Only storyId is compared, so two stories with the same id but different titles or
        // resources are equal.
        return storyId == s.storyId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits onto the low 32 bits, the same result Long.hashCode gives, so
        // equal storyIds always hash alike.
        return (int) (storyId ^ (storyId >>> 32));
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3923, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3923,
                    new Class[0], String.class);
        }
        // Leaves out coverUrlShared and resources.
        return "storyId = " + storyId + ";title = " + title + ";subtitle = " + subtitle
                + ";coverUrl = " + coverUrl + ";themeId = " + themeId + ";bgmId = " + bgmId
                + ";shareUrl = " + shareUrl + ";fromTime = " + fromTime + ";toTime = " + toTime;
    }

    /**
     * A StoryRef holds either a story, with id set to INVALID_ID, or an id, with story set to
     * null; callers tell the two apart by these values.
     */
    public static final class StoryRef {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Story story;
        public final long id;
        public final int type;

        public static StoryRef ofStory(int type, Story story) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), story}, null, changeQuickRedirect, true, 3924,
                    new Class[]{int.class, Story.class}, StoryRef.class)) {
                return (StoryRef) PatchProxy.accessDispatch(new Object[]{new Integer(type), story}, null,
                        changeQuickRedirect, true, 3924, new Class[]{int.class, Story.class}, StoryRef.class);
            }
            return new StoryRef(type, story);
        }

        public static StoryRef ofId(int type, long id) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(id)}, null, changeQuickRedirect, true,
                    3925, new Class[]{int.class, long.class}, StoryRef.class)) {
                return (StoryRef) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(id)}, null,
                        changeQuickRedirect, true, 3925, new Class[]{int.class, long.class}, StoryRef.class);
            }
            return new StoryRef(type, id);
        }

        private StoryRef(int type, Story story) {
            this.type = type;
            this.story = story;
            // The id is not taken from story.storyId, so it stays INVALID_ID even when the story
            // has a real id.
            this.id = Story.INVALID_ID;
        }

        private StoryRef(int type, long id) {
            this.type = type;
            this.story = null;
            this.id = id;
        }
    }
}
