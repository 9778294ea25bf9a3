/*
 * Wires a PreviewController to a PhotoView and to a MediaList of three local media, with the
 * view's listener counting onPageChanged calls. The controller reads items from the list and tags
 * the view with the item it shows, so view.getTag() gives the current media. setCurrentIndex
 * clamps its index into the list. Replacing the list's items and calling setCurrentIndex again
 * pulls the index back into range. An empty list leaves index -1 and no tag.
 */
package lorriren.preview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.ThreadPool;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.preview.MediaList;
import lorriren.preview.cview.PhotoView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewControllerTest {
    private final List<Media> items = Arrays.<Media>asList(media(1), media(2), media(3));
    private PhotoView view;
    private MediaList<Media> list;
    private PreviewController controller;
    /**
     * Incremented by the listener on every onPageChanged, and read to show that a repeated index
     * is not reported.
     */
    private int pageChanges;

    private static Media media(long id) {
        return new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", id, id, "jpg", 10, id, 0, 0, 0);
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        view = new PhotoView(context);
        list = new MediaList<>(context.getContentResolver());
        list.setItems(items);
        controller = new PreviewController(new ThreadPool(), view);
        controller.setMediaList(list);
        // The two refer to each other: the controller receives the view in its constructor, and
        // the view takes the controller as its model.
        view.setModel(controller);
        view.setListener(new PhotoView.PhotoViewListener() {
            @Override
            public void onPageChanged() {
                pageChanges++;
            }

            @Override
            public void onPhotoClick(int index, int subIndex) {
            }
        });
    }

    /** A jump lands inside the list, tags the view with the item shown, and tells a real page change only. */
    @Test
    public void jumpsStayInsideTheListAndTellEachPageChangeOnce() {
        // Index 7 is past the end of the three items, so it is clamped to the last index, 2.
        controller.setCurrentIndex(7, false);
        assertEquals(2, controller.getCurrentIndex());
        assertEquals(items.get(2), view.getTag());
        controller.setCurrentIndex(2, false);
        controller.setCurrentIndex(-1, false);
        assertEquals(0, controller.getCurrentIndex());
        // Two changes from three jumps: the jump to 7, landing on 2, counts; repeating 2 does not;
        // -1, clamped to 0, counts.
        assertEquals(2, pageChanges);
        // Reading past the end of the list returns null rather than throwing.
        assertNull(list.get(3));
    }

    /** When items go, the shown index is pulled back into the shorter list; an empty list shows nothing. */
    @Test
    public void removedItemsPullTheIndexBackIn() {
        controller.setCurrentIndex(2, false);
        list.setItems(items.subList(0, 2));
        // Setting the same index 2 again, with true as the second argument, clamps it into the
        // two-item list and gives 1.
        controller.setCurrentIndex(controller.getCurrentIndex(), true);
        assertEquals(1, controller.getCurrentIndex());
        assertEquals(items.get(1), view.getTag());

        list.setItems(Collections.<Media>emptyList());
        controller.setCurrentIndex(0, true);
        // With no items there is nothing to clamp to, so the index becomes -1 and the view's tag
        // is cleared.
        assertEquals(-1, controller.getCurrentIndex());
        assertNull(view.getTag());
    }
}
