/*
 * Checks that PasswordUtils.digest returns the MD5 of its input as 32 lower-case hex characters.
 */
package lorriren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordUtilsTest {

    @Test
    public void thePasswordGoesAsTheLowerCaseHexOfItsMd5() {
        assertEquals("9098b617171e5464c43a69093fed6963", PasswordUtils.digest("abc"));
    }
}
