/*
 * Shows the full text of the file whose path arrives as the "file" intent extra in a single
 * TextView.
 */
package com.bytedance.geckox.debugtool.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.push.util.PushUtils;
import app.gecko.config.ViewIds;
import app.gecko.config.DebugToolLayoutIds;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ChannelUpdateDetailActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DebugToolLayoutIds.activity_channel_update_info_detail);
        String file = getIntent().getStringExtra("file");
        TextView tv = findViewById(ViewIds.tv);

        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            // Each line is appended with a trailing newline; if opening or reading fails, the
            // exception is printed and whatever was read so far is still shown, which may be
            // nothing.
            br = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(file))));
            String s;
            while ((s = br.readLine()) != null) {
                builder.append(s).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PushUtils.closeQuietly(br);
        }
        tv.setText(builder.toString());
    }
}
