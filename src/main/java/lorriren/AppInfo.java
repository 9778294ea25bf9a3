package lorriren;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** An app a share can go to: the activity that takes it, with the label and icon a share sheet shows. */
public class AppInfo {
    public final ResolveInfo resolveInfo;
    public final CharSequence title;
    public final Drawable icon;
    /** The value the share action carries with it (a user or stream id); 0 when none. */
    public long extra;
    public long userId;

    public AppInfo(ResolveInfo resolveInfo, PackageManager packageManager) {
        this.resolveInfo = resolveInfo;
        this.title = resolveInfo.loadLabel(packageManager);
        this.icon = resolveInfo.loadIcon(packageManager);
    }
}
