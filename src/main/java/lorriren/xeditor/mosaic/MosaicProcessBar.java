/*
 * A toolbar for choosing a mosaic processing mode: four type buttons and one eraser button.
 * Selecting a type disables its button, gives it the selected icon and reports its value 1 to 4 to
 * the ProcessChangeListener. Activating the eraser reports 0 and marks it with a blue background.
 * resetTypeViews, which also calls resetEraser, clears the current choice before each new one,
 * both in the shared click handler and in selectType. updateViewStates and disableAllTypes let
 * callers unlock or lock the buttons without changing the selection.
 */
package lorriren.xeditor.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.R;

public class MosaicProcessBar extends LinearLayout {

    private View defaultMosaicView;
    private View redFlowerView;
    private View blueFlowerView;
    private View brushMosaicView;
    private View eraserView;

    /**
     * typeViews, selectedIcons, normalIcons and typeValues are parallel arrays; because
     * typeValues[i] is i + 1, a mode value maps to index mode - 1.
     */
    private View[] typeViews;
    private int[] selectedIcons;
    private int[] normalIcons;
    private int[] typeValues;
    /**
     * True while the eraser is the chosen mode; it decides whether resetEraser and activateEraser
     * do anything and goes together with the eraser's blue or black background.
     */
    private boolean eraserActive;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MosaicProcessBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The icon and value arrays don't depend on any view, so they are ready before the
        // children are inflated and before onFinishInflate collects them.
        initIcons();

