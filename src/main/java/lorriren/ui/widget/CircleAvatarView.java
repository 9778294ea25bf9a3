/*
 * Shows an image as a circle. Every constructor turns on the oval shape of RoundedImageView, and
 * measurement forces the height to equal the width, so the oval becomes round. Layout is left to
 * the parent class.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CircleAvatarView extends RoundedImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CircleAvatarView(Context context) {
        super(context);
        init(context);
    }

    public CircleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15571, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15571, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The parent measures first so that getMeasuredWidth holds its result. The height is then
        // replaced by that width whatever the height spec asked for, e.g. 120×80 becomes 120×120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 15572, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 15572, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Layout is passed through unchanged, so child placement follows RoundedImageView alone.
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Called from every constructor after super, so the oval flag is set before the first measure
     * or draw; the body does not read the context argument.
     */
    private void init(Context context) {
        // If a patch is installed for this method, PatchProxy.isSupport reports it and
        // accessDispatch runs the patch in place of the body.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15573, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15573, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        setOval(true);
    }
}
