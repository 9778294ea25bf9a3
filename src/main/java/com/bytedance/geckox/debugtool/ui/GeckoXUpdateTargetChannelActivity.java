/*
 * A debug screen that asks the update client to fetch one chosen version of one channel under one
 * access key. onCreate fills the fields from the launching intent and wires two buttons. The
 * select button opens a dialog built by showAccessKeyDialog from the debug tool's access-key list.
 * The update button checks the inputs and builds a client from the shared debug config, scoped to
 * the chosen key. It then requests that single target channel and reports each listener outcome as
 * a toast posted to the main thread.
 */
package com.bytedance.geckox.debugtool.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.debug.GeckoDebugConfig;
import com.bytedance.geckox.debugtool.GeckoDebugTool;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.UpdatePackage;

import app.gecko.config.DebugToolLayoutIds;
import app.gecko.config.ViewIds;
import app.gecko.config.listener.AccessKeyChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeckoXUpdateTargetChannelActivity extends AppCompatActivity {

    /**
     * These view references are set in onCreate and read again on every update tap, so the typed
     * or selected values are taken at tap time rather than at launch.
     */
    public TextView accessKeyText;
    public EditText channelEdit;
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更新指定版本");
        setContentView(DebugToolLayoutIds.activity_gecko_update_target_channelx);
        // Either extra may be missing; the null then reaches setText, which leaves the field
        // empty, and the update tap rejects the empty value.
        String channelName = getIntent().getStringExtra("channel");
        String accessKey = getIntent().getStringExtra("accessKey");
        accessKeyText = findViewById(ViewIds.accessKey);
        accessKeyText.setText(accessKey);
        channelEdit = findViewById(ViewIds.channel);
        channelEdit.setText(channelName);
        versionText = findViewById(ViewIds.version);
        findViewById(ViewIds.accessKeySelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key list is fetched on every tap, so the dialog reflects the debug tool's
                // current keys rather than a copy taken at launch.
                List<String> allAccessKeys = GeckoDebugTool.getAllAccessKeys();
                showAccessKeyDialog(GeckoXUpdateTargetChannelActivity.this, allAccessKeys);
            }
        });
        findViewById(ViewIds.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are checked in a fixed order: channel, then version, then access key.
                // The first failing check shows a toast and stops. Trimming first means
                // whitespace-only input counts as empty.
                String channel = channelEdit.getText().toString().trim();
                if (TextUtils.isEmpty(channel)) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                String version = versionText.getText().toString().trim();
                if (TextUtils.isEmpty(version)) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入版本号", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String accessKey = accessKeyText.getText().toString().trim();
                if (TextUtils.isEmpty(accessKey)) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The parsed value is discarded; this only proves the text fits a long before it
                // is parsed again for the request. For example "12a", or "99999999999999999999"
                // (which overflows), shows the error toast and stops.
                try {
                    Long.valueOf(version);
                } catch (Throwable e) {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入正确版本号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without a debug config no client can be built, so the tap ends silently apart
                // from the log line.
                GeckoDebugConfig debugConfig = GeckoDebugTool.getDebugConfig();
                Log.d("ttt", "debugConfig:" + (debugConfig != null));
                if (debugConfig == null) {
                    return;
                }
                // The builder is seeded and filled from the debug config's values unchanged,
                // except that the chosen access key is passed twice: once alone and once as a
                // one-element array.
                GeckoConfig.b configBuilder = new GeckoConfig.b(debugConfig.j);
                configBuilder.m = debugConfig.h;
                configBuilder.b(accessKey);
                configBuilder.a(new String[]{accessKey});
                configBuilder.a(debugConfig.c.longValue());
                configBuilder.a = debugConfig.a;
                configBuilder.k = debugConfig.d;
                configBuilder.o = debugConfig.g;
                configBuilder.n = debugConfig.f;
                configBuilder.l = debugConfig.e;
                configBuilder.j = debugConfig.k;

                // A new client is built on every tap from that builder, so settings from an
                // earlier tap are never reused.
                GeckoClient client = GeckoClient.a(configBuilder.a());
                // The request maps the access key to a single target. For example, key "k",
                // channel "ui" and version "42" give {"k": [TargetChannel("ui", 42)]}.
                HashMap<String, List<CheckRequestBodyModel.TargetChannel>> targetChannels = new HashMap<>();
                ArrayList<CheckRequestBodyModel.TargetChannel> channels = new ArrayList<>();
                channels.add(new CheckRequestBodyModel.TargetChannel(channel, Long.valueOf(version)));
                targetChannels.put(accessKey, channels);
                // The request goes out under the "default" argument with a null custom param. Each
                // callback shows its toast through runOnUiThread, which runs at once on the main
                // thread and otherwise queues the work there.
                client.a("default", targetChannels, new OptionCheckUpdateParams().setCustomParam(null).setListener(new GeckoUpdateListener() {
                    @Override
                    public void onCheckUpdateSuccess(Map<String, List<Pair<String, Long>>> channelPairs, Map<String, List<UpdatePackage>> packages) {
                        // A toast appears only when a response map exists but holds no packages
                        // for this key. A null map, or a non-empty list, shows nothing here,
                        // leaving the result to the channel callbacks.
                        if (packages != null && (packages.get(accessKey) == null || packages.get(accessKey).isEmpty())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "本地已经是最新", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCheckUpdateFailed(Map<String, List<Pair<String, Long>>> channelPairs, Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onChannelUpdateSuccess(String channel, long version) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onChannelUpdateFailed(String channel, Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));
            }
        });
    }

    /**
     * The method fills two parallel arrays, so index i in each refers to the same key. An empty
     * key list yields a dialog with no entries.
     */
    public static void showAccessKeyDialog(final GeckoXUpdateTargetChannelActivity activity, List<String> accessKeys) {
        int size = accessKeys.size();
        CharSequence[] items = new CharSequence[size];
        CharSequence[] displays = new CharSequence[accessKeys.size()];
        for (int i = 0; i < size; i++) {
            items[i] = accessKeys.get(i);
            // When the debug tool returns a non-empty type for a key, the label gets that type
            // appended; otherwise the label is the bare key.
            String accessKeyType = GeckoDebugTool.getAccessKeyType(accessKeys.get(i));
            if (!TextUtils.isEmpty(accessKeyType)) {
                displays[i] = accessKeys.get(i) + "" + accessKeyType + "";
            } else {
                displays[i] = accessKeys.get(i);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("选择AccessKey");
        // The adapter receives the raw keys (items), while the labels (displays) are assigned to
        // the dialog separately. The type suffix therefore never reaches the values the adapter
        // holds.
        AccessKeyChoiceAdapter accessKeyChoiceAdapter = new AccessKeyChoiceAdapter(activity, items);
        // single-choice list of access keys, nothing preselected
        builder.a.q = displays;
        builder.a.s = accessKeyChoiceAdapter;
        builder.a.z = -1;
        builder.a.y = true;
        builder.a.m = true;
        // The dialog is built and shown immediately; any selection is handled by the adapter.
        builder.create().show();
    }
}
