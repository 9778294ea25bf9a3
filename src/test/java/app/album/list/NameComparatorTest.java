/*
 * Sorts four albums with NameComparator and compares the resulting name order. The type-100 item
 * leads, then the Chinese names in pinyin order (阿里 before 北京), and the Latin name Cats comes
 * last, after both.
 */
package app.album.list;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.album.model.AlbumItem;

public class NameComparatorTest {

    private static AlbumItem album(int type, String name) {
        AlbumItem item = new AlbumItem();
        item.type = type;
        item.name = name;
        return item;
    }

    @Test
    public void favoritesLeadAndChineseNamesSortByTheirPinyin() {
        List<AlbumItem> albums = new ArrayList<>(Arrays.asList(
                album(0, "Cats"), album(0, "北京"), album(100, "收藏"), album(0, "阿里")));
        albums.sort(new NameComparator());
        List<String> names = new ArrayList<>();
        for (AlbumItem item : albums) {
            names.add(item.name);
        }
        assertEquals(Arrays.asList("收藏", "阿里", "北京", "Cats"), names);
    }
}
