/*
 * Copies the icon and name views of one template grid item into its TemplateViewHolder fields, and
 * clears them again on unbind.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;

public class StoryTempleteScreen$TemplateAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private StoryTempleteScreen.TemplateAdapter.TemplateViewHolder target;

    /**
     * Looks up each view by id under source; findRequiredViewAsType fails if the view is missing
     * or has another type, and names the field in its message.
     */
    public StoryTempleteScreen$TemplateAdapter$TemplateViewHolder_ViewBinding(StoryTempleteScreen.TemplateAdapter.TemplateViewHolder target, View source) {
        this.target = target;
        target.tmplIcon = Utils.findRequiredViewAsType(source, R.id.tmpl_icon, "field 'tmplIcon'", ImageView.class);
        target.tmplName = Utils.findRequiredViewAsType(source, R.id.tmpl_name, "field 'tmplName'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5461, new Class[0], Void.TYPE);
            return;
        }
        StoryTempleteScreen.TemplateAdapter.TemplateViewHolder target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target and the holder's fields drops every reference this binding holds to
        // the item views.
        this.target = null;
        target.tmplIcon = null;
        target.tmplName = null;
    }
}
