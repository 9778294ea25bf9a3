/*
 * Drives the album tab inside a bare activity against a proxy API and a one-photo library, then
 * reads what the user would see. setUp signs in, swaps the API bean for a proxy that answers the
 * people, clusters and tags calls, and gives the single local photo tag 9, the id the proxy's
 * Beach tag carries. openTab and smartAlbums step the main looper and lay the list out until the
 * expected rows or strip items appear. texts, findText and cellOf then read labels and find the
 * row a label sits in, and taps are checked through the intents the tab starts.
 */
package lorriren.ui.feature.main.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.api.response.NTag;
import lorriren.model.api.response.NTagsResponse;
import android.util.SparseArray;

import lorriren.model.data.Album;
import lorriren.model.data.CV;
import lorriren.model.data.TagItem;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;

/** The main screen's album tab shows the library's tags and people and opens the album tapped. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    /**
     * Set by openTab; tearDown destroys it only when a test got that far.
     */
    private ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() {
        // Signing in comes first because the library bean fetched below belongs to the signed-in
        // session.
        App.getInstance().login(1, "token-5", new Profile(5));
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPeopleList":
                            NPeople ann = new NPeople();
                            ann.peopleId = 5;
                            ann.name = "Ann";
                            NPeopleListResponse people = new NPeopleListResponse();
                            people.data = new NPeople[]{ann};
                            return people;
                        case "getPeopleClusters":
                            return new NPeopleClustersResponse();
                        case "getTags":
                            NTag beach = new NTag();
                            beach.id = 9;
                            beach.type = 4;
                            beach.name = "beach";
                            beach.displayName = "Beach";
                            NTagsResponse tags = new NTagsResponse();
                            tags.data = new NTag[]{beach};
                            return tags;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        // Registered before the tab exists, so its loads reach this proxy.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
        LibModel library = App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        // One photo, given tag 9 through its saved result, so the Beach tag has a photo behind it.
        library.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(1, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0)));
        CV cv = new CV();
        cv.tags = new long[]{9};
        library.saveLocalMediaCVResult(1, cv);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Ends the session opened in setUp, so each test starts from its own sign-in.
        App.getInstance().logout();
    }

    /** The tab as the main screen adds it, laid out once its lists have loaded. */
    private RecyclerView openTab(List<String> shown) throws InterruptedException {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        // The container takes the id the fragment is added to below.
        container.setId(R.id.container);
        activity.setContentView(container);
        // commitNow creates the fragment's views at once, so the list can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, new AlbumFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.list);
        // At most 200 rounds of a 30 ms sleep and a layout pass, stopping as soon as the visible
        // texts equal shown; on a mismatch it still returns, and the caller's assertions report
        // it.
        for (int i = 0; i < 200 && !texts(list).equals(shown); i++) {
            Thread.sleep(30);
            layOut(list);
        }
        return list;
    }

    /** The smart albums' strip once both the people and the tags have come. */
    private static RecyclerView smartAlbums(RecyclerView list) throws InterruptedException {
        // Ann's cell sits in the horizontal strip, so its parent is the strip; the loop then waits
        // until the strip holds at least two items, the person and the tag, which come from
        // separate calls.
        RecyclerView strip = (RecyclerView) cellOf(findText(list, "Ann")).getParent();
        for (int i = 0; i < 200 && strip.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(30);
            layOut(list);
        }
        return strip;
    }

    private static void layOut(RecyclerView list) {
        // Running 50 ms of posted main-looper work delivers what the loads posted; the exact 480
        // by 2000 measure and layout then make the RecyclerView bind and attach its rows, which it
        // does only in a layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static List<String> texts(View view) {
        // Depth-first in child order, keeping only shown TextViews that have text; an empty or
        // hidden TextView adds nothing, and other leaf views are skipped.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static TextView findText(View view, String text) {
        // Returns the first match in depth-first order, hidden or not, or null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View cellOf(View view) {
        // Climbs until the parent is a RecyclerView, so the result is the row view that takes the
        // click; the starting view has to lie inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theTabShowsTheSmartAlbumsAndOpensTheOneTapped() throws Exception {
        RecyclerView list = openTab(Arrays.asList("Smart albums", "Ann", "Personal album"));

        RecyclerView strip = smartAlbums(list);
        // Tapping Ann's cell should start a screen carrying her people id, 5 in the proxy's list.
        cellOf(findText(list, "Ann")).performClick();
        assertEquals(5, shadowOf(controller.get()).getNextStartedActivity().getLongExtra("people_id", 0));
        // Beach is the strip's second item, so the strip is scrolled to it and laid out again
        // before its text can be found.
        strip.scrollToPosition(1);
        layOut(list);
        cellOf(findText(list, "Beach")).performClick();
        // getNextStartedActivity hands back started intents in turn, so this is the one from the
        // Beach tap, carrying tag id 9.
        assertEquals(9, shadowOf(controller.get()).getNextStartedActivity().getLongExtra("tag_id", 0));
    }

    @Test
    public void theStoredFrequentAlbumsLeadThePage() throws Exception {
        // The preferences file name carries 5, the signed-in profile's id; commit writes
        // synchronously, so the values are stored before the tab opens.
        App.getInstance().getSharedPreferences("account_5", 0).edit()
                .putStringSet("album.favorite_tags", new HashSet<>(Collections.singletonList("9,0")))
                .putStringSet("album.favorite_people", new HashSet<>(Collections.singletonList("5,0"))).commit();
        List<String> shown = Arrays.asList("Frequent albums", "Beach", "Smart albums", "Ann", "Personal album");

        RecyclerView list = openTab(shown);

        // openTab stops waiting without failing, so this fails if the rows never settled into the
        // expected order.
        assertEquals(shown, texts(list));
    }

    private static TagItem album(long id, String name, int count) {
        // Builds a TagItem with no second value and no videos, so its count shows as photos only.
        Album album = new Album();
        album.id = id;
        album.name = name;
        return new TagItem(album, null, count, 0);
    }

    @Test
    public void categoriesGetTheirRowAndPersonalAlbumsTakeTheNewAlbumCellsPlaceInNameOrder() throws Exception {
        RecyclerView list = openTab(Arrays.asList("Smart albums", "Ann", "Personal album"));
        smartAlbums(list);
        // The fragment is looked up so data can be fed to its screen directly rather than through
        // the API.
        AlbumFragment fragment = (AlbumFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);

        SparseArray<List<TagItem>> tags = new SparseArray<>();
        // Key 1 holds Food, and key 100 holds Zoo then alps; the expected rows put Food under
        // Categorized albums and the key-100 albums under Personal album.
        tags.put(1, Collections.singletonList(album(3, "Food", 2)));
        tags.put(100, Arrays.asList(album(7, "Zoo", 1), album(8, "alps", 3)));
        fragment.screen.setData2(tags);
        layOut(list);

        // alps comes before Zoo though it was given second; a plain code-point order would put Z
        // (90) before a (97), so the order ignores case. Food shows no count line, while each
        // personal album shows its count.
        assertEquals(Arrays.asList("Smart albums", "Ann", "Categorized albums", "Food", "Personal album",
                "alps", "3 photos", "Zoo", "1 photos"), texts(list));
    }
}
