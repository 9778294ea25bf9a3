/*
 * Checks how a socket payload turns into an Unread: a count of 3 passes through, the CLEAR marker
 * becomes 0, and fields never assigned come out as Unread.UNSET.
 */
package lorriren.model.api.response;

import static org.junit.Assert.assertEquals;

import lorriren.model.data.Unread;

import org.junit.Test;

public class NWebSocketDataTest {

    @Test
    public void toUnreadIgnoresZeroClearsMinusOneAndKeepsCounts() {
        NWebSocketData data = new NWebSocketData();
        data.notifications = 3;
        data.feeds = NWebSocketData.CLEAR;
        Unread unread = data.toUnread();
        assertEquals(3, unread.notifications);
        assertEquals(0, unread.feeds);
        assertEquals(Unread.UNSET, unread.achievements);
        assertEquals(Unread.UNSET, unread.recommendContacts);
    }
}
