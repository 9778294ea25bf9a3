/*
 * Runs the assistant card list against a local StreamApiServer that answers fixed JSON per path.
 * The test checks that the card shows in the list and lands in the session's cardStore. It then
 * opens StreamRecommendShareExpandActivity for that card's id and checks the bottom button against
 * the card's primary action name.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.Card;
import lorriren.model.data.Profile;
import lorriren.stream.StreamRecommendShareExpandActivity;
import lorriren.stream.assistant.AssistantCardListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class AssistantCardListActivityTest {
    private StreamApiServer server;

    @After
    public void stopServerAndForgetCards() {
        server.stop();
        // The session outlives the test, so its cards are reset to an empty list and other tests
        // do not see card 3.
        AccountManager.getSession().cardStore.set(Pair.create(Collections.<Card>emptyList(), null));
    }

    @Test
    public void theListedCardsFillTheSessionsCardsThatTheCardScreenFindsItsCardIn() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // /cards answers one card, id 3, titled "Seaside", with one share action; /cards/3 answers
        // that card's media ids.
        server = new StreamApiServer(200, "{\"code\":0}")
                .reply("/cards", "{\"code\":0,\"data\":[{\"id\":3,\"style\":0,\"title\":\"Seaside\",\"resource_count\":2,"
                        + "\"resources\":[{\"id\":\"mid_7\"}],\"related_people\":[],\"primary_actions\":"
                        + "[{\"action_name\":\"Share them\",\"action_type\":\"share_medias\",\"action_url\":\"lorriren://none\"}]}],"
                        + "\"pagination\":{\"has_more\":false}}")
                .reply("/cards/3", "{\"code\":0,\"data\":{\"media_ids\":[7]}}");
        AssistantCardListActivity list = Robolectric.buildActivity(AssistantCardListActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.list);
        // Loading is asynchronous, so each round sleeps 30 ms of real time and advances the main
        // looper 50 ms, for up to 200 rounds, until the adapter has an item.
        for (int i = 0; i < 200 && cards.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(1, cards.getAdapter().getItemCount());
        // Zero specs measure the list as unspecified; the layout at 1080 by 1920 then creates
        // child views so row 0's title can be read.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertEquals("Seaside", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The list's load has written card 3 into the session store that the next screen reads.
        assertEquals(3, AccountManager.getSession().cardStore.getCards().first.get(0).id);

        // the card's screen labels its button with the card's share action, found in the session's cards
        Intent open = new Intent(app, StreamRecommendShareExpandActivity.class).putExtra("card_id", 3L).putExtra("title", "Seaside");
        StreamRecommendShareExpandActivity card = Robolectric.buildActivity(StreamRecommendShareExpandActivity.class, open).setup().get();
        assertEquals("Share them", ((TextView) card.findViewById(R.id.btn_bottom)).getText().toString());
    }
}
