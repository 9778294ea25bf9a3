/*
 * Feeds single results and errors through the provider's subscribers and reads the latest toast
 * each time. The counts of existing and failed items pick the success text, an IOException gives
 * the network text, and any other error gives the caller's fail text.
 */
package lorriren.ui.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.IOException;

import lorriren.ui.data.StreamAddMediaResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class SubscriberProviderTest {

    /**
     * Builds an add result with only two counts set: items already present and items that failed.
     */
    private static StreamAddMediaResult result(int exist, int fail) {
        StreamAddMediaResult result = new StreamAddMediaResult();
        result.existCount = exist;
        result.failCount = fail;
        return result;
    }

    @Test
    public void addingMediaToastsByCountsAndDismissesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriberProvider provider = new SubscriberProvider(activity);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();

        // Observable.just emits synchronously, so the toast and the dialog can be checked right
        // after subscribe.
        Observable.just(result(0, 0)).subscribe(provider.provideAddMediaSubscriber(dialog));
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // The subscriber dismisses the dialog it was given once the result arrives.
        assertFalse(dialog.isShowing());

        // With 2 already present and 1 failed, both counts are named. Zero counts are left out, as
        // the first toast shows.
        Observable.just(result(2, 1)).subscribe(provider.provideAddMediaSubscriber(dialog));
        assertEquals("Added; 2 were already there, 1 failed", ShadowToast.getTextOfLatestToast());
        // The forward subscriber uses its own verb and names only the failed count, since no item
        // was already present.
        Observable.just(result(0, 3)).subscribe(provider.provideForwardStreamMediaSubscriber(dialog));
        assertEquals("Forwarded; 3 failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresShowTheNetworkTextOrTheCallersFailText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriberProvider provider = new SubscriberProvider(activity);
        // This dialog is never shown, and only the toasts are checked.
        ProgressDialog dialog = new ProgressDialog(activity);

        // An IOException counts as a network problem and gets the network string resource.
        Observable.<StreamAddMediaResult>error(new IOException("offline"))
                .subscribe(provider.provideAddMediaSubscriber(dialog));
        assertEquals(activity.getString(tc.lorriren.R.string.network_toast_check), ShadowToast.getTextOfLatestToast());

        // Any other exception falls back to the add subscriber's own fail text.
        Observable.<StreamAddMediaResult>error(new IllegalStateException("bug"))
                .subscribe(provider.provideAddMediaSubscriber(dialog));
        assertEquals("Add failed", ShadowToast.getTextOfLatestToast());
    }
}
