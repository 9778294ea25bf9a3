/*
 * Checks the static Validation rules for names, passwords and mobile numbers, reading each
 * result's ok flag or errorCode, and for an empty name its message.
 */
package lorriren.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lorriren.ui.data.ValidateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void namesAreCountedInWidthUpToSixteen() {
        // Sixteen single-width letters pass and a seventeenth fails. By the comment below, eight
        // Chinese characters plus one letter weigh 17, which is also over. An empty name fails
        // with that same code.
        assertTrue(Validation.validateName("abcdefghijklmnop").ok);
        assertEquals(11003, Validation.validateName("abcdefghijklmnopq").errorCode);
        // a Chinese character counts as two
        assertEquals(11003, Validation.validateName("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00a").errorCode);
        ValidateResult empty = Validation.validateName("");
        assertEquals(11003, empty.errorCode);
        assertEquals("Enter a name", empty.errMsg);
    }

    @Test
    public void aNewPasswordNeedsEightCharactersButALoginOneAny() {
        // A new password under eight characters gets one code and a null password another, while a
        // one-character login password passes. An empty mobile number has its own code.
        assertEquals(11102, Validation.validatePassword("1234567").errorCode);
        assertTrue(Validation.validatePassword("12345678").ok);
        assertEquals(11002, Validation.validatePassword(null).errorCode);
        assertTrue(Validation.validateLoginPassword("1").ok);
        assertEquals(11001, Validation.validateMobile("").errorCode);
    }
}
