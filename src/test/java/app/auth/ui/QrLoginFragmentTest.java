/*
 * Hosts QrLoginFragment in an auth_container frame and fetches the AuthViewModel for the fragment
 * through its space store. It waits first for the QR result, then for the image view to get a
 * drawable. Unlike the other auth tests, it sets no delegate on the auth service, and its teardown
 * only clears the database.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** The QR sign-in page asks the sign-in service for a code's key and shows it as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theServicesKeyIsShownAsAQrCode() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.auth_container);
        activity.setContentView(container);
        QrLoginFragment page = new QrLoginFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.auth_container, page).commitNow();
        // With the fragment as owner, ViewModelProvider hands back any AuthViewModel already
        // stored for it, so the test reads the live data the page fills.
        AuthViewModel viewModel = new ViewModelProvider(page, page.getSpaceStore()).get(AuthViewModel.class);

        // The key arrives asynchronously, so two waits run in order: first the result, then the
        // drawable made from it.
        await(() -> viewModel.qrCodeResult.getValue() != null);

        ImageView code = activity.findViewById(R.id.qr_code);
        await(() -> code.getDrawable() != null);

        // The inner getValue must also be non-null, so a result that carries no key fails.
        assertNotNull(viewModel.qrCodeResult.getValue().getValue());
        assertNotNull(code.getDrawable());
    }
}
