/*
 * Opens the new shared album dialog with a proxy API that answers every call with two suggested
 * names. The test picks one suggestion, then creates the album from the toolbar. The IO scheduler
 * hook makes the suggestion request run at once, and tearDown resets the hooks for later tests.
 */
package lorriren.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NSuggestionNameListResponse;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class GenerateNewStreamDialogTest {

    @Before
    public void setUp() {
        // Every IO-scheduled request runs on the calling thread, so the suggestions are in place
        // once the main looper is idled.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Every proxy method returns the same suggestion response, whatever its name or arguments.
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    NSuggestionNameListResponse response = new NSuggestionNameListResponse();
                    response.data = new String[]{"Beach day", "Sunset"};
                    return response;
                });
        // Put under the api key in the service locator before the dialog is built.
        ServiceLocator.getInstance().put("api", api);
    }

    @After
    public void tearDown() {
        // Without this reset, the immediate IO scheduler would stay installed for other tests.
        RxJavaHooks.reset();
    }

    /** As the share screens open it for "create a new shared album". */
    @Test
    public void aPickedSuggestionBecomesTheNewAlbumsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The share target is a create target with no media, as the share screens pass it.
        GenerateNewStreamDialog dialog = new GenerateNewStreamDialog(0L,
                ShareTarget.ofCreate(Collections.emptyList()), activity);
        List<ShareMediaTarget> picked = new ArrayList<>();
        dialog.selectTargetEvent().subscribe(picked::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout suggestions = dialog.findViewById(R.id.suggest_name_list);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.suggest_part).getVisibility());
        // two names with a divider between them
        assertEquals(3, suggestions.getChildCount());
        // Child 0 is the first name, child 1 the divider and child 2 the second name, so this
        // click picks the second suggestion.
        suggestions.getChildAt(2).performClick();
        EditText name = dialog.findViewById(R.id.name_edit);
        assertEquals("Sunset", name.getText().toString());

        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // The create action is fired through the toolbar's menu by its id.
        toolbar.getMenu().performIdentifierAction(R.id.action_create, 0);

        // Exactly one target is published, with the create-feed type and the picked name, and the
        // dialog has closed.
        assertEquals(1, picked.size());
        assertEquals(ShareMediaTarget.TYPE_CREATE_FEED, picked.get(0).type);
        assertEquals("Sunset", picked.get(0).name);
        assertFalse(dialog.isShowing());
    }
}
