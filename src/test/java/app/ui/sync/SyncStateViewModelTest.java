/*
 * Checks that SyncStateViewModel for mySpace passes on that space's sync state: a RUNNING PULL
 * state pushed into the space's state subject appears unchanged in the view model's LiveData. The
 * mySpace graph is built through RoomThread.off before the view model is created.
 */
package app.ui.sync;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.sync.SyncState;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class SyncStateViewModelTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theScreenShowsEachStateOfTheSpacesSync() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        off(ServiceLocator::mySpace);
        SyncStateViewModel viewModel = new SyncStateViewModel(SpaceContext.mySpace());

        SyncState pulling = new SyncState(SyncState.Status.RUNNING, SyncState.Stage.PULL, "pull", "正在同步", null);
        ServiceLocator.mySpace().syncGetState().state.getStateSubject().onNext(pulling);
        // The state reaches the LiveData through the main looper, so the looper is idled before
        // the value is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(pulling, viewModel.getSyncStateLiveData().getValue());
    }
}
