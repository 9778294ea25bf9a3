/*
 * Lists the channel-info directory under the app's files dir as a flat list of (depth, file) pairs
 * for ChannelInfoAdapter in a ListView, built by a recursive walk from depth 0.
 */
package com.bytedance.geckox.debugtool.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ListView;

import app.gecko.config.ViewIds;
import app.gecko.config.DebugToolLayoutIds;
import debug.channel.ChannelInfoDumper;
import app.gecko.config.ui.ChannelInfoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelUpdateInfoActivity extends Activity {

    /**
     * Pre-order walk: each node is added before its children and each child gets level + 1, so a
     * dir holding a.txt yields (0, dir), (1, a.txt); siblings follow listFiles order. A null root
     * adds nothing, and a directory that is empty or cannot be listed adds only itself.
     */
    public final void collectFiles(File root, List<Pair<Integer, File>> result, int level) {
        if (root == null) {
            return;
        }
        result.add(new Pair<>(level, root));
        if (root.isFile()) {
            return;
        }
        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            collectFiles(file, result, level + 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DebugToolLayoutIds.activity_channel_update_info);
        ListView listView = findViewById(ViewIds.listView);

        // If this directory does not exist it is still added at depth 0, then listFiles returns
        // null and the walk stops, so the list shows one row.
        File channelDir = new File(getFilesDir(), ChannelInfoDumper.DEBUG_INFO_DIR);

        ArrayList<Pair<Integer, File>> result = new ArrayList<>();
        collectFiles(channelDir, result, 0);

        ChannelInfoAdapter detailAdapter = new ChannelInfoAdapter(this, result);
        listView.setAdapter(detailAdapter);
    }
}
