/*
 * Copies the empty-state panel, its text view, the refresh button and the theme list into
 * StoryTempleteScreen's fields, and clears them on unbind.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;

public class StoryTempleteScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private StoryTempleteScreen target;

    /**
     * Each field is looked up by id under source; a missing view or a wrong type fails here with
     * the field name in the message, before the screen's constructor reaches setupList.
     */
    public StoryTempleteScreen_ViewBinding(StoryTempleteScreen target, View source) {
        this.target = target;
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
        target.emptyBg = Utils.findRequiredViewAsType(source, R.id.bg_empty, "field 'emptyBg'", TextView.class);
        target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'refreshBtn'", Button.class);
        target.templeteList = Utils.findRequiredViewAsType(source, R.id.rv_stories_templete_content, "field 'templeteList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5462, new Class[0], Void.TYPE);
            return;
        }
        StoryTempleteScreen target = this.target;
        // A second unbind finds target null and throws, so the bindings are cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Afterwards the screen's view fields are null, so calls such as showEmptyState would fail
        // with a NullPointerException.
        this.target = null;
        target.empty = null;
        target.emptyBg = null;
        target.refreshBtn = null;
        target.templeteList = null;
    }
}
