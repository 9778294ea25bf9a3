/*
 * Checks moving photos into the secure space through PrivacyManager. A proxy SpaceNavigator
 * records each openSecretPassword call instead of opening a screen. The test invokes the recorded
 * callback to stand for the user setting a password, then expects the asset to gain the encrypted
 * tag and an intent-sender request to delete the local copy. Approving that request must end in
 * the added-to-privacy-space toast. A signed-out user must get no prompt, no request and no tag.
 */
package cn.lorriren.lite.ui.secure;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import kotlin.jvm.functions.Function0;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;

/** Moving photos into the secure space: the password comes first, then the cloud copies are encrypted and the system asked to delete the local ones. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {
    /**
     * The arguments of each openSecretPassword call. Index 1 holds the action to run once the
     * password is set.
     */
    private final List<Object[]> prompts = new ArrayList<>();

    /**
     * Resets the navigator delegate, the signed-in profile and the database, all of which outlive
     * a single test.
     */
    @After
    public void forget() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        UserProfileManager.logout();
        ServiceLocator.clearDatabase();
    }

    /**
     * Sets both app-context holders and registers MediaStoreProvider under the media authority for
     * the delete request. It then installs the recording navigator, whose every method returns
     * null, before building the host activity with the user's own space context.
     */
    private BaseActivity start() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openSecretPassword")) prompts.add(args);
                    return null;
                }));
        return Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
    }

    /** A photo that is backed up and still on the phone, stored in the space. */
    private static AssetEntry backedUpPhoto(SpaceComponent space) throws Exception {
        // cloudId 5 marks the asset as backed up. The asset is saved off the main thread so it can
        // later be read back with getAsset.
        Asset asset = new Asset("a1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.cloudId = 5L;
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(asset), false);
            return null;
        });
        return new AssetEntryWithLocal(asset, "/sdcard/DCIM/a1.jpg", 7L);
    }

    /**
     * The fragment is added with commitNow, so it is created before this returns. The manager has
     * already been built on it by then.
     */
    private static PrivacyManager managerOf(BaseActivity activity) throws Exception {
        Fragment fragment = new Fragment();
        off(() -> ServiceLocator.mySpace().getBackupFacade()); // the graph reads its database off the main thread
        PrivacyManager manager = new PrivacyManager(SpaceContext.mySpace(), fragment); // before ON_CREATE
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "photos").commitNow();
        return manager;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void movingAPhotoAsksForThePasswordThenEncryptsItAndAsksTheSystemToDeleteTheLocalCopy() throws Exception {
        UserProfileManager.updateProfile(new Profile(7L)); // signed in, no secure password yet
        BaseActivity activity = start();
        SpaceComponent space = ServiceLocator.mySpace();
        AssetEntry photo = backedUpPhoto(space);

        // Without a secure password, the first step is only the prompt. Nothing is encrypted yet.
        managerOf(activity).encryptAssets(Collections.singletonList(photo));
        assertEquals(1, prompts.size());
        assertFalse(space.assetStore().getAsset("a1", false).hasTag(Asset.TAG_ENCRYPTED));

        ((Function0<Object>) prompts.get(0)[1]).invoke(); // the password is set
        ShadowActivity shadow = shadowOf(activity);
        // Encryption runs in the background and then asks the system, through an intent sender, to
        // delete the local copy. This waits for that request.
        await(() -> shadow.getLastIntentSenderRequest() != null);
        assertTrue(space.assetStore().getAsset("a1", false).hasTag(Asset.TAG_ENCRYPTED));

        // Answers the delete request with RESULT_OK under its own request code, as if the user had
        // approved it.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(tc.lorriren.R.string.added_to_privacy_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedOutUserMovesNothing() throws Exception {
        // Logged out before start, so encryptAssets has no user.
        UserProfileManager.logout();
        BaseActivity activity = start();
        SpaceComponent space = ServiceLocator.mySpace();
        AssetEntry photo = backedUpPhoto(space);

        managerOf(activity).encryptAssets(Collections.singletonList(photo));
        // There is nothing to wait for when nothing should happen, so this gives any background
        // work 200 ms before the checks.
        Thread.sleep(200);

        assertTrue(prompts.isEmpty());
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(space.assetStore().getAsset("a1", false).hasTag(Asset.TAG_ENCRYPTED));
    }
}
