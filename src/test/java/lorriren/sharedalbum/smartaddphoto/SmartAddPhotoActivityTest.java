/*
 * Covers three smart-add pages against a local stream server, logging in as profile 5 before each
 * test. The album page joins the user's people from /people with the album's links, and opens a
 * person's setting or the picker. The picker offers only people not yet added and hands the chosen
 * one to the setting page. The setting page posts the link; when opened from the picker, it also
 * offers the person's photos and posts them as a feed.
 */
package lorriren.sharedalbum.smartaddphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Person;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** The smart-add pages: the album's linked people, picking a person of the user, and setting how the person's photos are added. */
@RunWith(RobolectricTestRunner.class)
public class SmartAddPhotoActivityTest {
    /**
     * People 3 and 4 with their names, served from /people or, in the picker test, for every path.
     */
    private static final String PEOPLE = "{\"code\":0,\"data\":[{\"people_id\":3,\"name\":\"Mia\"},{\"people_id\":4,\"name\":\"Leo\"}]}";
    private StreamApiServer server;
    /**
     * Uses a wildcard type because each test drives a different activity class through the same
     * teardown.
     */
    private ActivityController<?> controller;

    @Before
    public void login() {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Up to 200 rounds of a 30 ms real sleep and a 50 ms main-looper advance, returning silently
     * on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Lays the list out on each round until a view with the id exists, then returns the first such
     * view found.
     */
    private static TextView firstRow(RecyclerView list, int id) throws InterruptedException {
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.findViewById(id) != null;
        });
        return list.findViewById(id);
    }

    /**
     * Builds a Person with only id, name and add type set, for passing in intents.
     */
    private static Person person(long id, String name, int addType) {
        Person person = new Person();
        person.id = id;
        person.name = name;
        person.addType = addType;
        return person;
    }

    @Test
    public void theAlbumsLinkedPeopleShowWithTheirWayOfAddingAndOpenTheirSetting() throws Exception {
        // Any path without its own reply gets code 0, and the album links only person 3, with link
        // type 0.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/people", PEOPLE)
                .reply("/streams/41/linked_people", "{\"code\":0,\"data\":[{\"people_id\":3,\"link_type\":0}]}");
        controller = Robolectric.buildActivity(SmartAddPhotoActivity.class, new Intent().putExtra("stream_id", 41L)).setup();
        SmartAddPhotoActivity activity = (SmartAddPhotoActivity) controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_people_list);

        assertEquals("Mia", firstRow(list, R.id.tv_people_name).getText().toString());
        // Link type 0 is shown with this automatic-add label.
        assertEquals("自动添加", ((TextView) list.findViewById(R.id.tv_add_type)).getText().toString());
        // Person 4 from /people is not linked, so only one row appears.
        assertEquals(1, list.getAdapter().getItemCount());

        list.findContainingItemView(list.findViewById(R.id.tv_people_name)).performClick();
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(41L, setting.getLongExtra("stream_id", 0));
        assertEquals(3L, ((Person) setting.getParcelableExtra("added_people")).id);

        // The picker receives the already linked people, here Mia, so it can leave them out.
        activity.findViewById(R.id.btn_add_people).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleSelectActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<Person> added = select.getParcelableArrayListExtra("added_people_id_list");
        assertEquals("Mia", added.get(0).name);
    }

    @Test
    public void pickingOffersOnlyPeopleNotAddedYet() throws Exception {
        server = new StreamApiServer(200, PEOPLE);
        // Person 3 is passed as already added, so of the two served people only person 4 should be
        // offered.
        Intent intent = new Intent().putExtra("stream_id", 41L)
                .putParcelableArrayListExtra("added_people_id_list", new ArrayList<>(Arrays.asList(person(3, "Mia", 0))));
        controller = Robolectric.buildActivity(PeopleSelectActivity.class, intent).setup().resume();
        PeopleSelectActivity activity = (PeopleSelectActivity) controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_people_list);

        TextView name = firstRow(list, R.id.tv_people_name);
        assertEquals("Leo", name.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        list.findContainingItemView(name).performClick();
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(4L, ((Person) setting.getParcelableExtra("added_people")).id);
        // Tapping a person starts the setting page marked as coming from the picker, and the
        // picker finishes.
        assertEquals("from_people_select", setting.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingFromThePickLinksThePersonAndAddsTheOfferedPhotos() throws Exception {
        server = new StreamApiServer(200, "{\"code\":0}")
                .reply("/streams/41/linked_people_medias", "{\"code\":0,\"data\":{\"media_ids\":[7,8]}}");
        // Leo starts with add type 2, but the smart radio button is clicked below.
        Intent intent = new Intent().putExtra("stream_id", 41L).putExtra("added_people", person(4, "Leo", 2))
                .putExtra("from", "from_people_select");
        controller = Robolectric.buildActivity(PeopleSettingActivity.class, intent).setup();
        PeopleSettingActivity activity = (PeopleSettingActivity) controller.get();
        assertEquals("设置添加Leo的照片到此相册的方式", ((TextView) activity.findViewById(R.id.tv_describe)).getText().toString());

        activity.findViewById(R.id.rb_add_smart).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_complete);

        // The clicked radio button wins: link type 0 is sent instead of the person's add type 2.
        assertEquals("POST /streams/41/linked_people people_id=4&link_type=0", server.nextChange());
        // A dialog then offers the photos the server lists for the link, here ids 7 and 8.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming posts them as a feed with an empty caption and one id parameter for each
        // photo.
        assertEquals("POST /streams/41/feeds caption=&id=7&id=8", server.nextChange());
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedSaveTellsItAndStays() throws Exception {
        // Code 1 in the body marks the save as refused, even though the HTTP status is 200.
        server = new StreamApiServer(200, "{\"code\":1,\"message\":\"no\"}");
        Intent intent = new Intent().putExtra("stream_id", 41L).putExtra("added_people", person(4, "Leo", 1))
                .putExtra("from", "from_smart_add_photo");
        controller = Robolectric.buildActivity(PeopleSettingActivity.class, intent).setup();
        PeopleSettingActivity activity = (PeopleSettingActivity) controller.get();

        shadowOf(activity).clickMenuItem(R.id.action_complete);

        // Without a radio click, the link type is taken from the person's add type 1.
        assertEquals("POST /streams/41/linked_people people_id=4&link_type=1", server.nextChange());
        waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the page open.
        assertTrue(!activity.isFinishing());
    }
}
