/*
 * Opens the Gecko debug activities under Robolectric with real files in the cache directory. It
 * checks that the detail screen shows a file line by line and that the preview screen shows file
 * info and pretty-prints JSON on tap. It also checks that the info screen lists dumped channel
 * records and opens a file row in the detail screen.
 */
package com.bytedance.geckox.debugtool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.gecko.config.ViewIds;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.data.ChannelInfo;

import debug.channel.ChannelInfoDumper;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeckoDebugScreensTest {

    /**
     * Writes the text into the app cache directory under the given name, replacing any earlier
     * file, and returns it.
     */
    private static File write(String name, String text) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /**
     * The screens read the file's absolute path from the "file" extra.
     */
    private static Intent withFile(Class<?> screen, File file) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("file", file.getAbsolutePath());
    }

    @Test
    public void detailScreenShowsTheFileLineByLine() throws Exception {
        // The input uses CRLF and has no final newline; the screen shows each line followed by
        // "\n", so both lines end up with "\n".
        File file = write("update.txt", "channel a\r\nchannel b");
        ChannelUpdateDetailActivity activity = Robolectric.buildActivity(ChannelUpdateDetailActivity.class,
                withFile(ChannelUpdateDetailActivity.class, file)).setup().get();
        assertEquals("channel a\nchannel b\n", ((TextView) activity.findViewById(ViewIds.tv)).getText().toString());
    }

    @Test
    public void previewShowsInfoAndFormatsJsonOnTap() throws Exception {
        File file = write("config.json", "{\"a\":1}");
        GeckoFilePreviewActivity activity = Robolectric.buildActivity(GeckoFilePreviewActivity.class,
                withFile(GeckoFilePreviewActivity.class, file)).setup().get();
        TextView info = activity.findViewById(ViewIds.info);
        TextView text = activity.findViewById(ViewIds.text);
        Button format = activity.findViewById(ViewIds.format);
        assertTrue(info.getText().toString().contains(file.getAbsolutePath()));
        // The raw text is shown with a trailing newline, and the format button is visible for this
        // content.
        assertEquals("{\"a\":1}\n", text.getText().toString());
        assertEquals(View.VISIBLE, format.getVisibility());

        format.performClick();
        // The formatted text only appears after the main looper runs; it uses 4-space indentation.
        ShadowLooper.idleMainLooper();
        assertEquals("{\n    \"a\": 1\n}", text.getText().toString());

        // Tapping the text hides the info line.
        text.performClick();
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void infoScreenListsTheDumpedRecordsAndOpensAFile() {
        GeckoConfig config = new GeckoConfig();
        config.a_4 = RuntimeEnvironment.getApplication();
        config.f = Collections.singletonList("key1");
        ChannelInfo info = new ChannelInfo();
        info.channel = "fonts";
        // Dumps one record for channel "fonts" under the key "key1"; the info screen then lists
        // it.
        ChannelInfoDumper.dumpChannelInfos(config, Collections.singletonList(info));

        ChannelUpdateInfoActivity activity = Robolectric.setupActivity(ChannelUpdateInfoActivity.class);
        ListView list = activity.findViewById(ViewIds.listView);
        // The last two rows are the "fonts/" directory entry and then a dumped .txt file.
        int last = list.getAdapter().getCount() - 1;
        assertEquals("fonts/", ((TextView) list.getAdapter().getView(last - 1, null, list)).getText().toString());
        TextView fileRow = (TextView) list.getAdapter().getView(last, null, list);
        assertTrue(fileRow.getText().toString().endsWith(".txt"));

        // Tapping the file row starts the detail screen, whose "file" extra points inside
        // key1/fonts/.
        fileRow.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelUpdateDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("file").contains("key1/fonts/"));
    }
}
