/*
 * Builds the enhance tool's panel from views already in the parent layout. It fills the adjustment
 * row from a string array, using each name's index as its id. A tap on a name restores that
 * adjustment's progress from FilterManager onto the slider and tells the listener. After that,
 * only drags by the user are passed on. show and hide slide the category row by its own height and
 * leave the end of the slide to the caller's listener.
 */
package lorriren;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lorriren.ui.widget.AnimationEndListener;
import lorriren.xeditor.R;
import lorriren.xeditor.filter.FilterManager;

/**
 * The enhance tool's bottom panel, over the tool's layout in the editor: a row of adjustments
 * (FilterManager's ids, in order) and, once one is chosen, a slider for its progress.
 */
public class FilterPreviewPanel {
    public View overlayView;
    public View titleView;
    public View categoryView;
    public View itemsView;
    public View dividerView;
    public boolean animating;
    public boolean subPanelVisible;

    private final ViewGroup itemRow;
    private final SeekBar seekBar;
    private FilterPreviewListener listener;
    /**
     * Stays -1 until a name is tapped; slider moves are not passed on before that.
     */
    private int selectedId = -1;

    public interface FilterPreviewListener {
        void onProgressChanged(int id, int progress);

        void onFilterSelected(int id, int progress);
    }

    public FilterPreviewPanel(Context context, ViewGroup parent) {
        overlayView = parent.findViewById(R.id.enhance_overlay);
        titleView = parent.findViewById(R.id.editor_plugin_title);
        categoryView = parent.findViewById(R.id.enhance_categories);
        itemsView = parent.findViewById(R.id.enhance_seek_bar);
        dividerView = parent.findViewById(R.id.enhance_divider);
        itemRow = parent.findViewById(R.id.ll_sub_category_items);
        // The slider and itemsView are one view, so hiding itemsView hides the slider too.
        seekBar = (SeekBar) itemsView;
        String[] names = context.getResources().getStringArray(R.array.editor_enhance_filters);
        // Children are added in array order, so child i of itemRow is the item with id i, which
        // select uses to mark the chosen one.
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 0, 24, 0);
            item.setTextColor(context.getResources().getColor(R.color.font_white));
            final int id = i;
            item.setOnClickListener(v -> select(id));
            itemRow.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress in select also fires this callback, with fromUser false; the check
                // keeps the restored value from being reported back as a user change.
                if (fromUser && listener != null && selectedId >= 0) {
                    listener.onProgressChanged(selectedId, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setListener(FilterPreviewListener listener) {
        this.listener = listener;
    }

    /** The chosen adjustment is marked and its slider shown at the progress it was left at. */
    private void select(int id) {
        for (int i = 0; i < itemRow.getChildCount(); i++) {
            itemRow.getChildAt(i).setSelected(i == id);
        }
        selectedId = id;
        // The slider starts at what FilterManager holds for this id, so going back to an
        // adjustment shows the value it was left at.
        int progress = FilterManager.getInstance().getProgress(id);
        seekBar.setProgress(progress);
        itemsView.setVisibility(View.VISIBLE);
        // Lets hideSubPanel tell a back press that there is a slider to close first.
        subPanelVisible = true;
        if (listener != null) {
            listener.onFilterSelected(id, progress);
        }
    }

    /** Back from a slider to the row of adjustments; false when no slider was shown. */
    public boolean hideSubPanel() {
        if (!subPanelVisible) {
            return false;
        }
        itemsView.setVisibility(View.GONE);
        subPanelVisible = false;
        return true;
    }

    /** Slides the panel in; the overlay keeps touches off the photo until the listener ends it. */
    public void show(AnimationEndListener endListener) {
        animating = true;
        overlayView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        categoryView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        // Starts pushed down by its own height, for example 120 to 0 px. A row not yet laid out
        // has height 0, so it then appears without sliding.
        animate(categoryView.getHeight(), 0, endListener);
    }

    /** Slides the panel out; the listener hides its views. */
    public void hide(AnimationEndListener endListener) {
        animating = true;
        // Only the flag is cleared here; the slider's visibility is left to the end listener.
        subPanelVisible = false;
        animate(0, categoryView.getHeight(), endListener);
    }

    private void animate(float from, float to, Animator.AnimatorListener endListener) {
        // Only the category row moves; the overlay, title and divider just change visibility in
        // show.
        ObjectAnimator animator = ObjectAnimator.ofFloat(categoryView, "translationY", from, to);
        animator.setDuration(200);
        animator.addListener(endListener);
        animator.start();
    }
}
