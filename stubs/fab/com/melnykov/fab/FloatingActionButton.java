package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the floating action button library's button (the registry serves it only built on the
 * support library's RecyclerView, which the AndroidX lists here can't be handed to). A round image button
 * that, once attached to a list, slides out of sight while the list scrolls down and back while it
 * scrolls up.
 */
public class FloatingActionButton extends ImageButton {
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    toggle(false);
                } else if (dy < 0) {
                    toggle(true);
                }
            }
        });
    }

    public void show() {
        toggle(true);
    }

    public void hide() {
        toggle(false);
    }

    private void toggle(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        int parentBottom = getParent() instanceof android.view.View ? ((android.view.View) getParent()).getHeight() : 0;
        animate().translationY(show ? 0 : Math.max(parentBottom - getTop(), getHeight())).start();
    }
}
