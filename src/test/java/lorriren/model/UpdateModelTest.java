/*
 * Takes the app-wide "update_model" bean and subscribes to manualCheckUpdate with three callbacks
 * that all write into one list. The check must emit false and then complete, with no error. Since
 * the list is read right after subscribe returns, the emissions here arrive synchronously.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;


import java.util.ArrayList;
import java.util.List;

import lorriren.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateModelTest {

    @Test
    public void aManualCheckWithNoNewerVersionEmitsFalseAndCompletes() {
        UpdateModel model = (UpdateModel) App.getInstance().getBean("update_model");
        List<Object> seen = new ArrayList<>();
        model.manualCheckUpdate().subscribe(seen::add, e -> seen.add(e), () -> seen.add("done"));
        // Exactly two entries also rules out an error having been added.
        assertEquals(2, seen.size());
        assertEquals(false, seen.get(0));
        assertEquals("done", seen.get(1));
    }
}
