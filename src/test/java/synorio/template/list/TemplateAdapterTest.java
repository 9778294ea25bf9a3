/*
 * Tests TemplateAdapter inside a real RecyclerView laid out by hand. A tap on each of two rows
 * reaches the listener with its position, the selection ends on the last row tapped, and only that
 * row's cover is checked. A second test clicks a holder that was created but never bound, and
 * expects no callback and no selection.
 */
package synorio.template.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.effect.SynoRioTemplate;
import cn.lorriren.standard.ui.widget.CheckableImageView;
import com.ss.ugc.effectplatform.model.Effect;
import tc.lorriren.R;

/** The movie template list: a tapped row becomes the one selected row, and the screen's listener hears of it. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdapterTest {

    /**
     * Builds a template whose Effect has only its name set, from an instance-initializer block of
     * an anonymous subclass. The row shows that name as its description.
     */
    private static SynoRioTemplate template(String id, String title) {
        return new SynoRioTemplate(id, new Effect() {{
            name = title;
        }});
    }

    /**
     * Lays the list out at 1080×400 so both rows are attached as children. It is called again
     * after each click so the rebound rows show the new selection.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    @Test
    public void aTapMovesTheSelectionAndReachesTheListener() {
        List<Integer> heard = new ArrayList<>();
        TemplateAdapter adapter = new TemplateAdapter(
                Arrays.asList(template("1", "Spring"), template("2", "Summer")),
                (view, position) -> heard.add(position));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        layout(list);
        // Row 1 shows its template's title, Summer, in its description.
        assertEquals("Summer", ((TextView) list.getChildAt(1).findViewById(R.id.description)).getText().toString());

        // Taps row 0 and then row 1, laying the list out again after each tap.
        list.getChildAt(0).performClick();
        layout(list);
        list.getChildAt(1).performClick();
        layout(list);

        // The listener hears positions in tap order, 0 then 1.
        assertEquals(Arrays.asList(0, 1), heard);
        assertEquals(Integer.valueOf(1), adapter.getSelectedPosition());
        assertFalse(((CheckableImageView) list.getChildAt(0).findViewById(R.id.cover)).isChecked());
        assertTrue(((CheckableImageView) list.getChildAt(1).findViewById(R.id.cover)).isChecked());
    }

    @Test
    public void aTapOnARowNoLongerInTheListSelectsNothing() {
        List<Integer> heard = new ArrayList<>();
        TemplateAdapter adapter = new TemplateAdapter(
                Arrays.asList(template("1", "Spring")), (view, position) -> heard.add(position));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // A holder that was never bound has no adapter position, so its click is expected to
        // change nothing.
        TemplateViewHolder removed = adapter.onCreateViewHolder(list, 0); // bound to no position

        removed.onClick(removed.itemView);

        // Nothing reaches the listener, and the selection stays null.
        assertEquals(List.of(), heard);
        assertEquals(null, adapter.getSelectedPosition());
    }
}
