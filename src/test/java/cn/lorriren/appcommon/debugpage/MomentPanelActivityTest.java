/*
 * Drives the moment debug page under Robolectric: a config set name typed into the page and
 * submitted must end up as the config set name on the repository of the moment manager, which is
 * reached through the service locator's current space component.
 */
package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.di.ServiceLocator;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class MomentPanelActivityTest {

    @Test
    public void aSubmittedConfigSetIsHandedToTheRecommender() {
        MomentPanelActivity activity = Robolectric.buildActivity(MomentPanelActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_config_set)).setText("debug_set");
        activity.findViewById(R.id.btn_submit_config_set).performClick();
        // The test reads the page's result from the shared space graph rather than from the page,
        // so both must resolve to the same moment manager.
        assertEquals("debug_set", ServiceLocator.currentSpaceComponent().getMomentManager().repository.getConfigSetName());
    }
}
