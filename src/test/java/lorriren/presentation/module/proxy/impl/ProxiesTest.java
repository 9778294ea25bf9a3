/*
 * Gets three module proxies from ServiceLocator2 and drives each one on a plain Robolectric
 * activity: the editor proxy's exit dialog and help menu, the stream proxy's relation input, and
 * the story proxy's new-story route. Dialog answers come back through subscriptions that collect
 * into lists. Each test clicks or selects on the latest dialog and checks that the list holds
 * exactly the one expected value.
 */
package lorriren.presentation.module.proxy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorriren.ServiceLocator2;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.module.proxy.XeditorProxy;

/** The modules' proxies, found through the router's route tables as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class ProxiesTest {

    @Test
    public void editorAsksBeforeLeavingAnEditAndItsMenuOffersHelp() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        XeditorProxy proxy = ServiceLocator2.get(XeditorProxy.class);
        // The router hands back this package's XeditorProxyImpl.
        assertTrue(proxy instanceof XeditorProxyImpl);

        List<Boolean> answers = new ArrayList<>();
        // The list is checked right after the click with no looper idle, so the answer is emitted
        // synchronously during performClick.
        proxy.showExitEditDialog(editor).subscribe(answers::add);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(List.of(true), answers);

        List<Integer> types = new ArrayList<>();
        proxy.showEditorHelpDialog(editor).subscribe(types::add);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls MaterialDialog's item callback directly for position 0; the value emitted is that
        // position.
        menu.onItemSelected(menu, new View(editor), 0, "Help", false);
        assertEquals(List.of(0), types);
    }

    @Test
    public void babyStreamRelationIsTypedInTheStreamProxysDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> relations = new ArrayList<>();
        // Fetched with getProxy rather than get; the typed text comes back unchanged through the
        // subscription.
        ServiceLocator2.getProxy(StreamProxy.class).babyStreamRelationShipialog(activity, "").subscribe(relations::add);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Grandma");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(List.of("Grandma"), relations);
    }

    @Test
    public void newStoryOpensTheStoryEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator2.get(MusicalStoryProxy.class).gotoNewStory(activity);
        // The target is compared by class name string.
        assertEquals("lorriren.activity.StoryEditActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
