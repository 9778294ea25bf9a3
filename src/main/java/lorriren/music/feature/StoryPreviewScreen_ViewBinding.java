/*
 * Connects StoryPreviewScreen's @BindView fields to views found under a source view, and clears
 * them again on unbind. The constructor looks up each id in turn and fails if any one is missing
 * or of the wrong type, so a layout used with this screen must hold all five views. unbind works
 * once: it drops the target reference first, so a second call throws.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;
import lorriren.ui.widget.ExWebView;

public class StoryPreviewScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private StoryPreviewScreen target;

    public StoryPreviewScreen_ViewBinding(StoryPreviewScreen target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
        target.playMusic = Utils.findRequiredViewAsType(source, R.id.play_music, "field 'playMusic'", ImageView.class);
        // create_story is fetched as a plain View, so any view type matches it.
        target.createStory = Utils.findRequiredView(source, R.id.create_story, "field 'createStory'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5406, new Class[0], Void.TYPE);
            return;
        }
        StoryPreviewScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.back = null;
        target.more = null;
        target.playMusic = null;
        target.createStory = null;
    }
}
