/*
 * Checks that the search history trims each term, drops blank and overlong ones, keeps a term only
 * once with the newest last, and drops the oldest beyond its capacity.
 */
package cn.lorriren.lite.ui.search;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsTrimmedTermsOnceNewestLastAndDropsTheOldestWhenFull() {
        SearchHistory history = new SearchHistory(3);
        history.addHistory(" cat ");
        history.addHistory("dog");
        history.addHistory("   ");
        history.addHistory("a term far longer than twenty characters");
        history.addHistory("cat");
        // With room for 3, " cat " is kept as cat, the blank and the long term are dropped, and
        // adding cat again moves it behind dog.
        assertEquals(Arrays.asList("dog", "cat"), history.list());

        history.addHistory("sea");
        history.addHistory("sky");
        // Adding sea fills the three places, so adding sky drops dog, the oldest.
        assertEquals(Arrays.asList("cat", "sea", "sky"), history.list());
    }
}
