/*
 * Checks that InviteCodeParser finds a code given alone, between # marks or between 【】 brackets,
 * and returns null for null input or text without an accepted code.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InviteCodeParserTest {

    @Test
    public void findsTheCodeAloneOrMarkedInASharedMessage() {
        // Surrounding spaces and the newline are trimmed before the code is taken.
        assertEquals("AB12cd", InviteCodeParser.parse("  AB12cd \n"));
        assertEquals("X7Y8Z9", InviteCodeParser.parseInviteCode("Join my album! #X7Y8Z9# copy and open the app"));
        assertEquals("Q1W2E3", InviteCodeParser.parse("Join【Q1W2E3】now"));
    }

    @Test
    public void textWithoutACodeGivesNull() {
        assertNull(InviteCodeParser.parse(null));
        assertNull(InviteCodeParser.parse("see you at 8, ok?"));
        // Text between # marks still gives null when that text is not accepted as a code.
        assertNull(InviteCodeParser.parse("#ab#"));
    }
}