        inflate(context, R.layout.mosaic_process_bar, this);
    }

    public MosaicProcessBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * It is called with no null check in selectType, in the type click handler and in
     * activateEraser, so it must be set before any of these runs.
     */
    ProcessChangeListener processChangeListener;

    /**
     * Selects a type by mode value from code. For example, processMode 3 picks index 2,
     * blueFlowerView, which gets selectedIcons[2], and the listener receives typeValues[2], which
     * is 3.
     */
    public void selectType(int processMode) {
        if (PatchProxy.isSupport(new Object[]{processMode}, this, changeQuickRedirect, false, 18421, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{processMode}, this, changeQuickRedirect, false, 18421, new Class[]{int.class}, Void.TYPE);
            return;
        }
        resetTypeViews();
        // Mode 0, the value activateEraser reports, and -2 both fall back to mode 1. After this
        // step the value must be 1 to 4 to index the arrays.
        if (processMode == 0 || processMode == -2) {
            processMode = 1;
        }
        // resetTypeViews has just re-enabled the eraser through resetEraser, and this step
        // disables it again, so after selectType the eraser can't be clicked until
        // updateViewStates runs with a nonzero mode.
        setEraserEnabled(false);
        typeViews[processMode - 1].setEnabled(false);
        ((ImageView) typeViews[processMode - 1]).setImageResource(selectedIcons[processMode - 1]);

        processChangeListener.onProcessChanged(typeValues[processMode - 1]);
    }

    /**
     * Changes only the eraser's enabled state, leaving eraserActive and its background as they
     * are.
     */
    public void setEraserEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 18422, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 18422, new Class[]{boolean.class}, Void.TYPE);
        } else {
            eraserView.setEnabled(enabled);
        }
    }

    private void enableView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18423, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18423, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (!view.isEnabled()) {
            view.setEnabled(true);
        }
    }

    private void disableView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18424, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18424, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.isEnabled()) {
            view.setEnabled(false);
        }
    }

    /**
     * Enables every type whose value differs from processMode and leaves the matching one as it
     * is. With processMode 2, indexes 0, 2 and 3 are enabled and index 1 isn't touched. Icons and
     * eraserActive aren't changed.
     */
    public void updateViewStates(int processMode) {
        if (PatchProxy.isSupport(new Object[]{processMode}, this, changeQuickRedirect, false, 18425, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{processMode}, this, changeQuickRedirect, false, 18425, new Class[]{int.class}, Void.TYPE);
            return;
        }
        int i = 0;
        for (; i < typeViews.length; i++) {
            if (typeValues[i] !=
                    processMode)
                enableView(typeViews[i]);
        }
        // The eraser is unlocked for any mode except 0, which is the eraser mode itself.
        if (processMode != 0)
            enableView(eraserView);
    }

    /**
     * Locks all type buttons and the eraser without changing icons, backgrounds or eraserActive.
     */
    public void disableAllTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18426, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < typeViews.length; i++) {
            disableView(typeViews[i]);
        }
        disableView(eraserView);
    }

    private void initIcons() {
        selectedIcons = new int[]{
                R.drawable.ic_brush_click,
                R.drawable.ic_mosaic_click,
                R.drawable.ic_blue_point_click,
                R.drawable.ic_red_heart_click
        };
        normalIcons = new int[]{
                R.drawable.ic_brush,
                R.drawable.ic_mosaic,
                R.drawable.ic_blue_point,
                R.drawable.ic_red_heart,
        };
        // These are the values sent to onProcessChanged for each type; the eraser's 0 isn't in
        // this list.
        typeValues = new int[]{1, 2, 3, 4};
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18427, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        defaultMosaicView = findViewById(R.id.default_mosaic);
        blueFlowerView = findViewById(R.id.flower_blue);
        redFlowerView = findViewById(R.id.flower_red);
        brushMosaicView = findViewById(R.id.brush_mosaic);
        eraserView = findViewById(R.id.eraser);
        // The position in this array must match the icon and value arrays: brushMosaicView is
        // value 1, defaultMosaicView 2, blueFlowerView 3 and redFlowerView 4.
        typeViews = new View[]{brushMosaicView, defaultMosaicView, blueFlowerView, redFlowerView};

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18431, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18431, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The current type, and the eraser while it is active, are disabled, so clicking
                // the current choice does nothing.
                if (!v.isEnabled()) {
                    return;
                }

                // Clears every type and the eraser before applying the new choice, so only one
                // choice is marked at a time.
                resetTypeViews();

                // The eraser isn't in typeViews, so it is handled here and never reaches the index
                // lookup below.
                if (v == eraserView) {
                    MosaicProcessBar.this.activateEraser();
                } else {
                    v.setEnabled(false);
                    int i = 0;
                    // The loop finds the position of the clicked view; a click on redFlowerView
                    // stops at i = 3 and reports 4.
                    for (; i < typeViews.length; i++) {
                        if (typeViews[i] == v)
                            break;
                    }
                    // The listener is told about the new type before its selected icon is set.
                    processChangeListener.onProcessChanged(typeValues[i]);

                    ((ImageView) v).setImageResource(selectedIcons[i]);
                }
            }
        };

        defaultMosaicView.setOnClickListener(onClickListener);
        blueFlowerView.setOnClickListener(onClickListener);
        redFlowerView.setOnClickListener(onClickListener);
        brushMosaicView.setOnClickListener(onClickListener);
        eraserView.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing unless the eraser is active. Otherwise it clears the flag, makes the eraser
     * clickable again and restores its black background.
     */
    public void resetEraser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18428, new Class[0], Void.TYPE);
            return;
        }
        if (!eraserActive)
            return;
        eraserActive = false;
        eraserView.setEnabled(true);
        eraserView.setBackgroundResource(R.drawable.bg_mosaic_type_black);
    }

    /**
     * Ignored if the eraser is already active. Otherwise it disables the eraser, reports mode 0
     * and switches to the blue background.
     */
    private void activateEraser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18429, new Class[0], Void.TYPE);
            return;
        }
        if (eraserActive)
            return;
        eraserActive = true;
        eraserView.setEnabled(false);
        processChangeListener.onProcessChanged(0);
        eraserView.setBackgroundResource(R.drawable.bg_mosaic_type_blue);
    }

    /**
     * Puts every type back to enabled with its normal icon and then turns off the eraser. Both the
     * click handler and selectType depend on this to remove the previous choice.
     */
    public void resetTypeViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18430, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < typeViews.length; i++) {
            typeViews[i].setEnabled(true);
            ((ImageView) typeViews[i]).setImageResource(normalIcons[i]);
        }
        resetEraser();
    }

    public void setOnProcessChangeListener(ProcessChangeListener processChangeListener) {
        this.processChangeListener = processChangeListener;
    }

    /**
     * curProcess is 0 for the eraser or 1 to 4 from typeValues.
     */
    public interface ProcessChangeListener {
        void onProcessChanged(int curProcess);
    }

}
