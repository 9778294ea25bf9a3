/*
 * Builds the space graph with its backup facade and download presenter, then takes the state
 * repository. The test hands the layout's top bar to TopbarViewPresenter with a wrapper for my
 * space and stores a running backup row. It polls until the progress bar and ticker show, then
 * checks that hideStatus hides the ticker. Teardown deletes space 0's rows and clears the graph
 * database.
 */
package app.backup.status;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.extra.GlobalStateRepository;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceContextWrapperApi;
import cn.lorriren.domain.core.entity.GlobalBackupState;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The photo tab's status bar, on the tab's own layout: a running upload shows the ticker with its progress. */
@RunWith(RobolectricTestRunner.class)
public class TopbarViewPresenterTest {
    /**
     * Kept for teardown, which deletes the rows the test writes for space 0.
     */
    private GlobalStateRepository states;

    @After
    public void forgetGraphs() throws Exception {
        off(() -> {
            states.deleteStateBySpaceId(0L); // the application's database outlives the test
            return null;
        });
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aRunningUploadShowsTheTickerWithProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.INSTANCE.setAppContext(context); // as the start does
        states = off(() -> {
            ServiceLocator.mySpace().backupFacade();
            ServiceLocator.mySpace().downloadPresenter();
            return ServiceLocator.mySpace().globalStateRepository();
        });
        // Inflated with no parent; ticker and progress are looked up inside the top bar, the view
        // the presenter is given.
        View page = LayoutInflater.from(context).inflate(R.layout.fragment_ep5_photofragment, null, false);
        ViewGroup topBar = page.findViewById(R.id.top_bar);
        View ticker = topBar.findViewById(R.id.ticker);
        View progress = topBar.findViewById(R.id.progress_bar);
        // The anonymous wrapper gives the presenter the application context and the my-space
        // context.
        TopbarViewPresenter presenter = new TopbarViewPresenter(topBar, new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public SpaceContext getSpaceContext() {
                return SpaceContext.mySpace();
            }
        });

        // Subscribed before the row below is stored.
        presenter.subscribe();
        off(() -> {
            states.insertBackupState(new GlobalBackupState(0L, 1, 3, 0, 0, 0));
            return null;
        });
        long until = System.currentTimeMillis() + 10_000;
        // Polls every 50 ms, idling the main looper, until progress shows or ten seconds pass.
        while (progress.getVisibility() != View.VISIBLE && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, ticker.getVisibility());

        // hideStatus takes effect at once, with no looper idling, since the next assertion reads
        // the visibility right away.
        presenter.hideStatus();
        assertEquals(View.GONE, ticker.getVisibility());
        // The status provider's observation and the presenter's disposables are ended by hand, as
        // teardown does not touch them.
        presenter.getStatusProvider().stopObserve();
        presenter.getDisposables().clear();
    }
}
