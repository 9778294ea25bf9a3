/*
 * Connects MovieEditScreen's views and clicks. The constructor looks up each required view in
 * source, assigns the screen's fields and attaches debouncing click listeners that call the
 * screen's handlers; unbind reverses this. Views that carry listeners are also kept in this
 * binder's own fields, so unbind can detach their listeners after the screen's fields are nulled.
 */
package lorriren.ui.feature.movie;

import androidx.recyclerview.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

import lorriren.common.ui.widget.IconView;

public class MovieEditScreen_ViewBinding<T extends MovieEditScreen> implements Unbinder {
    protected T target;

    private View pauseClickView;
    private View bgmClickView;
    private View saveClickView;
    private View cancelClickView;
    private View titleClickView;

    public MovieEditScreen_ViewBinding(final T target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.tmpl_list, "field 'list'", RecyclerView.class);
        target.editToolbar = Utils.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
        View view;
        // movieView is both the textureView field and the pause click target, so a single lookup
        // serves the cast and the listener.
        view = Utils.findRequiredView(source, R.id.movieView, "field 'textureView' and method 'onViewPauseClick'");
        target.textureView = Utils.castView(view, R.id.movieView, "field 'textureView'", TextureView.class);
        pauseClickView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap gives a single signal.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewPauseClick();
            }
        });
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.movie_play_btn, "field 'playBtn'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bgm, "field 'bgmBtn' and method 'onBgmClick'");
        target.bgmBtn = Utils.castView(view, R.id.bgm, "field 'bgmBtn'", ImageView.class);
        bgmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBgmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onBtnSaveClick'");
        target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", TextView.class);
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSaveClick();
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'onBtnCancelClick'");
        target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", IconView.class);
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCancelClick();
            }
        });
        // R.id.title has a click handler but no field, so the view is kept only in titleClickView;
        // it is a different id from the text_title view bound above.
        view = Utils.findRequiredView(source, R.id.title, "method 'onTitleClick'");
        titleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.list = null;
        target.editToolbar = null;
        target.textureView = null;
        target.playBtn = null;
        target.bgmBtn = null;
        target.saveBtn = null;
        target.textTitle = null;
        target.cancelBtn = null;

        // Listeners are removed before the views are dropped, so a late click can't reach a screen
        // whose fields are already null.
        pauseClickView.setOnClickListener(null);
        pauseClickView = null;
        bgmClickView.setOnClickListener(null);
        bgmClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        titleClickView.setOnClickListener(null);
        titleClickView = null;

        this.target = null;
    }
}
