/*
 * Checks the group stream settings screen as reached from the stream page's menu, for both an
 * owner and a member. signInWithStream logs in user 5, swaps the Api bean for a recording Proxy,
 * and stores stream 42, named Trip, with a chosen owner and two members.
 * openSettingsFromTheStreamPage then starts StreamActivity, waits for its title, clicks the
 * settings item and starts the settings activity from the resulting intent. Activities go through
 * start so tearDown can destroy them and put back the saved Api; loading is asynchronous, so
 * idleUntil polls between steps.
 */
package lorriren.stream.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.StreamNavigator;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NActivityResponse;
import lorriren.model.api.response.NStreamPending;
import lorriren.model.api.response.NStreamPendingResponse;
import lorriren.model.api.response.NUser;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.stream.StreamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamSettingActivityTest {
    /**
     * Holds the Api bean seen before the proxy was installed, restored in tearDown; it stays null
     * if no test replaced it.
     */
    private Object api;
    /**
     * Synchronized because the proxy may be called on background threads while the test thread
     * reads the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every controller created by start, so tearDown can pause, stop and destroy each activity in
     * turn.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (api != null) {
            ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
        }
    }

    /**
     * Repeats up to 200 times while done is false: it sleeps 30 ms for background threads, then
     * runs 50 ms of main-looper time. After about 6 s it returns, and the caller's assertion
     * reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static User user(long id, String name) {
        User user = new User(id);
        user.name = name;
        return user;
    }

    /** Signs in as user 5 with a stored group stream 42 of the owner and Me and Ann; the server has Bob invited. */
    private StreamModel signInWithStream(long owner) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        api = app.getBean(BeanKeys.BEAN_API);
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // Each call is logged as its name plus its arguments in Arrays.toString form,
                    // such as pinStream[42, 1], which the assertions match exactly.
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // getStreamPending answers with one invitee, Bob, with id 9.
                    if (method.getName().equals("getStreamPending")) {
                        NUser bob = new NUser();
                        bob.id = 9;
                        bob.name = "Bob";
                        NStreamPendingResponse response = new NStreamPendingResponse();
                        response.data = new NStreamPending();
                        response.data.users = new NUser[] {bob};
                        return response;
                    }
                    NActivityResponse response = new NActivityResponse();
                    response.data = new NActivity[0];
                    // Any other method gets an empty activity list when its return type accepts an
                    // NActivityResponse, and null otherwise.
                    return method.getReturnType().isInstance(response) ? response : null;
                }));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(42, Stream.TYPE_ALBUM);
        stream.name = "Trip";
        stream.owner = owner;
        model.saveStreamList(Collections.singletonList(stream));
        // Members are inserted off the main thread and joined, so they are stored before any
        // activity starts.
        Thread saver = new Thread(() -> model.insertMemberList(42, Arrays.asList(user(5, "Me"), user(7, "Ann"))));
        saver.start();
        saver.join();
        return model;
    }

    /**
     * setup runs create, start and resume; the controller is kept so tearDown can shut the
     * activity down.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Every grid child must have a name view, including the Invite and Remove tiles, whose labels
     * appear in the returned list.
     */
    private static List<String> names(ViewGroup grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private StreamSettingActivity openSettingsFromTheStreamPage() throws Exception {
        App app = App.getInstance();
        // The navigator only records an intent with the three false flags; the test starts that
        // intent itself.
        StreamNavigator.openStream(app, 42, false, false, false);
        StreamActivity page = start(StreamActivity.class, shadowOf(app).getNextStartedActivity());
        androidx.appcompat.widget.Toolbar toolbar = page.findViewById(R.id.toolbar);
        // Waits until the stored stream's name reaches the toolbar before using the menu.
        idleUntil(() -> String.valueOf(toolbar.getTitle()).startsWith("Trip"));
        shadowOf(page).clickMenuItem(R.id.action_settings_stream);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StreamSettingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(42, opened.getLongExtra("stream_id", 0));
        StreamSettingActivity settings = start(StreamSettingActivity.class, opened);
        ViewGroup grid = settings.findViewById(R.id.member_item);
        // Settings are ready once Ann is in the grid and the invitee section is visible, which
        // requires the pending request to have answered.
        idleUntil(() -> names(grid).contains("Ann") && settings.findViewById(R.id.unconfirm_users_item).getVisibility() == View.VISIBLE);
        return settings;
    }

    @Test
    public void theOwnerOpensTheSettingsFromTheStreamMenuAndPinsTheStream() throws Exception {
        StreamModel model = signInWithStream(5);
        StreamSettingActivity settings = openSettingsFromTheStreamPage();

        // The owner sees the two members followed by Invite and Remove tiles.
        assertEquals(Arrays.asList("Me", "Ann", "Invite", "Remove"), names(settings.findViewById(R.id.member_item)));
        assertEquals("Trip", ((TextView) settings.findViewById(R.id.stream_title)).getText().toString());
        SwitchCompat pinSwitch = settings.findViewById(R.id.pin_switch);
        assertEquals(false, pinSwitch.isChecked());

        // Clicking the pin row should send pinStream with 1 for stream 42, store pin as true
        // locally, and check the switch.
        settings.findViewById(R.id.stream_pin).performClick();
        idleUntil(() -> pinSwitch.isChecked());

        assertTrue(calls.contains("pinStream[42, 1]"));
        assertTrue(model.loadStreamSync(42).pin);
        assertTrue(pinSwitch.isChecked());
    }

    @Test
    public void aMemberSeesTheInviteesButNoOwnersRowsOrTiles() throws Exception {
        // Owner 7 is Ann, so the signed-in user 5 is a plain member.
        signInWithStream(7);
        StreamSettingActivity settings = openSettingsFromTheStreamPage();

        assertEquals(Arrays.asList("Me", "Ann"), names(settings.findViewById(R.id.member_item)));
        // Rename and delete rows are hidden for a member.
        assertEquals(View.GONE, settings.findViewById(R.id.stream_rename).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.stream_delete).getVisibility());
        ViewGroup invitees = settings.findViewById(R.id.unconfirm_users_item);
        // The invitee section starts with a header text, followed by one row per pending user.
        assertEquals(settings.getString(R.string.streams_type_memberIsNotConfirmed),
                ((TextView) invitees.getChildAt(0)).getText().toString());
        assertEquals("Bob", ((TextView) invitees.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theOwnerRenamesTheStreamInTheNameDialog() throws Exception {
        StreamModel model = signInWithStream(5);
        StreamSettingActivity settings = openSettingsFromTheStreamPage();

        settings.findViewById(R.id.stream_rename).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The name dialog's input starts with the current name.
        assertEquals("Trip", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("Beach");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the stored stream shows the new name. The call log must then hold
        // updateStream with the id and the new name.
        idleUntil(() -> "Beach".equals(model.loadStreamSync(42).name));

        assertTrue(calls.contains("updateStream[42, Beach]"));
        assertEquals("Beach", model.loadStreamSync(42).name);
    }
}
