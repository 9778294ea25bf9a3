package cn.lorriren.lite.ep5.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class Ep5MyToolsImageActivityTest {

    @Test
    public void withNoEffectServerTheToolsPageShowsTheNetworkError() throws InterruptedException {
        Ep5MyToolsImageActivity activity = Robolectric.buildActivity(Ep5MyToolsImageActivity.class).setup().get();
        View scroll = activity.findViewById(R.id.scroll_view);
        for (int i = 0; i < 100 && scroll.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, scroll.getVisibility());
        RecyclerView tools = activity.findViewById(R.id.intelligent_creation_rv);
        assertNotNull(tools.getAdapter());
        assertEquals(0, tools.getAdapter().getItemCount());
    }
}
