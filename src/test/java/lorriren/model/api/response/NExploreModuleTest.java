/*
 * Checks that building an explore module from an older module and a freshly parsed list sets each
 * entry's red-dot flag, reading the flags back in list order.
 */
package lorriren.model.api.response;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NExploreModuleTest {

    @Test
    public void aFreshListMarksChangedAndAppendedEntriesNewAndKeepsTheSeenOnes() {
        NExploreModule old = NExploreModule.fromJson(
                "{\"explores\":[{\"url\":\"a\",\"showRedDot\":false},{\"url\":\"b\",\"showRedDot\":false}]}");
        NExploreModule fresh = new NExploreModule(old,
                NExploreModule.fromJson("{\"explores\":[{\"url\":\"a\"},{\"url\":\"c\"},{\"url\":\"d\"}]}").explores);

        boolean[] dots = new boolean[fresh.explores.length];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = fresh.explores[i].showRedDot;
        }
        // Old entries a and b were both seen (false); in the new list a keeps false, while c and
        // d, which were not in the old list, come out true.
        assertArrayEquals(new boolean[]{false, true, true}, dots);
    }
}
