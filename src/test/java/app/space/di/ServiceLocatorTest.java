/*
 * Checks that ServiceLocator caches one SpaceComponent per SpaceContext, and that a PosterManager
 * built after a post task was stored picks that task up. A task with no media and no caption is
 * saved for shared space 5. The test then polls the poster's task map for up to 10 seconds until
 * the task reaches state 3. It checks both the message held in memory and the state written back
 * to the repository.
 */
package app.space.di;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.share.usecase.PosterManager;
import app.space.SpaceContext;
import app.space.repository.TaskRepository;
import module.provider.PostTask;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aSpacesGraphStartsItsStoredPostTaskAndKeepsItFailedWhenItHasNothingToPost() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        SpaceContext space = new SpaceContext(5L, 1L, SpaceContext.SpaceType.SHARE);
        SpaceComponent component = ServiceLocator.getSpaceComponent(space);
        // getSpaceComponent and get must return the same instance for one SpaceContext.
        assertSame(component, ServiceLocator.get(space));
        TaskRepository tasks = component.postTaskRepoProvider.get();
        off(() -> {
            // Task 3 for space 5 has an empty media list and an empty caption, which is what the
            // expected failure message names.
            tasks.saveTask(new PostTask(3L, 0, 0, "", 0L, 5L, new ArrayList<>(), "", 1L, 0, 0L, false, "", 0, 0));
            return null;
        });

        // The poster is built only after the task is saved, so it starts with the stored task.
        PosterManager poster = off(component::posterManager);

        // Polls every 50 ms. The loop also ends at the deadline, and the assertions below then
        // fail on the unfinished task.
        long until = System.currentTimeMillis() + 10_000;
        while ((poster.getTaskMap().get(3L) == null || poster.getTaskMap().get(3L).getState() != 3)
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(poster.getTaskMap().get(3L).getMessage().startsWith("no media and no caption!"));
        // The failed state must also be stored in the task repository, not only kept in the
        // poster's map.
        assertEquals(3, off(tasks::getTasks).get(0).getState());
    }
}
