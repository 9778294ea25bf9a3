/*
 * Holds an icon, a label and a ResolveInfo together as one entry for display.
 */
package lorriren.ui.data;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class DisplayResolveInfo
{
    public Drawable icon;
    public CharSequence label;
    public ResolveInfo ri;
}
