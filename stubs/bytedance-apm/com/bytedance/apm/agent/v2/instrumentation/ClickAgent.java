// Stand-in for the performance-monitoring SDK's click instrumentation (no registry serves it):
// logs which view was clicked.
package com.bytedance.apm.agent.v2.instrumentation;

import android.util.Log;
import android.view.View;

public final class ClickAgent {
    private ClickAgent() {
    }

    public static void onClick(View view) {
        Log.d("ApmClick", String.valueOf(view));
    }
}
