package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs2.SettingsStore;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class LibraPanelActivityTest {

    @Test
    public void theEditedConfigIsStoredAndInvalidJsonIsRefused() {
        LibraPanelActivity activity = Robolectric.buildActivity(LibraPanelActivity.class).setup().get();
        EditText editor = activity.findViewById(R.id.tv_libra_setting);
        assertTrue(editor.getText().toString().contains("\"maxUploadExecutor\":-1"));

        editor.setText("{not json");
        activity.findViewById(R.id.btn_apply_setting).performClick();
        assertEquals("json is invalid, please check", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        editor.setText("{\"maxUploadExecutor\":2}");
        activity.findViewById(R.id.btn_apply_setting).performClick();
        assertEquals(2, SettingsStore.getInstance().getLibraConfig().maxUploadExecutor);
        assertTrue(activity.isFinishing());
    }
}
