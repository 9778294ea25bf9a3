/*
 * Checks that ending the section slide animation shows the hidden check box at once, and that the
 * follow-up spring brings its scale back to 1 once the main looper has run for 800 ms.
 */
package app.asset.query;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SectionAnimationListenerTest {
    @Test
    public void theCheckBoxComesBackAndSpringsToFullSizeAfterTheSlide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SectionViewHolder holder = new SectionViewHolder(new FrameLayout(activity), R.layout.item_media_section);
        holder.checkBox.setVisibility(View.INVISIBLE);

        new SectionAnimationListener(holder).onAnimationEnd(null);
        assertEquals(View.VISIBLE, holder.checkBox.getVisibility());

        // Advancing the main looper's clock by 800 ms lets the spring run to rest, and the scale
        // is then compared within 0.001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1f, holder.checkBox.getScaleX(), 0.001f);
        assertEquals(1f, holder.checkBox.getScaleY(), 0.001f);
    }
}
