/*
 * Tests UrlUtils. parseInviteCode takes the code query parameter from a link, accepts a bare code
 * once surrounding whitespace is trimmed, and returns null for ordinary prose or null. getFileName
 * names a download after the URL's last path segment, ignoring the query.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void readsTheInviteCodeOfCopiedText() {
        assertEquals("AB12cd", UrlUtils.parseInviteCode("https://lorriren.cn/invite?from=x&code=AB12cd"));
        assertEquals("AB12cd", UrlUtils.parseInviteCode("  AB12cd \n"));
        assertNull(UrlUtils.parseInviteCode("join my album, it is fun"));
        assertNull(UrlUtils.parseInviteCode(null));
    }

    @Test
    public void namesADownloadAfterTheUrlsLastSegment() {
        assertEquals("app.apk", UrlUtils.getFileName("https://cdn.example/v2/app.apk?sig=1"));
        // A URL ending in a slash has no last segment, so the name falls back to "download".
        assertEquals("download", UrlUtils.getFileName("https://cdn.example/"));
    }
}
