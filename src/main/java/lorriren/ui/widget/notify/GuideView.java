/*
 * Draws a callout box, a rounded rectangle with a triangular arrow on one side, around a text view
 * inflated from a layout. Styled attributes give the corner radius, the text with its color and
 * size, the arrow's side, and where along that side the arrow sits. initViews applies these, and
 * updateMargins moves the text clear of the arrow side. onDraw clips to the outline built by
 * getPath and paints a background drawable kept in a bitmap, rebuilt only after markDirty, which
 * the setters call. The static create shows an inflated guide in a popup window under an anchor
 * view, and the methods after it act on that popup.
 */
package lorriren.ui.widget.notify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class GuideView extends FrameLayout {
    /**
     * Read by every PatchProxy check in this class; when a check succeeds, the call is dispatched
     * there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private GradientDrawable backgroundDrawable;
    // arrow direction: 1 = left, 2 = top, 3 = right, 4 = bottom
    private int direction = 4;
    /**
     * Where the arrow tip sits along its side, as a fraction of that side's length;
     * setRelativePosition keeps it between 0.1 and 0.9.
     */
    private float relativePosition;
    /**
     * Set before the constructor body runs, so initViews and updateMargins already see it; it is
     * the arrow's depth and half the width of its base.
     */
    private int arrowSize = getResources().getDimensionPixelSize(R.dimen.default_arrow_size);
    private int cornerRadius;
    private int textColor;
    private float textSize;
    private String text;
    private boolean needsRedraw = false;
    private TextView textView;
    private Bitmap pathBitmap;
    /**
     * The background drawable rendered at the view's size, reused across draws until markDirty
     * asks for a new one.
     */
    Bitmap cachedBitmap;

    Paint bitmapPaint;
    Matrix bitmapMatrix;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every attribute is read before initViews, which applies text, textSize, textColor,
        // relativePosition and direction to the inflated text view.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GuideView, defStyle, 0);
        this.cornerRadius = ta.getDimensionPixelOffset(R.styleable.GuideView_cornerRadius,
                getResources().getDimensionPixelOffset(R.dimen.default_round_radius));
        this.textColor = ta.getColor(R.styleable.GuideView_textColor, Color.WHITE);
        // 0 when the attribute is absent; initViews then keeps the layout's own text size.
        this.textSize = ta.getDimensionPixelSize(R.styleable.GuideView_textSize, 0);

        this.text = ta.getString(R.styleable.GuideView_android_text);

        // An absent attribute gives 2, an arrow on top, replacing the field's initial value.
        this.direction = ta.getInt(R.styleable.GuideView_direction, 2);

        // Read as a fraction of 1 with 0.5, the middle of the side, as default; initViews clamps
        // it.
        this.relativePosition = ta.getFraction(R.styleable.GuideView_relativePosition, 1, 1, 0.5f);

        ta.recycle();

        initViews();
    }


    public void setText(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, patchRedirect, false, 16460,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, patchRedirect, false, 16460,
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setText(getContext().getString(res));
    }


    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 16461, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 16461, new Class[]{String.class},
                    Void.TYPE);
            return;
        }
        // Only the text view changes here; markDirty then has the background cache rebuilt on the
        // next draw.
        this.textView.setText(text);
        markDirty();
    }


    public int getArrowDirection() {
        return this.direction;
    }


    public void setArrowDirection(int direction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, patchRedirect, false, 16462,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, patchRedirect, false, 16462,
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.direction = direction;
        updateMargins();
        markDirty();
    }


    public float getRelative() {
        return relativePosition;
    }


    public void setRelative(float relativePosition) {
        if (PatchProxy.isSupport(new Object[]{new Float(relativePosition)}, this, patchRedirect, false, 16463,
                new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(relativePosition)}, this, patchRedirect, false, 16463,
                    new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Clamped before it is stored: 0.05 becomes 0.1 and 0.95 becomes 0.9.
        setRelativePosition(relativePosition);
        markDirty();
    }

    private void markDirty() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16464, new Class[0], Void.TYPE);
            return;
        }
        // invalidate only schedules onDraw; the flag tells that draw to rebuild cachedBitmap
        // instead of reusing it.
        this.needsRedraw = true;
        invalidate();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16465, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true the layout's views join this frame, so the lookup below finds the
        // text view among them.
        View composite = inflater.inflate(R.layout.guide_view, this, true);
        this.textView = (TextView) composite.findViewById(R.id.guide_text);
        this.textView.setText(text);
        if (textSize > 0) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        this.textView.setTextColor(textColor);
        setRelativePosition(relativePosition);
        updateMargins();
        // If the lookup or the cast throws, the drawable becomes the plain view background and
        // backgroundDrawable stays null, so onDraw puts nothing into its bitmap.
        try {
            backgroundDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.bg_guide_round_gradient);
        } catch(Exception e) {
            setBackgroundResource(R.drawable.bg_guide_round_gradient);
        }
        // a frame layout skips onDraw until this is cleared, and no background is set to clear it
        setWillNotDraw(false);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
        bitmapMatrix = new Matrix();
    }

    private void updateMargins() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16466, new Class[0], Void.TYPE);
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.textView.getLayoutParams();
        // All four margins are reset first, so a change of direction leaves no margin on the old
        // side; an unknown direction leaves all four at 0. Example: direction 2 gives topMargin
        // arrowSize and the rest 0.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        switch (direction) {
            case 1:
                layoutParams.leftMargin = arrowSize;
                break;
            case 2:
                layoutParams.topMargin = arrowSize;
                break;
            case 3:
                layoutParams.rightMargin = arrowSize;
                break;
            case 4:
                layoutParams.bottomMargin = arrowSize;
                break;
            default:
                break;
        }
    }

    private void setRelativePosition(float relativePosition) {
        // Example: -1 gives 0.1, 0.5 stays, and 3 gives 0.9.
        if(relativePosition < 0.1f) {
              this.relativePosition = 0.1f;
        } else if(relativePosition > 0.9f) {
            this.relativePosition = 0.9f;
        } else {
            this.relativePosition = relativePosition;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 16467, new Class[]{Canvas.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 16467, new Class[]{Canvas.class},
                    Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        try {
            // Clipping before anything is drawn makes the rectangular bitmap below show only as
            // the box and arrow; the empty catch drops any failure of clipPath and leaves the full
            // bounds.
            canvas.clipPath(getPath());
        } catch(Exception e) {

        }

        bitmapMatrix.reset();
        bitmapMatrix.postScale(1, 1);

        // draw the preprocessed background if needed
        if (cachedBitmap == null || needsRedraw) {

            try {
                // The old bitmap is recycled before a new one of the current size replaces it;
                // createBitmap throws for a zero width or height, and the empty catch drops that.
                if (cachedBitmap != null) cachedBitmap.recycle();
                cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {

            }

            if (cachedBitmap != null) {
                Canvas cacheCanvas = new Canvas(cachedBitmap);

                if (backgroundDrawable != null) {
                    // The drawable covers the whole view, the arrow area included, and the clip
                    // cuts it to shape.
                    backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
                    backgroundDrawable.draw(cacheCanvas);
                }
            }

            needsRedraw = false;
        }

        if (cachedBitmap != null) {
            canvas.drawBitmap(cachedBitmap, bitmapMatrix, bitmapPaint);
        }
    }

    private Path getPath() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16468, new Class[0], Path.class)) {
            return (Path) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16468, new Class[0],
                    Path.class);
        }
        Path path = new Path();
        RectF roundedRect = new RectF();
        int w = getWidth();
        int h = getHeight();
        // Example: direction 4, width 200, height 100, arrowSize 10 and position 0.5 give the rect
        // (0,0,200,90) and the triangle (90,90), (100,100), (110,90), its tip on the bottom edge.
        // Directions 1 to 3 do the same on the left, top and right sides.
        switch (this.direction) {
            case 1:
                roundedRect = new RectF(arrowSize, 0, w, h);
                int arrowY = (int) (h * relativePosition);
                // The tip is kept at least arrowSize from the start of its side, so the triangle's
                // base cannot begin below 0. Example: height 50 at 0.1 gives 5, raised to 10. Only
                // this lower bound is applied.
                arrowY = (arrowY < arrowSize) ? arrowSize : arrowY;
                path.moveTo(arrowSize, arrowY - arrowSize);
                path.lineTo(0, arrowY);
                path.lineTo(arrowSize, arrowY + arrowSize);
                break;
            case 2:
                roundedRect = new RectF(0, arrowSize, w, h);
                int arrowX = (int) (w * relativePosition);
                arrowX = (arrowX < arrowSize) ? arrowSize : arrowX;
                path.moveTo(arrowX - arrowSize, arrowSize);
                path.lineTo(arrowX, 0);
                path.lineTo(arrowX + arrowSize, arrowSize);
                break;
            case 3:
                roundedRect = new RectF(0, 0, w - arrowSize, h);
                int arrowY2 = (int) (h * relativePosition);
                arrowY2 = (arrowY2 < arrowSize) ? arrowSize : arrowY2;
                path.moveTo(w - arrowSize, arrowY2 - arrowSize);
                path.lineTo(w, arrowY2);
                path.lineTo(w - arrowSize, arrowY2 + arrowSize);
                break;
            case 4:
                roundedRect = new RectF(0, 0, w, h - arrowSize);
                int arrowX2 = (int) (w * relativePosition);
                arrowX2 = (arrowX2 < arrowSize) ? arrowSize : arrowX2;
                path.moveTo(arrowX2 - arrowSize, h - arrowSize);
                path.lineTo(arrowX2, h);
                path.lineTo(arrowX2 + arrowSize, h - arrowSize);
                break;
            default:
                // Any other direction leaves an empty rect and no triangle, so the path encloses
                // nothing.
                break;
        }

        // The triangle is closed as its own contour; the rounded rectangle is then added as a
        // second contour, and the two together make the fill area.
        path.close();

        // The eight values are x and y radii for each of the four corners, all equal to
        // cornerRadius.
        path.addRoundRect(roundedRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CCW);

        return path;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16469, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();

        if (pathBitmap != null && !pathBitmap.isRecycled()) {
            pathBitmap.recycle();
        }

        pathBitmap = null;
    }

    // photos tab: a guide that points at a view, shown in a window below it until dismissed.
    private android.widget.PopupWindow window;

    /** Inflates the layout, whose root is a GuideView, and shows it below anchor. */
    public static GuideView create(View anchor, int layoutRes) {
        // Inflated without a parent, so the root's layout parameters are not applied; the window
        // wraps its content instead.
        GuideView guide = (GuideView) LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
        guide.window = new android.widget.PopupWindow(guide, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // showAsDropDown places the window below the anchor's bottom-left corner.
        guide.window.showAsDropDown(anchor);
        return guide;
    }

    public TextView getTextView() {
        return textView;
    }

    /** A cancelable guide goes at a touch outside it. */
    public void setCancelable(boolean cancelable) {
        // window is set only in create, so this method and the ones below need a guide made there.
        window.setOutsideTouchable(cancelable);
        window.setFocusable(cancelable);
        // update applies the changed flags to a window that is already showing.
        window.update();
    }

    public void setOnDismissListener(android.widget.PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void dismiss() {
        window.dismiss();
    }
}
