/*
 * Tests the share-and-invite card of a shared space. Before each test a space row with id 7 and
 * the name "Trip" is saved through the repository, and the test queues one token reply on the
 * local API server. The card is opened with a share-type context for space 7. The test waits until
 * the card shows the saved name and a QR image, checks the token request's path and the validity
 * text, then taps save and expects the success toast.
 */
package cn.lorriren.lite.ui.share;

import static app.testing.MainLooperWait.await;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.Space2;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The share-and-invite card of a shared space, opened as the navigator opens it: with the space's context. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndInviteActivityTest {
    /**
     * Requests from the card land on api.server. The token reply is queued before the card is
     * built, because the card asks for the token during setup.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Before
    public void signInWithASpace() throws Exception {
        // The app context is set before the profile and before the repository is reached below, as
        // it is at start.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        // The test checks only two of these values: id 7, which matches the context the card is
        // opened with, and the name "Trip".
        Space2 trip = new Space2(7L, 1L, "Trip", "me", 1, 1, null, 0L, false, false, 0L, false,
                3, 12, 0, 0, 0L, 0L, 0, 0, new ArrayList<>());
        // The row is saved through the own space's component, yet the card opened for space 7
        // shows its name. The block returns null only because off takes a block that yields a
        // value.
        off(() -> {
            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaceRepository().saveSpaces(Collections.singletonList(trip));
            return null;
        });
    }

    @After
    public void forgetGraphs() {
        // Clears the service locator's database so the saved space does not reach other tests.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheSpaceAndItsQrCodeAndSavesTheCard() throws Exception {
        // Of this reply, only end_time_info is checked, as part of the validity text.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"token\":\"T0K\",\"end_time\":1,"
                + "\"end_time_info\":\"valid for 7 days\"}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareAndInviteActivity.class);
        intent.putExtra("space_context", new SpaceContext(7L, 1L, SpaceContext.SpaceType.SHARE));
        ShareAndInviteActivity activity = Robolectric.buildActivity(ShareAndInviteActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.shareGroupName);
        TextView validity = activity.findViewById(R.id.QRCodeValidTime);
        ImageView qrCode = activity.findViewById(R.id.image_QRCode);
        // The name comes from the saved row and the image appears after the token reply, so the
        // test waits for both before checking anything.
        await(() -> "Trip".contentEquals(name.getText()) && qrCode.getDrawable() != null);
        assertTrue(api.server.takeRequest().getPath().endsWith("/v4/GetSpaceToken"));
        assertTrue(validity.getText().toString().contains("valid for 7 days"));

        activity.findViewById(R.id.save_to_phone).performClick();
        // The expected text is read through getString, so the check follows the resource in any
        // locale.
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }
}
