/*
 * Paints a light grey background behind the children whose view type is 128 or 256, drawn before
 * the items in onDraw. The constructor builds four drawables with a 4dp radius: top corners
 * rounded, bottom corners rounded, no rounding, and all corners rounded. onDraw gathers the
 * matching attached children in child order and then picks one drawable for each, based on its
 * place in that list. getItemOffsets adds no offsets of its own.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.res.color.util.DisplayUtils;

public class GroupedItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public GradientDrawable topDrawable;
    public GradientDrawable bottomDrawable;
    public GradientDrawable middleDrawable;
    public GradientDrawable singleDrawable;

    public GroupedItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
        float value = (float) DisplayUtils.dp2px(context, 4.0f);
        this.topDrawable = new GradientDrawable();
        // The radii are four x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first four values round only the top corners.
        this.topDrawable.setCornerRadii(new float[]{value, value, value, value, 0.0f, 0.0f, 0.0f, 0.0f});
        this.topDrawable.setColor(Color.parseColor("#FFF6F6F6"));
        this.bottomDrawable = new GradientDrawable();
        // Only the last four values are set, which rounds the bottom-right and bottom-left
        // corners.
        this.bottomDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, value, value, value, value});
        this.bottomDrawable.setColor(Color.parseColor("#FFF6F6F6"));
        this.middleDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE and no corner radius is set, so middle pieces have
        // square corners.
        this.middleDrawable.setShape(0);
        this.middleDrawable.setColor(Color.parseColor("#FFF6F6F6"));
        this.singleDrawable = new GradientDrawable();
        this.singleDrawable.setCornerRadius(value);
        this.singleDrawable.setColor(Color.parseColor("#FFF6F6F6"));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The base implementation sets every offset to zero.
        super.getItemOffsets(rect, view, recyclerView, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int childCount = recyclerView.getChildCount();
        int left = recyclerView.getLeft() + recyclerView.getPaddingLeft();
        // The background spans the list's padded width, less spacing on the right.
        int right = (recyclerView.getRight() - recyclerView.getPaddingRight()) - this.spacing;
        ArrayList arrayList = new ArrayList();
        // Collects matching children from index 0 up to the last index.
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int viewType = gridLayoutManager.getItemViewType(childAt);
            // Children of both types go into one list, so the first and last matches in child
            // order get the rounded ends even when other items lie between them.
            if (viewType == 128 || viewType == 256) {
                arrayList.add(childAt);
            }
        }
        // Rounded backgrounds: top and bottom ends of the group, plain in between.
        for (int i = 0; i < arrayList.size(); i++) {
            View view = (View) arrayList.get(i);
            int top = view.getTop() + view.getPaddingTop();
            // The bottom reaches spacing pixels past the view's bottom plus its bottom padding;
            // for example, bottom 200, padding 0 and spacing 8 give 208.
            int bottom = this.spacing + (view.getBottom() + view.getPaddingBottom());
            if (arrayList.size() == 1) {
                this.singleDrawable.setBounds(left, top, right, bottom);
                this.singleDrawable.draw(canvas);
                // With one match only the fully rounded drawable is drawn, and the return ends
                // onDraw.
                return;
            }
            // With three matches, index 0 draws the top piece, index 1 the middle piece and index
            // 2 the bottom piece; with two matches there is no middle piece.
            if (i == 0) {
                this.topDrawable.setBounds(left, top, right, bottom);
                this.topDrawable.draw(canvas);
            } else if (i == arrayList.size() - 1) {
                this.bottomDrawable.setBounds(left, top, right, bottom);
                this.bottomDrawable.draw(canvas);
            } else {
                this.middleDrawable.setBounds(left, top, right, bottom);
                this.middleDrawable.draw(canvas);
            }
        }
    }
}
