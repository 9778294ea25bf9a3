/*
 * Runs ToolListJob synchronously for a ToolsViewModel on the user's own space and reads the tool
 * ids it publishes through getToolListLiveData. With HAS_CLEAN_TOOLS_ENTRY set to true and the
 * server returning a one-element data list, the ids come out as 1, 5, 7, 4 in that order. forget()
 * removes the setting and the cached database so later tests do not inherit them.
 */
package app.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.api.LocalApiServer;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;

/** The "my" tab's tools: free disk, clean tools as the setting allows, creation, then music stories once the server has one. */
@RunWith(RobolectricTestRunner.class)
public class ToolListJobTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forget() {
        SettingsStore.getInstance().configCache.remove(SettingKey.HAS_CLEAN_TOOLS_ENTRY);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theToolsFollowTheSettingThenTheStories() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        SettingsStore.getInstance().configCache.putBoolean(SettingKey.HAS_CLEAN_TOOLS_ENTRY, true);
        // One empty object in data is enough for the last id, 4, to be added after the others.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{}]}"));
        ToolsViewModel viewModel = new ToolsViewModel(SpaceContext.mySpace());

        new ToolListJob(viewModel).run();
        // Idling the main looper lets any main-thread work queued by run() finish before the value
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> ids = new ArrayList<>();
        for (MyToolAdapter.MyTool tool : viewModel.getToolListLiveData().getValue()) {
            ids.add(tool.getId());
        }
        assertEquals(Arrays.asList(1, 5, 7, 4), ids);
    }
}
