/*
 * Tests the recycle-bin restore path and the delete options dialog. restore wraps one asset of a
 * given size and runs the suspending restore under runBlocking, returning its Boolean. The first
 * two tests set a profile with quota, usage and per-file limit, then count the dialogs shown once
 * the main looper idles. The first covers refusals made from the profile's numbers with nothing
 * queued on the server. The second covers a refusal the mock server reports for one item. A
 * navigator proxy logs what a dialog button opens, and teardown unhooks the activity monitor and
 * the navigator.
 */
package app.album.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import account.entity.UserProfileManager;
import app.activity.ActivityMonitor;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.user.domain.entity.Profile;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import support.app.global.AppContextHolder;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class RecycleDialogHelperTest {
    private final ActivityMonitor monitor = new ActivityMonitor();
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forget() {
        ((Application) RuntimeEnvironment.getApplication()).unregisterActivityLifecycleCallbacks(monitor);
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    private boolean restore(long size) throws Exception {
        // Only the size matters to these tests. The other constructor values are zero or fixed.
        Asset asset = new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.size = size;
        // runBlocking drives the suspend call to completion on this thread. Any dialog it posts is
        // shown only when the main looper is idled afterwards.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> RecycleDialogHelper.INSTANCE.restore(Collections.singletonList(asset), SpaceContext.mySpace(), continuation));
    }

    @Test
    public void restoreIsRefusedBeforeAnyRequestWhenTheSpaceCannotHoldThePhotos() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(monitor); // as the start does
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> opened = new ArrayList<>();
        // The proxy answers every navigator call by logging the method name with its second and
        // fifth arguments, then returns null, so nothing is really opened.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    opened.add(method.getName() + " " + args[1] + " " + args[4]);
                    return null;
                }));
        Profile profile = new Profile(1L);
        profile.quota = 100;
        profile.usage = 90;
        profile.maxFileSize = 50;
        UserProfileManager.updateProfile(profile);

        // 60 is over maxFileSize 50, so restore returns false and one dialog appears.
        assertFalse(restore(60)); // over the per-file limit
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Usage 90 plus 10 equals the quota of 100, and restore still refuses, so an exact fit is
        // treated as no room.
        assertFalse(restore(10)); // fills the space exactly
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.right_btn)).performClick();
        // The right button of the latest dialog reached the navigator's openVip with the two
        // logged arguments.
        assertEquals("[openVip 回收站 回收站无法恢复]", opened.toString());

        profile.usage = 100;
        UserProfileManager.updateProfile(profile);
        // With usage at the quota, even a zero-size asset is refused.
        assertFalse(restore(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPhotoTheServerFindsTooLargeIsNotReportedRestored() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(monitor); // as the start does
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        Profile profile = new Profile(1L);
        profile.quota = 100;
        profile.maxFileSize = 50;
        UserProfileManager.updateProfile(profile);
        // The call itself succeeds with code 0, but the one command in the results carries a
        // nonzero code. restore must still return false and show a dialog.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[{\"command_id\":1,\"code\":2009,\"msg\":\"too large\"}]}}"));

        assertFalse(restore(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theDeleteOptionsDialogHandsOnTheChosenOption() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] chosen = {-1};
        // The callback writes the chosen option into the array so that the lambda can hand it out.
        RecycleDialogHelper.showDeleteOptionsDialog(activity, 3, option -> chosen[0] = option);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects list position 2. After the positive button and an idle, the callback has
        // received 2.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chosen[0]);
    }
}
