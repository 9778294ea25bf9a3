/*
 * Writes two template set files for channel "daily" under the package root, versions 3 and 7. It
 * then runs an update task that reports the newest package version on the device, and loads the
 * set file of that version. The first test checks that version 7 wins and how the JSON keys map
 * onto TemplateLoadResult and MomentTemplate fields. The second checks that a channel with no
 * package fails with FileNotFoundException.
 */
package app.cvinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gecko.GeckoDelegate;
import app.gecko.GeckoManager;
import app.moment.importer.MomentTemplate;
import app.moment.importer.TemplateLoadResult;
import com.bytedance.geckox.model.UpdatePackage;
import io.reactivex.subjects.SingleSubject;

/**
 * The template set of a config set as the recommender gets it: the newest package of its channel on
 * the device, then the set file of that version.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateRepositoryImplTest {

    /**
     * Lays out root, a fixed folder name, daily, the version, res, then daily.json, so each
     * version gets its own folder.
     */
    private static void writeSet(long version, String json) throws Exception {
        File dir = new File(GeckoDelegate.getRootDir(), "92b663083423c850309202271f6bd4d7/daily/" + version + "/res");
        dir.mkdirs();
        Files.write(new File(dir, "daily.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void newestPackageOfTheSetIsLoaded() throws Exception {
        // Version 3 holds a smaller set; if the older package were picked, the max moment count
        // would read 1 instead of 20.
        writeSet(3, "{\"max_count\": 1}");
        writeSet(7, "{\"max_count\": 20, \"pre_sqls\": [\"CREATE TABLE t(x)\"], \"order_by\": \"moment_creation_desc\", \"templates\": [{"
                + "\"sql_filter_assets\": \"f\", \"sql_group\": \"g\", \"sql_query_assets\": \"q\", \"sql_create_meta\": \"m\","
                + " \"priority\": 4, \"max_count\": 2, \"max_asset_count\": 30, \"max_group_asset_count\": 3, \"min_group_count\": 1,"
                + " \"brief_title\": \"{city}\", \"asset_order_by\": 1}]}");
        // The update task delivers its package into this subject. blockingGet waits for it and
        // rethrows if the task failed.
        SingleSubject<UpdatePackage> update = SingleSubject.create();
        new GeckoManager.Updater.UpdateTask(GeckoManager.getChannel("daily"), update).start();
        long version = update.blockingGet().getVersion();

        TemplateLoadResult result = new TemplateRepositoryImpl().loadTemplates("daily", version);

        assertEquals(7L, version);
        assertEquals(20, result.maxMomentCount);
        assertEquals("CREATE TABLE t(x)", result.sqls.get(0));
        assertEquals("moment_creation_desc", result.sortTypeName);
        // The JSON keys map to differently named fields: sql_filter_assets to name, sql_group to
        // groupQuery, sql_create_meta to meta, max_count to limit, max_asset_count to maxAssets,
        // brief_title to rich and asset_order_by to extra. No key fills cleanupSql, so it stays
        // null.
        MomentTemplate template = result.templates.get(0);
        assertEquals("f", template.name);
        assertEquals("g", template.groupQuery);
        assertEquals("m", template.meta);
        assertNull(template.cleanupSql);
        assertEquals(2, template.limit);
        assertEquals(30, template.maxAssets);
        assertEquals(3, template.maxGroupAssetCount);
        assertEquals("{city}", template.rich);
        assertEquals(1, template.extra);
    }

    @Test
    public void channelWithoutPackageFails() {
        SingleSubject<UpdatePackage> update = SingleSubject.create();
        new GeckoManager.Updater.UpdateTask("none", update).start();
        // getThrowable reads the error without waiting, so for a missing channel the task has
        // already failed by the time start returns.
        assertEquals(java.io.FileNotFoundException.class, update.getThrowable().getClass());
    }
}
