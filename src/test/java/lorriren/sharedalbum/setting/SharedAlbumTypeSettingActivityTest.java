/*
 * Opens the album type page for album 41 against a local stream server after logging in as profile
 * 5. A baby album, sub type 10 with baby info, shows its type label and its baby. Tapping the baby
 * opens the editor with edit-from 2, and picking the first option then confirming sends sub type
 * 0. A plain album, sub type 0, shows an add-baby button that opens the editor with edit-from 1.
 */
package lorriren.sharedalbum.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** The album type page shows a baby album's baby, opens it in the editor and turns the album back into a plain one. */
@RunWith(RobolectricTestRunner.class)
public class SharedAlbumTypeSettingActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Up to 200 rounds of a 30 ms real sleep followed by a 50 ms main-looper advance; it returns
     * on timeout without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aBabyAlbumShowsItsBabyAndChoosingPlainRevertsIt() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":41,\"sub_type\":10,\"name\":\"Family\","
                + "\"baby_info\":{\"name\":\"Mia\",\"gender\":2,\"birthday\":\"2020-05-01\"}}}");
        SharedAlbumTypeSettingActivity activity = Robolectric.buildActivity(SharedAlbumTypeSettingActivity.class,
                new Intent().putExtra("stream_id", 41L)).setup().get();
        TextView type = activity.findViewById(R.id.tv_type_setting);
        RecyclerView babies = activity.findViewById(R.id.rv_baby_list);
        // Lays the list out on each round, since rows exist only after layout, until the baby's
        // name view appears.
        waitFor(() -> {
            babies.measure(0, 0);
            babies.layout(0, 0, 480, 800);
            return babies.findViewById(R.id.tv_baby_name) != null;
        });
        // Sub type 10 is shown with this baby-album label.
        assertEquals("亲子相册", type.getText().toString());
        TextView baby = babies.findViewById(R.id.tv_baby_name);
        assertEquals("Mia", baby.getText().toString());

        // The click goes to the row that contains the name, not to the text view itself.
        babies.findContainingItemView(baby).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditBabyInfoActivity.class.getName(), editor.getComponent().getClassName());
        // Opening from a baby row passes 2, while the add button in the plain-album test passes 1.
        assertEquals(2, editor.getIntExtra("stream_baby_edit_from", 0));

        activity.findViewById(R.id.rl_type_setting).performClick();
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 0 of the choice dialog is the plain type, as the sub_type=0 request below shows.
        choose.setSelectedIndex(0);
        choose.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the choice dialog's callback show the confirmation dialog, which is then
        // fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog revert = (MaterialDialog) ShadowDialog.getLatestDialog();
        revert.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals("PATCH /streams/41 sub_type=0", server.nextChange());
        // The success toast comes only after the server's reply, so it is polled for.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlainAlbumOffersToAddABaby() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":41,\"sub_type\":0,\"name\":\"Family\"}}");
        SharedAlbumTypeSettingActivity activity = Robolectric.buildActivity(SharedAlbumTypeSettingActivity.class,
                new Intent().putExtra("stream_id", 41L)).setup().get();
        TextView type = activity.findViewById(R.id.tv_type_setting);
        // A plain album has no baby list to wait for, so the test waits for the type label
        // instead.
        waitFor(() -> "普通相册".equals(type.getText().toString()));
        View addBaby = activity.findViewById(R.id.btn_add_baby);
        assertEquals(View.VISIBLE, addBaby.getVisibility());

        addBaby.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditBabyInfoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("stream_baby_edit_from", 0));
    }
}
