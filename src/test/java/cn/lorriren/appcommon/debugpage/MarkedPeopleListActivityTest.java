package cn.lorriren.appcommon.debugpage;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import account.entity.UserProfileManager;
import app.domain.people.MarkOperation;
import app.domain.people.People;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The debug page of one person's marks: a tap on the person's own mark renames it. */
@RunWith(RobolectricTestRunner.class)
public class MarkedPeopleListActivityTest {
    private SpaceComponent space;

    @Before
    public void signInWithOneMarkedPerson() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace());
        off(() -> {
            Asset asset = new Asset("a", 0, Asset.TYPE_IMAGE, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
            asset.addEntry(new AssetEntryWithLocal(asset, "/sdcard/DCIM/a.jpg", 1L)); // the person's cover
            space.assetStore().saveAssets(Arrays.asList(asset), true);
            space.tagStore().insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            space.tagStore().addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            return space.peopleMgr().execute(new MarkOperation.Create(new People(7L, "Mum", null, 0, Arrays.asList(100L))));
        });
    }

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void renamingThePersonsOwnMarkStoresTheNewName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkedPeopleListActivity.class)
                .putExtra("peopleId", 7L).putExtra("space_context", SpaceContext.mySpace());
        MarkedPeopleListActivity activity = Robolectric.buildActivity(MarkedPeopleListActivity.class, intent).setup().get();
        TextView current = activity.findViewById(R.id.tv_current_people);
        assertTrue(current.getText().toString(), current.getText().toString().contains("name : Mum"));
        RecyclerView list = activity.findViewById(R.id.rv_marked_peoples);
        await(() -> list.getChildCount() == 2);
        assertEquals("7 : Mum : 0", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = findEditText(dialog.getWindow().getDecorView());
        name.setText("Mother");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> current.getText().toString().contains("name : Mother"));

        assertEquals("Mother", off(() -> space.peopleMgr().getPeopleRepository().getAll()).get(0).getName());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
