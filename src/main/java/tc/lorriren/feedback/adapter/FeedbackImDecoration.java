/*
 * Spaces the rows of a message list. Every row gets top space, the first row gets a larger top
 * space in its place, and the last row also gets bottom space. All sizes are converted from dp
 * once in the constructor.
 */
package tc.lorriren.feedback.adapter;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import lorriren.common.util.DensityUtils;

public class FeedbackImDecoration extends RecyclerView.ItemDecoration {

    private static final int LEFT_RIGHT_SPACE = 0;
    private static final int TOP_BOTTOM_SPACE = 24;
    private static final int FIRST_TOP_SPACE = 34;

    /**
     * Pixel sizes, computed once in the constructor.
     */
    private int mLeftOrRightSpace = 0;
    private int mTopOrBottomSpace = 0;
    private int mFirstTopSpace = 0;

    public FeedbackImDecoration(Context context){
        if(null != context){
            mLeftOrRightSpace = DensityUtils.dp2px(context,LEFT_RIGHT_SPACE);
            mTopOrBottomSpace =  DensityUtils.dp2px(context,TOP_BOTTOM_SPACE);
            mFirstTopSpace =  DensityUtils.dp2px(context,FIRST_TOP_SPACE);
        }else {
            // Without a context, fixed raw pixel values are used; the top and first-row values are
            // twice their dp constants (48 and 68).
            mLeftOrRightSpace = 0;
            mTopOrBottomSpace = 48;
            mFirstTopSpace = 68;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mLeftOrRightSpace;
        outRect.right = mLeftOrRightSpace;
        outRect.top = mTopOrBottomSpace;
        // Bottom stays zero on every row but the last, so the gap between two rows comes only from
        // the lower row's top space.
        outRect.bottom = 0;
        int position = parent.getChildAdapterPosition(view);
        // A list with a single item only gets the first-row top space, because position 0 matches
        // this branch before the last-row check.
        if(position == 0){
            outRect.top = mFirstTopSpace;
        }else if(position == (parent.getAdapter().getItemCount() -1)){
            outRect.bottom = mTopOrBottomSpace;
        }

    }
}
