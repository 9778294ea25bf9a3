/*
 * Adds top padding above the first row of a RecyclerView only. The padding is converted from dp to
 * pixels once in the constructor and reused on every layout pass.
 */
package tc.lorriren.feedback.adapter;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import lorriren.common.util.DensityUtils;

public class FaqDecoration extends RecyclerView.ItemDecoration {

    private static final int FIRST_TOP_SPACE = 10;

    private int mFirstTopSpace = 0;

    public FaqDecoration(Context context){
        if(null != context){
            mFirstTopSpace =  DensityUtils.dp2px(context,FIRST_TOP_SPACE);
        }else {
            // With no context there is no screen density to convert with, so a fixed raw pixel
            // value is used instead.
            mFirstTopSpace = 20;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only adapter position 0 gets the extra top space; every other row keeps the zero offsets
        // set by the superclass call.
        if ( (parent.getChildAdapterPosition(view) == 0) ) {
            outRect.top = mFirstTopSpace;
        }
    }
}
