package lorriren;

import android.content.ComponentName;

/** The activities that receive a share on each platform index of the share bars (0 WeChat, 1 Moments, 2 QQ, 3 Qzone). */
public final class ShareComponents {
    private static final String[][] COMPONENTS = {
            {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
            {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},
            {"com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"},
            {"com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"},
    };

    private ShareComponents() {
    }

    /** The receiving activity of this platform index; null for any other index (MMS, MORE), which keeps the chooser. */
    public static ComponentName getComponent(int type) {
        if (type < 0 || type >= COMPONENTS.length) {
            return null;
        }
        return new ComponentName(COMPONENTS[type][0], COMPONENTS[type][1]);
    }

    public static ComponentName componentOf(int type) {
        return getComponent(type);
    }
}
