/*
 * Fills TextEditorPlugin's six view fields by id from a source view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws with the field's
 * name when a view is missing. unbind nulls those fields and the stored target.
 */
package lorriren.xeditor.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.R;
import lorriren.xeditor.text.TextEditorView;

public class TextEditorPlugin_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect patchRedirect;
    private TextEditorPlugin target;

    /**
     * Created when ButterKnife.bind is called with the plugin and its root view; each id must
     * exist in that layout with a compatible type.
     */
    public TextEditorPlugin_ViewBinding(TextEditorPlugin target, View source) {
        this.target = target;

        target.detailBar = Utils
                .findRequiredViewAsType(source, R.id.text_editor_bottom, "field 'detailBar'",
                        ViewGroup.class);
        target.textView = Utils
                .findRequiredViewAsType(source, R.id.text_editor_preview, "field 'textView'",
                        TextEditorView.class);
        target.cancelBtn =
                Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'",
                        TextView.class);
        target.confirmBtn =
                Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'",
                        TextView.class);
        target.pluginTitle = Utils
                .findRequiredViewAsType(source, R.id.editor_plugin_title, "field 'pluginTitle'",
                        TextView.class);
        target.recycle =
                Utils.findRequiredViewAsType(source, R.id.text_delete, "field 'recycle'",
                        ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18727, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18727,
                    new Class[0], void.class);
        } else {
            // The target is read into a local and the field cleared first, so a second unbind
            // finds null and throws instead of clearing again.
            TextEditorPlugin target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            // After this, the plugin's view fields are null; its refresh callback checks textView
            // for null because of this.
            target.detailBar = null;
            target.textView = null;
            target.cancelBtn = null;
            target.confirmBtn = null;
            target.pluginTitle = null;
            target.recycle = null;
        }
    }
}
