/*
 * Binds FeedAdapter rows in a RecyclerView measured at 320 by 20000 pixels, tall enough that every
 * card is laid out as a child, and checks what each card shows. Cover height follows the card's
 * shape relative to the screen width. The badge and play button appear only for some values, and
 * onCardUpdate can disable one action button or remove a card.
 */
package lorriren.feed.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import lorriren.feed.R;
import lorriren.model.data.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cards of a feed page as MediaCardsActivity lists them. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    private static Card card(long id, String badge, int playType, int width, int height, String... actionTypes) {
        Card card = new Card();
        card.id = id;
        card.title = "card " + id;
        card.badge = badge;
        card.playType = playType;
        card.coverWidth = width;
        card.coverHeight = height;
        card.primaryActions = new java.util.ArrayList<>();
        for (String type : actionTypes) {
            Card.CardAction action = new Card.CardAction();
            action.actionType = type;
            action.actionName = type;
            action.actionUrl = "lorriren://" + type;
            card.primaryActions.add(action);
        }
        return card;
    }

    /**
     * A set-up activity gives the adapter and views a real context; JUnit creates it again for
     * each test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The adapter's cards, laid out in a list tall enough for all of them. */
    private RecyclerView list(Card... cards) {
        FeedAdapter adapter = new FeedAdapter(activity, "library");
        adapter.setData(Arrays.asList(cards));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // Exact measure and layout run synchronously, so children exist without a looper pass;
        // after an adapter update the list must be laid out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 20000);
    }

    @Test
    public void aCardsCoverIsSizedByItsShapeAndShowsItsBadgeAndPlayButton() {
        // Three shapes: 1000 by 2000 is taller than wide, 0 by 0 has no size, and 2000 by 1000 is
        // wider than tall.
        RecyclerView list = list(card(1, "gif", 5, 1000, 2000), card(2, null, 0, 0, 0), card(3, "unknown", 0, 2000, 1000));
        int screenWidth = list.getResources().getDisplayMetrics().widthPixels;

        View tall = list.getChildAt(0);
        // Heights come from the screen width, not the list's 320 pixels; on a 480 pixel screen the
        // tall cover is 640, the unsized one 360 and the wide one 240.
        assertEquals((int) (screenWidth * 4f / 3f), tall.findViewById(R.id.cover).getLayoutParams().height);
        assertEquals(View.VISIBLE, tall.findViewById(R.id.badge).getVisibility());
        // A gif badge and play type 5 are shown, while a null or unknown badge and play type 0 are
        // hidden.
        assertEquals(View.VISIBLE, tall.findViewById(R.id.btn_play).getVisibility());

        View unsized = list.getChildAt(1);
        assertEquals((int) (screenWidth * 3f / 4f), unsized.findViewById(R.id.cover).getLayoutParams().height);
        assertEquals(View.GONE, unsized.findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, unsized.findViewById(R.id.btn_play).getVisibility());

        View wide = list.getChildAt(2);
        assertEquals(screenWidth / 2, wide.findViewById(R.id.cover).getLayoutParams().height);
        assertEquals(View.GONE, wide.findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void aCardSavedElsewhereCanNotBeSavedAgainAndOneRemovedElsewhereLeaves() {
        RecyclerView list = list(card(1, null, 0, 0, 0, "save", "share"), card(2, null, 0, 0, 0));
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        assertTrue(((LinearLayout) list.getChildAt(0).findViewById(R.id.actions)).getChildAt(0).isEnabled());

        // After the update pair (1, 1) and a new layout, the first card's first action is disabled
        // while its second stays enabled.
        adapter.onCardUpdate(Card.IntLongPair.of(1, 1));
        layOut(list);
        LinearLayout actions = list.getChildAt(0).findViewById(R.id.actions);
        assertFalse(((Button) actions.getChildAt(0)).isEnabled());
        assertTrue(((Button) actions.getChildAt(1)).isEnabled());

        adapter.onCardUpdate(Card.IntLongPair.of(2, 2));
        // After the pairs (2, 2) and (2, 99), one card is left of the two.
        adapter.onCardUpdate(Card.IntLongPair.of(2, 99));
        assertEquals(1, adapter.getItemCount());
    }
}
