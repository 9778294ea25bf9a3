/*
 * Robolectric tests for the click wiring of two dialogs. The dialogs' layouts are never inflated:
 * tap() builds a bare view tree whose two views carry the dialogs' button ids, binds the dialog to
 * it with ButterKnife, and clicks both views in order. Each test records the listener callbacks in
 * a list. It then checks that the two ids reach the two listener methods in the order they were
 * tapped.
 */
package lorriren.ui.feature.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogClickTest {

    /** Tapping logout, then exit, reaches the listener that was set, in that order. */
    @Test
    public void logoutAndExitTapsReachTheListener() {
        List<String> calls = new ArrayList<>();
        LogoutDialog dialog = new LogoutDialog();
        dialog.setListener(new LogoutDialog.LogoutListener() {
            @Override public void onLogout() { calls.add("logout"); }
            @Override public void onExit() { calls.add("exit"); }
        });
        // The logout item is tapped first, then the exit item.
        tap(dialog, R.id.logout_item, R.id.exit_item);
        assertEquals(java.util.Arrays.asList("logout", "exit"), calls);
    }

    /** Each share button runs its own action on the listener that was set. */
    @Test
    public void shareButtonsReachTheListener() {
        List<String> calls = new ArrayList<>();
        ShareTipDialog dialog = new ShareTipDialog();
        dialog.setListener(new ShareTipDialog.TipListener() {
            @Override public void onSharePhotosByLink() { calls.add("link"); }
            @Override public void onSharePhotosDirectly() { calls.add("photos"); }
        });
        // The photo button is tapped before the link button, so "photos" comes first.
        tap(dialog, R.id.share_photo_btn, R.id.share_link_btn);
        assertEquals(java.util.Arrays.asList("photos", "link"), calls);
    }

    /**
     * Plain Views with the right ids are enough for ButterKnife to attach the dialog's click
     * handlers.
     */
    private static void tap(Object dialog, int firstId, int secondId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View first = new View(activity);
        first.setId(firstId);
        View second = new View(activity);
        second.setId(secondId);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        // Binding finds the views by id inside root and attaches the handlers the dialog declares.
        ButterKnife.bind(dialog, root);
        first.performClick();
        // ButterKnife's debouncing click listeners ignore further clicks until a reset posted to
        // the main thread runs, so without this idle the second tap would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        second.performClick();
    }
}
