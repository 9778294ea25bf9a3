/*
 * Checks RuntimeExecRule against three command strings. `buildParams` turns each string into its
 * own parameter map, and `isAllowed` is asked for every map. For each map that is blocked,
 * `applyDeny` must return false. The rule's codes must include 102900.
 */
package app.monitor.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DenyRuleTest {

    @Test
    public void runtimeExecBlocksOnlyListedCommandsAndAppliesNoDeny() {
        Context context = RuntimeEnvironment.getApplication();
        DenyRule rule = RuntimeExecRule.INSTANCE;
        // The padded, empty and option-bearing strings stay three distinct maps, and exactly one
        // of them is refused.
        Set<Map<String, ?>> params = rule.buildParams(new Object[]{new String[]{" ifconfig ", "", "ifconfig -a"}});
        assertEquals(3, params.size());
        int blocked = 0;
        for (Map<String, ?> param : params) {
            if (!rule.isAllowed(context, param)) {
                blocked++;
                assertFalse(rule.applyDeny(context, null, (Map<String, Object>) param));
            }
        }
        assertEquals(1, blocked);
        assertTrue(rule.getCodes().contains(102900));
    }
}
