/*
 * Checks BaseInlineBottomShareBar: bind fills gridContainer with one tile per share type, and a
 * tile tap hands a ShareAction to the callback. Calling shareTo on a bar that was never bound
 * shows a did-not-share toast. Passing defaultShareTypes gives three tiles, while passing null
 * gives six, all laid out in one row at 1080 pixels wide.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;
import lorriren.ShareAction;
import lorriren.ShareConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseInlineBottomShareBarTest {

    @Test
    public void tappingMessageSharesACopyOfTheIntentToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInlineBottomShareBar bar = new BaseInlineBottomShareBar(activity);
        List<ShareAction> shared = new ArrayList<>();
        // The intent is kept so the action's intent can later be compared with it by identity.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");

        bar.bind(intent, R.string.sharing_type_more, new ShareConfig("test"), shared::add,
                BaseInlineBottomShareBar.defaultShareTypes());

        assertEquals(3, bar.gridContainer.getChildCount());
        TextView label = bar.gridContainer.getChildAt(2).findViewById(R.id.name);
        assertEquals("Message", label.getText().toString());
        // Tapping the third tile, labelled Message, sends one action. Its intent has the same
        // action but is a different object, and the intent given to bind gains no component, so
        // the caller's intent is left as it was.
        bar.gridContainer.getChildAt(2).performClick();

        assertEquals(1, shared.size());
        assertEquals(Intent.ACTION_SEND, shared.get(0).intent.getAction());
        assertTrue(shared.get(0).intent != intent);
        assertNull(intent.getComponent());
    }

    @Test
    public void everyShareTypeSitsInTheOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInlineBottomShareBar bar = new BaseInlineBottomShareBar(activity);
        bar.bind(new Intent(Intent.ACTION_SEND), R.string.sharing_type_more, new ShareConfig("test"), action -> { }, null);
        // The width is exactly 1080 and the height is unbounded, so only the row's width can push
        // tiles onto a second line.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());

        assertEquals(6, bar.gridContainer.getChildCount());
        // Equal tops for the first and sixth tiles show that no tile wrapped to a second row.
        assertEquals(bar.gridContainer.getChildAt(0).getTop(), bar.gridContainer.getChildAt(5).getTop());
    }

    @Test
    public void anUnboundBarSharesNothingAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInlineBottomShareBar bar = new BaseInlineBottomShareBar(activity);

        // bind was never called, and the bar itself is passed as the second argument.
        bar.shareTo(BaseInlineBottomShareBar.ShareType.MMS, bar);

        assertEquals(activity.getString(R.string.sharing_toast_didNotShare_title), ShadowToast.getTextOfLatestToast());
    }
}
