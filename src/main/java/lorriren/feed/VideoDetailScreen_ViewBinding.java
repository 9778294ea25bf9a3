/*
 * Fills VideoDetailScreen's view and dimension fields from a source view. The constructor runs the
 * parent binding first, then looks up the cover stub, play button, title and subtitle, and reads
 * the toolbar and share-bar heights in pixels. unbind nulls those view fields and then calls the
 * parent's unbind; a second call finds screen null and throws.
 */
package lorriren.feed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoDetailScreen_ViewBinding extends FeedDetailScreen_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    private VideoDetailScreen screen;

    public VideoDetailScreen_ViewBinding(VideoDetailScreen screen, View source) {
        super(screen, source);
        this.screen = screen;
        // A missing or mistyped view id fails here at bind time, and the error message names the
        // field it was meant for.
        screen.coverImageStub = Utils.findRequiredViewAsType(source, R.id.stub_cover_image, "field 'coverImageStub'", ViewStub.class);
        screen.playButton = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playButton'", ImageView.class);
        screen.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        screen.subTitleText = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleText'", TextView.class);
        Resources res = source.getContext().getResources();
        // The dimensions are resolved once, from the source view's resources, before the screen
        // uses them in measureCover.
        screen.toolbarHeight = res.getDimensionPixelSize(R.dimen.actionbar_height);
        screen.bottomShareBarHeight = res.getDimensionPixelSize(R.dimen.feed_bottom_share_bar_height);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2158, new Class[0], Void.TYPE);
            return;
        }
        VideoDetailScreen screen = this.screen;
        if (screen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Only the view references are cleared; the two dimension ints keep their values.
        this.screen = null;
        screen.coverImageStub = null;
        screen.playButton = null;
        screen.titleText = null;
        screen.subTitleText = null;
        super.unbind();
    }
}
