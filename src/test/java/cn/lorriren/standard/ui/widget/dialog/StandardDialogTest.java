/*
 * Drives StandardDialog built through its Builder. The positive click runs its callback once and
 * closes the dialog, and the negative callback receives BUTTON_NEGATIVE. A long positive label
 * moves the buttons to a stacked top button, and input length decides whether that button is
 * enabled.
 */
package cn.lorriren.standard.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StandardDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void positiveClickRunsCallbackAndDismisses() {
        // One-element arrays let the Kotlin-typed lambdas record clicks and values; those lambdas
        // return Unit.INSTANCE.
        int[] clicks = {0};
        StandardDialog dialog = new StandardDialog.Builder(activity)
                .setTitle("Rename")
                .setMessage("Are you sure?")
                .setPositiveButton("OK", (d, which) -> {
                    clicks[0]++;
                    return Unit.INSTANCE;
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        assertEquals("Rename", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView positive = dialog.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.left_btn)).getText().toString());
        positive.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeClickTellsItsCallbackTheNegativeButton() {
        int[] which = {0};
        StandardDialog dialog = new StandardDialog.Builder(activity)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", (d, w) -> {
                    which[0] = w;
                    return Unit.INSTANCE;
                })
                .create();
        dialog.show();
        dialog.findViewById(R.id.left_btn).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
    }

    @Test
    public void longTextsStackButtonsAndInputLengthGatesThePositiveOne() {
        CharSequence[] input = {null};
        StandardDialog dialog = new StandardDialog.Builder(activity)
                .setPositiveButton("Keep the new name", null)
                .setNegativeButton("Cancel", null)
                .setInput(null, "name", 2, 5, null, (d, text) -> {
                    input[0] = text;
                    return Unit.INSTANCE;
                })
                .create();
        dialog.show();
        TextView top = dialog.findViewById(R.id.top_btn);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.right_btn).getVisibility());
        assertFalse(top.isEnabled());
        // The input field has no id to look up, so it is found by searching the content view.
        EditText edit = findEditText((ViewGroup) dialog.findViewById(R.id.content_view));
        edit.setText("a");
        assertFalse(top.isEnabled());
        edit.setText("abc");
        assertTrue(top.isEnabled());
        top.performClick();
        assertEquals("abc", input[0].toString());
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null if the tree has
     * none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
