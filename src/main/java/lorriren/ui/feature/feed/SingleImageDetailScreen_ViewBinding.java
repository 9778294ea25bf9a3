/*
 * Fills the screen's fields after the parent binding: the stub and two buttons, looked up by id in
 * the source view, and two dimensions read in pixels. Each findRequired call throws if the id is
 * missing from the layout. unbind clears only the three view fields.
 */
package lorriren.ui.feature.feed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import lorriren.R;

public class SingleImageDetailScreen_ViewBinding<T extends SingleImageDetailScreen> extends FeedDetailScreen_ViewBinding<T> {
    public SingleImageDetailScreen_ViewBinding(T target, View source) {
        super(target, source);

        target.singleImageStub = Utils.findRequiredViewAsType(source, R.id.stub_single_image, "field 'singleImageStub'", ViewStub.class);
        target.changeBtn = Utils.findRequiredView(source, R.id.btn_change, "field 'changeBtn'");
        target.contractBtn = Utils.findRequiredView(source, R.id.btn_contract, "field 'contractBtn'");

        Resources res = source.getResources();
        // Dimensions are converted to whole pixels here, so fitImageToScreen can subtract them
        // from display pixels directly.
        target.toolbarHeight = res.getDimensionPixelSize(R.dimen.actionbar_height);
        target.bottomShareBarHeight = res.getDimensionPixelSize(R.dimen.feed_bottom_share_bar_height);
    }

    @Override
    public void unbind() {
        // The cast copy is taken before super.unbind() runs, so the view fields can still be
        // cleared afterwards.
        SingleImageDetailScreen target = (SingleImageDetailScreen) this.target;
        super.unbind();

        target.singleImageStub = null;
        target.changeBtn = null;
        target.contractBtn = null;
    }
}
