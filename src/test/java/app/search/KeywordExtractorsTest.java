/*
 * Checks three keyword extractors on hand-built entries: words from an Asset's memo, the resource
 * path of an entry that has a local file, and OCR text from an AssetExtraInfo. Each extractor
 * yields an empty list for input that lacks its field, and the three report the types 11, 12 and
 * 10.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.domain.core.entity.AssetExtraInfo;

public class KeywordExtractorsTest {

    /**
     * Only the local id and memo are set; every other constructor argument is zero, so entries
     * differ only by memo.
     */
    private static Asset asset(String memo) {
        Asset asset = new Asset("local-1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.memo = memo;
        return asset;
    }

    @Test
    public void eachFieldYieldsItsKeywordsUnderItsOwnType() {
        AssetEntry cloudOnly = new AssetEntry(asset("Beach trip, beach DAY 2"));
        AssetEntry local = new AssetEntryWithLocal(asset(null), "/sdcard/DCIM/a.jpg", 7L);
        AssetExtraInfo extra = new AssetExtraInfo("local-1");
        extra.getCvInfo().setOcr("EXIT 12");

        MemoKeywordExtractor memo = new MemoKeywordExtractor();
        // Memo words come out lowercased and split on spaces and punctuation, with the repeated
        // word kept once in first-seen order: "Beach trip, beach DAY 2" gives beach, trip, day, 2.
        assertEquals(Arrays.asList("beach", "trip", "day", "2"), memo.extractFromAsset(cloudOnly));
        assertTrue(memo.extractFromAsset(local).isEmpty());

        PathKeywordExtractor path = new PathKeywordExtractor();
        // The path is kept whole as a single keyword and not split into segments.
        assertEquals(Collections.singletonList("/sdcard/DCIM/a.jpg"), path.extractFromAsset(local));
        assertTrue(path.extractFromAsset(cloudOnly).isEmpty());

        OcrKeywordExtractor ocr = new OcrKeywordExtractor();
        // OCR text is also kept whole and with its case, so "EXIT 12" is one keyword.
        assertEquals(Collections.singletonList("EXIT 12"), ocr.extractFromExtra(extra));
        assertTrue(ocr.extractFromExtra(new AssetExtraInfo("local-2")).isEmpty());

        assertEquals(Arrays.asList(11, 12, 10), Arrays.asList(memo.getType(), path.getType(), ocr.getType()));
    }
}
