/*
 * Base activity that hosts a Presenter inside a fixed toolbar layout and forwards each lifecycle
 * step to it. onCreate sets the layout, binds views, runs the setupViews hook and obtains the
 * presenter from the subclass. It then asks the presenter for a layout id from the intent data,
 * extras and saved state, inflates that layout into contentView and hands the container to
 * bindView. Start and resume reach the presenter after super; pause, stop and destroy reach it
 * before super. Back presses go to the presenter first.
 */
package lorriren.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.ControllerContext;
import lorriren.presentation.Presenter;
import lorriren.presentation.ScreenHost;

public abstract class BaseAppCompatActivity extends androidx.appcompat.app.AppCompatActivity implements ControllerContext {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.decor_content_view)
    ViewGroup contentView;

    private Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        // Binding must precede setupViews and every use of toolbar below.
        ButterKnife.bind(this);
        setupViews();
        // Every later lifecycle callback dereferences the presenter, so createPresenter must not
        // return null.
        presenter = createPresenter();
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Inflating with contentView as root attaches the presenter's layout inside the container.
        getLayoutInflater().inflate(presenter.createLayout(getIntent().getData(), getIntent().getExtras(), savedInstanceState), contentView);
        presenter.bindView(contentView);
    }

    protected void setupViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        // Replacing the content with an empty View detaches the bound layout before
        // super.onDestroy runs.
        setContentView(new View(this));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true to consume the press; otherwise default back handling runs.
        if (!presenter.handleBackPress()) {
            super.onBackPressed();
        }
    }

    protected abstract Presenter createPresenter();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ScreenHost createHost() {
        return new ScreenHostImpl(this);
    }

    @Override
    public void setTitle(int resId) {
        // The toolbar is null until onCreate has bound the views, so an earlier call is skipped.
        if(toolbar != null) {
            toolbar.setTitle(resId);
        }
    }
}
