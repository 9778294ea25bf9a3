/*
 * Checks that Gson reads server JSON into the network entity classes, and that the helper turns a
 * parsed asset into the stored domain asset. The first test parses a generic envelope holding a
 * list of assets, mapping snake_case keys such as asset_type and version_club onto the entity
 * getters. It then converts the first asset and checks the local id, cloud id, tags, mime, width
 * and memo it carries. The second test parses a stories page along with its pagination cursor.
 */
package cn.lorriren.network.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.network.data.NDataHelperKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

public class NAssetJsonTest {

    @Test
    public void serverReplyParsesIntoTheEnvelopeAndBecomesAnAsset() {
        String json = "{\"code\":0,\"message\":\"ok\",\"timestamp\":1700000000,\"data\":[{"
                + "\"id\":12,\"asset_type\":1,\"status\":0,\"tags\":[3,4],\"memo\":\"m\","
                + "\"photo\":{\"meta\":{\"width\":4000,\"height\":3000},"
                + "\"resource\":{\"md5\":\"abc\",\"size\":2048,\"mime\":\"image/jpeg\"}},"
                + "\"gps\":{\"latitude\":22.5,\"longitude\":114.0},"
                + "\"version_club\":{\"ocr_version\":2}}]}";
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds NAsset
        // elements rather than untyped maps.
        NGenericResponse1<List<NAsset>> reply = new Gson().fromJson(json,
                new TypeToken<NGenericResponse1<List<NAsset>>>() {}.getType());

        assertEquals(0, reply.getCode());
        assertEquals(1700000000L, reply.getTimestamp());
        NAsset asset = reply.getData().get(0);
        assertEquals(Long.valueOf(12), asset.getId());
        assertEquals(2, asset.getTags().size());
        assertEquals("abc", asset.getPhoto().getResource().getMd5());
        assertEquals(Long.valueOf(4000), asset.getPhoto().getMeta().getWidth());
        assertEquals(22.5, asset.getGps().getLatitude(), 0.0);
        assertEquals(Long.valueOf(2), asset.getVersionClub().getOcrVersion());
        // The JSON has no video key, so the field stays null.
        assertNull(asset.getVideo());

        Asset stored = NDataHelperKt.createAsset(asset);
        // The stored asset takes its local id from the resource md5, abc, and its cloud id from
        // the server id 12.
        assertEquals("abc", stored.getLocalId());
        assertEquals(12L, stored.getCloudId());
        assertTrue(stored.hasCloud());
        assertTrue(stored.hasTag(4L));
        assertEquals("image/jpeg", stored.getMime());
        assertEquals(4000, stored.getWidth());
        assertEquals("m", stored.memo);
        // The reply carries no exif data, and getExif gives null for it.
        assertNull(NDataHelperKt.getExif(asset));
    }

    @Test
    public void storiesPageCarriesItsCursor() {
        // Pagination sits beside data at the top level, with has_more and next as its keys.
        String json = "{\"code\":0,\"data\":[{\"story_id\":5,\"title\":\"t\",\"cover_url\":\"u\"}],"
                + "\"pagination\":{\"has_more\":true,\"next\":\"c2\"}}";
        NGetStoriesResponse page = new Gson().fromJson(json, NGetStoriesResponse.class);
        assertEquals(5L, page.getData().get(0).getStoryId());
        assertEquals("u", page.getData().get(0).getCoverUrl());
        assertTrue(page.getPagination().getHasMore());
        assertEquals("c2", page.getPagination().getNext());
    }
}
