/*
 * Builds a StandardDialog whose buttons carry a NegativeClickListener and a PositiveClickListener,
 * both sharing one PririMexData and one Ref.ObjectRef that holds the warning dialog. Button taps
 * don't close the popup themselves, so whether it stays open depends only on the listeners.
 * Refusing shows a warning and stores it in the shared slot, and refusing again reuses the stored
 * one. Accepting then closes both the warning and the popup.
 */
package app.pririmex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.SpaceContext;
import app.space.ui2.SpaceContextWrapperApi;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import kotlin.jvm.internal.Ref;
import s.b.b.a.popup.PopButton;
import s.b.b.a.popup.PririMexData;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class ForcedPopupClickTest {
    @Test
    public void refusingAForcedPopupWarnsOnceAndAcceptingClosesBoth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpaceContextWrapperApi host = new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public SpaceContext getSpaceContext() {
                // No space context is supplied, and the clicks tested here run with null.
                return null;
            }
        };
        PririMexData data = new PririMexData(3, 0, "privacy", 1, "Terms", "Agree?", false, null, null);
        // Kotlin's Ref.ObjectRef is a mutable holder, so both listeners see the dialog the other
        // stores in it.
        Ref.ObjectRef<Dialog> warning = new Ref.ObjectRef<>();
        StandardDialog popup = new StandardDialog.Builder(activity)
                .setMessage("Agree?", true)
                .setPositiveListener("Agree", new PositiveClickListener(data, warning, host))
                .setNegativeListener("Refuse", new NegativeClickListener(data, warning, new PopButton("Refuse", 0, ""), host))
                .setClickBtnToClosable(false)
                .create();
        popup.show();

        // The left button carries the refuse listener.
        popup.findViewById(R.id.left_btn).performClick();
        Dialog shown = warning.element;
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.left_btn).performClick();
        // The second refusal builds no new warning: the slot still holds the first one.
        assertSame(shown, warning.element);

        // The right button carries the accept listener.
        popup.findViewById(R.id.right_btn).performClick();
        assertFalse(shown.isShowing());
        assertFalse(popup.isShowing());
    }
}
