/*
 * Container view that, once its own XML inflation finishes, inflates the mode-switch layout into
 * itself and binds a hand image, a line image and two hand-point images through the matching
 * binding class. The shown code attaches these views but starts no animation.
 */
package lorriren.ui.widget.guide.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.DensityUtils;

public class ModeSwitchAnimation extends RelativeLayout {

    // Hot-patch redirect used by Robust
    public static ChangeQuickRedirect patchRedirect;

    private final int handOffset = DensityUtils.dpToPx(getContext(), 12.5f);

    @BindView(R.id.hand) ImageView handView;
    @BindView(R.id.line) ImageView line;
    @BindView(R.id.hand_point1) ImageView handPoint1View;
    @BindView(R.id.hand_point2) ImageView handPoint2View;

    public ModeSwitchAnimation(Context context) {
        super(context);
    }

    public ModeSwitchAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModeSwitchAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onFinishInflate() {
        // When a patch redirect supports this method, the call goes to the patch and the normal
        // body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16360, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Binding must follow this inflate, since the view IDs are looked up among the children it
        // adds.
        LayoutInflater.from(getContext()).inflate(R.layout.mosaic_mode_switch, this);
        ButterKnife.bind(this);
    }

}
