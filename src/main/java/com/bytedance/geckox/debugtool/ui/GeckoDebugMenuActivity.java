/*
 * Menu screen of the debug tool: wires four buttons to listener objects that each receive this
 * activity, and shows a fixed SDK version string. checkAllUpdates builds a fresh GeckoConfig and
 * GeckoClient from the config stored by GeckoDebugTool.enable, then requests an update check for
 * each access key listed there, reporting each result through its own CheckUpdateListener.
 */
package com.bytedance.geckox.debugtool.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.debug.GeckoDebugConfig;
import com.bytedance.geckox.debugtool.GeckoDebugTool;

import app.gecko.config.DebugToolLayoutIds;
import app.gecko.config.ViewIds;
import app.gecko.config.ui.CheckUpdateListener;
import app.gecko.config.ui.OpenFileClickListener;
import app.gecko.config.ui.UpdateAllClickListener;
import app.gecko.config.ui.UpdateTargetClickListener;
import app.gecko.config.ui.NetLogClickListener;

public class GeckoDebugMenuActivity extends AppCompatActivity {

    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("GeckoX Debug Tools");
        setContentView(DebugToolLayoutIds.activity_geckox_debug_menu);
        versionText = findViewById(ViewIds.version);
        findViewById(ViewIds.file).setOnClickListener(new OpenFileClickListener(this));
        findViewById(ViewIds.updateAll).setOnClickListener(new UpdateAllClickListener(this));
        findViewById(ViewIds.updateTarget).setOnClickListener(new UpdateTargetClickListener(this));
        findViewById(ViewIds.netLog).setOnClickListener(new NetLogClickListener(this));
        versionText.setText("Gecko SDK Version：2.3.1-rc.3.1-bugfix");
    }

    /**
     * Requires GeckoDebugTool.enable to have run: getDebugConfig returns null before that and the
     * first field read throws NullPointerException; config.c is unboxed with longValue, so it must
     * be non-null too.
     */
    public static void checkAllUpdates(GeckoDebugMenuActivity activity) {
        GeckoDebugConfig config = GeckoDebugTool.getDebugConfig();
        GeckoConfig.b newConfig = new GeckoConfig.b(config.j);
        newConfig.m = config.h;
        newConfig.b(config.a());
        newConfig.a(config.a());
        newConfig.a(config.c.longValue());
        newConfig.a = config.a;
        newConfig.k = config.d;
        newConfig.o = config.g;
        newConfig.n = config.f;
        newConfig.l = config.e;
        newConfig.j = config.k;
        GeckoConfig geckoConfig = newConfig.a();
        // A new client is built on every call, so the checks use only the settings copied above,
        // not those of any registered client.
        GeckoClient geckoClient = GeckoClient.a(geckoConfig);
        // One check per key, each with a listener carrying that key so its result can be told
        // apart from the others.
        for (String accessKey : config.i) {
            OptionCheckUpdateParams params = new OptionCheckUpdateParams()
                    .setCustomParam(null)
                    .setListener(new CheckUpdateListener(activity, accessKey));
            geckoClient.a(accessKey, null, params);
        }
    }
}
